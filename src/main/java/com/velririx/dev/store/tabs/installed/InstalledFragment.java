/*
 * Shows the installed-themes tab, which has two parts: a three-column grid of theme packages and a
 * horizontal row of built-in theme keys. The grid's packages are found by querying broadcast
 * receivers for a theme intent action. That query runs on a background thread, and its result is
 * handed to ThemesInstalledAdapter on the UI thread. Both adapters call back into this fragment
 * through ThemeInstalledContract.View to apply a theme, uninstall one or pick a default. A package
 * theme is not applied directly: it is stored in AdsManager, and the change happens in showAction
 * when an APPLY_THEME DisplayUserActionEvent arrives over EventBus, so registration in onStart
 * must have happened. Uninstalling sets a flag that onResume uses to reset the theme and rescan.
 */
package com.velririx.dev.store.tabs.installed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.velririx.dev.data.Action;
import com.velririx.dev.data.DisplayUserActionEvent;
import com.velririx.dev.network.AdsManager;
import com.velririx.dev.store.StoreManagerActivity;
import com.velririx.dev.store.tabs.BaseFragment;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.dradenor.dradenor.ConversationListActivity;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;

import timber.log.Timber;

public class InstalledFragment extends BaseFragment implements ThemeInstalledContract.View {

    /**
     * Intent action that theme packages declare receivers for. It is picked once per instance from
     * ThemeManager.isLorneRelActivated when the field is initialised, so a later change of that
     * flag does not affect an existing fragment.
     */
    private String RECEIVER_INTERFACE = ThemeManager.isLorneRelActivated ? "com.lornerel.app.plugin.APP_THEME" : "com.flashstudios.APP_THEME";

    private RecyclerView recyclerViewThemes;
    private RecyclerView recyclerViewDefaultThemes;
    private ThemesInstalledAdapter themesAdapter;
    private DefaultThemesInstalledAdapter defaultThemesAdapter;
    /**
     * Set when the system uninstall screen is launched. The result of that screen is not read, so
     * onResume clears the flag and rescans whether or not the user confirmed.
     */
    private boolean themeRemoved;
    /**
     * Activity kept from onAttach; showAction passes this to ThemeManager instead of calling
     * getActivity().
     */
    private Activity activity;
    private GridLayoutManager layoutManager;
    private LinearLayoutManager horizontalLayoutManager;
    private static String themeToApply = "";

    public static InstalledFragment getInstance() {
        return new InstalledFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.f_store_installed, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerViewThemes = view.findViewById(R.id.lvThemes);
        recyclerViewDefaultThemes = view.findViewById(R.id.lvDefaultThemes);
        // Three columns; the lookup gives every position span 1, so each theme takes exactly one
        // cell.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewThemes.setLayoutManager(layoutManager);
        recyclerViewDefaultThemes.setLayoutManager(horizontalLayoutManager);
        // Keys for built-in themes, passed back as displayName to setDefaultTheme. "main_" is
        // always present; the colour variants are added only when isLorneRelActivated is false.
        List<String> defaultThemeList = new ArrayList<>();
        defaultThemeList.add("main_");
        if (!ThemeManager.isLorneRelActivated) {
            defaultThemeList.add("purple_theme_");
            defaultThemeList.add("red_");
            defaultThemeList.add("green_");
            defaultThemeList.add("black_");
            defaultThemeList.add("orange_");
        }
        // The grid adapter starts empty and is filled asynchronously by getInstalledThemes.
        themesAdapter = new ThemesInstalledAdapter(new ArrayList<Context>(), getActivity(), this);
        defaultThemesAdapter = new DefaultThemesInstalledAdapter(defaultThemeList, getActivity(), this);
        recyclerViewThemes.setAdapter(themesAdapter);
        recyclerViewDefaultThemes.setAdapter(defaultThemesAdapter);
        getInstalledThemes(getActivity());
    }

