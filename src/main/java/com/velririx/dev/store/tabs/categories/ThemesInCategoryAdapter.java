/*
 * Binds theme records into grid cells by loading each record's screen_url with Glide into the
 * cell's image view. The fragment fills it through dataChanged when a category is chosen.
 */
package com.velririx.dev.store.tabs.categories;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lornerel.app.R;

import java.util.List;

import org.dradenor.dradenor.data.ThemeRecord;

public class ThemesInCategoryAdapter extends RecyclerView.Adapter<ThemesInCategoryViewholder> {
    private final List<ThemeRecord> data;
    private final Context context;
    private final CategoriesContract.View parentView;

    public ThemesInCategoryAdapter(Context context, List<ThemeRecord> data, CategoriesContract.View parentView) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
    }

    /**
     * Copies newData into the list given to the constructor and redraws every cell. Passing that
     * same list in would clear it first and leave the adapter empty.
     */
    public void dataChanged(List<ThemeRecord> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public ThemesInCategoryViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_theme_record, parent, false);
        return new ThemesInCategoryViewholder(v);
    }

    @Override
    public void onBindViewHolder(final ThemesInCategoryViewholder viewholder, final int position) {
        // The image is loaded again on each bind, so a recycled cell gets the image for its new
        // position.
        Glide.with(context)
                .load(data.get(position).screen_url())
                .into(viewholder.ivBackground);
        viewholder.ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
