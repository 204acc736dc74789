package com.velririx.dev.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the catalogue server's themes list.
 */
public class ThemeResponseBody {
    @SerializedName("results")
    private List<SmsThemeItem> items;

    public List<SmsThemeItem> getItems() {
        return items;
    }
}
