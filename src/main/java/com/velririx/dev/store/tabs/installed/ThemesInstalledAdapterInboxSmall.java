/*
 * Variant of ThemesInstalledAdapter with a smaller cell and an extra leading "more themes" tile.
 * Positions are shifted by one: position p > 0 shows entry p - 1, and getItemCount is data.size()
 * + 1, so the tile appears even with no themes. getItemViewType marks position 0 as type 0, which
 * onCreateViewHolder inflates with the more-themes layout. Tapping that tile opens
 * StoreManagerActivity after 300 ms and logs an Answers event at most once a day.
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

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.velririx.dev.store.StoreManagerActivity;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.views.RippleView;
import org.dradenor.dradenor.util.views.autofittextview.AutofitTextView;

public class ThemesInstalledAdapterInboxSmall extends RecyclerView.Adapter<ThemesInstalledAdapterInboxSmall.ThemeViewHolder> {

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

    public ThemesInstalledAdapterInboxSmall(List<Context> data, Context context, ThemeInstalledContract.View parentView) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
        this.resourcesData = new ArrayList<>();
    }

    /**
     * Parallel lists as in ThemesInstalledAdapter: index i of data matches index i of
     * resourcesData, and neither includes the leading tile.
     */
    public List<Context> data;
    public List<Resources> resourcesData;
    private final ThemeInstalledContract.View parentView;
    private final Context context;

    @Override
    public ThemesInstalledAdapterInboxSmall.ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_theme_installed_item_small, parent, false);
        // Type 0, which is only position 0, gets the more-themes layout; type 1 and any other
        // value get the small theme cell.
        switch (viewType) {
            case 0:
                View itemMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_theme_item_more, parent, false);
                return new ThemesInstalledAdapterInboxSmall.ThemeViewHolder(itemMore);
            case 1:
            return new ThemesInstalledAdapterInboxSmall.ThemeViewHolder(view);
            default:
                return new ThemesInstalledAdapterInboxSmall.ThemeViewHolder(view);
        }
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
                // Resources are added before the context, so a package that cannot be found leaves
                // both lists unchanged for that entry.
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
      // Position 0 is the "more themes" tile that opens the store
      if (position == 0) {
		   // The click is handled 300 ms later through a Handler on the thread that bound the
		   // view.
		   viewHolder.ripple.setOnClickListener(view -> new Handler().postDelayed(() -> {
				// Log the click at most once per day
				if (AppPreferences.getLong("last_check_theme_manager", 0) > 0) {
					if (AppPreferences.getLong("last_check_theme_manager", 1) < System.currentTimeMillis()) {
						Answers.getInstance().logCustom(new CustomEvent("App events")
							.putCustomAttribute("Click", "More themes"));
						AppPreferences.setLong("last_check_theme_manager", System.currentTimeMillis() + 86400000L );
					}
                } else {
					Answers.getInstance().logCustom(new CustomEvent("App events")
						.putCustomAttribute("Click", "More themes"));
					AppPreferences.setLong("last_check_theme_manager", System.currentTimeMillis() + 86400000L );
				}
                // The store opens on every click, whether or not the event was logged.
                context.startActivity(new Intent(context, StoreManagerActivity.class));
            }, 300));
          viewHolder.rlActiveTheme.setVisibility(View.VISIBLE);
      } else {
          // Shift for the leading tile: position 1 binds data[0].
          final Context themeContext = data.get(position - 1);
          Resources resources = resourcesData.get(position - 1);

          // Unlike the grid adapter, this always uses the drawable "main_preview" with no
          // placeholder. A missing "app_name" or "main_preview" makes getIdentifier return 0, and
          // the getString or getDrawable call then throws.
          viewHolder.tvName.setText(resources.getString(resources.getIdentifier("app_name", "string", themeContext.getPackageName())));
          viewHolder.ivBackground.setImageDrawable(resources.getDrawable(resources.getIdentifier("main_preview", "drawable", themeContext.getPackageName())));

          // Taps and uninstall clicks go to the same ThemeInstalledContract.View methods as the
          // grid.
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
          // Active marker: shown only for the package equal to the stored THEME_KEY preference.
          if (themeContext.getPackageName().equals(AppPreferences.getString(AppPreference.THEME_KEY))) {
              viewHolder.rlActiveTheme.setVisibility(View.VISIBLE);
          } else {
              viewHolder.rlActiveTheme.setVisibility(View.GONE);
          }
      }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }
}
