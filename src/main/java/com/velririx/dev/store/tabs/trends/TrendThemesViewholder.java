/*
 * Holds the image view of one theme-record cell, found once when the holder is created so each
 * bind reuses it.
 */
package com.velririx.dev.store.tabs.trends;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lornerel.app.R;

public class TrendThemesViewholder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView ivBackground;

    public TrendThemesViewholder(View view) {
        super(view);
        ivBackground = view.findViewById(R.id.ivBackground);
    }
}
