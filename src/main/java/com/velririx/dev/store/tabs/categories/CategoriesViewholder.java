/*
 * Holds one category cell and finds its background image view by id once, so each bind reuses it
 * without searching the view tree.
 */
package com.velririx.dev.store.tabs.categories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lornerel.app.R;

public class CategoriesViewholder extends RecyclerView.ViewHolder
{
    public final ImageView ivBackground;
    public CategoriesViewholder(View itemView)
    {
        super(itemView);
        ivBackground = itemView.findViewById(R.id.ivBackground);
    }
}
