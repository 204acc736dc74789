package com.velririx.dev.network;

/**
 * Query values and page sizes of the theme catalogue requests.
 */
public class NetworkConstants {
    /** price_category of the VIP themes. */
    public static final String DIAMOND = "diamond";
    /** price_category of the themes on the Best list. */
    public static final String PRICECATEGORY = "free";
    public static final int BASE_LIMIT = 20;
    public static final int BASE_LIMIT_THEMES_IN_CATEGORY = 20;
}
