/*
 * Common base for store fragments, each required to supply a name through BaseFragmentView.
 */
package com.velririx.dev.store.tabs;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements BaseFragmentView {

}
