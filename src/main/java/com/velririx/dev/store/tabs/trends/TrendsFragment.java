/*
 * Shows trending theme records in a three-column grid. onViewCreated builds the grid and an
 * adapter over an empty list, and setThemes later hands new records to that adapter. setThemes
 * relies on the adapter made in onViewCreated, so it must not be called before the view exists, or
 * themesAdapter is still null.
 */
package com.velririx.dev.store.tabs.trends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velririx.dev.store.tabs.BaseFragment;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.data.ThemeRecord;

public class TrendsFragment extends BaseFragment {

    private RecyclerView recyclerViewThemes;
    private TrendThemesAdapter themesAdapter;
    private GridLayoutManager layoutManager;

    public static TrendsFragment getInstance() {
        return new TrendsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_store_trends, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerViewThemes = view.findViewById(R.id.lvThemes);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        // Every position takes one span, so each row holds exactly three records.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerViewThemes.setLayoutManager(layoutManager);
        // The grid starts empty; records arrive only through setThemes.
        themesAdapter = new TrendThemesAdapter(getActivity(), new ArrayList<ThemeRecord>());
        recyclerViewThemes.setAdapter(themesAdapter);
    }

    public void setThemes(List<ThemeRecord> themeRecordList) {
        themesAdapter.dataChanged(themeRecordList);
    }

    @Override
    public String getName() {
        return "TRENDS";
    }
}
