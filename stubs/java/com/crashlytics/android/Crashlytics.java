/*
 * Stand-in for Fabric Crashlytics, which no registry here serves: it only logs, through Timber,
 * what the app would have sent to the crash reporter.
 */
package com.crashlytics.android;

import timber.log.Timber;

public class Crashlytics {

    public static void log(String msg) {
        Timber.e("Crashlytics: %s", msg);
    }
}
