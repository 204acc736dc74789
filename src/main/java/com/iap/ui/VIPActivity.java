/*
 * Shows the VIP upsell screen: an auto-scrolling pager of promo slides with a matching title and
 * subtitle, plus buttons to open the purchase screen or leave. onCreate inflates the layout and
 * wires the views and clicks. It then attaches the pager adapter and a page listener that swaps
 * the caption text to match the current slide. Auto-scroll runs between onResume and onPause. The
 * activity stays registered on the default EventBus from onResume until onDestroy, and closes
 * itself when a ResetVipEvent arrives.
 */
package com.iap.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrezo.lib.IAPBridgelInterface;
import com.valrezo.lib.IAPServiceAccessBaseActivity;
import com.valrezo.lib.IAPSubscriptionItem;
import com.valrezo.lib.ResetVipEvent;
import com.lornerel.app.R;
import com.lornerel.app.utils.infinitepager.AutoScrollViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VIPActivity extends IAPServiceAccessBaseActivity {
    /**
     * Index of the slide last selected, updated by the page listener.
     */
    private int page = 0;
    TextView titleTv;
    Toolbar toolbar;
    Button purchaseVIPBtn, continueFreeBtn;
    AutoScrollViewPager mPager;
    TextView tvVIPKPlusTitle, pagerTitleTv, pagerSubTitleTv;
    LinearLayout viewpagerAndIndicatorLay;

    private void initViews() {
        tvVIPKPlusTitle = findViewById(R.id.tvVIPKPlusTitle);
        pagerTitleTv = findViewById(R.id.pagerTitleTv);
        pagerSubTitleTv = findViewById(R.id.pagerSubTitleTv);
        purchaseVIPBtn = findViewById(R.id.purchaseVIPBtn);
        continueFreeBtn = findViewById(R.id.continueFreeBtn);
        titleTv = findViewById(R.id.titleTv);
        toolbar = findViewById(R.id.toolbar);
        mPager = findViewById(R.id.pager);
        viewpagerAndIndicatorLay = findViewById(R.id.viewpager_and_indicator);
        // The caption starts with the first slide's text because onPageSelected does not fire for
        // the initial page.
        pagerTitleTv.setText(R.string.stop_all_ads);
        pagerSubTitleTv.setText(R.string.stop_all_ads_subtext);
        // initClicks looks the buttons up again by id, so it needs setContentView to have run
        // first.
        initClicks();
    }

    @Override protected void onPause() {
        super.onPause();
        mPager.stopAutoScroll();
    }

    @Override protected void onResume() {
        super.onResume();
        // Restarts the auto-scroll that onPause stopped.
        mPager.startAutoScroll();
        // Unregistering first makes the register call repeatable, since EventBus rejects
        // registering the same subscriber twice and onResume runs on every return to the
        // foreground. The subscription is not dropped in onPause, so a ResetVipEvent still
        // finishes this screen while another activity is on top.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    private PagerAdapter mPagerAdapter;
    private ArrayList<IAPSubscriptionItem> vipItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initViews();

        // Html.fromHtml turns markup inside the string resource into styled text.
        titleTv.setText(Html.fromHtml(getString(R.string.upgrade_for_upgrades)));
        continueFreeBtn.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf"));
        purchaseVIPBtn.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf"));

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Advances one slide every 3000 ms, that is, every three seconds.
        mPager.setInterval(3000);
        mPager.startAutoScroll();// Start auto scroll
        // A touch on the pager halts auto-scroll so the user can swipe by hand.
        mPager.setStopScrollWhenTouch(true);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {

                // Maps each position to its caption; for example, moving to slide 2 shows the
                // sticker pack title and subtitle. A position with no case leaves the caption
                // unchanged.
                page = position;
                switch (page) {
                    case 0:
                        pagerTitleTv.setText(R.string.stop_all_ads);
                        pagerSubTitleTv.setText(R.string.stop_all_ads_subtext);
                        break;
                    case 1:
                        pagerTitleTv.setText(R.string.exclusive_emoji_packs);
                        pagerSubTitleTv.setText(R.string.exclusive_emoji_packs_subtext);
                        break;
                    case 2:
                        pagerTitleTv.setText(R.string.premium_sticker_packs);
                        pagerSubTitleTv.setText(R.string.premium_sticker_packs_subtext);
                        break;
                    case 3:
                        pagerTitleTv.setText(R.string.unlimited_themes);
                        pagerSubTitleTv.setText(R.string.unlimited_themes_subtext);
                        break;
                }


            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override protected void onIAPServiceReady(IAPBridgelInterface iapBridgelInterface) {

        try {
            // Keeps the subscription list from the IAP service. On RemoteException the stack trace
            // is printed and vipItems keeps its previous value, which is null before the first
            // success.
            vipItems = (ArrayList<IAPSubscriptionItem>) iapBridgelInterface.getVIPSubscriptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override protected void onIAPServiceDisconnected() {

    }

    /**
     * FragmentPagerAdapter keeps each created page fragment in the FragmentManager, so getItem
     * only runs the first time a position is needed.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return VIPPromoPageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fixes the pager at three slides, positions 0 to 2.
            return 3;
        }
    }

    public void initClicks() {
        findViewById(R.id.purchaseVIPBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Opens the plan picker on top, leaving this screen in the back stack.
                Intent intent = new Intent(VIPActivity.this, VIPPurchaseActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.continueFreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Matches the register call made in onResume.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Finishes this screen when a ResetVipEvent arrives, such as the one posted when the purchase
     * confirmation screen closes.
     */
    @Subscribe
    public void resetVipBool(ResetVipEvent event) {
        finish();
    }
}
