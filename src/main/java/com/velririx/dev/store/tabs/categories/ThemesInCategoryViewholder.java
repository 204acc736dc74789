/*
 * Holds one theme cell and finds its Fresco SimpleDraweeView by id once, so each bind reuses it
 * without searching the view tree.
 */
package com.velririx.dev.store.tabs.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lornerel.app.R;

public class ThemesInCategoryViewholder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView ivBackground;
    public ThemesInCategoryViewholder(View itemView) {
        super(itemView);
        ivBackground = itemView.findViewById(R.id.ivBackground);
    }
}
