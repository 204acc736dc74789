/*
 * Stand-in for Facebook Audience Network: the served SDK cannot load on the JVM that hosts the app
 * here (its bytecode lacks stack map frames), and no ad network is reached. Only what the store uses.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The view that shows an ad's icon. */
public class AdIconView extends View {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
