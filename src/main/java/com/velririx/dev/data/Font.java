package com.velririx.dev.data;

/**
 * A font of the Fonts tab: its display name and its path under assets.
 */
public class Font {
    public String fontName;
    public String fontPath;

    public Font(String fontName, String fontPath) {
        this.fontName = fontName;
        this.fontPath = fontPath;
    }
}
