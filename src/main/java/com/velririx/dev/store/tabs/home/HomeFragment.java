/*
 * Runs the home tab of the theme store, which shows a three-column grid of themes, a horizontal
 * row of recommended themes and, for users who are not VIP, a banner ad. Three tab buttons (VIP,
 * BEST, CATEGORIES) decide what the grid shows: the first two feed theme lists from the hosting
 * StoreManagerActivity's presenter into HotThemesAdapter, and CATEGORIES swaps in
 * ThemeCategoriesAdapter, whose clicks lead to showItemsInCategory and then setThemesInCategory.
 * The ad path first tries a com.facebook.ads native banner and falls back to an AdMob banner when
 * that fails. Clicking a theme only records it, and its preview dialog opens when a THEME_PREVIEW
 * event arrives over EventBus, which is why the fragment registers in onStart and unregisters in
 * onDestroy.
 */
package com.velririx.dev.store.tabs.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.velririx.dev.data.Action;
import com.velririx.dev.data.DisplayUserActionEvent;
import com.velririx.dev.network.AdsManager;
import com.velririx.dev.network.data.SmsCategoryItem;
import com.velririx.dev.network.data.SmsThemeItem;
import com.velririx.dev.store.StoreManagerActivity;
import com.velririx.dev.store.tabs.BaseFragment;
import com.velririx.dev.store.tabs.ThemePreviewAdapter;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.dradenor.dradenor.ConversationListActivity;

public class HomeFragment extends BaseFragment implements HomeContract.View, BaseSliderView.OnSliderClickListener {

    private View rootView;
    private RecyclerView recyclerViewThemes;
    private RecyclerView recyclerViewRecThemes;
    public SELECTED_TAB selectedTab;
    private GridLayoutManager layoutManager;
    private HomeContract.Presenter presenter;

    /**
     * True only while the grid shows the themes of one opened category. setThemesInCategory sets
     * it, and every tab click, setThemes and setRecThemes clear it. The span lookup reads it to
     * choose between full-width category rows and three themes per row.
     */
    public boolean themesInCategoryDisplayed;

    private NativeBannerAd nativeAd;
    private CardView adView;
    private LinearLayoutManager horizontalLayoutManager;

    /**
     * Stays null until setCategories is called. While it is null, the CATEGORIES tab marks itself
     * selected but leaves the grid's adapter and contents unchanged.
     */
    private List<SmsCategoryItem> categories;
    private List<SmsThemeItem> themesInCategory;

    public enum SELECTED_TAB {VIP, BEST, CATEGORIES}

    private HotThemesAdapter hotThemesAdapter;
    private List<SmsThemeItem> themeRecords = new ArrayList<>();
    private List<SmsThemeItem> themeBanners = new ArrayList<>();
    private List<SmsThemeItem> recThemes = new ArrayList<>();
    private RecommendedThemesAdapter recThemesAdapter;
    private ThemeCategoriesAdapter categoryAdapter;

    public ImageButton btnVip;
    public ImageButton btnBest;
    public ImageButton btnCategories;

