/*
 * Adapter that shows recommended themes as Glide-loaded thumbnails and opens each theme's store
 * URL on tap. The list passed to the constructor is held directly, and dataChanged refills that
 * same list. The click handler first tries a market URI built from the URL's "key=id" part. It
 * falls back to opening the raw URL.
 */
package com.velririx.dev.store.tabs.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.velririx.dev.network.data.SmsThemeItem;
import com.lornerel.app.R;

import java.util.List;

public class RecommendedThemesAdapter
        extends RecyclerView.Adapter<HotThemesViewholder> {

    /**
     * The caller's list, not a copy. dataChanged clears and refills it, so the caller sees the
     * change. Passing this same list back to dataChanged clears it before addAll, leaving it
     * empty.
     */
    private final List<SmsThemeItem> data;
    private final Context context;

    public RecommendedThemesAdapter(Context context, List<SmsThemeItem> data) {
        this.data = data;
        this.context = context;
    }

    public void dataChanged(List<SmsThemeItem> smsThemeItems) {
        data.clear();
        data.addAll(smsThemeItems);
        notifyDataSetChanged();

    }

    @Override
    public HotThemesViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_item_rec_theme, parent, false);

        return new HotThemesViewholder(view);
    }

    @Override
    public void onBindViewHolder(final HotThemesViewholder holder, final int position) {
        Glide.with(context).load(data.get(position).getThumbnail()).into(holder.ivBackground);
        // Read at bind time and captured by the listener. A null URL only fails at tap time, when
        // split throws.
        final String storeUrl = data.get(position).getStoreUrl();
        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] params = storeUrl.split("=");
                // A single "key=id" pair is opened in the market app, falling back to the plain URL.
                if (params.length == 2){
                    Uri marketUri = getMarketUri(params);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    // NEW_TASK is needed for startActivity from a Context that may not be an
                    // Activity. The other two flags keep the market screen out of history and
                    // allow it in a separate task.
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(marketIntent);

                    } catch (ActivityNotFoundException anfe) {
                        // This fallback has no catch of its own, so an ActivityNotFoundException
                        // here propagates out of onClick.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(storeUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(storeUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    private Uri getMarketUri(String[] params) {
        String paramString = params.length==2 ? params[1] : "";
        final String marketSchema = "market://details?id=";
        return Uri.parse(marketSchema + paramString);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
