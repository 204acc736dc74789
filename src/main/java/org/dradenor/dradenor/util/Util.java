package org.dradenor.dradenor.util;

import android.content.Context;

public class Util {

    /**
     * Whether a network connection is up.
     */
    public static boolean isOnline(Context context) {
        return Connectivity.isNetworkAvailable(context);
    }
}
