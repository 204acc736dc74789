/*
 * Shows the purchase confirmation screen in fullscreen. When it is destroyed after a
 * VIPPurchaseActivity has been created, it finishes that activity and posts ResetVipEvent so the
 * VIP screens subscribed to it close. It then saves the isUserVip preference as true and posts
 * VIPStatusChanged.
 */
package com.iap.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.valrezo.lib.ResetVipEvent;
import com.valrezo.lib.VIPStatusChanged;
import com.lornerel.app.R;

import org.greenrobot.eventbus.EventBus;
import org.dradenor.dradenor.util.thememanager.AppPreferences;

public class VIPPurchasedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the no-title and fullscreen flags to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vip_purchased);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only once VIPPurchaseActivity.onCreate has stored an instance in this static field.
        if (VIPPurchaseActivity.activity != null) {
            VIPPurchaseActivity.activity.finish();
            EventBus.getDefault().post(new ResetVipEvent("ok"));
            AppPreferences.setBoolean("isUserVip", true);
            EventBus.getDefault().post(new VIPStatusChanged(true, true));
        }
    }
}
