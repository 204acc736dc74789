/*
 * Builds one selectable subscription option row. The constructor inflates the layout, fills in the
 * months, per-month price and total from an IAPSubscriptionItem, and picks a tier label from the
 * month count. A click on the row first tells the registered SelectionListener which adapter was
 * tapped, then marks the row selected, so a host screen can clear its other rows in the callback.
 * Selection is kept only in the row's background drawable; no boolean records it. Callers add
 * getItemView() to a parent of their own.
 */
package com.iap.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrezo.lib.IAPSubscriptionItem;
import com.lornerel.app.R;

public class VIPSubscriptionItemViewAdapter {
    /**
     * Root of the inflated row, created once per adapter and handed out unchanged by getItemView.
     */
    private final View itemView;
    private ViewHolder viewHolder;
    private SelectionListener selectionListener;
    private IAPSubscriptionItem subscriptionItem;
    
    public VIPSubscriptionItemViewAdapter(Context context, IAPSubscriptionItem subscriptionItem) {
        this(context, subscriptionItem, false);
    }
    
    /**
     * Inflating with a null parent means the root's XML layout params are ignored until the view
     * is added to a container. The month count becomes text by string concatenation, so 12 shows
     * as "12".
     */
    public VIPSubscriptionItemViewAdapter(Context context, IAPSubscriptionItem subscriptionItem, boolean selected) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_subscription_item, null);
        viewHolder = new ViewHolder(itemView);
        viewHolder.subscriptionMonthsTv.setText(subscriptionItem.getMonths() + "");
        viewHolder.subscriptionPriceTv.setText(subscriptionItem.getPriceText());
        viewHolder.subscriptionTotalTv.setText(subscriptionItem.getTotalPriceText());

        // Only counts of 1, 3 and 12 get a month label and a tier name (Starter, Basic, Premium).
        // Any other count keeps the layout's default label text. The three tests are independent,
        // since a count can match at most one of them.
        if (subscriptionItem.getMonths() == 1) {
            viewHolder.subscriptionMonthsLabelTv.setText(context.getString(R.string.month));
            viewHolder.subscriptionTotalLabelTv.setText("Starter");
            // Only the one-month option reveals the second months label; for other counts its
            // visibility stays as the layout defines it.
            viewHolder.subscriptionMonthsLabel2Tv.setVisibility(View.VISIBLE);
        }
        if (subscriptionItem.getMonths() == 3) {
            viewHolder.subscriptionMonthsLabelTv.setText(context.getString(R.string.month));
            viewHolder.subscriptionTotalLabelTv.setText("Basic");
        }
        if (subscriptionItem.getMonths() == 12) {
            viewHolder.subscriptionMonthsLabelTv.setText(context.getString(R.string.month));
            viewHolder.subscriptionTotalLabelTv.setText("Premium");
        }

        viewHolder.subscriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before this row turns selected. If it deselects every row,
                // this one included, the setSelected(true) call below still leaves this row
                // highlighted.
                if (selectionListener != null) {
                    selectionListener.onSelected(VIPSubscriptionItemViewAdapter.this);
                }
                setSelected(true);
            }
        });

        // Applies the initial look. The click handler reads selectionListener only when tapped, so
        // setting the listener after construction is enough.
        setSelected(selected);
        this.subscriptionItem = subscriptionItem;
    }

    /**
     * Lets a selection listener find out which plan the tapped row stands for.
     */
    public IAPSubscriptionItem getSubscriptionItem() {
        return subscriptionItem;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * The background drawable is what tells the two states apart: row_3 when selected, row_1
     * otherwise. Text is set to white either way.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            viewHolder.subscriptionLayout.setBackgroundResource(R.drawable.row_3);
            viewHolder.subscriptionMonthsTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionMonthsLabelTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionPriceTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionPriceLabelTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionTotalTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionTotalLabelTv.setTextColor(Color.WHITE);
        } else {
            viewHolder.subscriptionLayout.setBackgroundResource(R.drawable.row_1);
            viewHolder.subscriptionMonthsTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionMonthsLabelTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionPriceTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionPriceLabelTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionTotalTv.setTextColor(Color.WHITE);
            viewHolder.subscriptionTotalLabelTv.setTextColor(Color.WHITE);
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Resolves each child view once by id from the inflated row, so later updates skip repeated
     * lookups.
     */
    static class ViewHolder {
        LinearLayout subscriptionLayout;
        LinearLayout subscriptionMonthsLay;
        TextView subscriptionMonthsTv;
        TextView subscriptionMonthsLabelTv;
        TextView subscriptionMonthsLabel2Tv;
        TextView subscriptionPriceTv;
        TextView subscriptionPriceLabelTv;
        TextView subscriptionTotalTv;
        TextView subscriptionTotalLabelTv;

        ViewHolder(View view) {
            subscriptionLayout = view.findViewById(R.id.subscriptionLay);
            subscriptionMonthsLay = view.findViewById(R.id.subscriptionMonthsLay);
            subscriptionMonthsTv = view.findViewById(R.id.subscriptionMonthsTv);
            subscriptionMonthsLabelTv = view.findViewById(R.id.subscriptionMonthsLabelTv);
            subscriptionMonthsLabel2Tv = view.findViewById(R.id.subscriptionMonthsLabel2Tv);
            subscriptionPriceTv = view.findViewById(R.id.subscriptionPriceTv);
            subscriptionPriceLabelTv = view.findViewById(R.id.subscriptionPriceLabelTv);
            subscriptionTotalTv = view.findViewById(R.id.subscriptionTotalTv);
            subscriptionTotalLabelTv = view.findViewById(R.id.subscriptionTotalLabelTv);
        }
    }

    /**
     * Implemented by the screen that hosts several rows; it receives the tapped adapter before
     * that row is highlighted.
     */
    public interface SelectionListener {
        void onSelected(VIPSubscriptionItemViewAdapter itemViewAdapter);
    }
}
