package com.lornerel.app.screens.customdesign;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.lornerel.app.R;

import java.util.Iterator;
import java.util.List;

/**
 * Checks at construction whether the custom design product is owned, and keeps its SKU and order
 * id so that purchase can be consumed later.
 */
public class ConsumePurchase implements BillingProcessor.IBillingHandler {

    private final Context context;
    private BillingProcessor bp;
    private String skuId;
    private Boolean userHasPurchase = false;
    private boolean consumeWhenReady = false;

    public String orderId;

    public ConsumePurchase(Context context) {
        this.context = context;

        try {
            if (bp != null)
                bp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bp = new BillingProcessor(context, context.getString(R.string.iap_license_key), this);

        if (bp != null) {
            // The owned list is read right here in the constructor, from the purchases billing
            // cached before.
            List<String> list = bp.listOwnedProducts();
            Iterator<String> ii = list.iterator();
            while (ii.hasNext()) {
                String tag = ii.next();
                // Only the custom design product counts; any other owned SKU is passed over.
                if (tag.equals(context.getResources().getString(R.string.custom_google_billing_purchase_id))){
                    skuId = tag;
                    userHasPurchase = true;
                }
            }

            if (userHasPurchase){
                TransactionDetails tdets = bp.getPurchaseTransactionDetails(context.getResources().getString(R.string.custom_google_billing_purchase_id));
                orderId = tdets.orderId;
            }
        }
    }

    public void consumePurchase(){
        // Both values are set together in the constructor, so this does nothing unless the product
        // was found among the owned ones. Billing connects after the constructor, so the consume
        // waits for onBillingInitialized when it is not ready yet.
        if (userHasPurchase && skuId!= null){
            if (bp.isInitialized())
                bp.consumePurchase(skuId);
            else
                consumeWhenReady = true;
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
        if (consumeWhenReady) {
            consumeWhenReady = false;
            bp.consumePurchase(skuId);
        }
    }
}
