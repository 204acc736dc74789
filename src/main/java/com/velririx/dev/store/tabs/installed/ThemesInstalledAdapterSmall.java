/*
 * Shows installed themes in a list whose first cell always opens the store and whose other cells
 * each show one theme package. replaceList fills two parallel lists, the theme Contexts and their
 * packages' Resources, which onBindViewHolder reads at position minus one to set each theme's name
 * and preview image. getItemViewType gives position 0 type 0, so onCreateViewHolder inflates the
 * store cell for it and the theme cell for every other position. Taps on a theme cell ask the
 * parent view to apply or uninstall that theme, and a stored preference decides which cell shows
 * the active-theme mark.
 */
package com.velririx.dev.store.tabs.installed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velririx.dev.store.StoreManagerActivity;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.views.RippleView;
import org.dradenor.dradenor.util.views.autofittextview.AutofitTextView;

public class ThemesInstalledAdapterSmall extends RecyclerView.Adapter<ThemesInstalledAdapterSmall.ThemeViewHolder> {

    private final Context context;
    /**
     * Theme contexts in display order; the entry at index i appears at adapter position i + 1 and
     * pairs with the Resources at the same index in resourcesData.
     */
    public List<Context> data;
    public List<Resources> resourcesData;
    private final ThemeInstalledContract.View parentView;
    /**
     * Forms the preference key "id" + recipientId, whose stored value is the package name of the
     * active theme.
     */
    private final long recipientId;

    public ThemesInstalledAdapterSmall(List<Context> data, Context context, ThemeInstalledContract.View parentView,
                                       long recipientId) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
        this.recipientId = recipientId;
        this.resourcesData = new ArrayList<>();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .cell_theme_installed_item_small, parent, false);
        // Only position 0 gets view type 0 from getItemViewType, so only that cell uses the store
        // layout.
        switch (viewType) {
            case 0:
                View viewMore = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .cell_theme_item_more, parent, false);
                return new ThemeViewHolder(viewMore);
            case 1:
            default:
                return new ThemeViewHolder(view);
        }
    }

    /**
     * Refills the adapter's own lists instead of keeping the argument, so both lists stay the same
     * length and index-aligned, then redraws every cell.
     */
    public void replaceList(List<Context> data) {
        this.data.clear();
        resourcesData.clear();
        for (Context c : data) {
            try {
                // Each theme is read through its own package's Resources, which onBindViewHolder
                // later uses to look up that theme's names and drawables. A package that cannot be
                // found is left out of both lists.
                resourcesData.add(c.getPackageManager().getResourcesForApplication(c.getPackageName()));
                this.data.add(c);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        // Position 0 is the "more" cell that opens the store; installed themes follow it.
        if (position == 0) {
            holder.ripple.setOnClickListener((view) -> {
                // The store screen opens 300 ms after the tap rather than at once.
                new Handler().postDelayed(() -> {
                    context.startActivity(new Intent(context, StoreManagerActivity.class));

                }, 300);
            });
            holder.rlActiveTheme.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set on every bind because a recycled holder keeps whatever state its
            // last position left it in.
            holder.rlActiveTheme.setVisibility(View.GONE);
            // The store cell takes position 0, so the theme index is one less: position 3 reads
            // the theme and Resources at index 2.
            Context themeContext = this.data.get(position - 1);
            Resources appResources = resourcesData.get(position - 1);
            // The name and preview are looked up by resource name inside the theme package, so
            // each theme package is expected to define an app_name string and a main_preview
            // drawable.
            holder.tvName.setText(appResources.getString(appResources.getIdentifier("app_name","string",
                    themeContext.getPackageName())));
            holder.ivBackground.setImageDrawable(appResources.getDrawable(appResources.getIdentifier
                    ("main_preview", "drawable", themeContext.getPackageName())));

            // Listeners are set again on each bind so a recycled cell always acts on the theme it
            // now shows.
            holder.ripple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentView.setTheme(themeContext);
                }
            });
            holder.rlUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentView.uninstallTheme(themeContext);
                }
            });

            // With recipientId 42, the mark shows only when the stored "id42" value equals this
            // theme's package name; an absent value hides it.
            if ((AppPreferences.getString("id" + recipientId) != null) && AppPreferences.getString
                    ("id" + recipientId).equals(themeContext.getPackageName())) {
                holder.rlActiveTheme.setVisibility(View.VISIBLE);
            } else {
                holder.rlActiveTheme.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the store cell, so two installed themes give three items.
        return this.data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivBackground;
        public final ImageView ivTrash;
        public final AutofitTextView tvName;
        public final RippleView ripple;
        public final RelativeLayout rlInfo;
        public final RelativeLayout rlUninstall;
        public final TextView tvActiveTheme;
        public final RelativeLayout rlActiveTheme;
        public final TextView tvUnninstall;

        public ThemeViewHolder(View view) {
            super(view);
            ivBackground = view.findViewById(R.id.ivBackground);
            ripple = view.findViewById(R.id.ripple);
            tvName = view.findViewById(R.id.tvName);
            tvActiveTheme = view.findViewById(R.id.tvActiveTheme);
            tvUnninstall = view.findViewById(R.id.tvUnninstall);
            rlUninstall = view.findViewById(R.id.rlUninstall);
            rlInfo = view.findViewById(R.id.rlInfo);
            rlActiveTheme = view.findViewById(R.id.rlActiveTheme);
            ivTrash = view.findViewById(R.id.ivTrash);
        }
    }
}