    private boolean nativeAdLoaded;
    private RelativeLayout nativeAdContainer;
    private AppBarLayout appBar;
    private AdView admobAdView;
    /**
     * Set inside the delayed runnable of showAdmobNative once an AdMob banner has been created, so
     * that later fallback calls do not add a second banner.
     */
    private boolean adDisplayed;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.f_store_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        recyclerViewThemes = view.findViewById(R.id.lvThemes);
        recyclerViewRecThemes = view.findViewById(R.id.lvRecThemes);
        // gridview for themes
        selectedTab = SELECTED_TAB.BEST;
        layoutManager = new GridLayoutManager(getActivity(), 3);
        // The hot themes grid has 3 spans. Ad items (TYPE_AD) always fill a whole row. The
        // category list (categories tab, no category opened) is also one item per row. Themes are
        // three per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a TYPE_AD item takes all 3 spans. On the categories tab with no
                // category open, every other item also takes 3. Otherwise a theme takes 1 span, so
                // three fit in a row.
                if (hotThemesAdapter.getItemViewType(position) == HotThemesAdapter.TYPE_AD) {
                    return 3;
                } else {
                    if(btnCategories.isSelected() && !themesInCategoryDisplayed) return 3;
                    return 1;
                }
            }
        });
        horizontalLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        // set layout manager for recommended themes
        recyclerViewRecThemes.setLayoutManager(horizontalLayoutManager);
        // set layout manager for hot themes
        recyclerViewThemes.setLayoutManager(layoutManager);
        // set adapter for hot themes
        if (getActivity() != null && getActivity() instanceof StoreManagerActivity) {
            // The hot themes adapter starts with the presenter's recommended list, which matches
            // BEST being the tab selected below. It is only built when the host is a
            // StoreManagerActivity.
            hotThemesAdapter = new HotThemesAdapter(getActivity(), ((StoreManagerActivity) getActivity()).presenter.getRecommendedThemes(), this);
        }
        // set adapter for rec themes
        recThemesAdapter = new RecommendedThemesAdapter(getActivity(), recThemes);
        // Starts empty. The CATEGORIES tab later fills it from the categories field with
        // replaceList.
        categoryAdapter = new ThemeCategoriesAdapter(new ArrayList<SmsCategoryItem>(0), getActivity().getApplicationContext(), this);
        recyclerViewThemes.setAdapter(hotThemesAdapter);
        recyclerViewRecThemes.setAdapter(recThemesAdapter);
        // tabs
        btnVip = view.findViewById(R.id.icVip);
        appBar = view.findViewById(R.id.appBar);
        btnBest = view.findViewById(R.id.icBest);
        btnCategories = view.findViewById(R.id.icCat);
        btnBest.setSelected(true);
        btnVip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                selectedTab = SELECTED_TAB.VIP;
                themesInCategoryDisplayed = false;
                // The categories tab replaces the grid's adapter, so leaving that tab has to put
                // the themes adapter back. This check must run before unselectAllTabs clears the
                // selected state it reads.
                if(btnCategories.isSelected()) recyclerViewThemes.setAdapter(hotThemesAdapter);
                unselectAllTabs();
                btnVip.setSelected(true);
                if (getActivity() != null && getActivity() instanceof StoreManagerActivity) {
                    // The VIP list comes from the activity's presenter rather than from this
                    // fragment's own presenter field.
                    hotThemesAdapter.dataChanged(((StoreManagerActivity) getActivity()).presenter.getVipThemes());
                }
            }
        });

        btnBest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                selectedTab = SELECTED_TAB.BEST;
                themesInCategoryDisplayed = false;
                if(btnCategories.isSelected()) recyclerViewThemes.setAdapter(hotThemesAdapter);
                unselectAllTabs();
                btnBest.setSelected(true);
                if (getActivity() != null && getActivity() instanceof StoreManagerActivity) {
                    // BEST shows the presenter's recommended list, the same list the adapter was
                    // built with.
                    hotThemesAdapter.dataChanged(((StoreManagerActivity) getActivity()).presenter.getRecommendedThemes());
                }
            }
        });

        btnCategories.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                selectedTab = SELECTED_TAB.CATEGORIES;
                // Clearing the flag makes the span lookup give each category item a full row.
                themesInCategoryDisplayed = false;
                unselectAllTabs();
                btnCategories.setSelected(true);
                if (categories != null) {
                    // The adapter is swapped before the list is replaced, so the new rows go to
                    // the adapter the grid is using.
                    recyclerViewThemes.setAdapter(categoryAdapter);
                    categoryAdapter.replaceList(categories);
                }
            }
        });

        // VIP users get no ad request at all, and the app bar that holds the ad views is hidden.
        if(!ConversationListActivity.isUserVip()){
            configureAdViewHolder(true,getResources()
                    .getString(R.string.facebook_ad_native_key_tm));

        }else{
            appBar.setVisibility(View.GONE);
        }
        // Themes that arrived before this view existed are shown now.
        if (getActivity() instanceof StoreManagerActivity)
            setThemes(((StoreManagerActivity) getActivity()).presenter.getRecommendedThemes());
    }

    /**
     * Loads a native banner with the given placement key. The request is skipped when
     * nativeAdLoaded is set or the fragment has no activity. When isAdVisible is true, a load
     * error falls back to an AdMob banner in the R.id.rlContent view.
     */
    public void configureAdViewHolder(boolean isAdVisible, String adKey) {
        if (nativeAdLoaded || getActivity() == null) {
            return;
        }
        nativeAd = new NativeBannerAd(getActivity(), adKey);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("adsmanager", "facebook error tm: " + adError.getErrorMessage());
                // The fallback needs the view and the activity because the callback can arrive
                // after the fragment has been detached.
                if(isAdVisible) {
                    appBar.setVisibility(View.VISIBLE);
                    if(rootView != null && getActivity() != null) showAdmobNative(rootView.findViewById(R.id.rlContent), getActivity(), getResources().getString(R.string.ad_unit_id_native_inbox));
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A callback for an ad other than the current nativeAd, for example after this
                // method has run again and replaced the field, is not shown. The AdMob banner is
                // requested instead.
                if ((nativeAd == null) || (nativeAd != ad)) {
                    showAdmobNative(rootView.findViewById(R.id.rlContent), getActivity(), getResources().getString(R.string.ad_unit_id_native_inbox));
                    return;
                }
                try {
                    // Any exception while the ad views are being bound is logged to Crashlytics,
                    // and the AdMob fallback is used in their place.
                    inflateAd(nativeAd);
                }catch (Exception exc){
                    if(rootView != null && getActivity() != null){
                        showAdmobNative(rootView.findViewById(R.id.rlContent), getActivity(), getResources().getString(R.string.ad_unit_id_native_inbox));
                    }
                    Crashlytics.log(exc.getMessage());
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }

    /**
     * Creates an AdMob smart banner one second after the call, inside R.id.adViewFrame under the
     * given root view. VIP status is checked again when the delayed runnable runs, because it may
     * have changed during the delay.
     */
    public void showAdmobNative(final View rootView, final Context context, final String adUnitId) {
        if(!adDisplayed){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!ConversationListActivity.isUserVip()) {
                        adDisplayed = true;
                        admobAdView = new AdView(context);
                        admobAdView.setAdUnitId(adUnitId);
                        FrameLayout adMobView = rootView.findViewById(R.id.adViewFrame);
                        adMobView.addView(admobAdView);
                        admobAdView.setAdSize(AdSize.SMART_BANNER);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        admobAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The frame stays hidden until an ad has actually loaded, so a
                                // failed request leaves no empty space.
                                rootView.findViewById(R.id.adViewFrame).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                if(getActivity() != null)  {
                                    // The hiding runs on the UI thread and only when the fragment
                                    // is still attached, because getActivity is needed to post the
                                    // work.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            appBar.setVisibility(View.GONE);
                                            rootView.findViewById(R.id.adViewFrame).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.appBar).setVisibility(View.GONE);
                                            admobAdView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                        admobAdView.loadAd(adRequest);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Binds the loaded native ad into a new card inside R.id.rlFacebookAd and makes the app bar
     * visible. Nothing happens when the fragment's view is gone.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        if(rootView != null){
            // The earlier view registration of nativeAd is dropped before the ad is registered
            // with the new card below.
            nativeAd.unregisterView();
            nativeAdContainer = rootView.findViewById(R.id.rlFacebookAd);
            nativeAdContainer.setVisibility(View.VISIBLE);
            adView = (CardView) LayoutInflater.from(getActivity()).inflate(R.layout.ad_facebook_inbox, nativeAdContainer, false);
            nativeAdContainer.addView(adView);
            appBar.setVisibility(View.VISIBLE);
            // Add the AdChoices icon
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeBannerAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            // Set the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // The button keeps its place in the layout when the ad has no call to action, because
            // INVISIBLE still takes up space where GONE would not.
            nativeAdCallToAction.setVisibility(
                    nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Only the title and the call-to-action button respond to clicks. The rest of the card
            // is registered as the ad view, and the icon is given separately.
            nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
            // The dismiss button in the inflated layout is hidden, so this card offers no way to
            // close the ad.
            adView.findViewById(R.id.btnCancelAds).setVisibility(View.GONE);
        }
    }

    private void unselectAllTabs() {
        if (btnVip != null) btnVip.setSelected(false);
        if (btnBest != null) btnBest.setSelected(false);
        if (btnCategories != null) btnCategories.setSelected(false);
    }

    @Override
    public String getName() {
        // The localized name needs an attached context, so a detached fragment returns the literal
        // fallback instead.
        if(getActivity() != null) return  getString(R.string.home_tab);
        return  "HOME";
    }

    /**
     * Switches the grid back to the BEST tab and refreshes it from the presenter's list. The
     * themes argument only decides whether a refresh happens: a null or empty list leaves the
     * contents and the spinner as they were. Any exception thrown inside is caught and ignored.
     */
    public void setThemes(List<SmsThemeItem> themes) {
        try {
            themesInCategoryDisplayed = false;
            // If the categories adapter is showing, the themes adapter is put back first, so the
            // refreshed data is visible.
            if (btnCategories != null && btnCategories.isSelected())
                recyclerViewThemes.setAdapter(hotThemesAdapter);
            unselectAllTabs();
            if (btnBest != null) btnBest.setSelected(true);
            if ((themes != null) && (themes.size() > 0)) {
                if (hotThemesAdapter != null) {
                    if (getActivity() != null && getActivity() instanceof StoreManagerActivity) {
                        if(btnVip.isSelected()) {
                            hotThemesAdapter.dataChanged(((StoreManagerActivity) getActivity()).presenter.getVipThemes());
                        }else {
                            hotThemesAdapter.dataChanged(((StoreManagerActivity) getActivity()).presenter.getRecommendedThemes());
                        }
                        // The loading spinner is hidden only after real data has been passed to
                        // the adapter.
                        rootView.findViewById(R.id.hotSpinner).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception exc) {
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // reference.
        String extra = "" +  slider.getBundle().get("extra");
        if(extra.split("=").length == 2) {
            Uri uri = Uri.parse("market://details?id=" + ((extra.split("=").length == 2) ? extra.split("=")[1] : "") );
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // open the store listing without keeping it in the history
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent); }
    }

    /**
     * Refreshes the grid with the presenter's recommended list only while BEST is selected. The
     * themes argument is not read, and the recommended row adapter is not touched here.
     */
    public void setRecThemes(List<SmsThemeItem> themes) {
        themesInCategoryDisplayed = false;
        if (btnBest != null) {
            if (btnBest.isSelected()) {
                if (getActivity() != null && getActivity() instanceof StoreManagerActivity) {
                    hotThemesAdapter.dataChanged(((StoreManagerActivity) getActivity()).presenter.getRecommendedThemes());
                }
            }
        }
    }

    /**
     * The theme chosen by the last clickTheme call. It waits there until the THEME_PREVIEW event
     * opens it in showAction.
     */
    private SmsThemeItem themeToPreview;
    @Override
    public void clickTheme(SmsThemeItem theme) {
        themeToPreview = theme;
        AdsManager.getInstance().showAction(Action.THEME_PREVIEW);
    }

    private void themePreview(final SmsThemeItem theme) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_preview);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        // The pager pages through the theme's screenshots, starting at the first one.
        ThemePreviewAdapter previewAdapter = new ThemePreviewAdapter(getActivity(), theme.getScreenshots());
        pager.setAdapter(previewAdapter);
        pager.setCurrentItem(0);
        pager.setClipToPadding(false);
        // The right padding of 280 pixels, together with clipToPadding false, leaves part of the
        // next screenshot visible beside the current one.
        pager.setPadding(0, 0, 280, 0);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnDownload = dialog.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener((View v) -> {
                // This uses the same market-link rule as onSliderClick. A store URL with exactly
                // one "=" opens the market app, and anything else is opened as a plain URI.
                String extra = theme.getStoreUrl();
                if(extra.split("=").length == 2) {
                    Uri uri = Uri.parse("market://details?id=" + ((extra.split("=").length == 2) ? extra.split("=")[1] : "") );
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // open the store listing without keeping it in the history
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivity().startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
                // The dialog closes after the download link has been started, whichever path was
                // taken.
                dialog.cancel();
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void showItemsInCategory(SmsCategoryItem item) {
        // The grid is hidden and the spinner shown while the presenter loads the category's
        // themes. setThemesInCategory hides the spinner and shows the grid again.
        if (getActivity() instanceof StoreManagerActivity) {
            recyclerViewThemes.setVisibility(View.GONE);
            rootView.findViewById(R.id.hotSpinner).setVisibility(View.VISIBLE);
            ((StoreManagerActivity) getActivity()).presenter.getThemesInCategory(true, 0, item);
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setCategories(List<SmsCategoryItem> categories) {
        this.categories = categories;
    }

    /**
     * Shows one category's themes at one span each. An empty or null list leaves the current
     * adapter in place, but the grid is still made visible and the spinner hidden.
     */
    public void setThemesInCategory(List<SmsThemeItem> themes) {
        themesInCategoryDisplayed = true;
        if ((themes != null) && (themes.size() > 0)) {
            // The adapter is put back because the categories tab had replaced it with the category
            // adapter.
            recyclerViewThemes.setAdapter(hotThemesAdapter);
            hotThemesAdapter.dataChanged(themes);
        }
        rootView.findViewById(R.id.hotSpinner).setVisibility(View.GONE);
        recyclerViewThemes.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        initEventBus();
    }

    /**
     * Any existing registration is dropped before registering again, so repeated onStart calls
     * leave the fragment registered exactly once.
     */
    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from delivering events to a destroyed fragment, whose
        // views and adapters may no longer be valid.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void showAction(DisplayUserActionEvent displayUserActionEvent) {
        switch (displayUserActionEvent.action) {
            case SHOW_NATIVE:
                // Rebinding every row lets the ad items in the grid show a native ad that has just
                // become available.
                hotThemesAdapter.notifyDataSetChanged();
                break;
            case THEME_PREVIEW:
                // Opens the dialog for the theme stored by clickTheme.
                themePreview(themeToPreview);
                break;
            default:break;
        }
    }
}
