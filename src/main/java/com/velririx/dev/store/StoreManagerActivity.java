/*
 * Runs the theme store screen: a ViewPager of tabs built by StoreFragmentsAdapter, plus a
 * presenter that loads themes and categories. The presenter sends results back through the View
 * callbacks, which pass them to the fragment at a fixed adapter index: 0 is home, 1 is trends and
 * 2 is fonts. onCreate builds the views, starts the presenter, and then shows an optional
 * push-notification popup that opens a store link. The default EventBus is registered from onStart
 * until onDestroy. Back presses step back through the home tab's state before asking AdsManager
 * for the exit action.
 */
package com.velririx.dev.store;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.velririx.dev.data.Action;
import com.velririx.dev.data.DisplayUserActionEvent;
import com.velririx.dev.network.AdsManager;
import com.velririx.dev.network.NetworkHandler;
import com.velririx.dev.network.data.SmsCategoryItem;
import com.velririx.dev.network.data.SmsThemeItem;
import com.velririx.dev.store.tabs.fonts.FontsFragment;
import com.velririx.dev.store.tabs.home.HomeFragment;
import com.velririx.dev.store.tabs.trends.TrendsFragment;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.dradenor.dradenor.data.DatabaseOpenHelper;
import org.dradenor.dradenor.data.DatabaseRepository;
import org.dradenor.dradenor.data.ThemeRecord;
import org.dradenor.dradenor.util.JsonFileManager;

public class StoreManagerActivity extends AppCompatActivity implements StoreManagerContract.View{

    private Toolbar toolbar;

