package org.dradenor.dradenor.util.views.autofittextview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view that shrinks its text to fit, used for theme names.
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
