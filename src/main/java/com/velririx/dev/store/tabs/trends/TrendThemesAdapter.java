/*
 * Shows theme records in a list, each cell holding one record's screen image loaded by Glide from
 * its screen_url. The list passed to the constructor is kept and refilled in place by dataChanged,
 * so any caller holding that same list sees the new contents.
 */
package com.velririx.dev.store.tabs.trends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lornerel.app.R;

import java.util.List;

import org.dradenor.dradenor.data.ThemeRecord;

public class TrendThemesAdapter extends RecyclerView.Adapter<TrendThemesViewholder> {

    private final List<ThemeRecord> data;
    private final Context context;

    public TrendThemesAdapter(Context context, List<ThemeRecord> trendData) {
        this.data = trendData;
        this.context = context;
    }

    /**
     * Copies the new records into the kept list, dropping the old ones, and redraws every cell.
     */
    public void dataChanged(List<ThemeRecord> themeRecordList) {
        data.clear();
        data.addAll(themeRecordList);
        notifyDataSetChanged();
    }

    @Override
    public TrendThemesViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_theme_record,
                parent, false);
        return new TrendThemesViewholder(view);
    }

    @Override
    public void onBindViewHolder(TrendThemesViewholder holder, int position) {
        // Glide loads into the holder's image view, replacing any earlier request made for that
        // same view when the holder is recycled.
        Glide.with(this.context).load(data.get(position).screen_url()).into(holder.ivBackground);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
