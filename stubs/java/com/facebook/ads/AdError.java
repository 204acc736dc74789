/*
 * Stand-in for Facebook Audience Network: the served SDK cannot load on the JVM that hosts the app
 * here (its bytecode lacks stack map frames), and no ad network is reached. Only what the store uses.
 */
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
