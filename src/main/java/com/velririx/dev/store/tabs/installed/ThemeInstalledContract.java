/*
 * Contract between the installed-themes view and its presenter: the presenter declares nothing,
 * and the view receives theme taps, uninstall requests and default-theme picks.
 */
package com.velririx.dev.store.tabs.installed;

import android.content.Context;

import com.velririx.dev.BasePresenter;
import com.velririx.dev.BaseView;

public class ThemeInstalledContract {
    public interface Presenter extends BasePresenter {


    }

    public interface View extends BaseView<Presenter> {

        void setTheme(Context context);

        void uninstallTheme(Context context);

        void setDefaultTheme(Context context, String displayName);
    }
}
