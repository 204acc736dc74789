package com.velririx.dev.network;

import android.os.Handler;
import android.os.Looper;

import com.velririx.dev.data.Action;
import com.velririx.dev.data.DisplayUserActionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets a user action go ahead by posting it back as a DisplayUserActionEvent on the main thread,
 * where the store screens handle it. No ad network is reached from here, so no ad is shown before
 * the action.
 */
public class AdsManager {

    private static AdsManager instance;

    /**
     * Package of the theme that InstalledFragment applies on APPLY_THEME.
     */
    public String themeToApply;

    public static synchronized AdsManager getInstance() {
        if (instance == null) instance = new AdsManager();
        return instance;
    }

    public void setThemeToApply(String themeToApply) {
        this.themeToApply = themeToApply;
    }

    public void showAction(final Action action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DisplayUserActionEvent(action));
            }
        });
    }
}