    /**
     * Acts only when hosted by StoreManagerActivity: it clears the custom-font flag, sets the font
     * preference back to MavenPro-Regular.ttf and asks the activity to reapply it. It runs before
     * every theme change this fragment makes.
     */
    private void resetDefaultTheme() {
        if (getActivity() instanceof StoreManagerActivity) {
            AppPreferences.setBoolean("com.lornerel.appIS_CUSTOM_FONT_APPLIED", false);
            AppPreferences.setString("pref_key_custom_font", "MavenPro-Regular.ttf");
            ((StoreManagerActivity)getActivity()).resetFontToDefault();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After an uninstall, the theme is set with an empty display name for this app's own
        // package, the package list is queried again, and the default row is redrawn so its active
        // marker updates.
        if(themeRemoved) {
            themeRemoved = false;
            ThemeManager.setCustomTheme(getActivity(), getActivity().getPackageName(), "");
            getInstalledThemes(getActivity());
            defaultThemesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initEventBus();
    }

    /**
     * Unregisters first, so the isRegistered check that follows is false and each onStart ends
     * with a single registration.
     */
    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The registration lasts until onDestroy rather than onStop, so events can still arrive
        // while the fragment is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Left empty; no presenter is used, and the fragment handles the view callbacks itself.
     */
    @Override
    public void setPresenter(ThemeInstalledContract.Presenter presenter) {

    }

    /**
     * Tab title. It falls back to the fixed "INSTALLED" when no activity is attached, because
     * getString needs an attached context.
     */
    @Override
    public String getName() {
        if (getActivity() != null) {
            return getString(R.string.installed_tab);
        }
        return "INSTALLED";
    }

    /**
     * Runs the package query off the main thread. Receivers without activityInfo, or whose
     * receiver or application is disabled, are skipped. A package that cannot be found is logged
     * and left out. Any exception inside the thread is only logged to Crashlytics, and the grid
     * keeps its previous list.
     */
    private void getInstalledThemes(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<ResolveInfo> matches = context.getPackageManager().queryBroadcastReceivers(new Intent(RECEIVER_INTERFACE), PackageManager.GET_META_DATA);
                    final List<Context> contextList = new ArrayList<>();
                    for (ResolveInfo resolveInfo : matches) {
                        if (resolveInfo.activityInfo == null) {
                            Timber.d("no receiver found");
                            continue;
                        }

                        if (resolveInfo.activityInfo.enabled != true || resolveInfo.activityInfo.applicationInfo.enabled != true) {
                            continue;
                        }

                        try {
                            // CONTEXT_IGNORE_SECURITY allows a context for another app's package;
                            // the adapter later reads only its package name and resources.
                            contextList.add(context.createPackageContext(resolveInfo.activityInfo.packageName, Context.CONTEXT_IGNORE_SECURITY));
                        } catch (PackageManager.NameNotFoundException e) {
                            Log.e("installedThemes", "Did not find package: " + resolveInfo.activityInfo.packageName);
                        }
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            themesAdapter.replaceList(contextList);
                        }
                    });
                } catch (Exception e) {
                    Crashlytics.log(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Called when a grid tile is tapped. If the stored "exclusiveThemes" string is non-empty and
     * the user is not VIP, a package whose name occurs in that string opens the VIP popup instead
     * of being applied. Example: with "com.a.t1,com.a.t2" stored and a non-VIP user, tapping
     * com.a.t2 shows the popup while com.b.other is applied.
     */
    @Override
    public void setTheme(Context context) {
        SharedPreferences preferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

        // Exclusive themes require VIP, except in builds whose package name contains "hack"
        if(getActivity() != null && !getActivity().getPackageName().contains("hack")) {
            if (preferences.getString("exclusiveThemes", "").length() > 0 && !ConversationListActivity.isUserVip()) {
                if (!preferences.getString("exclusiveThemes", "").contains(context.getPackageName()))
                    applyTheme(context.getPackageName());
                else {
                    // The popup's intent action is this app's package name plus
                    // ".iap.VIP_EXCLUSIVE_POPUP"; nothing starts while the activity is finishing.
                    if(!getActivity().isFinishing())
                        startActivity(new Intent(getActivity().getApplicationContext().getPackageName() + ".iap.VIP_EXCLUSIVE_POPUP"));
                }
            } else {
                applyTheme(context.getPackageName());
            }
        } else {
            applyTheme(context.getPackageName());
        }
    }

    /**
     * Only records the package in AdsManager and asks it to run APPLY_THEME. The theme itself is
     * set in showAction, which reads the package back from AdsManager.themeToApply.
     */
    private void applyTheme(String packageName) {
        AdsManager.getInstance().setThemeToApply(packageName);
        AdsManager.getInstance().showAction(Action.APPLY_THEME);
    }

    /**
     * Opens the system uninstall screen for the theme package and marks themeRemoved, so onResume
     * refreshes the list when the user returns.
     */
    @Override
    public void uninstallTheme(Context context) {
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        getActivity().startActivity(uninstallIntent);
        themeRemoved = true;
    }

    /**
     * Called from the default row and returns early without an attached, live activity. A
     * non-cancelable progress dialog is handed to ThemeManager. "main_" restores the default
     * theme; any other key is applied as a custom theme with that key as its display name.
     */
    @Override
    public void setDefaultTheme(Context context, String displayName) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        resetDefaultTheme();
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.applying_theme));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ThemeManager.setProgressDialog(progressDialog);
        if (displayName.equals("main_")) {
            ThemeManager.setDefaultTheme(getActivity());
        } else {
            ThemeManager.setCustomTheme(getActivity(), context.getPackageName(), displayName);
        }
        // When the dialog is dismissed, both adapters rebind so the active markers move to the new
        // theme.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                themesAdapter.notifyDataSetChanged();
                defaultThemesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * EventBus subscriber; only APPLY_THEME is handled and any other action is ignored. Unlike
     * setDefaultTheme, the dialog here is cancelable, and the theme is set with an empty display
     * name.
     */
    @Subscribe
    public void showAction(DisplayUserActionEvent event) {
        switch (event.action) {
            case APPLY_THEME:
                ProgressDialog progressDialog = new ProgressDialog(getActivity());
                resetDefaultTheme();
                progressDialog.setMessage(getString(R.string.applying_theme));
                progressDialog.setCancelable(true);
                progressDialog.show();
                ThemeManager.setProgressDialog(progressDialog);
                ThemeManager.setCustomTheme(activity, AdsManager.getInstance().themeToApply, "");
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        themesAdapter.notifyDataSetChanged();
                        defaultThemesAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }
}
