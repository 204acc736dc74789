/*
 * Stand-in for Fabric Answers, which no registry here serves: it only logs, through Timber,
 * the custom events the app would have reported.
 */
package com.crashlytics.android.answers;

import timber.log.Timber;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Timber.d("Answers: %s", event);
    }
}
