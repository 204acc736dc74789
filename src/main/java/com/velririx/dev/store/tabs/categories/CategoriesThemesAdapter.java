/*
 * Binds category records into image cells, loading each record's url with Glide and passing taps
 * to the parent view's onCategoryClicked.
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

import org.dradenor.dradenor.data.CategoryRecord;

public class CategoriesThemesAdapter extends RecyclerView.Adapter<CategoriesViewholder> {

    private final List<CategoryRecord> data;
    private final Context context;
    private final CategoriesContract.View parentView;

    public CategoriesThemesAdapter(Context context, List<CategoryRecord> data, CategoriesContract.View parentView) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
    }

    /**
     * Replaces the contents of the list given to the constructor in place. If newData is that same
     * list, clear empties it first and the adapter ends up empty.
     */
    public void dataChanged(List<CategoryRecord> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public CategoriesViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_category_themes, parent, false);
        return new CategoriesViewholder(v);
    }

    @Override
    public void onBindViewHolder(final CategoriesViewholder viewholder, final int position) {
        Glide.with(context)
                .load(data.get(position).url())
                .into(viewholder.ivBackground);
        // A new listener is set on every bind, so a recycled cell reports the record for its
        // current position.
        viewholder.ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data at the position captured when the cell was bound.
                parentView.onCategoryClicked(data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
