/*
 * Adapter for a list of theme items that shows each item either as a thumbnail cell or as an ad
 * cell. dataChanged copies new items into the adapter's own list and redraws. getItemViewType
 * chooses the row type from each item's theme type. onCreateViewHolder and onBindViewHolder then
 * build and fill the matching holder. Tapping a theme thumbnail hands the item to the home view
 * through clickTheme.
 */
package com.velririx.dev.store.tabs.home;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;
import com.velririx.dev.network.data.SmsThemeItem;
import com.lornerel.app.R;

import java.util.ArrayList;
import java.util.List;

public class HotThemesAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_AD = 1;
    public static final int TYPE_THEME = 2;
    private Context context;
    /**
     * Owned by the adapter and filled only through dataChanged, so the adapter shows no rows until
     * dataChanged is first called.
     */
    private final List<SmsThemeItem> data = new ArrayList<>();
    private final HomeContract.View parentView;
    private NativeAd nativeAd;
    private boolean nativeAdLoaded;
    private long lastNativeDisplay = 0;

    public HotThemesAdapter(Context context, List<SmsThemeItem> data, HomeContract.View parentView) {
        this.context = context;
        this.parentView = parentView;
        lastNativeDisplay = System.currentTimeMillis();
    }

    /**
     * The list is cleared before addAll, so a null argument throws and leaves the adapter empty.
     */
    public void dataChanged(List<SmsThemeItem> smsThemeItems) {
        data.clear();
        data.addAll(smsThemeItems);
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // The default stays TYPE_THEME unless the lookup succeeds, so an exception inside the try
        // (such as a null theme type) yields a theme row. Any theme type other than THEME yields
        // an ad row.
        int type = TYPE_THEME;
        try {
            if (data.get(position).getThemeType().equals(SmsThemeItem.THEME_TYPE.THEME))
                type = TYPE_THEME;
            else type = TYPE_AD;
        } catch (Exception e) {
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The theme layout is inflated first and is replaced only in the ad branch. Any view type
        // other than TYPE_AD, including unknown ones, gets a theme holder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_item_theme_record, parent, false);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_AD:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_theme_item_ad, parent, false);
                holder = new AdViewHolder(view);
                break;
            case TYPE_THEME:
            default:
                holder = new HotThemesViewholder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own type, so a holder of any other type is left unbound.
        switch (holder.getItemViewType()) {
            case TYPE_AD:
                bindAdViewHolder((AdViewHolder) holder);
                break;
            case TYPE_THEME:
                bindThemeViewHolder((HotThemesViewholder) holder, position);
                break;
        }
    }

    /**
     * Sets nothing in the ad cell. Any exception from the class probe is swallowed, so binding an
     * ad row never throws.
     */
    private void bindAdViewHolder(AdViewHolder adViewHolder) {
        try {
            // Probes whether the ads SDK media view class is available.
            Class.forName("com.facebook.ads.MediaView").getName();
        } catch (Exception e) {
        }

    }

    private void bindThemeViewHolder(HotThemesViewholder hotThemesViewholder, int position) {
        // The item is captured here, so a later tap reports the item bound to this row even if the
        // list is replaced afterwards.
        final SmsThemeItem item = data.get(position);
        // Uri.parse throws on a null thumbnail string.
        hotThemesViewholder.ivBackground.setImageURI(Uri.parse(data.get(position).getThumbnail()));
        hotThemesViewholder.ripple.setOnClickListener(view -> parentView.clickTheme(item));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps no view references, because binding an ad row fills no views.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
