package com.glide.slider.library.SliderTypes;

import android.os.Bundle;

/**
 * Stand-in for GlideSlider's slide base class (the library is not served): only the members the
 * store's HomeFragment uses, a slide's extras bundle and the click listener.
 */
public abstract class BaseSliderView {

    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
