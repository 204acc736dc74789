/*
 * Pages through theme preview images with a pager adapter that repeats the image list ten times,
 * so swiping seems to wrap around. Each page inflates the theme_preview layout and loads its image
 * through Glide with a loading placeholder; the page view itself is the key the pager matches and
 * later removes.
 */
package com.velririx.dev.store.tabs;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lornerel.app.R;

import java.util.List;

public class ThemePreviewAdapter extends PagerAdapter {

    private static int loops = 10;
    private Activity context;
    private List<String> images;

    public ThemePreviewAdapter(Activity context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Example: 3 images give 30 pages; an empty list gives none.
        return images.size() * loops;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.theme_preview, container, false);

        ImageView image = view.findViewById(R.id.image);
        // Positions wrap onto the list: position 7 with 3 images shows image 7 % 3 = 1.
        Glide.with(context).load(images.get(position % images.size())).placeholder(R.drawable.loading_theme_placeholder).into(image);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of theme_preview to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
