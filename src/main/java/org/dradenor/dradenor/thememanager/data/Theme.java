/*
 * Gson model of a theme; each list stays null when its JSON key is absent.
 */
package org.dradenor.dradenor.thememanager.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Theme {
    @SerializedName("colors")

    public List<Color> colors = null;
    @SerializedName("resources")

    public List<Resource> resources = null;
    @SerializedName("fonts")

    public List<Font> fonts = null;

}
