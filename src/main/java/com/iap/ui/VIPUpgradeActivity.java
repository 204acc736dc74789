/*
 * Shows the upgrade screen, whose button opens VIPPurchaseActivity, while the
 * IAPServiceAccessBaseActivity base delivers the VIP subscription list through onIAPServiceReady.
 * The activity subscribes to the default EventBus from onResume until onDestroy and closes itself
 * when a ResetVipEvent is posted. ScreenSlidePagerAdapter supplies a fixed set of three promo
 * pages built by VIPPromoPageFragment.
 */
package com.iap.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrezo.lib.IAPBridgelInterface;
import com.valrezo.lib.IAPServiceAccessBaseActivity;
import com.valrezo.lib.IAPSubscriptionItem;
import com.valrezo.lib.ResetVipEvent;
import com.lornerel.app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 
 * VIPUpgradeActivity view is used to encourage the user to upgrade.
 */
public class VIPUpgradeActivity extends IAPServiceAccessBaseActivity {

    private int page = 0;

    private ArrayList<IAPSubscriptionItem> vipItems;
    TextView tvVIPKPlusTitle;
    Toolbar toolbar;
    Button purchaseVIPBtn;

    private void initViews() {
        tvVIPKPlusTitle = findViewById(R.id.tvVIPKPlusTitle);

        toolbar = findViewById(R.id.toolbar);

        purchaseVIPBtn = findViewById(R.id.purchaseVIPBtn);
        purchaseVIPBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPUpgradeActivity.this,
                        VIPPurchaseActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first, then registering only when absent, leaves the activity registered
        // exactly once across repeated resumes. onPause has no matching unregister, so events
        // still arrive while the screen is paused.
        EventBus.getDefault().unregister(this);
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        initViews();
        // initViews must run first because it assigns purchaseVIPBtn. The bold font is loaded from
        // assets each time the activity is created.
        purchaseVIPBtn.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf"));
    }

    @Override
    protected void onIAPServiceReady(IAPBridgelInterface valreZo) {
        try {
            // The service's list is cast to ArrayList. On RemoteException, vipItems keeps its
            // previous value, which is null on the first delivery.
            vipItems = (ArrayList<IAPSubscriptionItem>)valreZo.getVIPSubscriptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onIAPServiceDisconnected() {
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With no thread mode given, greenrobot EventBus calls this on the posting thread. Any
     * ResetVipEvent posted while the activity is registered closes this screen.
     */
    @Subscribe
    public void resetVipBool(ResetVipEvent event) {
        VIPUpgradeActivity.this.finish();
    }

    /**
     * Pager adapter supplying the promo page fragments.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 are passed straight through, giving one fragment per page.
            return VIPPromoPageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
