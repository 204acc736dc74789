/*
 * Immutable value holding one theme row's sixteen properties, of which only _id can never be null.
 * Each accessor returns the field set once in the constructor. equals and hashCode cover every
 * field, and equals reads the other object through its accessors, so it can compare against any
 * ThemeRecord. The class is abstract, so an instance can only come from a concrete subclass.
 */
package org.dradenor.dradenor.data;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
abstract class $AutoValue_ThemeRecord extends ThemeRecord {
  /**
   * A primitive long, so unlike every other field it has no null state, and equals compares it
   * with == instead of equals().
   */
  private final long _id;
  /**
   * The constructor stores the caller's map reference as given, so later changes to that map show
   * through category_id() and change equals and hashCode results.
   */
  private final Map<String, String> category_id;
  private final String icon_url;
  private final String banner_url;
  private final String screen_url;
  private final String ad_url;
  private final String store_url;
  /**
   * The rank and the flags below are boxed, so null stays distinct from 0 or false; callers must
   * handle null before unboxing.
   */
  private final Integer rank;
  private final Boolean is_vip;
  private final Boolean is_rec;
  private final Boolean is_banner;
  private final Boolean is_hot;
  private final Boolean is_best;
  private final Boolean is_trend;
  private final Boolean is_ad;
  /**
   * Like category_id, the caller's list reference is kept as given, not copied.
   */
  private final List<Screenshot> screenshots;

  /**
   * No argument is checked, so any nullable value, including an empty map or list, is stored
   * unchanged.
   */
  $AutoValue_ThemeRecord(
      long _id,
      @Nullable Map<String, String> category_id,
      @Nullable String icon_url,
      @Nullable String banner_url,
      @Nullable String screen_url,
      @Nullable String ad_url,
      @Nullable String store_url,
      @Nullable Integer rank,
      @Nullable Boolean is_vip,
      @Nullable Boolean is_rec,
      @Nullable Boolean is_banner,
      @Nullable Boolean is_hot,
      @Nullable Boolean is_best,
      @Nullable Boolean is_trend,
      @Nullable Boolean is_ad,
      @Nullable List<Screenshot> screenshots) {
    this._id = _id;
    this.category_id = category_id;
    this.icon_url = icon_url;
    this.banner_url = banner_url;
    this.screen_url = screen_url;
    this.ad_url = ad_url;
    this.store_url = store_url;
    this.rank = rank;
    this.is_vip = is_vip;
    this.is_rec = is_rec;
    this.is_banner = is_banner;
    this.is_hot = is_hot;
    this.is_best = is_best;
    this.is_trend = is_trend;
    this.is_ad = is_ad;
    this.screenshots = screenshots;
  }

  @Override
  public long _id() {
    return _id;
  }

  @Override
  @Nullable
  public Map<String, String> category_id() {
    return category_id;
  }

  @Override
  @Nullable
  public String icon_url() {
    return icon_url;
  }

  @Override
  @Nullable
  public String banner_url() {
    return banner_url;
  }

  @Override
  @Nullable
  public String screen_url() {
    return screen_url;
  }

  @Override
  @Nullable
  public String ad_url() {
    return ad_url;
  }

  @Override
  @Nullable
  public String store_url() {
    return store_url;
  }

  @Override
  @Nullable
  public Integer rank() {
    return rank;
  }

  @Override
  @Nullable
  public Boolean is_vip() {
    return is_vip;
  }

  @Override
  @Nullable
  public Boolean is_rec() {
    return is_rec;
  }

  @Override
  @Nullable
  public Boolean is_banner() {
    return is_banner;
  }

  @Override
  @Nullable
  public Boolean is_hot() {
    return is_hot;
  }

  @Override
  @Nullable
  public Boolean is_best() {
    return is_best;
  }

  @Override
  @Nullable
  public Boolean is_trend() {
    return is_trend;
  }

  @Override
  @Nullable
  public Boolean is_ad() {
    return is_ad;
  }

  @Override
  @Nullable
  public List<Screenshot> screenshots() {
    return screenshots;
  }

