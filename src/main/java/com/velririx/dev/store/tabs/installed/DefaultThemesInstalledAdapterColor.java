/*
 * Lists built-in theme names, drawing each row's preview from the drawable named after it plus
 * "preview". The row equal to the saved default theme key is marked active. A tap hands the row's
 * name to parentView.setDefaultTheme. replaceList clears and refills the caller's list in place,
 * then redraws every row.
 */
package com.velririx.dev.store.tabs.installed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.views.RippleView;

/**
 * Same behaviour as DefaultThemesInstalledAdapter, but with the color cell layout and no
 * isLorneRelActivated override.
 */
public class DefaultThemesInstalledAdapterColor
        extends RecyclerView.Adapter<DefaultThemesInstalledAdapterColor.ThemeViewHolder> {

    /**
     * Shared with the caller. Each name plus "preview" must be a drawable resource name, or
     * binding that row throws.
     */
    public List<String> data;
    public List<Resources> resourcesData;
    private final Context context;
    private final ThemeInstalledContract.View parentView;

    public DefaultThemesInstalledAdapterColor(List<String> data, Context context, ThemeInstalledContract.View parentView) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
        resourcesData = new ArrayList<>();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_theme_installed_item_default_color, parent, false);

        return new ThemeViewHolder(view);
    }

    /**
     * Clearing happens first, so passing this adapter's own data list leaves it empty.
     */
    public void replaceList(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
            // Example: the name "red_" resolves "red_preview". A missing drawable makes
            // getIdentifier return 0, and getDrawable then throws Resources.NotFoundException.
            holder.ivBackground.setImageDrawable(context.getResources().getDrawable(
                    context.getResources().getIdentifier(data.get(position) + "preview", "drawable", context.getPackageName())));
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the list when the tap happens, at the index captured when
                // the row was bound.
                parentView.setDefaultTheme(context, data.get(position));
            }
        });
        // Sets visibility in both branches so a recycled holder does not keep an earlier row's
        // active marker. Only names equal to the saved default key show it.
        if (data.get(position).equals(AppPreferences.getString(AppPreference.THEME_DEFAULT_KEY))) {
            holder.rlActiveTheme.setVisibility(View.VISIBLE);
        } else {
            holder.rlActiveTheme.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the cell's preview, ripple and active-marker views by id, once per holder.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivBackground;
        public final RippleView ripple;
        public final RelativeLayout rlActiveTheme;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            ivBackground = itemView.findViewById(R.id.ivBackground);
            ripple = itemView.findViewById(R.id.ripple);
            rlActiveTheme = itemView.findViewById(R.id.rlActiveTheme);
        }
    }
}
