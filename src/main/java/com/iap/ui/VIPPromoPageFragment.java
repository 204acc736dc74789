/*
 * One slide of the VIP promo pager: it inflates a layout holding a GIF view and sets a banner
 * drawable chosen by the page index passed through its arguments. The view is looked up in
 * onViewCreated and the drawable is applied later in onActivityCreated, so the code relies on that
 * callback order.
 */
package com.iap.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornerel.app.R;

import pl.droidsonroids.gif.GifImageView;

public class VIPPromoPageFragment extends Fragment {
    public static final String ARG_PAGE = "arg.page";
    private int page;
    private GifImageView iVBanner;

    /**
     * Storing the index in the arguments bundle lets the system restore it when it recreates the
     * fragment.
     */
    public static VIPPromoPageFragment newInstance(int page) {
        VIPPromoPageFragment fragment = new VIPPromoPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and its page field, across configuration changes.
        setRetainInstance(true);

        if (getArguments() != null) {
            // Falls back to 1 if the bundle lacks the key; with no arguments at all, page stays 0.
            page = getArguments().getInt(ARG_PAGE, 1);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any index outside 0 to 3 keeps this default drawable.
        int res = R.drawable.vip_animation;
        if(page == 0) {
            res = R.drawable.no_ads;
        } else if(page == 1) {
            res = R.drawable.sticker_animation;
        } else if(page == 2) {
            res = R.drawable.themes_animation;
        } else if(page == 3) {
            res = R.drawable.vip_animation;
        }

        // iVBanner was set in onViewCreated, which runs before onActivityCreated.
        iVBanner.setBackgroundResource(res);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iVBanner = view.findViewById(R.id.vip_banner_iv);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_promo_slide, container, false);
        return view;
    }
}
