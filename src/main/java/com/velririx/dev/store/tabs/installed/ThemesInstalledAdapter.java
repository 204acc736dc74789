/*
 * Grid adapter for installed theme packages. replaceList rebuilds two parallel lists, the package
 * contexts and their Resources, so that index i in one matches index i in the other.
 * onBindViewHolder loads each theme's app_name string and a preview image from that package by
 * identifier, and forwards taps and uninstall clicks to the parent view. The tile whose package
 * name equals the stored THEME_KEY preference shows the active marker.
 */
package com.velririx.dev.store.tabs.installed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;
import org.dradenor.dradenor.util.views.RippleView;
import org.dradenor.dradenor.util.views.autofittextview.AutofitTextView;

public class ThemesInstalledAdapter extends RecyclerView.Adapter<ThemesInstalledAdapter.ThemeViewHolder> {

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivBackground;
        public final RippleView ripple;
        public final AutofitTextView tvName;
        public final TextView  tvActiveTheme;
        public final TextView  tvUnninstall;
        public final RelativeLayout rlUninstall;
        public final RelativeLayout rlInfo;
        public final ImageView ivTrash;
        public final RelativeLayout rlActiveTheme;

        public ThemeViewHolder(View view) {
            super(view);
            ivBackground= view.findViewById(R.id.ivBackground);
            ripple = view.findViewById(R.id.ripple);
            tvName = view.findViewById(R.id.tvName);
            tvActiveTheme = view.findViewById(R.id.tvActiveTheme);
            tvUnninstall = view.findViewById(R.id.tvUnninstall);
            rlUninstall = view.findViewById(R.id.rlUninstall);
            rlInfo= view.findViewById(R.id.rlInfo);
            rlActiveTheme = view.findViewById(R.id.rlActiveTheme);
            ivTrash=view.findViewById(R.id.ivTrash);
        }
    }

    public ThemesInstalledAdapter(List<Context> data, Context context, ThemeInstalledContract.View parentView) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
        this.resourcesData = new ArrayList<>();
    }

    /**
     * data and resourcesData keep the same length and order. getItemCount reads only data, so the
     * two lists must always change together. The constructor's list is kept and cleared in place
     * rather than copied.
     */
    public List<Context> data;
    public List<Resources> resourcesData;
    private final ThemeInstalledContract.View parentView;
    private final Context context;

    @Override
    public ThemesInstalledAdapter.ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_theme_installed_item, parent, false);
        return new ThemesInstalledAdapter.ThemeViewHolder(view);
    }

    /**
     * The package resources are loaded again for every entry, in the same order as data. A package
     * that cannot be found is only printed and left out of both lists.
     */
    public void replaceList(List<Context> data){
        this.data.clear();
        this.resourcesData.clear();
        for (Context context:data) {
            try {
                // Resources are added before the context, so a NameNotFoundException changes
                // neither list for that entry.
                this.resourcesData.add(context.getPackageManager().getResourcesForApplication(context.getPackageName()));
                this.data.add(context);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder viewHolder, int position) {
        final Context themeContext = data.get(position);
        Resources resources = resourcesData.get(position);

        // getIdentifier returns 0 when the package has no "app_name" string, and getString(0) then
        // throws Resources.NotFoundException, which is not caught here.
        int appNameId=resources.getIdentifier("app_name", "string", themeContext.getPackageName());

        viewHolder.tvName.setText(resources.getString(appNameId));
        // With isLorneRelActivated, the preview is the mipmap "theme_preview", falling back to the
        // local placeholder when it is not found. Otherwise it is the drawable "main_preview",
        // with no fallback.
        if (ThemeManager.isLorneRelActivated)
            try {
                viewHolder.ivBackground.setImageDrawable(resources.getDrawable(resources.getIdentifier("theme_preview", "mipmap", themeContext.getPackageName())));
            } catch (Resources.NotFoundException e){
                viewHolder.ivBackground.setImageDrawable(context.getResources().getDrawable(R.drawable.placeholder_category_tm));
            }
        else
            viewHolder.ivBackground.setImageDrawable(resources.getDrawable(resources.getIdentifier("main_preview", "drawable", themeContext.getPackageName())));

        viewHolder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentView.setTheme(themeContext);
            }
        });

        viewHolder.rlUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentView.uninstallTheme(themeContext);
            }
        });
        // Compared with the stored THEME_KEY on every bind, so the notifyDataSetChanged calls in
        // the fragment after a theme change move the marker.
        if (themeContext.getPackageName().equals(AppPreferences.getString(AppPreference.THEME_KEY))) {
            viewHolder.rlActiveTheme.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlActiveTheme.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
