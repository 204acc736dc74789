/*
 * Holds the views of one received-message row and styles them once, when the row is created, so
 * binding only has to set content. The font, the text colors and the bubble background all come
 * from ThemeManager calls.
 */
package org.dradenor.dradenor.ui.quickreply;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apradanas.prismoji.PrismojiTextView;

import org.dradenor.dradenor.R;
import org.dradenor.dradenor.util.thememanager.ThemeManager;

public class NotificationsViewholder extends RecyclerView.ViewHolder {
    /**
     * As a field initializer, this runs before the constructor body, which applies it to both text
     * views.
     */
    public final Typeface typefaceRegular = ThemeManager.getTypefaceRegular(false);
    public final LinearLayout lnBubble;
    public final ImageView ivGiphy;
    public final PrismojiTextView tvBody;
    public final TextView tvDate;

    public NotificationsViewholder(View itemView) {
        super(itemView);
        this.lnBubble = itemView.findViewById(R.id.body_bubble);
        this.ivGiphy = itemView.findViewById(R.id.ivGiphy);
        this.tvBody = itemView.findViewById(R.id.conversation_item_body);
        tvBody.setTypeface(typefaceRegular);
        this.tvDate = itemView.findViewById(R.id.conversation_item_date);
        tvDate.setTextColor(ThemeManager.getConversationItemSentDateTextColor(false));
        tvDate.setTypeface(typefaceRegular);
        tvBody.setTextColor(ThemeManager.getPopupMessageTextColor(false));
        tvDate.setTextColor(ThemeManager.getPopupMessageTextColor(false));
        // newDrawable from the constant state gives each row its own Drawable object instead of
        // one instance shared by every bubble.
        lnBubble.setBackgroundDrawable(ThemeManager.getConversationListItemBubbleReceived(false)
                                                   .getConstantState()
                                                   .newDrawable());
    }
}