  /**
   * String concatenation prints a null field as "null", so an unset field and a field holding the
   * text "null" render the same.
   */
  @Override
  public String toString() {
    return "ThemeRecord{"
        + "_id=" + _id + ", "
        + "category_id=" + category_id + ", "
        + "icon_url=" + icon_url + ", "
        + "banner_url=" + banner_url + ", "
        + "screen_url=" + screen_url + ", "
        + "ad_url=" + ad_url + ", "
        + "store_url=" + store_url + ", "
        + "rank=" + rank + ", "
        + "is_vip=" + is_vip + ", "
        + "is_rec=" + is_rec + ", "
        + "is_banner=" + is_banner + ", "
        + "is_hot=" + is_hot + ", "
        + "is_best=" + is_best + ", "
        + "is_trend=" + is_trend + ", "
        + "is_ad=" + is_ad + ", "
        + "screenshots=" + screenshots
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ThemeRecord passes this check, not just this class, so two different subclasses with the
    // same field values compare equal.
    if (o instanceof ThemeRecord) {
      ThemeRecord that = (ThemeRecord) o;
      // Each nullable field matches only when both sides are null or this side's equals() accepts
      // the other. A null here never matches a non-null value there.
      return (this._id == that._id())
          && (this.category_id == null ? that.category_id() == null : this.category_id.equals(that.category_id()))
          && (this.icon_url == null ? that.icon_url() == null : this.icon_url.equals(that.icon_url()))
          && (this.banner_url == null ? that.banner_url() == null : this.banner_url.equals(that.banner_url()))
          && (this.screen_url == null ? that.screen_url() == null : this.screen_url.equals(that.screen_url()))
          && (this.ad_url == null ? that.ad_url() == null : this.ad_url.equals(that.ad_url()))
          && (this.store_url == null ? that.store_url() == null : this.store_url.equals(that.store_url()))
          && (this.rank == null ? that.rank() == null : this.rank.equals(that.rank()))
          && (this.is_vip == null ? that.is_vip() == null : this.is_vip.equals(that.is_vip()))
          && (this.is_rec == null ? that.is_rec() == null : this.is_rec.equals(that.is_rec()))
          && (this.is_banner == null ? that.is_banner() == null : this.is_banner.equals(that.is_banner()))
          && (this.is_hot == null ? that.is_hot() == null : this.is_hot.equals(that.is_hot()))
          && (this.is_best == null ? that.is_best() == null : this.is_best.equals(that.is_best()))
          && (this.is_trend == null ? that.is_trend() == null : this.is_trend.equals(that.is_trend()))
          && (this.is_ad == null ? that.is_ad() == null : this.is_ad.equals(that.is_ad()))
          && (this.screenshots == null ? that.screenshots() == null : this.screenshots.equals(that.screenshots()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash, with
    // null adding 0. Fields are mixed in the same order equals checks them, so equal objects get
    // equal hashes.
    int h = 1;
    h *= 1000003;
    // Folds the 64-bit id into 32 bits by XORing its high and low halves. For example, _id =
    // 0x100000002 gives 1 ^ 2 = 3.
    h ^= (int) (_id >>> 32) ^ (int) _id;
    h *= 1000003;
    h ^= (category_id == null) ? 0 : category_id.hashCode();
    h *= 1000003;
    h ^= (icon_url == null) ? 0 : icon_url.hashCode();
    h *= 1000003;
    h ^= (banner_url == null) ? 0 : banner_url.hashCode();
    h *= 1000003;
    h ^= (screen_url == null) ? 0 : screen_url.hashCode();
    h *= 1000003;
    h ^= (ad_url == null) ? 0 : ad_url.hashCode();
    h *= 1000003;
    h ^= (store_url == null) ? 0 : store_url.hashCode();
    h *= 1000003;
    h ^= (rank == null) ? 0 : rank.hashCode();
    h *= 1000003;
    h ^= (is_vip == null) ? 0 : is_vip.hashCode();
    h *= 1000003;
    h ^= (is_rec == null) ? 0 : is_rec.hashCode();
    h *= 1000003;
    h ^= (is_banner == null) ? 0 : is_banner.hashCode();
    h *= 1000003;
    h ^= (is_hot == null) ? 0 : is_hot.hashCode();
    h *= 1000003;
    h ^= (is_best == null) ? 0 : is_best.hashCode();
    h *= 1000003;
    h ^= (is_trend == null) ? 0 : is_trend.hashCode();
    h *= 1000003;
    h ^= (is_ad == null) ? 0 : is_ad.hashCode();
    h *= 1000003;
    h ^= (screenshots == null) ? 0 : screenshots.hashCode();
    // The multiplications overflow and wrap in int arithmetic by design, so h may be negative.
    return h;
  }
}
