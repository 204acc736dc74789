package com.lornerel.app;

import com.facebook.soloader.SoLoader;

/**
 * The app's start as the tests run it: Robolectric uses this in place of SmsApplication. The host
 * has no native library folder, so Fresco's native loader is put in its test mode first.
 */
public class TestSmsApplication extends SmsApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
