/*
 * Feeds a RecyclerView with received-message rows built from notification items. The adapter keeps
 * the caller's list by reference, and dataChanged refills that list in place before redrawing
 * every row. Binding shows each item's text, unless the text holds a Giphy GIF link; then Glide
 * loads the link into the image view and the text view is hidden.
 */
package org.dradenor.dradenor.ui.quickreply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dradenor.dradenor.R;
import org.dradenor.dradenor.notifications.NotificationItem;
import org.dradenor.dradenor.util.DynamicLanguage;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsViewholder> {
    public final List<NotificationItem> data;
    private final DynamicLanguage dynamicLanguage;
    private final Context context;

    public NotificationsAdapter(Context context, List<NotificationItem> itemArrayList) {
        this.data = itemArrayList;
        this.context = context;
        this.dynamicLanguage = new DynamicLanguage();
    }

    /**
     * Refills the list in place rather than replacing it, so the final field and the caller's list
     * both see the new items.
     */
    public void dataChanged(List<NotificationItem> itemArrayList) {
        data.clear();
        data.addAll(itemArrayList);
        notifyDataSetChanged();
    }

    @Override
    public NotificationsViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the row its layout params while leaving
        // attaching to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quickreply_item_received, parent, false);
        return new NotificationsViewholder(v);
    }

    @Override
    public void onBindViewHolder(NotificationsViewholder holder, int position) {
        NotificationItem item = data.get(position);
        // Concatenating with an empty string makes a String, and a null text shows as "null".
        holder.tvBody.setText("" + item.getText());

        try {
            // Giphy GIF links are shown as an image instead of text
            if (holder.tvBody.getText()
                          .toString()
                          .contains("giphy.com")
                && holder.tvBody.getText()
                                .toString()
                                .contains(".gif")) {
                // Each branch sets both views because recycled holders keep the visibility left by
                // their previous item.
                holder.tvBody.setVisibility(View.GONE);
                // Glide loads asynchronously, showing the loading drawable until the GIF arrives.
                Glide.with(context)
                     .load(holder.tvBody.getText()
                                        .toString())
                     .crossFade()
                     .placeholder(R.drawable.gif_loading)
                     .fitCenter()
                     .into(holder.ivGiphy);
                holder.ivGiphy.setVisibility(View.VISIBLE);
            } else {
                holder.ivGiphy.setVisibility(View.GONE);
                holder.tvBody.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // The image could not be loaded: the message shows as text.
            holder.ivGiphy.setVisibility(View.GONE);
            holder.tvBody.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
