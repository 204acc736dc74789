/*
 * Declares the view that the fonts adapter reports taps to through clickFont, plus an empty
 * presenter.
 */
package com.velririx.dev.store.tabs.fonts;

import com.velririx.dev.BasePresenter;
import com.velririx.dev.BaseView;
import com.velririx.dev.data.Font;

public class FontsContract {
    public interface View extends BaseView<FontsContract.Presenter>
    {
        void clickFont(Font font);
    }

    public interface Presenter extends BasePresenter
    {
    }
}
