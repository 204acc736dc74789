/*
 * Tests the VIP promotion screens. VIPActivity's pager advances on a timer, pauses while touched,
 * and its buttons lead to the purchase screen or close it. VIPUpgradeActivity's button opens the
 * purchase screen. The exclusive-content popup is reached through its intent action and leads to
 * VIPActivity. The gif shadow makes gif views show their placeholder resources as plain drawables,
 * and each test installs the no-Play-Store host first.
 */
package com.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.iap.NoPlayStoreHost;
import com.iap.ShadowGifViewUtils;
import com.lornerel.app.R;
import com.lornerel.app.utils.infinitepager.AutoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class)
public class VIPScreensTest {

    @Before
    public void host() {
        NoPlayStoreHost.install();
    }

    private static Intent next(Activity a) {
        // Takes the next started activity intent from the shadow, so a second call does not see it
        // again; returns null if nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void promoPagerScrollsItsPagesAndButtonsLead() {
        ActivityController<VIPActivity> c = Robolectric.buildActivity(VIPActivity.class).setup();
        VIPActivity a = c.get();
        AutoScrollViewPager pager = a.findViewById(R.id.pager);
        TextView title = a.findViewById(R.id.pagerTitleTv);
        // Three promotion pages, with the first page's title and banner shown at start.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.stop_all_ads), title.getText().toString());
        assertEquals(R.drawable.no_ads, shadowOf(pager.getChildAt(0).findViewById(R.id.vip_banner_iv)
                .getBackground()).getCreatedFromResId());
        // every 3 s the next page, wrapping round after the last
        ShadowLooper.idleMainLooper(3, SECONDS);
        // After 3 seconds the pager is on page 1 and the title has followed it.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(a.getString(R.string.exclusive_emoji_packs), title.getText().toString());
        // Six more seconds is two steps, 1 to 2 and then 2 back round to 0.
        ShadowLooper.idleMainLooper(6, SECONDS);
        assertEquals(0, pager.getCurrentItem());
        // held by a finger, it stays; let go, it moves on
        long t = SystemClock.uptimeMillis();
        // A finger down on the pager stops the timer, so 4 seconds later it has not moved.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(4, SECONDS);
        assertEquals(0, pager.getCurrentItem());
        // Lifting the finger restarts it, and 3 seconds on it has advanced one page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals(1, pager.getCurrentItem());

        a.findViewById(R.id.purchaseVIPBtn).performClick();
        assertEquals(VIPPurchaseActivity.class.getName(), next(a).getComponent().getClassName());
        // Continuing for free just closes the promotion screen.
        a.findViewById(R.id.continueFreeBtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void upgradeScreenOpensThePurchaseScreen() {
        VIPUpgradeActivity a = Robolectric.buildActivity(VIPUpgradeActivity.class).setup().get();
        // The title text is checked word for word.
        assertEquals("Upgrade to VIP for all upgrades", ((TextView) a.findViewById(R.id.tvVIPKPlusTitle)).getText().toString());
        a.findViewById(R.id.purchaseVIPBtn).performClick();
        assertEquals(VIPPurchaseActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void exclusivePopupStartedByItsActionLeadsToVip() throws Exception {
        Intent intent = new Intent("com.lornerel.app.iap.VIP_EXCLUSIVE_POPUP");
        String name = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity a = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        a.findViewById(R.id.btnUpgradeVIP).performClick();
        // Upgrading opens the promotion screen and closes the popup.
        assertEquals(VIPActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
