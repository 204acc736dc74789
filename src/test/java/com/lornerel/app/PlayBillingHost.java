/*
 * Acts as the Play Store's billing binder for tests. install binds it for the billing action aimed
 * at the Play Store package and makes async tasks run on the calling thread. own adds completed
 * in-app purchases that getPurchases hands back with one placeholder signature each, and
 * consumePurchase records each token it is given. The remaining calls answer 0 or an empty Bundle.
 */
package com.lornerel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only Play Store billing service, bound for the billing action as the Play Store would be:
 * it owns the in-app products it is given and records what is consumed.
 */
public class PlayBillingHost extends IInAppBillingService.Stub {
    /**
     * Public so tests can check which tokens were consumed, in the order the calls came.
     */
    public final List<String> consumedTokens = new ArrayList<>();
    /**
     * Purchase JSON strings added by own, returned only for in-app queries.
     */
    private final ArrayList<String> owned = new ArrayList<>();

    public static PlayBillingHost install() {
        Application app = RuntimeEnvironment.getApplication();
        PlayBillingHost host = new PlayBillingHost();
        // billing's start-up task runs at once, so its answer arrives on the next idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The intent needs both the billing action and the Play Store package to reach this stub.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), host);
        return host;
    }

    public PlayBillingHost own(String productId, String orderId) {
        // For example, own("custom_design", "GPA.7") adds a purchase with token "token-GPA.7" and
        // purchaseState 0, which marks it as completed.
        owned.add("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId
                + "\",\"purchaseToken\":\"token-" + orderId + "\",\"purchaseState\":0,\"purchaseTime\":1}");
        // Returns this, so calls chain as install().own(...).
        return this;
    }

    /**
     * 0 is the billing API's OK response, so every purchase type counts as supported.
     */
    @Override public int isBillingSupported(int v, String pkg, String type) { return 0; }

    @Override public Bundle getPurchases(int v, String pkg, String type, String token) {
        Bundle b = new Bundle();
        // Subscription queries get an empty list; only in-app products can be owned here.
        ArrayList<String> data = type.equals("inapp") ? owned : new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<>();
        // One signature per purchase keeps the two lists the same length.
        for (String ignored : data) signatures.add("sig");
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override public int consumePurchase(int v, String pkg, String token) {
        consumedTokens.add(token);
        // Reports success for every token, after recording it.
        return 0;
    }

    @Override public Bundle getSkuDetails(int v, String pkg, String type, Bundle skus) { return new Bundle(); }
    @Override public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) { return new Bundle(); }
    @Override public int stub(int v, String pkg, String type) { return 0; }
    @Override public Bundle getBuyIntentToReplaceSkus(int v, String pkg, List<String> old, String sku, String type, String payload) { return new Bundle(); }
    @Override public Bundle getBuyIntentExtraParams(int v, String pkg, String sku, String type, String payload, Bundle extras) { return new Bundle(); }
    @Override public Bundle getPurchaseHistory(int v, String pkg, String type, String token, Bundle extras) { return new Bundle(); }
    @Override public int isBillingSupportedExtraParams(int v, String pkg, String type, Bundle extras) { return 0; }
}
