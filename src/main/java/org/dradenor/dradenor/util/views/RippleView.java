/*
 * Subclasses the library ripple container under the app's own package and passes each of the three
 * standard view constructors straight through to it.
 */
package org.dradenor.dradenor.util.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ripple container, used by the store cells.
 */
public class RippleView extends com.andexert.library.RippleView {

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
