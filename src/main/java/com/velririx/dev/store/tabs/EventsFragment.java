/*
 * Store fragment that inflates the same f_store_home layout as the emoji one and reports its name
 * as "EVENTS"; getInstance returns a new instance on each call.
 */
package com.velririx.dev.store.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornerel.app.R;

public class EventsFragment extends BaseFragment {
    public static EventsFragment getInstance() {
        return new EventsFragment();
    }

    public EventsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_store_home, container, false);
    }

    @Override
    public String getName() {
        return "EVENTS";
    }
}
