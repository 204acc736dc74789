/*
 * Tests the custom-design flow. PreCustomVip sends the user on according to billing: nowhere
 * without the Play Store, to the sales screen when custom_design is not owned, and to the
 * instructions with the order ID when it is. The tests also cover the sales pager's pages and
 * purchase callback, and the mail intent that the instructions screen builds. Billing is absent,
 * refused or provided by PlayBillingHost, depending on the test.
 */
package com.lornerel.app.screens.customdesign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.iap.NoPlayStoreHost;
import com.lornerel.app.PlayBillingHost;
import com.lornerel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomDesignTest {

    private static String route() throws Exception {
        final Activity a = Robolectric.buildActivity(PreCustomVip.class).setup().get();
        // Runs the billing answers posted to the main looper, which decide where PreCustomVip
        // sends the user.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Appending the order extra gives "null" as text when it is missing; a null result means
        // no screen was started.
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("orderId");
    }

    @Test
    public void preCustomVipGoesNowhereWithoutThePlayStore() throws Exception {
        // With the billing action unbindable, no billing answer arrives and nothing is started.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(NoPlayStoreHost.BILLING_BIND);
        assertNull(route());
    }

    @Test
    public void preCustomVipSendsANonOwnerToTheSalesScreen() throws Exception {
        PlayBillingHost.install();
        // A non-owner goes to the sales screen, which gets no order ID, hence " null".
        assertEquals(CustomVipPurchaseActvity.class.getName() + " null", route());
    }

    @Test
    public void preCustomVipSendsTheOwnerToTheInstructions() throws Exception {
        // Owning custom_design with order GPA.7 sends the user to the instructions with that order
        // ID.
        PlayBillingHost.install().own("custom_design", "GPA.7");
        assertEquals(InstructionsActivity.class.getName() + " GPA.7", route());
    }

    @Test
    public void salesPagerChangesItsPageAndAPurchaseOpensTheInstructions() {
        CustomVipPurchaseActvity a = Robolectric.buildActivity(CustomVipPurchaseActvity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        // The sales pager has eight pages.
        assertEquals(8, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Runs any work posted by the page change before the title and image are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Designed for you", ((TextView) a.findViewById(R.id.titleTv)).getText().toString());
        // Page 2's image resource confirms that the pager and the content moved together.
        assertEquals(R.drawable.custom_theme_page2,
                shadowOf(((android.widget.ImageView) a.findViewById(R.id.imageId)).getDrawable()).getCreatedFromResId());
        // billing reports the purchase, as the Play Store would
        a.onProductPurchased("custom_design", new TransactionDetails(new PurchaseInfo(
                "{\"orderId\":\"GPA.9\",\"productId\":\"custom_design\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"purchaseTime\":1}", "sig")));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), next.getComponent().getClassName());
        // The order ID from the purchase is passed on, and the sales screen closes.
        assertEquals("GPA.9", next.getStringExtra("orderId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void instructionsOpenAnEmailWithTheOrderNumber() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        InstructionsActivity a = Robolectric.buildActivity(InstructionsActivity.class,
                new Intent().putExtra("orderId", "GPA.7")).setup().get();
        // The order ID passed in is shown on the screen.
        assertEquals("GPA.7", ((TextView) a.findViewById(R.id.orderInfo)).getText().toString());
        a.findViewById(R.id.sendEmail).performClick();
        Intent mailIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
        assertEquals("mailto:", mailIntent.getDataString());
        assertArrayEquals(new String[]{"orders@shop.example"}, mailIntent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The order ID appears in the subject line as well.
        assertEquals("SMS Theme Order number: GPA.7", mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
