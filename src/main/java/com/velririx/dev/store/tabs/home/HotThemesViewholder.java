/*
 * Holds the image and ripple views of one theme cell, looked up once by id when the holder is
 * built. Both HotThemesAdapter and RecommendedThemesAdapter bind these views on every rebind.
 */
package com.velririx.dev.store.tabs.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lornerel.app.R;

import org.dradenor.dradenor.util.views.RippleView;

public class HotThemesViewholder extends RecyclerView.ViewHolder {
    public final SimpleDraweeView ivBackground;
    public final RippleView ripple;

    public HotThemesViewholder(View itemView) {
        super(itemView);
        ivBackground = itemView.findViewById(R.id.ivBackground);
        ripple = itemView.findViewById(R.id.ripple);
    }
}
