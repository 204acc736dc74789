/*
 * Shows a three-column grid that switches between the store's categories and the themes of one
 * chosen category. Category taps come back from the category adapter through onCategoryClicked,
 * which uses the cached themes map or queries the repository. setThemes then swaps in the theme
 * adapter, raises the shared isCategorySelected flag and shows the back button. That flag drives
 * both the grid's span sizes and the button's hide-on-scroll behaviour. setThemesInCategoryMap and
 * setDatabaseRepository must be called before the first category tap.
 */
package com.velririx.dev.store.tabs.categories;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velririx.dev.store.tabs.BaseFragment;
import com.lornerel.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.data.CategoryRecord;
import org.dradenor.dradenor.data.DatabaseRepository;
import org.dradenor.dradenor.data.ThemeRecord;

public class CategoriesFragment extends BaseFragment implements CategoriesContract.View {

    /**
     * Static, so every instance shares it; true while themes are on screen, false while categories
     * are.
     */
    public static boolean isCategorySelected = false;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerViewThemes;
    private CategoriesThemesAdapter categoriesAdapter;
    private ThemesInCategoryAdapter themesAdapter;
    private SparseArray<List<ThemeRecord>> themesInCategoryMap;
    private DatabaseRepository databaseRepository;
    /**
     * Static and replaced in each onViewCreated, which clears the earlier view's. Subscriptions
     * from onCategoryClicked live here until onDestroy clears them.
     */
    private static CompositeDisposable disposables;
    private FloatingActionButton btnCategories;

    public static CategoriesFragment getInstance() {
        return new CategoriesFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_store_trends, container, false);
    }

    @Override
    public void setPresenter(CategoriesContract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        // Disposes pending theme queries so their callbacks do not run after the fragment is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (disposables != null) disposables.clear();
        disposables = new CompositeDisposable();
        recyclerViewThemes = view.findViewById(R.id.lvThemes);
        btnCategories = view.findViewById(R.id.btnCategories);
        btnCategories.setVisibility(View.GONE);

        // Three spans per row: a span size of 3 gives one category a whole row, and a span size of
        // 1 fits three themes side by side.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        // Reset because the static flag outlives the old view, so a new view always starts on the
        // category list.
        isCategorySelected = false;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // categories take a full row, themes are shown three per row
                return isCategorySelected ? 1 : 3;
            }
        });

        recyclerViewThemes.setLayoutManager(layoutManager);
        // Both adapters start with empty lists that dataChanged fills later; only the categories
        // adapter is attached at first.
        themesAdapter = new ThemesInCategoryAdapter(getActivity(), new ArrayList<>(), this);
        categoriesAdapter = new CategoriesThemesAdapter(getActivity(), new ArrayList<>(), this);
        recyclerViewThemes.setAdapter(categoriesAdapter);

        recyclerViewThemes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only while themes are shown: scrolling down (dy > 0) hides the back button and
                // scrolling up shows it, each only when the visibility would actually change.
                if (isCategorySelected) {
                    if (dy > 0 && btnCategories.getVisibility() == View.VISIBLE) {
                        btnCategories.hide();
                    } else if (dy < 0 && btnCategories.getVisibility() != View.VISIBLE) {
                        btnCategories.show();
                    }
                }
            }
        });

        // Returns to the category list; notifyDataSetChanged rebinds the category cells so they
        // take full-row spans again.
        btnCategories.setOnClickListener(v -> {
            isCategorySelected = false;
            btnCategories.setVisibility(View.GONE);
            recyclerViewThemes.setAdapter(categoriesAdapter);
            categoriesAdapter.notifyDataSetChanged();
        });
    }

    /**
     * The flag is set together with the adapter swap so the span lookup gives each theme one span.
     */
    public void setThemes(List<ThemeRecord> themes) {
        themesAdapter.dataChanged(themes);
        recyclerViewThemes.setAdapter(themesAdapter);
        isCategorySelected = true;
        btnCategories.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored before onViewCreated, since the adapter does not exist yet.
     */
    public void setCategories(List<CategoryRecord> categories) {
        if (categoriesAdapter != null) {
            categoriesAdapter.dataChanged(categories);
        }
    }

    @Override
    public void onCategoryClicked(CategoryRecord record) {
        // Looks up cached themes by the category's _id; a hit switches to themes at once, with no
        // query.
        if (themesInCategoryMap.get(record._id()) != null) {
            setThemes(themesInCategoryMap.get(record._id()));
        } else {
            // On a miss, queries the repository and handles the result on the main thread. The
            // result is not stored in the map, so a later tap queries again. An empty list keeps
            // the categories on screen and only shows a toast.
            disposables.add(databaseRepository.getAllThemesInCategory(record._id())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        if (list.size() == 0) {
                            Toast.makeText(getContext(), "No themes available right now!", Toast.LENGTH_SHORT).show();
                        } else {
                            setThemes(list);
                        }
                    }));
        }
    }

    public void setThemesInCategoryMap(SparseArray<List<ThemeRecord>> themesInCategoryMap) {
        this.themesInCategoryMap = themesInCategoryMap;
    }

    public void setDatabaseRepository(DatabaseRepository databaseRepository) {
        this.databaseRepository = databaseRepository;
    }

    @Override
    public String getName() {
        return "CATEGORIES";
    }

}
