/*
 * Adapter that shows one image cell per theme category and, on tap, asks the home view to show
 * that category's items. It holds the caller's list directly, and replaceList clears and refills
 * that list before redrawing. Every row uses the same layout and CategoryViewHolder.
 */
package com.velririx.dev.store.tabs.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velririx.dev.network.data.SmsCategoryItem;
import com.lornerel.app.R;

import java.util.List;

import org.dradenor.dradenor.util.views.RippleView;

public class ThemeCategoriesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private HomeContract.View parent;
    /**
     * Shared with the caller. Calling replaceList with this same list clears it before addAll,
     * leaving it empty.
     */
    private List<SmsCategoryItem> data;

    public ThemeCategoriesAdapter(List<SmsCategoryItem> data, Context context, HomeContract.View parent) {
        this.context = context;
        this.data = data;
        this.parent = parent;

    }

    public void replaceList(List<SmsCategoryItem> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_theme_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        configureCategoryViewHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void configureCategoryViewHolder(CategoryViewHolder holder, int position) {
        final SmsCategoryItem item = data.get(position);
        // Uri.parse throws if the category's image URL is null.
        holder.ivCategory.setImageURI(Uri.parse(item.getImageUrl()));
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item captured at bind time, not whatever sits at this position when
                // the tap happens.
                parent.showItemsInCategory(item);
            }
        });
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivCategory;
        private RippleView ripple;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.ivCategory = itemView.findViewById(R.id.ivCategory);
            this.ripple = itemView.findViewById(R.id.ripple);
        }
    }
}
