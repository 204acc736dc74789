package com.iap;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The gif library's native decoder cannot load on the test JVM. A GifImageView given a resource
 * it cannot decode as a GIF (the placeholders are PNGs) shows it as a plain drawable; this makes
 * every resource take that path.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
