package com.velririx.dev.data;

/**
 * User actions that AdsManager hands back to the screens as a DisplayUserActionEvent.
 */
public enum Action {
    EXIT_TM, THEME_PREVIEW, APPLY_THEME, SHOW_NATIVE
}
