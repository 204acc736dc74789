/*
 * Shows the text of one message as a quick-reply page, styled with ThemeManager's popup colour,
 * regular typeface, font size and popup background. The text is passed through the fragment's
 * arguments, and onCreateView builds a single PrismojiTextView in code instead of inflating a
 * layout.
 */
package org.dradenor.dradenor.ui.quickreply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apradanas.prismoji.PrismojiTextView;

import org.dradenor.dradenor.util.thememanager.ThemeManager;

/**
 * One quick-reply page: the text of one message, in the popup colours of the current theme.
 */
public class QuickReplyFragment extends Fragment {
    private static final String ARG_MESSAGE_TEXT = "message_text";

    /**
     * Uses arguments rather than a constructor parameter because the framework keeps the arguments
     * when it recreates the fragment.
     */
    public static QuickReplyFragment newInstance(String messageText) {
        QuickReplyFragment fragment = new QuickReplyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_TEXT, messageText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PrismojiTextView tvMessage = new PrismojiTextView(inflater.getContext());
        tvMessage.setText(getArguments().getString(ARG_MESSAGE_TEXT));
        tvMessage.setTextColor(ThemeManager.getPopupMessageTextColor(false));
        tvMessage.setTypeface(ThemeManager.getTypefaceRegular(false));
        // getFontSize() is read as scaled pixels, so the user's system text scale still applies.
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeManager.getFontSize());
        tvMessage.setBackgroundDrawable(ThemeManager.getPopupBackground(false));
        // Converts 16 dp to pixels and truncates: density 2.0 gives 32 px, density 1.5 gives 24
        // px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tvMessage.setPadding(padding, padding, padding, padding);
        return tvMessage;
    }
}
