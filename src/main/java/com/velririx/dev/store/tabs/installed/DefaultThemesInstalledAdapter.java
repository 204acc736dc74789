/*
 * Adapter listing built-in theme names with a preview drawable for each. The drawable is looked up
 * at bind time by the name plus "preview". A row shows the active marker when its name equals the
 * saved default theme key. Tapping a row passes the name to parentView.setDefaultTheme. While the
 * static ThemeManager.isLorneRelActivated flag is set, every row uses the purple preview instead.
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
import org.dradenor.dradenor.util.thememanager.ThemeManager;
import org.dradenor.dradenor.util.views.RippleView;

public class DefaultThemesInstalledAdapter
        extends RecyclerView.Adapter<DefaultThemesInstalledAdapter.ThemeViewHolder> {

    /**
     * Shared with the caller and refilled in place by replaceList. Each name must form a drawable
     * resource name when "preview" is appended.
     */
    public List<String> data;
    public List<Resources> resourcesData;
    private final Context context;
    private final ThemeInstalledContract.View parentView;

    public DefaultThemesInstalledAdapter(List<String> data, Context context, ThemeInstalledContract.View parentView) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
        resourcesData = new ArrayList<>();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_theme_installed_item_default, parent, false);

        return new ThemeViewHolder(view);
    }

    /**
     * Passing this adapter's own data list clears it before addAll, which leaves the list empty.
     */
    public void replaceList(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int position) {
        // While isLorneRelActivated is set, every row shows the same purple preview whatever its
        // name.
        if (ThemeManager.isLorneRelActivated) {
            holder.ivBackground.setImageDrawable(context.getResources().getDrawable(
                    context.getResources().getIdentifier("purple_theme_preview", "drawable", context.getPackageName())));
        } else {
            // Example: a name "blue_theme_" resolves "blue_theme_preview". If no such drawable
            // exists, getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
            holder.ivBackground.setImageDrawable(context.getResources().getDrawable(
                    context.getResources().getIdentifier(data.get(position) + "preview", "drawable", context.getPackageName())));
        }
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at tap time, using the position captured at bind time. The name
                // sent is whatever the list holds at that index when the row is tapped.
                parentView.setDefaultTheme(context, data.get(position));
            }
        });
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // reused cell would keep an earlier row's active marker.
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
     * Caches the preview image, ripple and active-marker views of a cell, looked up once by id.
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
