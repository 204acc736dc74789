package com.lornerel.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;

import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;

import timber.log.Timber;

/**
 * Does what every screen assumes was done first: preferences, the saved theme, the image
 * pipeline, Firebase and logging.
 */
public class SmsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        AppPreferences.init(this);
        ThemeManager.init(this);
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
    }
}
