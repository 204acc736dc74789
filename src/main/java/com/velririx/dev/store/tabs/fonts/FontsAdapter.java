/*
 * Lists fonts in cells whose title and description are drawn in the font itself; tapping a cell
 * reports the font to the parent view's clickFont. Each bind compares the font with the saved
 * custom-font preference and colours both texts with the selected or unselected colour. The
 * highlight is worked out only at bind time, so the list has to be rebound, for example through
 * dataChanged, before a new choice shows.
 */
package com.velririx.dev.store.tabs.fonts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velririx.dev.data.Font;
import com.lornerel.app.R;

import java.util.List;

import org.dradenor.dradenor.util.thememanager.AppPreferences;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.FontsViewHolder> {


    private final List<Font> data;
    private final Context context;
    private final FontsContract.View parentView;
    private final int colorSelected;
    private final int colorUnSelected;

    public FontsAdapter(Context context, List<Font> data, FontsContract.View parentView) {
        this.data = data;
        this.context = context;
        this.parentView = parentView;
        // Both colours are parsed once here rather than on every bind.
        this.colorSelected = Color.parseColor("#FFF95C2C");
        this.colorUnSelected = Color.parseColor("#40c8ff");
    }

    public void dataChanged(List<Font> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public FontsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_font, parent, false);
        return new FontsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FontsViewHolder holder, final int position) {
        final Font font = data.get(position);
        holder.tvTitle.setText(font.fontName);


        // Builds a new Typeface from font.fontPath in the app assets on every bind and applies it
        // to both text views.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), font.fontPath);
        holder.tvTitle.setTypeface(typeface);
        holder.tvDesc.setTypeface(typeface);

        holder.ivBackground.setOnClickListener(view -> parentView.clickFont(font));

        // Highlight rule: with no saved path (null), the entry named Default is selected;
        // otherwise only the entry whose fontPath equals the saved path is. For example, if the
        // saved path matches the second font, that row is coloured as selected and every other
        // row, Default included, as unselected.
        String fontPath = AppPreferences.getString("pref_key_custom_font");
        if (fontPath == null && font.fontName.equals("Default")) {
            holder.tvDesc.setTextColor(colorSelected);
            holder.tvTitle.setTextColor(colorSelected);
        } else if (fontPath != null && fontPath.equals(font.fontPath)) {
            holder.tvDesc.setTextColor(colorSelected);
            holder.tvTitle.setTextColor(colorSelected);
        } else {
            holder.tvDesc.setTextColor(colorUnSelected);
            holder.tvTitle.setTextColor(colorUnSelected);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class FontsViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvDesc;
        public final ImageView ivBackground;


        /**
         * Looks up the title, description and background views once per holder.
         */
        public FontsViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.fontName);
            tvDesc = itemView.findViewById(R.id.fontDesc);
            ivBackground = itemView.findViewById(R.id.ivBackground);
        }
    }
}
