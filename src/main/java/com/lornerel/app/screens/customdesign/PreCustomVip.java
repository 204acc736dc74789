/*
 * Routes the user without showing a layout of its own. Once billing connects, it checks whether
 * the custom-theme product is among the owned products. If so, it opens InstructionsActivity with
 * the order ID; if not, it opens the purchase screen. It closes itself in both cases. If billing
 * reports it is not initialized, the activity stays open and shows a short error toast.
 */
package com.lornerel.app.screens.customdesign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.lornerel.app.R;

import java.util.Iterator;
import java.util.List;

public class PreCustomVip extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private BillingProcessor bp;
    private final static String TAG = "PreCustomVip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The routing decision waits for onBillingInitialized.
        initBilling();
    }

    private void initBilling() {
        try {
            if (bp != null)
                bp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bp = new BillingProcessor(this, getString(R.string.iap_license_key), this);
    }

    @Override
    public void onDestroy() {
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    /**
     * This handler stores the order ID in InstructionsActivity's static field as well as in the
     * extra, and it does not finish this activity.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (details != null) {
            Intent i = new Intent(this, InstructionsActivity.class);
            InstructionsActivity.orderId = details.orderId;
            i.putExtra("orderId", InstructionsActivity.orderId);
            Log.d(TAG, InstructionsActivity.orderId);
            startActivity(i);
        } else {
            Log.d(TAG, "TransactionDetails is null");
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("TestPurchased", "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d(TAG, "onBillingError: " + error.toString());
    }

    @Override
    public void onBillingInitialized() {
        if (bp != null && bp.isInitialized()) {
            List<String> list = bp.listOwnedProducts();
            Intent i = new Intent(this, InstructionsActivity.class);
            Boolean userHasPurchase = false;
            // Every owned product ID is compared with the one in the string resource; a match only
            // sets the flag.
            Iterator<String> ii = list.iterator();
            while (ii.hasNext()) {
                String tag = ii.next();
                if (tag.equals(getResources().getString(R.string.custom_google_billing_purchase_id))) {
                    userHasPurchase = true;
                }
            }
            if (userHasPurchase) {
                TransactionDetails tdets = bp.getPurchaseTransactionDetails(getResources().getString(R.string.custom_google_billing_purchase_id));
                // With null details the extra is left out, so InstructionsActivity receives a null
                // order ID.
                if (tdets != null) {
                    String orderId = tdets.orderId;
                    i.putExtra("orderId", orderId);
                    Log.d(TAG, orderId);
                }
                // finish only marks this activity to close, so startActivity after it still
                // launches the instructions screen.
                finish();
                startActivity(i);
            } else {
                startActivity(new Intent(this, CustomVipPurchaseActvity.class));
                finish();
            }
        } else {
            //Google billling service doesn't work
            Toast.makeText(this, "Error... Please try again later", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor handles results of its own purchase flow and returns true for them; other
        // results go to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
