/*
 * Tests VIPPurchaseActivity under a host with no Play Store. It covers three cases: with no
 * billing the plan list stays empty and buying is off; offline, a no-internet image replaces the
 * list; and a reported purchase leads through VIPPurchasedActivity to a stored VIP flag and a
 * VIPStatusChanged event. The test object subscribes itself to the default EventBus to collect
 * those events. Each test installs the host first, and afterwards the static plan list and the
 * static activity reference are reset so nothing carries over.
 */
package com.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.iap.InAppPurchaseService;
import com.iap.NoPlayStoreHost;
import com.lornerel.app.R;
import com.valrezo.lib.VIPStatusChanged;

import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VIPPurchaseActivityTest {
    /**
     * JUnit makes a new instance for each test, so this list only ever holds events from the
     * current test.
     */
    private final List<VIPStatusChanged> statusEvents = new ArrayList<>();

    /**
     * Receives events only while registered, which happens only in the purchase test.
     */
    @Subscribe
    public void onStatus(VIPStatusChanged e) {
        statusEvents.add(e);
    }

    @Before
    public void host() {
        NoPlayStoreHost.install();
    }

    @After
    public void clear() {
        InAppPurchaseService.vipItems.clear();
        // The static activity reference would otherwise still point at this test's activity during
        // the next one.
        VIPPurchaseActivity.activity = null;
    }

    private static VIPPurchaseActivity start() {
        VIPPurchaseActivity a = Robolectric.buildActivity(VIPPurchaseActivity.class).setup().get();
        // Runs work posted to the main looper during startup, so the views are in their final
        // state before assertions.
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void withoutBillingThePlanListStaysEmptyAndBuyIsOff() {
        VIPPurchaseActivity a = start();
        // The billing bind is refused, so no plans are fetched; the network is up, so the
        // no-internet image stays hidden.
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.subscriptionItems)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.vipNoInternet).getVisibility());
        assertFalse(a.findViewById(R.id.purchaseVIPBtn).isClickable());
        assertTrue(InAppPurchaseService.vipItems.isEmpty());
    }

    @Test
    public void offlineShowsTheNoInternetImage() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what the activity treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        VIPPurchaseActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.vipNoInternet).getVisibility());
        // Offline, the plan list is hidden and the image shown instead.
        assertEquals(View.GONE, a.findViewById(R.id.subscriptionItems).getVisibility());
        assertFalse(a.findViewById(R.id.purchaseVIPBtn).isClickable());
    }

    @Test
    public void aPurchaseReportedByBillingRecordsVip() {
        EventBus.getDefault().register(this);
        try {
            ActivityController<VIPPurchaseActivity> c = Robolectric.buildActivity(VIPPurchaseActivity.class).setup();
            // billing reports a completed purchase (purchaseState 0), as the Play Store would
            c.get().onProductPurchased("vip_n1_annually", new TransactionDetails(new PurchaseInfo(
                    "{\"orderId\":\"GPA.1\",\"productId\":\"vip_n1_annually\",\"purchaseState\":0,"
                            + "\"purchaseToken\":\"t\",\"purchaseTime\":1}", "sig")));
            // A completed purchase closes this screen and opens VIPPurchasedActivity.
            assertTrue(c.get().isFinishing());
            assertEquals(VIPPurchasedActivity.class.getName(),
                    shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            // The purchase screen itself does not store the VIP flag; it is set only by running
            // VIPPurchasedActivity, checked here after its setup and destroy.
            assertFalse(AppPreferences.getBoolean("isUserVip", false));
            Robolectric.buildActivity(VIPPurchasedActivity.class).setup().destroy();
            assertTrue(AppPreferences.getBoolean("isUserVip", false));
            // Exactly one status event is posted, and it carries the VIP state.
            assertEquals(1, statusEvents.size());
            assertTrue(statusEvents.get(0).isUserVip);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance
            // subscribed to the shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
