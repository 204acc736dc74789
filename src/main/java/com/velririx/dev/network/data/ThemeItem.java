/*
 * Holds one theme as it is read from JSON by Gson and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the same fields in the same order,
 * so the two must change together. CREATOR is what Android calls to rebuild an instance from a
 * Parcel. The public fields can be used directly or through the getters and setters.
 * getCategoryIds turns the category list into a lookup from each category ID to its position.
 */
package com.velririx.dev.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dradenor.dradenor.data.Screenshot;

public class ThemeItem implements Parcelable{
    @SerializedName("id")
    public int id;
    /**
     * getCategoryIds needs this list to be non-null.
     */
    @SerializedName("category_id")
    public List<String> categoryId;
    @SerializedName("name")
    public String name;
    @SerializedName("icon_url")
    public String iconUrl ;
    @SerializedName("banner_url")
    public String bannerUrl;
    @SerializedName("screen_url")
    public String screenUrl;
    @SerializedName("ad_url")
    public String adUrl;
    @SerializedName("store_url")
    public String storeUrl;
    @SerializedName("rank")
    public int rank;
    @SerializedName("is_vip")
    public boolean isVip;
    @SerializedName("is_rec")
    public boolean isRec;
    @SerializedName("is_banner")
    public boolean isBanner;
    @SerializedName("is_hot")
    public boolean isHot;
    @SerializedName("is_best")
    public boolean isBest;
    @SerializedName("is_trend")
    public boolean isTrend;
    @SerializedName("is_ad")
    public boolean isAd;
    @SerializedName("screenshots")
    public List<Screenshot> screenshots;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so one mismatch shifts every later value.
     */
    protected ThemeItem(Parcel in) {
        id = in.readInt();
        categoryId = in.createStringArrayList();
        name = in.readString();
        iconUrl = in.readString();
        bannerUrl = in.readString();
        screenUrl = in.readString();
        adUrl = in.readString();
        storeUrl = in.readString();
        rank = in.readInt();
        // Each boolean is stored as one byte, and any non-zero byte reads back as true.
        isVip = in.readByte() != 0;
        isRec = in.readByte() != 0;
        isBanner = in.readByte() != 0;
        isHot = in.readByte() != 0;
        isBest = in.readByte() != 0;
        isTrend = in.readByte() != 0;
        isAd = in.readByte() != 0;
        // Each element is rebuilt through Screenshot's own CREATOR.
        screenshots = in.createTypedArrayList(Screenshot.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeStringList(categoryId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(bannerUrl);
        dest.writeString(screenUrl);
        dest.writeString(adUrl);
        dest.writeString(storeUrl);
        dest.writeInt(rank);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isRec ? 1 : 0));
        dest.writeByte((byte) (isBanner ? 1 : 0));
        dest.writeByte((byte) (isHot ? 1 : 0));
        dest.writeByte((byte) (isBest ? 1 : 0));
        dest.writeByte((byte) (isTrend ? 1 : 0));
        dest.writeByte((byte) (isAd ? 1 : 0));
        // writeTypedList writes each Screenshot through its own writeToParcel, which matches
        // createTypedArrayList on the read side.
        dest.writeTypedList(screenshots);
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ThemeItem> CREATOR = new Creator<ThemeItem>() {
        @Override
        public ThemeItem createFromParcel(Parcel in) {
            return new ThemeItem(in);
        }

        @Override
        public ThemeItem[] newArray(int size) {
            return new ThemeItem[size];
        }
    };


    /**
     * Maps each category ID to its index in categoryId, stored as a string. For example,
     * ["7","3","7"] gives {"7":"2","3":"1"}, because a repeated ID keeps its last index. If the
     * JSON had no "category_id", the list is null and the loop throws NullPointerException.
     */
    public Map<String,String> getCategoryIds(){
        Map<String, String> mapCategories = new HashMap<>();
        for(int i = 0; i< categoryId.size(); i++)
            mapCategories.put(categoryId.get(i),String.valueOf(i));
        return mapCategories;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(List<String> categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isRec() {
        return isRec;
    }

    public void setRec(boolean rec) {
        isRec = rec;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public boolean isBest() {
        return isBest;
    }

    public void setBest(boolean best) {
        isBest = best;
    }

    public boolean isTrend() {
        return isTrend;
    }

    public void setTrend(boolean trend) {
        isTrend = trend;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public List<Screenshot> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<Screenshot> screenshots) {
        this.screenshots = screenshots;
    }
}
