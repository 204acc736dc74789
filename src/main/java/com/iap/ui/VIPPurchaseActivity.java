/*
 * Lets the user pick a VIP subscription plan and buy it through the anjlab BillingProcessor.
 * onCreate disables the buy button and creates the processor. Once billing is initialized, owned
 * purchases are reloaded, the shared InAppPurchaseService.vipItems list is set up if empty, and
 * onVIPInAppItemsUpdated rebuilds one row per plan with the 12-month plan preselected. Row taps
 * come back through onSelected, and the buy button either moves an existing subscription to the
 * chosen plan or starts a new one. A successful purchase posts VIPPurchased, opens the
 * confirmation screen and finishes; a ResetVipEvent also finishes it.
 */
package com.iap.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.iap.InAppPurchaseService;
import com.valrezo.lib.IAPSubscriptionItem;
import com.valrezo.lib.ResetVipEvent;
import com.valrezo.lib.VIPPurchased;
import com.lornerel.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.dradenor.dradenor.util.Util;

public class VIPPurchaseActivity extends AppCompatActivity implements
        BillingProcessor.IBillingHandler, VIPSubscriptionItemViewAdapter.SelectionListener {

    /**
     * Recreated by initBilling, which releases the old instance first, and released again in
     * onDestroy.
     */
    private BillingProcessor bp;
    private static final String TAG = "VIPPurchaseActivity";
    /**
     * Set in onCreate so that VIPPurchasedActivity can finish this screen from its onDestroy.
     */
    public static VIPPurchaseActivity activity;

    /**
     * The currently chosen plan row; it is null until rows are built, so the buy button does
     * nothing before then.
     */
    VIPSubscriptionItemViewAdapter selectedVIPAdapter;

    LinearLayout subscriptionItemsLinear;
    Button purchaseVIPBtn;
    ImageView noInternetIv;
    private TextView tvVip;

    public void initViews() {
        subscriptionItemsLinear = findViewById(R.id.subscriptionItems);
        purchaseVIPBtn = findViewById(R.id.purchaseVIPBtn);
        noInternetIv = findViewById(R.id.vipNoInternet);
        tvVip = findViewById(R.id.tvVip);
        tvVip.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf"));
        purchaseVIPBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // The checks run in a fixed order: three-month, annual and monthly, then the bf
                // variants in that same order, then the n1 three-month, monthly and annual ones.
                // The first product the user already holds is moved to the chosen plan through
                // updateSubscription. For example, a user on the annual plan who picks monthly
                // gets an update flow from productId2. Only when none is held does a plain
                // subscribe start.
                if (selectedVIPAdapter != null) {
                    String productId = getString(R.string.vip_three_month_subscription_prod_id);
                    String productId2 = getString(R.string.vip_annually_subscription_prod_id);
                    String productId3 = getString(R.string.vip_monthly_subscription_prod_id);
                    String productId4 = getString(R.string.vip_bf_three_month_subscription_prod_id);
                    String productId5 = getString(R.string.vip_bf_annually_subscription_prod_id);
                    String productId6 = getString(R.string.vip_bf_monthly_subscription_prod_id);
                    String productId7 = getString(R.string.vip_n1_three_month_subscription_prod_id);
                    String productId8 = getString(R.string.vip_n1_annually_subscription_prod_id);
                    String productId9 = getString(R.string.vip_n1_monthly_subscription_prod_id);
                    if (bp.isSubscribed(productId)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId2)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId2,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId3)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId3,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId4)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId4,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId5)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId5,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId6)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId6,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId7)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId7,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId9)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId9,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else if (bp.isSubscribed(productId8)) {
                        bp.updateSubscription(
                                VIPPurchaseActivity.this,
                                productId8,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    } else {
                        bp.subscribe(VIPPurchaseActivity.this,
                                selectedVIPAdapter.getSubscriptionItem().getSubscriptionID());
                    }

                }
            }
        });
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library consumes results of the purchase flows it started and returns false
        // for other requests, which then get the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView for the no-title and fullscreen flags
        // to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vippurchase);
        initViews();
        activity = this;
        purchaseVIPBtn.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf"));
        // The button starts greyed and unclickable until onVIPInAppItemsUpdated finds plans to
        // sell.
        purchaseVIPBtn.setBackgroundResource(R.drawable.vip_negative_btn);
        purchaseVIPBtn.setClickable(false);
        initBilling();
    }

    private void initBilling() {
        try {
            // Releasing the previous processor first keeps two billing connections from staying
            // bound when onResume calls this again.
            if (bp != null) {
                bp.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Creating the processor starts the billing connection, and this activity's
        // onBillingInitialized or onBillingError is called back when it completes.
        bp = new BillingProcessor(this, getString(R.string.iap_license_key), this);
    }


    @Subscribe
    public void onVIPInAppItemsUpdated() {
        // When offline, the list is hidden and the button disabled instead of showing plans.
        if (!Util.isOnline(this)) {
            setOffline();
            return;
        }
        noInternetIv.setVisibility(View.GONE);

        // An empty plan list gives a grey, unclickable button and a hidden list; otherwise the
        // button is styled as active and the rows are shown.
        purchaseVIPBtn.setBackgroundResource(InAppPurchaseService.vipItems.isEmpty()
                ? R.drawable.vip_negative_btn
                : R.drawable.row_4);
        purchaseVIPBtn.setClickable(!InAppPurchaseService.vipItems.isEmpty());
        subscriptionItemsLinear.setVisibility(InAppPurchaseService.vipItems.isEmpty()
                ? View.GONE
                : View.VISIBLE);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        subscriptionItemsLinear.removeAllViews();

        for (IAPSubscriptionItem i : InAppPurchaseService.vipItems) {
            VIPSubscriptionItemViewAdapter subscriptionItemViewAdapter =
                    new VIPSubscriptionItemViewAdapter(this, i, i.getMonths() == 12);
            subscriptionItemViewAdapter.setSelectionListener(this);
            // The 12-month plan is preselected. If several plans have 12 months the last one wins,
            // and if none does, selectedVIPAdapter keeps whatever it held before.
            if (i.getMonths() == 12) {
                selectedVIPAdapter = subscriptionItemViewAdapter;
            }

            subscriptionItemsLinear.addView(subscriptionItemViewAdapter.getItemView());
        }
    }

    @Override public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        // Offline shows the placeholder image. Online with no plans loaded restarts billing so
        // that onBillingInitialized loads them; online with plans already loaded just rebuilds the
        // rows.
        if (!Util.isOnline(this)) {
            setOffline();
        } else {
            subscriptionItemsLinear.setVisibility(View.VISIBLE);
            if (InAppPurchaseService.vipItems.isEmpty()) {
                initBilling();
            } else {
                onVIPInAppItemsUpdated();
            }
        }
        // Unregistering first keeps this repeatable on each resume, since EventBus rejects a
        // second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void resetVipBool(ResetVipEvent event) {
        finish();
    }

    private void setOffline() {
        noInternetIv.setVisibility(View.VISIBLE);
        purchaseVIPBtn.setBackgroundResource(R.drawable.vip_negative_btn);
        purchaseVIPBtn.setClickable(false);
        subscriptionItemsLinear.setVisibility(View.GONE);
    }

    /**
     * Clears the highlight on the previously selected row and remembers the new one. Tapping row B
     * while A is selected calls A.setSelected(false); tapping the row that is already selected
     * passes true, so it stays selected.
     */
    @Override
    public void onSelected(VIPSubscriptionItemViewAdapter i) {
        if (this.selectedVIPAdapter != null) {
            this.selectedVIPAdapter.setSelected(i == this.selectedVIPAdapter);
        }

        this.selectedVIPAdapter = i;
    }

    // IAB lib

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d(TAG, "IAP Billing Product Purchased: " + productId + " ==> " + details.purchaseInfo.responseData);

        // Only the successful state announces the purchase, shows the confirmation screen and
        // closes this one; any other state leaves just the log entry.
        if (details.purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully) {
            EventBus.getDefault().post(new VIPPurchased());
            startActivity(new Intent(this, VIPPurchasedActivity.class));
            finish();
        } else if (details.purchaseInfo.purchaseData.purchaseState == PurchaseState.Canceled) {
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG, "IAP Billing Purchase history restored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e(TAG, "IAP Billing error: " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "IAP Billing initialized");
        // Refreshes the cached owned purchases so the isSubscribed checks behind the buy button
        // match the account's current subscriptions.
        bp.loadOwnedPurchasesFromGoogle();
        if (InAppPurchaseService.vipItems.isEmpty()) {
            InAppPurchaseService.setupVIPItems(this, bp);
        }

        // Rebuilds the rows whether or not setup was needed, so plans that were already loaded
        // show right away.
        onVIPInAppItemsUpdated();
    }
}
