/*
 * Bound Android service that owns a BillingProcessor and answers two questions over an AIDL
 * binder: whether the user holds any of a fixed set of VIP subscriptions, and which VIP
 * subscription offers are on sale. onCreate builds the processor, and its onBillingInitialized
 * callback loads owned purchases and rebuilds the static vipItems list. Binder calls read that
 * list and query the processor. If billing is not ready they return false or whatever the list
 * holds at that moment.
 */
package com.iap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.valrezo.lib.IAPBridgelInterface;
import com.valrezo.lib.IAPSubscriptionItem;
import com.lornerel.app.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseService extends Service
        implements BillingProcessor.IBillingHandler {
    private static final String TAG = "InAppPurchaseService";
    /**
     * Static, so it is shared by every instance of this service and by any caller of
     * setupVIPItems; getVIPSubscriptions hands out this same list object.
     */
    public static final List<IAPSubscriptionItem> vipItems = new ArrayList<>();

    private BillingProcessor bp;

    private final IAPBridgelInterface.Stub mBinder = new IAPBridgelInterface.Stub() {
        @Override
        public boolean isUserSubscribedToVIP() throws RemoteException {
            // Until the processor exists and reports initialized, this answers false, so a caller
            // that asks too early sees no subscription even for a subscriber.
            if (bp != null && bp.isInitialized()) {
                if (vipItems.isEmpty()) {
                    // Fills the offer list here if the initialization callback left it empty.
                    setupVIPItems(InAppPurchaseService.this, bp);
                }
                // The checks short-circuit, so this returns true on the first of the ten product
                // ids the processor reports as subscribed.
                return bp.isSubscribed(getString(R.string.test_vip_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_bf_monthly_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_bf_three_month_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_bf_annually_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_monthly_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_three_month_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_annually_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_n1_annually_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_n1_monthly_subscription_prod_id))
                        || bp.isSubscribed(getString(R.string.vip_n1_three_month_subscription_prod_id));
            } else {
                return false;
            }
        }

        @Override
        public List<IAPSubscriptionItem> getVIPSubscriptions() throws RemoteException {
            // Returns the live list, which stays empty until setupVIPItems has found at least one
            // listing.
            return vipItems;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initBilling();
    }

    public void initBilling() {
        try {
            // Releases any earlier processor before replacing it; an exception from release is
            // only printed, so a new processor is still built.
            if (bp != null) {
                bp.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialization finishes later through onBillingInitialized, because this service is
        // passed as the handler.
        bp = new BillingProcessor(this, getString(R.string.iap_license_key), this);
    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // An empty offer list is taken as a sign that billing never got ready, so the processor is
        // built again before the binder is returned.
        if (vipItems.isEmpty()) {
            initBilling();
        }
        return mBinder;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d(TAG, "IAP Billing Product Purchased: " + productId + " ==> " + details.purchaseInfo.responseData);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG, "IAP Billing Purchase history restored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e(TAG, "IAP Billing error: " + errorCode, error);
    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "IAP Billing initialized");
        // Owned purchases are loaded first so that later isSubscribed checks reflect the store.
        bp.loadOwnedPurchasesFromGoogle();
        setupVIPItems(this, bp);
    }

    public static void setupVIPItems(Context context, BillingProcessor bp) {
        // Clearing first keeps repeated calls from adding the same offers twice.
        vipItems.clear();
        //Monthly subscription
        SkuDetails vipMonthlySubItem = bp.getSubscriptionListingDetails(context.getString(R.string.vip_n1_monthly_subscription_prod_id));

        if (vipMonthlySubItem != null) {
            DecimalFormat form = new DecimalFormat("#.##");
            form.setRoundingMode(RoundingMode.CEILING);
            bp.getSubscriptionListingDetails(context.getString(R.string.vip_monthly_subscription_regular_price_prod_id));
            double priceValue = vipMonthlySubItem.priceValue;
            try {
                Double.valueOf(form.format(priceValue * 1.26));
            } catch (Exception e) {
            }
            // The second argument is the period in months: 1 here, 3 and 12 below.
            vipItems.add(new IAPSubscriptionItem(vipMonthlySubItem.productId,
                    1,
                    vipMonthlySubItem.priceText,
                    vipMonthlySubItem.priceValue,
                    vipMonthlySubItem.currency));
        }

        //3-month subscription
        SkuDetails vip3MonthsSubItem = bp.getSubscriptionListingDetails(context.getString(R.string.vip_n1_three_month_subscription_prod_id));
        // A missing listing is skipped, so the list holds zero to three items, always ordered
        // monthly, three-month, then annual.
        if (vip3MonthsSubItem != null) {
            vipItems.add(new IAPSubscriptionItem(vip3MonthsSubItem.productId,
                    3,
                    vip3MonthsSubItem.priceText,
                    vip3MonthsSubItem.priceValue,
                    vip3MonthsSubItem.currency));
        }

        //annual subscription
        SkuDetails vipAnnuallySubItem = bp.getSubscriptionListingDetails(context.getString(R.string.vip_n1_annually_subscription_prod_id));
        // The annual offer is looked up by its own product id and added last when its listing
        // exists.
        if (vipAnnuallySubItem != null) {
            vipItems.add(new IAPSubscriptionItem(vipAnnuallySubItem.productId,
                    12,
                    vipAnnuallySubItem.priceText,
                    vipAnnuallySubItem.priceValue,
                    vipAnnuallySubItem.currency));
        }

    }
}
