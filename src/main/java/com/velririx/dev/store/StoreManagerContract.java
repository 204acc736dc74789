/*
 * MVP contract for the store screen. The Presenter supplies theme and category lists and fetches
 * themes for a category by offset, and stop ends its work. The View receives results through its
 * set methods, and the activity passes each one to a tab fragment.
 */
package com.velririx.dev.store;

import com.velririx.dev.BasePresenter;
import com.velririx.dev.BaseView;
import com.velririx.dev.network.data.SmsCategoryItem;
import com.velririx.dev.network.data.SmsThemeItem;

import java.util.List;

public class StoreManagerContract {
    public static interface Presenter extends BasePresenter {
        List<SmsThemeItem> getVipThemes();
        List<SmsThemeItem> getRecommendedThemes();
        List<SmsCategoryItem> getCategories();
        void getThemesInCategory(boolean getMoreData, int offset, SmsCategoryItem category);
        void stop();
    }

    public static interface View extends BaseView<Presenter> {
        void setVipThemes(List<SmsThemeItem> vipThemes, boolean getMoreData);
        void setRecommendedThemes(List<SmsThemeItem> recommendedThemes, boolean getMoreData);
        void setThemesInCategory(List<SmsThemeItem> themes);
        void setThemesInCategory(List<SmsThemeItem> themes, boolean getMoreData);
        void setCategories(List<SmsCategoryItem> categories);

    }
}
