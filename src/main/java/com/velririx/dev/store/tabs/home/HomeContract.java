/*
 * Pairs the home tab's view and presenter interfaces. The view receives theme taps and category
 * requests, and the presenter adds nothing to BasePresenter.
 */
package com.velririx.dev.store.tabs.home;

import com.velririx.dev.BasePresenter;
import com.velririx.dev.BaseView;
import com.velririx.dev.network.data.SmsCategoryItem;
import com.velririx.dev.network.data.SmsThemeItem;

public class HomeContract {
    public interface View extends BaseView<Presenter>{
        void clickTheme(SmsThemeItem item);

        void showItemsInCategory(SmsCategoryItem item);
    }

    public interface Presenter extends BasePresenter{

    }
}
