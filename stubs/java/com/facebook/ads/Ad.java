/*
 * Stand-in for Facebook Audience Network: the served SDK cannot load on the JVM that hosts the app
 * here (its bytecode lacks stack map frames), and no ad network is reached. Only what the store uses.
 */
package com.facebook.ads;

/** An ad. */
public interface Ad {
}
