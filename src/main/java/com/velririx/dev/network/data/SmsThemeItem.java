package com.velririx.dev.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A theme of the catalogue server's themes list. Rows the presenter adds for ads have no data
 * and the type AD.
 */
public class SmsThemeItem {

    public enum THEME_TYPE {THEME, AD}

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("store_url")
    private String storeUrl;
    @SerializedName("screenshots")
    private List<String> screenshots;

    private THEME_TYPE themeType = THEME_TYPE.THEME;

    public THEME_TYPE getThemeType() {
        return themeType;
    }

    public void setThemeType(THEME_TYPE themeType) {
        this.themeType = themeType;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }
}
