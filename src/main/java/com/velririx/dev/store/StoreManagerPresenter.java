/*
 * Loads the store's theme lists and categories from the network on a background thread and hands
 * them to the view on the main thread. Each list is kept in memory so a repeated first-page
 * request can be answered without a call. start() requests the VIP (diamond) themes, the
 * recommended themes and the category list; loadThemes and getThemesInCategory then serve paging,
 * where getMoreData tells the view to append rather than replace. Every subscription goes into one
 * CompositeDisposable that stop() disposes. Non-VIP users get an ad entry inserted into each theme
 * page, and the VIP list's store URLs are also written to shared preferences.
 */
package com.velririx.dev.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

import com.velririx.dev.network.NetworkConstants;
import com.velririx.dev.network.NetworkHandler;
import com.velririx.dev.network.data.SmsCategoryItem;
import com.velririx.dev.network.data.SmsThemeItem;
import com.lornerel.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.dradenor.dradenor.ConversationListActivity;
import org.dradenor.dradenor.util.Connectivity;

public class StoreManagerPresenter implements StoreManagerContract.Presenter {

    final Context context;
    private final StoreManagerContract.View parentView;
    /**
     * Set true when a request goes out; cleared on a cache hit, when there is no network, and when
     * a category page comes back empty.
     */
    private boolean isLoading;
    private int startOffset;

    /**
     * Last arguments given to loadThemes; the request reads them, while its response handler uses
     * the call's own parameters.
     */
    private String isRecommended, priceCategory;

    /**
     * This presenter's requests; stop() drops the ones still running.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * First page of each category, keyed by category id and filled by getThemesInCategory.
     */
    private SparseArray<List<SmsThemeItem>> themesInCategory = new SparseArray<>();

    private List<SmsCategoryItem> categories = new ArrayList<>();
    List<SmsThemeItem> vipThemes = new ArrayList<>();
    private List<SmsThemeItem> recThemes = new ArrayList<>();

