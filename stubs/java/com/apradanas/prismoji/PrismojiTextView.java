/*
 * Stand-in for the Prismoji emoji library's text view, which no registry here serves: a plain
 * TextView, so messages show with the system's own emoji rendering.
 */
package com.apradanas.prismoji;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PrismojiTextView extends AppCompatTextView {

    public PrismojiTextView(Context context) {
        super(context);
    }

    public PrismojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
