/*
 * Gson fills each field from the JSON key named in its SerializedName, and the getters only read
 * them back. A missing id reads 0, while rank is an Integer, so a missing rank stays null.
 */
package com.velririx.dev.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the local catalogue file, stored by DatabaseRepository.insertCategoryRecord.
 */
public class CategoryItem {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("rank")
    private Integer rank;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Integer getRank() {
        return rank;
    }
}
