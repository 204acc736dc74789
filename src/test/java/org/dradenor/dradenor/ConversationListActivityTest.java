/*
 * Robolectric tests for the inbox screen: where its buttons lead, applying a theme plug-in named
 * in the start intent, blocking an exclusive theme for a user without VIP, and working out VIP
 * status. VIP status comes from the billing service binding, an EventBus event or a stored
 * preference. `ConversationListActivity.isUserVip` is static and outlives a single test, so setUp
 * resets it. `await` and `pluginDrawableState` are static so ConversationActivityTest can share
 * them.
 */
package org.dradenor.dradenor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.iap.InAppPurchaseService;
import com.iap.ui.VIPUpgradeActivity;
import com.lornerel.app.screens.customdesign.PreCustomVip;
import com.lornerel.app.testing.ThemePlugin;
import com.valrezo.lib.IAPBridgelInterface;
import com.valrezo.lib.IAPSubscriptionItem;
import com.valrezo.lib.VIPStatusChanged;
import com.velririx.dev.store.StoreManagerActivity;
import com.velririx.dev.store.tabs.installed.ThemesInstalledAdapterInboxSmall;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static flag would otherwise carry VIP status over from a previous test.
        ConversationListActivity.isUserVip = false;
    }

    /** Lets theme worker threads and the main looper's delayed work run until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds. Each round sleeps 20 ms of real time for worker threads, then runs 250
        // ms of fake looper time for delayed posts. The final assert fails if the condition never
        // held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("condition reached", condition.getAsBoolean());
    }

    static Object pluginDrawableState(Context context, String pkg, String name) throws Exception {
        Resources res = context.getPackageManager().getResourcesForApplication(pkg);
        // Drawables loaded from the same resource share one ConstantState, so comparing the states
        // by identity shows which resource a view is displaying.
        return res.getDrawable(res.getIdentifier(name, "drawable", pkg)).getConstantState();
    }

    private static String startedClass(ConversationListActivity activity) {
        // Advances the looper one second so delayed navigation runs, then takes the started intent
        // off the queue. Each later call therefore sees only the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsLeadWhereTheyShould() {
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        activity.findViewById(R.id.inbox_themes_button).performClick();
        assertEquals(StoreManagerActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.inbox_vip_button).performClick();
        assertEquals(VIPUpgradeActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.inbox_custom_theme_button).performClick();
        assertEquals(PreCustomVip.class.getName(), startedClass(activity));
        activity.findViewById(R.id.inbox_fab).performClick();
        assertEquals(ConversationActivity.class.getName(), startedClass(activity));

        RecyclerView strip = activity.findViewById(R.id.inbox_quick_themes);
        ThemesInstalledAdapterInboxSmall.ThemeViewHolder more =
                (ThemesInstalledAdapterInboxSmall.ThemeViewHolder) strip.findViewHolderForAdapterPosition(0);
        more.ripple.performClick();
        assertEquals(StoreManagerActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void themeFromExtrasIsAppliedAndShown() throws Exception {
        String plugin = ThemePlugin.install(app);
        // The "installed" flag together with "packageName" asks the screen to apply that plug-in
        // while it starts.
        Intent intent = new Intent(app, ConversationListActivity.class).putExtra("installed", true).putExtra("packageName", plugin);
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class, intent).setup().get();
        Object pluginBackground = pluginDrawableState(app, plugin, "inbox_default_background");

        // The progress dialog closes when the theme switch is done.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(plugin, AppPreferences.getString(AppPreference.THEME_KEY));
        assertTrue(ThemeManager.isCustomThemeApplied());
        assertSame(pluginBackground, activity.findViewById(R.id.inbox_root).getBackground().getConstantState());
        // The strip lists the plug-in after the "more" tile.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.inbox_quick_themes)).getAdapter().getItemCount());
    }

    @Test
    public void exclusiveThemeOpensVipPopupForNonVipUser() throws Exception {
        String plugin = ThemePlugin.install(app);
        // Lists the plug-in under "exclusiveThemes" in the preferences file named after the app
        // package.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("exclusiveThemes", plugin).commit();
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();

        // For a non-VIP user, setTheme with the plug-in context starts the
        // "<package>.iap.VIP_EXCLUSIVE_POPUP" action instead of applying the theme.
        activity.setTheme(app.createPackageContext(plugin, 0));

        assertEquals(app.getPackageName() + ".iap.VIP_EXCLUSIVE_POPUP", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(ThemeManager.isCustomThemeApplied());
    }

    private ConversationListActivity startBoundTo(IBinder binder) {
        // Makes bindService to InAppPurchaseService connect with the given binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InAppPurchaseService.class), binder);
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void userIsNotVipWhileBillingIsUnpaidAndBecomesVipByPurchaseOrEvent() {
        // Binder of the real service; with nothing purchased the user is not VIP.
        IBinder billing = Robolectric.setupService(InAppPurchaseService.class).onBind(new Intent());
        startBoundTo(billing);
        assertFalse(ConversationListActivity.isUserVip());

        // Posting the event sets the static field synchronously.
        EventBus.getDefault().post(new VIPStatusChanged(true, true));
        assertTrue(ConversationListActivity.isUserVip);

        ConversationListActivity.isUserVip = false;
        // With the field reset, the stored "isUserVip" preference makes isUserVip() return true
        // and set the field as well.
        AppPreferences.setBoolean("isUserVip", true);
        assertTrue(ConversationListActivity.isUserVip());
        assertTrue(ConversationListActivity.isUserVip);
    }

    @Test
    public void vipAnswerOfTheIapServiceIsTaken() {
        // A binder that reports a VIP subscription; after the bind and idle the static field must
        // be true.
        startBoundTo(new IAPBridgelInterface.Stub() {
            @Override
            public boolean isUserSubscribedToVIP() {
                return true;
            }

            @Override
            public List<IAPSubscriptionItem> getVIPSubscriptions() {
                return null;
            }
        });
        assertTrue(ConversationListActivity.isUserVip);
    }
}
