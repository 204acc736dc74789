/*
 * Runs the inbox screen: it themes the frame from ThemeManager, fills a horizontal strip with the
 * installed theme plug-ins and applies or uninstalls them on request. VIP status lives in one
 * static flag that the IAP service, EventBus events and a stored purchase all feed, and every
 * change goes back through isUserVip() so a stored purchase always wins. Theme plug-ins are
 * applied only after the exclusive-theme check, with a progress dialog whose dismissal redraws the
 * strip. Theme refreshes arrive through LiveViewManager and EventBus, and onDestroy unregisters
 * both.
 */
package org.dradenor.dradenor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.iap.ui.VIPUpgradeActivity;
import com.lornerel.app.screens.customdesign.PreCustomVip;
import com.valrezo.lib.IAPBridgelInterface;
import com.valrezo.lib.IAPServiceAccessBaseActivity;
import com.valrezo.lib.VIPStatusChanged;
import com.velririx.dev.store.StoreManagerActivity;
import com.velririx.dev.store.tabs.installed.ThemeInstalledContract;
import com.velririx.dev.store.tabs.installed.ThemesInstalledAdapterInboxSmall;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.LiveViewManager;
import org.dradenor.dradenor.util.thememanager.ThemeManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox: the themed frame with the store, VIP and custom-theme buttons, the quick theme strip
 * and the button that opens a new conversation.
 */
public class ConversationListActivity extends IAPServiceAccessBaseActivity implements ThemeInstalledContract.View {

    /**
     * Shared by every caller of isUserVip() and the static helpers; other code may write it
     * directly, so read it through isUserVip() to pick up a stored purchase.
     */
    public static boolean isUserVip;

    /**
     * Created empty in onCreate and filled only in onResume, so the strip is rebuilt each time the
     * screen comes back, for example after an uninstall.
     */
    private ThemesInstalledAdapterInboxSmall quickThemesAdapter;

    /**
     * VIP when the IAP service said so (kept in the field) or the purchase stored by
     * VIPPurchasedActivity under "isUserVip".
     */
    public static boolean isUserVip() {
        // Only ever turns the flag on: a false from the service or an event cannot clear a stored
        // purchase, because the next call sets it back to true.
        if (!isUserVip && AppPreferences.getBoolean("isUserVip", false))
            isUserVip = true;
        return isUserVip;
    }

