/*
 * Shows the purchase screen for a custom theme: an auto-scrolling pager of eight pages with a
 * circle indicator, whose selected page drives the title, subtitles and a shared image above it,
 * plus a button that starts the in-app purchase. A billing processor is created in onCreate and
 * released in onDestroy. Purchase results come back through onActivityResult to the processor,
 * which then calls onProductPurchased. A completed purchase hands its order ID to
 * InstructionsActivity and closes this screen.
 */
package com.lornerel.app.screens.customdesign;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.lornerel.app.R;
import com.lornerel.app.utils.infinitepager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class CustomVipPurchaseActvity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    private static String TAG = "CustomVipPurchaseActvity";

    private ScreenSlidePagerAdapter mPagerAdapter;

    private AutoScrollViewPager mPager;
    private AutoScrollViewPager mPager2;

    private TextView pagerTitleTv;
    private TextView pagerSubTitleTv;

    private TextView titleTv;
    private TextView titleTv2;

    private ImageView image;

    /**
     * Created by initBilling in onCreate and released in onDestroy; onClick and onActivityResult
     * use it in between, so both rely on onCreate having run.
     */
    private BillingProcessor bp;
    private int page = 0;
    private CirclePageIndicator indicator;
    private Typeface typefaceBold;
    private Typeface typefaceRegular;

    private Boolean userHasPurchase = false;
    private String orderId;

    /**
     * Two heights for the shared image: pages 0 to 2 use the normal one and pages 3 to 7 the extra
     * one. Both take full parent width and a height read as a raw integer resource, which
     * LayoutParams treats as pixels.
     */
    private LinearLayout.LayoutParams normalSizePager;
    private LinearLayout.LayoutParams largeSizePager;

    /**
     * The number of pages shown in the pager.
     */
    private static final int NUM_PAGES = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before fetchViews looks up its views. Billing then starts
        // connecting and reports back through onBillingInitialized once it is ready.
        setContentView(R.layout.activity_custom);
        fetchViews();
        initBilling();

        // These fields are read only inside the page-change listener, so they just need to exist
        // before the user changes page, not before fetchViews attaches that listener.
        normalSizePager = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getInteger(R.integer.size_auto_scrol_view));
        largeSizePager = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getInteger(R.integer.size_auto_scrol_view_extra));
    }

    private void fetchViews() {

        image = findViewById(R.id.imageId);

        titleTv = findViewById(R.id.titleTv);

        titleTv2 = findViewById(R.id.titleTv2);


        mPager = findViewById(R.id.pager);

        pagerTitleTv = findViewById(R.id.pagerTitleTv);
        pagerSubTitleTv = findViewById(R.id.pagerSubTitleTv);

        indicator = findViewById(R.id.indicator);

        // Both typefaces are loaded from assets once here and reused for the title and subtitles.
        typefaceBold = Typeface.createFromAsset(getAssets(), "chinrg_.ttf");

        typefaceRegular = Typeface.createFromAsset(getAssets(), "chint__.ttf");

        findViewById(R.id.purchaseVIPBtn).setOnClickListener(this);

        titleTv.setTypeface(typefaceBold);
        pagerSubTitleTv.setTypeface(typefaceRegular);
        ((TextView)findViewById(R.id.pagerSubTitleTv2)).setTypeface(typefaceRegular);

        // Page 0's texts are set up front because ViewPager does not call onPageSelected for the
        // first page it shows; case 0 restores the same strings when the user swipes back.
        titleTv.setText(Html.fromHtml(getString(R.string.custom_head_title_1)));
        ((TextView)findViewById(R.id.pagerSubTitleTv2))
                .setText(Html.fromHtml(getString(R.string.custom_subtitle_11)));


        // Instantiate a PagerAdapter and attach it to the ViewPager.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        mPager.setStopScrollWhenTouch(true);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Cases 0 to 3 set the text, visibility and image of every view they touch. Cases
                // 4 to 7 change only the image and its height, so titles and subtitles stay as the
                // previous page left them. For example, swiping from page 3 to page 4 keeps page
                // 3's title and its hidden subtitle.
                page = position;
                switch (page) {
                    case 0:
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv2.setVisibility(View.GONE);
                        // Pages 0 to 2 show a bundled drawable at the normal height.
                        image.setLayoutParams(normalSizePager);
                        image.setImageResource(R.drawable.custom_theme_page1);
                        pagerSubTitleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(Html.fromHtml(getString(R.string.custom_head_title_1)));
                        pagerSubTitleTv.setText(R.string.custom_subtitle_1);
                        ((TextView)findViewById(R.id.pagerSubTitleTv2))
                                .setText(Html.fromHtml(getString(R.string.custom_subtitle_11)));
                        findViewById(R.id.based_onId).setVisibility(View.GONE);
                        findViewById(R.id.pagerSubTitleTv2).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv2.setVisibility(View.GONE);
                        image.setLayoutParams(normalSizePager);
                        image.setImageResource(R.drawable.custom_theme_page2);
                        pagerSubTitleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(Html.fromHtml(getString(R.string.custom_head_title_2)));
                        pagerSubTitleTv.setText(R.string.custom_subtitle_2);
                        findViewById(R.id.based_onId).setVisibility(View.GONE);
                        findViewById(R.id.pagerSubTitleTv2).setVisibility(View.GONE);
                        break;
                    case 2:
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv2.setVisibility(View.GONE);
                        image.setLayoutParams(normalSizePager);
                        image.setImageResource(R.drawable.custom_theme_page3);
                        pagerSubTitleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(Html.fromHtml(getString(R.string.custom_head_title_3)));
                        pagerSubTitleTv.setText(Html.fromHtml(getString(R.string.custom_subtitle_3)));
                        findViewById(R.id.based_onId).setVisibility(View.GONE);
                        findViewById(R.id.pagerSubTitleTv2).setVisibility(View.GONE);
                        break;
                    case 3:
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv2.setVisibility(View.GONE);
                        // From page 3 on, Glide loads the image over the network into the same
                        // ImageView, at the larger height.
                        image.setLayoutParams(largeSizePager);
                        Glide.with(CustomVipPurchaseActvity.this).load("https://media.example/vip/custom_theme_page4.png").into(image);
                        titleTv.setText(R.string.custom_head_title_4);
                        pagerSubTitleTv.setVisibility(View.GONE);
                        findViewById(R.id.based_onId).setVisibility(View.GONE);
                        findViewById(R.id.pagerSubTitleTv2).setVisibility(View.GONE);
                        break;
                    case 4:
                        Glide.with(CustomVipPurchaseActvity.this).load("https://media.example/vip/custom_theme_page5.png").into(image);
                        image.setLayoutParams(largeSizePager);
                        break;
                    case 5:
                        Glide.with(CustomVipPurchaseActvity.this).load("https://media.example/vip/custom_theme_page6.png").into(image);
                        image.setLayoutParams(largeSizePager);
                        break;
                    case 6:
                        Glide.with(CustomVipPurchaseActvity.this).load("https://media.example/vip/custom_theme_page7.png").into(image);
                        image.setLayoutParams(largeSizePager);
                        break;
                    case 7:
                        Glide.with(CustomVipPurchaseActvity.this).load("https://media.example/vip/custom_theme_page8.png").into(image);
                        image.setLayoutParams(largeSizePager);
                        break;
                    // The adapter's count is NUM_PAGES (8), so positions 0 to 7 cover every page
                    // it creates; any other value changes nothing.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The indicator reads the pager's adapter, so this must come after setAdapter.
        indicator.setViewPager(mPager);
    }

    /**
     * Any processor already held is released before a new one is built, so the old one does not
     * stay connected. A release that throws is printed and ignored, and the new processor is still
     * created with the license key from a string resource.
     */
    private void initBilling() {
        try {
            if (bp != null)
                bp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bp = new BillingProcessor(this, getString(R.string.iap_license_key), this);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager. getItem is
     * therefore called only when a position has no fragment yet, and it returns one
     * VIPPurchaseFragment per position.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return VIPPurchaseFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // When details are null, the screen stays open and only logs. Otherwise the order ID goes
        // to InstructionsActivity as the "orderId" extra, and finish removes this screen so Back
        // does not return to the purchase page.
        if (details != null) {
            Intent i = new Intent(this, InstructionsActivity.class);
            orderId = details.orderId;
            i.putExtra("orderId", orderId);
            Log.d(TAG, orderId);
            startActivity(i);
            finish();
        } else {
            Log.d(TAG, "TransactionDetails is null");
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized");
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the purchase flow for the product ID held in a string resource. The result
            // returns through onActivityResult and, on success, onProductPurchased.
            case R.id.purchaseVIPBtn:

                bp.purchase(this, getResources().getString(R.string.custom_google_billing_purchase_id));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto scrolling runs only while the activity is in the foreground. It is stopped here and
        // restarted in onResume, which also runs after onCreate when the screen is first shown.
        mPager.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPager.startAutoScroll();
    }

    @Override
    public void onDestroy() {
        // The billing processor is released before the superclass tears the activity down.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor returns true for results of its own purchase flow and handles them; any
        // other result goes to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

}
