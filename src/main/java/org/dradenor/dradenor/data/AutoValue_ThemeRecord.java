/*
 * Parcels a ThemeRecord across process or activity boundaries. writeToParcel writes the 16 values
 * in constructor order and CREATOR reads them back in that same order, since a Parcel carries no
 * field names. Adding, removing or reordering a field means changing the constructor,
 * writeToParcel and createFromParcel together.
 */
package org.dradenor.dradenor.data;

import android.os.Parcel;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * The concrete ThemeRecord: $AutoValue_ThemeRecord's values plus their Parcelable form, written and
 * read in the same field order.
 */
@SuppressWarnings("ALL")
final class AutoValue_ThemeRecord extends $AutoValue_ThemeRecord {
  public static final android.os.Parcelable.Creator<AutoValue_ThemeRecord> CREATOR = new android.os.Parcelable.Creator<AutoValue_ThemeRecord>() {
    @Override
    public AutoValue_ThemeRecord createFromParcel(Parcel in) {
      // The class loader lets readHashMap, readValue and readArrayList rebuild Screenshot and
      // boxed values held in this class's own package.
      ClassLoader cl = AutoValue_ThemeRecord.class.getClassLoader();
      // The reads must match writeToParcel one for one: long, map, five strings, Integer, seven
      // Booleans, then the screenshot list; a single slip shifts every later value.
      return new AutoValue_ThemeRecord(
          in.readLong(),
          (Map<String, String>) in.readHashMap(cl),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          (Integer) in.readValue(cl),
          (Boolean) in.readValue(cl),
          (Boolean) in.readValue(cl),
          (Boolean) in.readValue(cl),
          (Boolean) in.readValue(cl),
          (Boolean) in.readValue(cl),
          (Boolean) in.readValue(cl),
          (Boolean) in.readValue(cl),
          (List<Screenshot>) in.readArrayList(cl));
    }

    @Override
    public AutoValue_ThemeRecord[] newArray(int size) {
      return new AutoValue_ThemeRecord[size];
    }
  };

  /**
   * Every field but _id may be null, and the parcel form keeps those nulls.
   */
  AutoValue_ThemeRecord(long _id, @Nullable Map<String, String> category_id, @Nullable String icon_url,
      @Nullable String banner_url, @Nullable String screen_url, @Nullable String ad_url, @Nullable String store_url,
      @Nullable Integer rank, @Nullable Boolean is_vip, @Nullable Boolean is_rec, @Nullable Boolean is_banner,
      @Nullable Boolean is_hot, @Nullable Boolean is_best, @Nullable Boolean is_trend, @Nullable Boolean is_ad,
      @Nullable List<Screenshot> screenshots) {
    super(_id, category_id, icon_url, banner_url, screen_url, ad_url, store_url, rank, is_vip, is_rec, is_banner,
        is_hot, is_best, is_trend, is_ad, screenshots);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(_id());
    dest.writeMap(category_id());
    dest.writeString(icon_url());
    dest.writeString(banner_url());
    dest.writeString(screen_url());
    dest.writeString(ad_url());
    dest.writeString(store_url());
    // writeValue, unlike a primitive write, keeps a null rank or flag and restores it as null.
    dest.writeValue(rank());
    dest.writeValue(is_vip());
    dest.writeValue(is_rec());
    dest.writeValue(is_banner());
    dest.writeValue(is_hot());
    dest.writeValue(is_best());
    dest.writeValue(is_trend());
    dest.writeValue(is_ad());
    dest.writeList(screenshots());
  }

  @Override
  public int describeContents() {
    // 0 because no file descriptors are written.
    return 0;
  }
}