    /**
     * The installed theme plug-ins: packages whose receiver answers the plug-in action.
     */
    static List<Context> getInstalledThemes(Context context) {
        // The broadcast action that plug-ins answer depends on which theme family ThemeManager has
        // activated.
        String action = ThemeManager.isLorneRelActivated ? "com.lornerel.app.plugin.APP_THEME" : "com.flashstudios.APP_THEME";
        List<Context> themes = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(new Intent(action), 0)) {
            try {
                // A package removed between the query and this call throws NameNotFoundException
                // and is skipped, so the list may be shorter than the query result; with no
                // matching receivers the list is empty.
                themes.add(context.createPackageContext(info.activityInfo.packageName, Context.CONTEXT_IGNORE_SECURITY));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return themes;
    }

    /**
     * A theme in the store's "exclusiveThemes" list needs VIP: for anyone else the VIP popup opens
     * instead and false is returned.
     */
    static boolean mayApplyTheme(Context context, String packageName) {
        // An empty or missing list means no theme is exclusive.
        String exclusive = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("exclusiveThemes", "");
        // The check is a substring test over the stored string, so any part of the list that
        // contains the package name counts as a match.
        if (exclusive.length() > 0 && exclusive.contains(packageName) && !isUserVip()) {
            // The popup's action is built from this app's own package name, for example
            // "org.example.app.iap.VIP_EXCLUSIVE_POPUP".
            context.startActivity(new Intent(context.getPackageName() + ".iap.VIP_EXCLUSIVE_POPUP"));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        setSupportActionBar(findViewById(R.id.inbox_toolbar));
        // Loads a stored purchase into the flag before any theme can be applied from the intent
        // below.
        isUserVip();
        // Needed for onVIPStatusChanged to receive events; onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);

        findViewById(R.id.inbox_themes_button).setOnClickListener(v -> startActivity(new Intent(this, StoreManagerActivity.class)));
        findViewById(R.id.inbox_vip_button).setOnClickListener(v -> startActivity(new Intent(this, VIPUpgradeActivity.class)));
        findViewById(R.id.inbox_custom_theme_button).setOnClickListener(v -> startActivity(new Intent(this, PreCustomVip.class)));
        findViewById(R.id.inbox_fab).setOnClickListener(v -> startActivity(new Intent(this, ConversationActivity.class)));

        RecyclerView quickThemes = findViewById(R.id.inbox_quick_themes);
        quickThemes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Passing this twice makes the activity both the adapter's context and the contract View
        // that receives setTheme, uninstallTheme and setDefaultTheme.
        quickThemesAdapter = new ThemesInstalledAdapterInboxSmall(new ArrayList<Context>(), this, this);
        quickThemes.setAdapter(quickThemesAdapter);

        // Theme and font changes come as a refresh of THEME_KEY.
        LiveViewManager.registerView(AppPreference.THEME_KEY.getKey(), this, key -> applyInboxTheme());

        // MainActivity hands over a theme plug-in to apply.
        if (getIntent().getBooleanExtra("installed", false) && getIntent().getStringExtra("packageName") != null)
            applyTheme(getIntent().getStringExtra("packageName"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the plug-ins on every resume, so themes installed or removed while the screen
        // was away show up, then re-themes the frame.
        quickThemesAdapter.replaceList(getInstalledThemes(this));
        applyInboxTheme();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no event or LiveView refresh reaches views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        LiveViewManager.unregisterViews(this);
        super.onDestroy();
    }

    /**
     * Reads every colour and drawable afresh from ThemeManager; it runs once when registered with
     * LiveViewManager, on each resume, on every THEME_KEY refresh and after setDefaultTheme.
     */
    private void applyInboxTheme() {
        findViewById(R.id.inbox_root).setBackground(ThemeManager.getInboxBackground(false));
        Toolbar toolbar = findViewById(R.id.inbox_toolbar);
        toolbar.setBackground(ThemeManager.getInboxActionbarBackground(false));
        toolbar.setTitleTextColor(ThemeManager.getInboxActionbarTitleBartColor(false));
        getWindow().setStatusBarColor(ThemeManager.getInboxStatusBartColor(false));
        findViewById(R.id.inbox_themes_button).setBackground(ThemeManager.getInboxActionbarBtnThemes());
        findViewById(R.id.inbox_vip_button).setBackground(ThemeManager.getInboxActionbarBtnVipBtn());
        findViewById(R.id.inbox_custom_theme_button).setBackground(ThemeManager.getInboxActionbarCustomThemeBtn());
        findViewById(R.id.inbox_quick_themes).setBackground(ThemeManager.getInboxQuickThemeBackground());
        ((FloatingActionButton) findViewById(R.id.inbox_fab)).setImageDrawable(ThemeManager.getInboxBtnFabBackground(false));
    }

    /**
     * ThemeManager re-themes the inbox and dismisses the dialog once the theme is in place; the
     * quick theme strip then redraws its selection.
     */
    private void applyTheme(String packageName) {
        // A refused theme has already opened the VIP popup, so there is nothing more to do here.
        if (!mayApplyTheme(this, packageName))
            return;
        // Indeterminate, with no title, and handed to ThemeManager, which owns the dismissal.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.inbox_applying_theme), true);
        dialog.setOnDismissListener(d -> quickThemesAdapter.notifyDataSetChanged());
        ThemeManager.setProgressDialog(dialog);
        ThemeManager.setCustomTheme(this, packageName, "");
    }

    @Override
    protected void onIAPServiceReady(IAPBridgelInterface iapBridgelInterface) {
        try {
            // A null bridge counts as not subscribed; on RemoteException the flag keeps its
            // previous value.
            isUserVip = iapBridgelInterface != null && iapBridgelInterface.isUserSubscribedToVIP();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        isUserVip();
    }

    /**
     * Empty, so the last known VIP status stays in force after the service goes away.
     */
    @Override
    protected void onIAPServiceDisconnected() {
    }

    @Subscribe
    public void onVIPStatusChanged(VIPStatusChanged event) {
        // The event's value is taken as is, then isUserVip() restores true if a purchase is
        // stored.
        isUserVip = event.isUserVip;
        isUserVip();
    }

    @Override
    public void setTheme(Context context) {
        // Goes through applyTheme, so a theme picked in the strip gets the same exclusive-theme
        // check and progress dialog as one handed over by the intent.
        applyTheme(context.getPackageName());
    }

    @Override
    public void uninstallTheme(Context context) {
        // Hands removal to the system uninstaller; the strip is rebuilt on the next onResume.
        startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + context.getPackageName())));
    }

    @Override
    public void setDefaultTheme(Context context, String displayName) {
        // "main_" selects the built-in theme; any other name is applied as a custom theme of the
        // given package, with no dialog and no exclusive-theme check, and the frame is re-themed
        // right away.
        if ("main_".equals(displayName))
            ThemeManager.setDefaultTheme(this);
        else
            ThemeManager.setCustomTheme(this, context.getPackageName(), displayName);
        applyInboxTheme();
    }

    /**
     * Empty: the activity works through ThemeManager directly, not through a presenter.
     */
    @Override
    public void setPresenter(ThemeInstalledContract.Presenter presenter) {
    }
}