    /**
     * Its fragments list is read by position, and the casts below take index 0 as HomeFragment, 1
     * as TrendsFragment and 2 as FontsFragment.
     */
    private StoreFragmentsAdapter pagerAdapter;

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    public StoreManagerContract.Presenter presenter;
    private DatabaseRepository databaseRepository;
    /**
     * Controls only whether the developer menu, with its database reload item, is inflated.
     */
    private boolean devMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_store);
        NetworkHandler.getInstance().init(this);
        toolbar = findViewById(R.id.toolbar);
        // The getSupportActionBar calls below read the action bar that is set here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.theme_manager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#20d2fd"));
        }

        pagerAdapter = new StoreFragmentsAdapter(getSupportFragmentManager());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Answers.getInstance().logCustom(new CustomEvent("App events")
                .putCustomAttribute("Theme manager", ""));

        mViewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.pager_title_strip);
        mViewPager.setAdapter(pagerAdapter);
        // The adapter has to be set before setupWithViewPager so that the tabs are built from its
        // pages.
        tabLayout.setupWithViewPager(mViewPager);
        databaseRepository = new DatabaseRepository(DatabaseOpenHelper
                .getInstance(this));

        // setPresenter must run before start(), and the field is also read later by onPageSelected
        // and onDestroy.
        setPresenter(new StoreManagerPresenter(this, this));
        presenter.start();

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Coming back to the home page refills it with the presenter's VIP themes. This is
                // skipped while that list is empty.
                if (position == 0){
                    if (presenter.getVipThemes().size() > 0) {
                        ((HomeFragment) pagerAdapter.fragments.get(0)).setThemes(presenter.getVipThemes());
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Push extras: "popup" is an image URL loaded with Glide, "message" is the text and "url"
        // is the store link. The dialog is shown only when "popup" is present; with no "url" its
        // buttons only close it.
        if (getIntent() != null && getIntent().hasExtra("pushNotification")){
            String popup = getIntent().getStringExtra("popup");
            String description = getIntent().getStringExtra("message");
            final String storeLink = getIntent().getStringExtra("url");

            if (popup != null) {
                final Dialog dialog = new Dialog(StoreManagerActivity.this);

                dialog.setContentView(R.layout.notification_popup);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView banner = dialog.findViewById(R.id.bannerImage);
                TextView bannerText = dialog.findViewById(R.id.bannerText);
                LinearLayout btnCancel = dialog.findViewById(R.id.btnCancel);
                Button btnDownload = dialog.findViewById(R.id.btnDownload);

                Glide.with(this).load(popup).into(banner);
                bannerText.setText(description);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlayStore(storeLink,StoreManagerActivity.this);
                        dialog.cancel();
                    }
                });
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlayStore(storeLink,StoreManagerActivity.this);
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        }
    }

    private void startPlayStore(String storeLink, Context appContext){
        if (storeLink == null) return;
        if (storeLink.split("=").length == 2){
            Uri uri = Uri.parse("market://details?id=" + (storeLink.split("=").length == 2 ? (storeLink.split("=")[1]) : ""));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store activity out of the back stack, and NEW_TASK lets the
            // start work from whatever Context is passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + (storeLink.split("=").length == 2 ? (storeLink.split("=")[1]) : "")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        } else {
            if (!storeLink.startsWith("http://") && !storeLink.startsWith("https://"))
                storeLink = "http://" + storeLink;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Clearing first rebuilds the menu on every prepare without adding duplicate items.
        menu.clear();
        if (devMode)
            inflater.inflate(R.menu.store_developer_menu, menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_reload_database:
                // Parses the local JSON file into the database again, then tells the adapter so
                // its pages can react.
                JsonFileManager.parseLocalJsonFile(StoreManagerActivity.this, databaseRepository);
                pagerAdapter.databaseReloaded();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setPresenter(final StoreManagerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each View callback passes the presenter's data to the fragment that the adapter holds at
     * that tab's index.
     */
    @Override
    public void setVipThemes(List<SmsThemeItem> vipThemes, boolean getMoreData) {
        ((HomeFragment)pagerAdapter.fragments.get(0)).setThemes(vipThemes);
    }

    @Override
    public void setThemesInCategory(List<SmsThemeItem> themes, boolean getMoreData) {
        ((HomeFragment)pagerAdapter.fragments.get(0)).setThemesInCategory(themes);
    }

    @Override
    public void setRecommendedThemes(List<SmsThemeItem> recommendedThemes, boolean getMoreData) {
        ((HomeFragment)pagerAdapter.fragments.get(0)).setRecThemes(recommendedThemes);
    }
    @Override
    public void setThemesInCategory(List<SmsThemeItem> themes) {
        ((TrendsFragment)pagerAdapter.fragments.get(1)).setThemes(new ArrayList<ThemeRecord>());
    }
    @Override
    public void setCategories(List<SmsCategoryItem> categories) {
        ((HomeFragment)pagerAdapter.fragments.get(0)).setCategories(categories);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open category list by clicking the categories button in code. Next
        // it moves from the trends page to home, then switches a VIP or categories home tab to the
        // best tab. Only from the best tab on home does it request the exit action.
        if (((HomeFragment)pagerAdapter.fragments.get(0)).themesInCategoryDisplayed){
            ((HomeFragment)pagerAdapter.fragments.get(0)).btnCategories.performClick();
            return;
        }

        if (mViewPager.getCurrentItem() == 1){
            mViewPager.setCurrentItem(0);
        } else if (((HomeFragment)pagerAdapter.fragments.get(0)).selectedTab == HomeFragment.SELECTED_TAB.VIP ||
                ((HomeFragment)pagerAdapter.fragments.get(0)).selectedTab == HomeFragment.SELECTED_TAB.CATEGORIES){
            ((HomeFragment)pagerAdapter.fragments.get(0)).btnBest.performClick();
        } else
            AdsManager.getInstance().showAction(Action.EXIT_TM);
    }

    /**
     * Passes the reset to the FontsFragment at index 2.
     */
    public void resetFontToDefault(){
        ((FontsFragment)pagerAdapter.fragments.get(2)).resetFont();
    }

    //region Life cycle

    @Override
    public void onStart() {
        super.onStart();
        initEventBus();
    }

    private void initEventBus() {
        // EventBus throws if the same subscriber registers twice, and onStart can run again after
        // onStop without onDestroy in between, so it unregisters first.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Registration made in onStart lasts until here, because onStop does not unregister. The
     * presenter's requests still running are dropped here too.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.stop();
        super.onDestroy();
    }

    /**
     * The activity finishes only when an EXIT_TM event arrives on the default bus; any other
     * action is ignored. This is why onBackPressed does not call finish itself.
     */
    @Subscribe
    public void showAction(DisplayUserActionEvent actionEvent){
        switch (actionEvent.action) {
            case EXIT_TM:
                finish();
                break;
            default: break;
        }
    }
}
