/*
 * Stand-in for Facebook Audience Network: the served SDK cannot load on the JVM that hosts the app
 * here (its bytecode lacks stack map frames), and no ad network is reached. Only what the store uses.
 */
package com.facebook.ads;

/** Callbacks of a native ad. */
public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
