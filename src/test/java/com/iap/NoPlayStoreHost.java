package com.iap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does what Android does for this app on a device without the Play Store: the billing bind is
 * refused, and the app's own IAP action binds to InAppPurchaseService, created as the manifest
 * declares it.
 */
public final class NoPlayStoreHost {
    public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    public static InAppPurchaseService install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable(BILLING_BIND);
        Intent bind = new Intent(app.getPackageName() + ".iap.IAPService").setPackage(app.getPackageName());
        ComponentName declared = app.getPackageManager().resolveService(bind, 0).getComponentInfo().getComponentName();
        InAppPurchaseService service = Robolectric.buildService(InAppPurchaseService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, declared, service.onBind(bind));
        return service;
    }
}
