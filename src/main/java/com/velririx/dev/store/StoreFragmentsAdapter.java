package com.velririx.dev.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velririx.dev.store.tabs.BaseFragment;
import com.velririx.dev.store.tabs.EmojiFragment;
import com.velririx.dev.store.tabs.EventsFragment;
import com.velririx.dev.store.tabs.categories.CategoriesFragment;
import com.velririx.dev.store.tabs.fonts.FontsFragment;
import com.velririx.dev.store.tabs.home.HomeFragment;
import com.velririx.dev.store.tabs.installed.InstalledFragment;
import com.velririx.dev.store.tabs.trends.TrendsFragment;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.data.DatabaseOpenHelper;
import org.dradenor.dradenor.data.DatabaseRepository;
import org.dradenor.dradenor.data.ThemeRecord;

/**
 * The store's tabs: Home at 0, Trends at 1 and Fonts at 2 (StoreManagerActivity casts by these
 * indexes), then Installed, Categories, Events and Emoji. Trends and Categories get their data from
 * the local database each time their view is created, and again when the database is reloaded.
 */
public class StoreFragmentsAdapter extends FragmentPagerAdapter {

    final List<BaseFragment> fragments = new ArrayList<>();
    private DatabaseRepository databaseRepository;
    private View trendsView;
    private View categoriesView;

    public StoreFragmentsAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(HomeFragment.getInstance());
        fragments.add(TrendsFragment.getInstance());
        fragments.add(FontsFragment.getInstance());
        fragments.add(InstalledFragment.getInstance());
        fragments.add(CategoriesFragment.getInstance());
        fragments.add(EventsFragment.getInstance());
        fragments.add(EmojiFragment.getInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getName();
    }

    /**
     * The fragments' views exist once the transaction is committed here.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        handOnDatabaseData();
    }

    /**
     * The local database was reloaded: the Trends and Categories views that exist get its data again.
     */
    public void databaseReloaded() {
        trendsView = null;
        categoriesView = null;
        handOnDatabaseData();
    }

    private void handOnDatabaseData() {
        TrendsFragment trends = (TrendsFragment) fragments.get(1);
        if (trends.getView() != null && trends.getView() != trendsView) {
            trendsView = trends.getView();
            trends.setThemes(getDatabaseRepository(trends).getTrendThemes());
        }
        CategoriesFragment categories = (CategoriesFragment) fragments.get(4);
        if (categories.getView() != null && categories.getView() != categoriesView) {
            categoriesView = categories.getView();
            categories.setDatabaseRepository(getDatabaseRepository(categories));
            categories.setThemesInCategoryMap(new SparseArray<List<ThemeRecord>>());
            categories.setCategories(databaseRepository.getAllCategories());
        }
    }

    private DatabaseRepository getDatabaseRepository(Fragment fragment) {
        if (databaseRepository == null)
            databaseRepository = new DatabaseRepository(DatabaseOpenHelper.getInstance(fragment.getActivity()));
        return databaseRepository;
    }
}
