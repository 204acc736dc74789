/*
 * Tests how subscription plans are priced, listed and bought on VIPPurchaseActivity. TestBilling
 * stands in for the billing processor: it gives listings for two plan IDs only, answers ownership
 * from a fixed list, and records a purchase request as a string instead of starting one. The buy
 * helper fills the plan list with one TestBilling, starts the activity, and swaps in a second
 * TestBilling that owns the given subscriptions. It then clicks the row and the buy button and
 * returns what was recorded. The plan list is static, so it is emptied after each test.
 */
package com.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.iap.InAppPurchaseService;
import com.iap.NoPlayStoreHost;
import com.lornerel.app.R;
import com.valrezo.lib.IAPSubscriptionItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {

    /** Test-only billing: lists n1 plans at the given prices, owns the given subscriptions. */
    static class TestBilling extends BillingProcessor {
        /**
         * Subscription IDs that isSubscribed reports as owned; the order given here plays no part
         * in which one is upgraded.
         */
        List<String> owned;
        /**
         * Holds the last purchase request, as "old -> chosen" for an upgrade or "new id" for a
         * fresh subscription, and stays null if neither method is called.
         */
        String call;

        TestBilling(Context c, String... owned) {
            super(c, "test", null);
            this.owned = Arrays.asList(owned);
        }

        @Override public SkuDetails getSubscriptionListingDetails(String id) {
            // Only the two n1 IDs get a price; any other ID gets null, and that null is how a plan
            // without a store listing is modelled.
            String price = id.equals("vip_n1_monthly") ? "2.99" : id.equals("vip_n1_annually") ? "29.99" : null;
            try {
                // The micros field is the price times a million, so 29.99 gives 29990000.
                return price == null ? null : new SkuDetails(new JSONObject().put("productId", id).put("type", "subs")
                        .put("price", "$" + price).put("price_currency_code", "USD")
                        .put("price_amount_micros", (long) (Double.parseDouble(price) * 1e6)));
            } catch (Exception e) {
                // A JSON error here is a fault in the test itself, so it fails loudly rather than
                // returning null, which would look like an unlisted plan.
                throw new AssertionError(e);
            }
        }

        @Override public boolean isSubscribed(String id) { return owned.contains(id); }

        @Override public boolean updateSubscription(Activity a, String old, String chosen) {
            // Records the upgrade instead of starting a flow; returning true reports success to
            // the caller.
            call = old + " -> " + chosen;
            return true;
        }

        @Override public boolean subscribe(Activity a, String id) {
            // Records a fresh subscription the same way, for when nothing owned is found.
            call = "new " + id;
            return true;
        }
    }

    @After
    public void clear() {
        // vipItems is static and filled by setupVIPItems, so without this the next test would
        // start with this test's plans.
        InAppPurchaseService.vipItems.clear();
    }

    @Test
    public void pricePerMonthAndTotalText() {
        IAPSubscriptionItem year = new IAPSubscriptionItem("y", 12, "$29.99", 29.99, "USD");
        // The yearly plan's per-month text is 29.99 / 12 = 2.4991…, shown as "$2.5"; the total
        // text is the currency code followed by the full amount.
        assertEquals("$2.5", year.getPriceText());
        assertEquals("USD29.99", year.getTotalPriceText());
        IAPSubscriptionItem month = new IAPSubscriptionItem("m", 1, "$2.99", 2.99, "USD");
        // For a one-month plan the per-month text and the total are the same amount.
        assertEquals("$2.99", month.getPriceText());
        assertEquals("USD2.99", month.getTotalPriceText());
    }

    private static String buy(String rowMonths, String... owned) throws Exception {
        // Installs the host so that the app's own IAP service binds and the Play Store billing
        // bind is refused.
        NoPlayStoreHost.install();
        Context app = RuntimeEnvironment.getApplication();
        // This billing owns nothing; it only provides the listings that decide which rows appear.
        InAppPurchaseService.setupVIPItems(app, new TestBilling(app));
        VIPPurchaseActivity a = Robolectric.buildActivity(VIPPurchaseActivity.class).setup().get();
        // This second billing carries the owned subscriptions that the purchase click consults.
        TestBilling bp = new TestBilling(a, owned);
        Field f = VIPPurchaseActivity.class.getDeclaredField("bp");
        f.setAccessible(true);
        // The private bp field is replaced after setup, so whatever setup assigned there is
        // overwritten and the buy button uses this test billing.
        f.set(a, bp);
        LinearLayout rows = a.findViewById(R.id.subscriptionItems);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Clicks every row whose months text matches; if none matches, no row is clicked and
            // the preselected plan is bought.
            if (((TextView) row.findViewById(R.id.subscriptionMonthsTv)).getText().toString().equals(rowMonths)) {
                row.performClick();
            }
        }
        a.findViewById(R.id.purchaseVIPBtn).performClick();
        // Null here means the buy button neither subscribed nor upgraded.
        return bp.call;
    }

    @Test
    public void plansListedWithTheAnnualOnePreselected() {
        NoPlayStoreHost.install();
        Context app = RuntimeEnvironment.getApplication();
        InAppPurchaseService.setupVIPItems(app, new TestBilling(app));
        // Only the monthly and annual plans have listings, so two items are built.
        assertEquals(2, InAppPurchaseService.vipItems.size()); // the 3-month plan has no listing
        VIPPurchaseActivity a = Robolectric.buildActivity(VIPPurchaseActivity.class).setup().get();
        LinearLayout rows = a.findViewById(R.id.subscriptionItems);
        assertEquals(2, rows.getChildCount());
        // The rows come in plan order, so the 12-month plan is the second row.
        View annual = rows.getChildAt(1);
        assertEquals("12", ((TextView) annual.findViewById(R.id.subscriptionMonthsTv)).getText().toString());
        assertEquals("$2.5", ((TextView) annual.findViewById(R.id.subscriptionPriceTv)).getText().toString());
        // The selected row has the row_3 background and the other row has row_1, so the annual
        // plan starts out selected.
        assertEquals(R.drawable.row_3, shadowOf(annual.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.row_1, shadowOf(rows.getChildAt(0).getBackground()).getCreatedFromResId());
        rows.getChildAt(0).performClick();
        // Clicking the monthly row moves the selection, and the two backgrounds swap.
        assertEquals(R.drawable.row_1, shadowOf(annual.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.row_3, shadowOf(rows.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theFirstOwnedSubscriptionInOrderIsUpgraded() throws Exception {
        // Owning nothing leads to a fresh subscription to the chosen plan.
        assertEquals("new vip_n1_annually", buy("12"));
        // Owning the monthly plan turns the annual choice into an upgrade from it.
        assertEquals("vip_n1_monthly -> vip_n1_annually", buy("12", "vip_n1_monthly"));
        // vip_annually is upgraded even though vip_n1_monthly is listed first as owned, so the
        // activity checks the owned plans in its own order; choosing a plan already owned still
        // upgrades to it.
        assertEquals("vip_annually -> vip_n1_monthly", buy("1", "vip_n1_monthly", "vip_annually"));
    }
}
