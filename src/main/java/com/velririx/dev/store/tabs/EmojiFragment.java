/*
 * Store fragment that inflates the shared f_store_home layout and reports its name as "EMOJI";
 * getInstance returns a new instance with no arguments on each call.
 */
package com.velririx.dev.store.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornerel.app.R;

public class EmojiFragment extends BaseFragment {
    public static EmojiFragment getInstance() {
        return new EmojiFragment();
    }

    public EmojiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_store_home, container, false);
    }

    @Override
    public String getName() {
        return "EMOJI";
    }
}
