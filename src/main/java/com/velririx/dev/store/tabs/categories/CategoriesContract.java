/*
 * Pairs a view that receives category taps with an empty presenter; CategoriesFragment implements
 * the view, and the category adapter calls it.
 */
package com.velririx.dev.store.tabs.categories;

import com.velririx.dev.BasePresenter;
import com.velririx.dev.BaseView;

import org.dradenor.dradenor.data.CategoryRecord;

public class CategoriesContract {
    public interface View extends BaseView<CategoriesContract.Presenter>
    {
            void onCategoryClicked(CategoryRecord record);
    }

    public interface Presenter extends BasePresenter
    {

    }
}
