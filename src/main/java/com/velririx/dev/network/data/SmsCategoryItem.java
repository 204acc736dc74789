/*
 * Gson maps each JSON key named in SerializedName onto a field, and the getters only expose it. A
 * missing id reads 0 and a missing is_color reads false, since both are primitives.
 */
package com.velririx.dev.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the catalogue server's categories list.
 */
public class SmsCategoryItem {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("is_color")
    private boolean isColor;
    @SerializedName("image_url")
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isColor() {
        return isColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