    public StoreManagerPresenter(Context context, StoreManagerContract.View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    @Override
    public void start() {
        // Both theme requests pass isStart true, so each clears its list first and always goes to
        // the server instead of reusing it.
        if (Connectivity.isNetworkAvailable(context)) {
            loadThemes(true, 0, NetworkConstants.DIAMOND, "", false);
            loadThemes(true, 0, NetworkConstants.PRICECATEGORY, "true", false);
            loadCategories();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The screen is gone: answers that arrive later no longer reach it.
     */
    @Override
    public void stop() {
        compositeDisposable.dispose();
    }

    /**
     * A request that fails (no server reached) shows the same message as a missing network.
     */
    private void showNoInternet() {
        Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }



    @SuppressLint("RxSubscribeOnError")
    private void loadThemes(boolean isStart, int offset, String priceCategory, String newRec, boolean getMoreData) {
        // Stored in fields; the request below reads them.
        isRecommended = newRec;
        this.priceCategory = priceCategory;
        if (!Connectivity.isNetworkAvailable(context)) {
            isLoading = false;
            return;
        }
        isLoading = true;

        if (isStart) {
            if (priceCategory.equals(NetworkConstants.DIAMOND))
                vipThemes.clear();
            else
                recThemes.clear();
        }
        // With the list not cleared, a plain first-page call (offset 0, getMoreData false) reuses
        // what is held: a call with isStart false and DIAMOND returns the stored VIP themes
        // without a request.
        if (!getMoreData && offset == 0 && vipThemes != null && vipThemes.size() > 0 && priceCategory.equals(NetworkConstants.DIAMOND)) {
            isLoading = false;
            parentView.setVipThemes(vipThemes, getMoreData);
            return;
        }
        // Same reuse for any non-diamond price category, which is served from the recommended
        // list.
        if (!getMoreData && offset == 0 && recThemes != null && recThemes.size() > 0 && !priceCategory.equals(NetworkConstants.DIAMOND)) {
            isLoading = false;
            parentView.setRecommendedThemes(recThemes, getMoreData);
            return;
        }

        // The query runs on the io scheduler and the response is handled on the main thread, where
        // the view may be touched; any error only shows the no-internet toast.
        compositeDisposable.add(NetworkHandler.getInstance().getThemesService().getThemes(NetworkConstants.BASE_LIMIT, offset, isRecommended, this.priceCategory, 1, "", true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    if (body != null && body.getItems() != null) {

                        // The lambda reads the method's parameters, not the fields, so a later
                        // loadThemes call that rewrites isRecommended or priceCategory does not
                        // change how this response is filed.
                        if (priceCategory.equals(NetworkConstants.DIAMOND)) {
                            // With getMoreData false the response replaces the list; with
                            // getMoreData true it is appended to the themes already held.
                            if (!getMoreData) vipThemes.clear();
                            vipThemes.addAll(body.getItems());

                            // add ad item for non-VIP users
                            if (!ConversationListActivity.isUserVip) {
                                SmsThemeItem i = new SmsThemeItem();
                                i.setThemeType(SmsThemeItem.THEME_TYPE.AD);
                                // The ad goes at index 6, or at the end of a shorter list: with 4
                                // themes it lands at index 4, with 20 at index 6.
                                vipThemes.add(Math.min(6, vipThemes.size()), i);
                            }

                            parentView.setVipThemes(vipThemes, getMoreData);

                            // make exc themes from a copy, as the main thread may change the list meanwhile
                            final List<SmsThemeItem> themes = new ArrayList<>(vipThemes);
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        String excThemes = "";

                                        for (SmsThemeItem theme : themes) {
                                            // Each store URL is followed by a semicolon, so two
                                            // themes give "urlA;urlB;".
                                            excThemes = excThemes + theme.getStoreUrl() + ";";
                                        }

                                        // Saved under "exclusiveThemes" in the preferences file
                                        // named after the package; an empty list leaves the stored
                                        // value as it was.
                                        if (excThemes.length() > 0)
                                            context.getSharedPreferences(
                                                    context.getPackageName(), Context.MODE_PRIVATE).edit()
                                                    .putString("exclusiveThemes", excThemes).apply();
                                    } catch (Exception e) {

                                    }
                                }
                            }).start();
                        }

                        // Checked apart from the diamond branch, so a diamond request carrying
                        // "true" would feed both lists; start() passes "" for diamond, so there it
                        // fills only the VIP list.
                        if (newRec.equals("true")) {
                            if (!getMoreData) recThemes.clear();
                            recThemes.addAll(body.getItems());

                            parentView.setRecommendedThemes(recThemes, getMoreData);
                        }

                    }
                }, error -> showNoInternet()));
    }

    public void loadCategories() {
        // Categories are fetched once; while the list is still empty, each call asks the server
        // again.
        if (categories.size() > 0) parentView.setCategories(categories);
        else compositeDisposable.add(NetworkHandler.getInstance().getCategoriesService().getCategories(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A null or empty reply ends here without a setCategories call.
                    if (list != null && list.size() > 0) {

                        for (SmsCategoryItem item : list) {
                            // Only non-colour items named exactly one of these seven strings are
                            // kept, in the order the server sent them; if none match, the view
                            // gets an empty list and the next call fetches again.
                            if (!item.isColor() && (item.getName().equals("1_Show All") || item.getName().equals("2_VIP")
                                    || item.getName().equals("3_Colors") || item.getName().equals("4_Clean") || item.getName().equals("5_Dark")
                                    || item.getName().equals("6_Cute") || item.getName().equals("7_Special"))) {
                                categories.add(item);
                            }
                        }

                        parentView.setCategories(categories);
                    }
                }, error -> showNoInternet()));

    }

    @Override
    public List<SmsThemeItem> getVipThemes() {
        // Returns the held list itself, so the view sees later changes made here.
        return vipThemes;
    }

    @Override
    public List<SmsThemeItem> getRecommendedThemes() {
        return recThemes;
    }

    @Override
    public List<SmsCategoryItem> getCategories() {
        return categories;
    }

    @Override
    public void getThemesInCategory(boolean getMoreData, int offset, SmsCategoryItem categoryItem) {
        isLoading = true;

        // The first page is cached by category id; later pages are always fetched.
        if (offset == 0 && themesInCategory.get(categoryItem.getId()) != null) {
            parentView.setThemesInCategory(themesInCategory.get(categoryItem.getId()), getMoreData);
            return;
        }

        compositeDisposable.add(NetworkHandler.getInstance().getCategoriesService().getThemesInCategory(NetworkConstants.BASE_LIMIT_THEMES_IN_CATEGORY, offset, categoryItem.getId(), 1, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    if (body != null && body.getItems() != null && body.getItems().size() > 0) {

                        // Only page 0 is cached, and it is cached before the ad goes into that
                        // same list object, so a later cache hit hands back the list with its ad
                        // already in place and adds no second one.
                        if (offset == 0) themesInCategory.put(categoryItem.getId(), body.getItems());

                        // add ad item for non-VIP users
                        if (!ConversationListActivity.isUserVip) {
                            SmsThemeItem i = new SmsThemeItem();
                            i.setThemeType(SmsThemeItem.THEME_TYPE.AD);
                            // Same placement as the VIP list: index 6, or the end when the page
                            // has fewer items.
                            body.getItems().add(Math.min(6, body.getItems().size()), i);
                        }


                        parentView.setThemesInCategory(body.getItems(), getMoreData);
                    } else {
                        // An empty page does not reach the view and is not cached, so the next
                        // offset-0 call requests it again.
                        isLoading = false;
                    }
                }, error -> showNoInternet()));

    }
}
