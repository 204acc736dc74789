/*
 * Stand-in for Facebook Audience Network: the served SDK cannot load on the JVM that hosts the app
 * here (its bytecode lacks stack map frames), and no ad network is reached. Only what the store uses.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** The view that shows an ad's AdChoices icon. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
