package com.lornerel.app.screens.customdesign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the custom design pager, an empty swipe area: the activity shows the selected
 * page's image and texts above it.
 */
public class VIPPurchaseFragment extends Fragment {
    public static final String ARG_PAGE = "arg.page";

    public static VIPPurchaseFragment newInstance(int page) {
        VIPPurchaseFragment fragment = new VIPPurchaseFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
