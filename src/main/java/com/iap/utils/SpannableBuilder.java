/*
 * Keeps the plain string beside a SpannableString over it. init wraps the text, each makeBold or
 * setColor call marks one substring and returns the same builder so calls chain, and create hands
 * back the styled text.
 */
package com.iap.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds a text with bold or coloured parts, each part found by its first occurrence.
 */
public class SpannableBuilder {

    private final String text;
    private final SpannableString spannable;

    private SpannableBuilder(String text) {
        this.text = text;
        // The plain copy is kept because the substring search runs on text, not on the spannable.
        this.spannable = new SpannableString(text);
    }

    public static SpannableBuilder init(String text) {
        return new SpannableBuilder(text);
    }

    public SpannableBuilder makeBold(String substring) {
        return span(substring, new StyleSpan(Typeface.BOLD));
    }

    public SpannableBuilder setColor(String substring, int color) {
        return span(substring, new ForegroundColorSpan(color));
    }

    /**
     * The same spannable object is returned each time, so later makeBold or setColor calls still
     * change text already handed out.
     */
    public CharSequence create() {
        return spannable;
    }

    private SpannableBuilder span(String substring, Object what) {
        // Only the first match is styled, and a substring that is absent is skipped. For example,
        // makeBold("b") on "abcb" styles index 1 only, and makeBold("x") changes nothing.
        int start = text.indexOf(substring);
        if (start >= 0) {
            spannable.setSpan(what, start, start + substring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
