/*
 * Holds the app's current look as static state: two Resources tables, each themed item's resource
 * id, and the preferences that record which theme is active. mResources resolves the inbox, drawer
 * and popup ids, and mComposerRsources resolves the conversation ids and the font ids.
 * setMainTheme points both tables at the app's own package and stores bundled R ids, while
 * setCustomTheme and setCustomUserCustomTheme load another package's table and look each id up by
 * prefixed name, finishing through a Handler on the main looper. Every getter reads an id from its
 * table and, on any exception, returns the bundled resource from appContext, so appContext must be
 * set first. Fonts are asset paths kept in string resources unless a user font stored under
 * CUSTOM_FONT is switched on.
 */
package org.dradenor.dradenor.util.thememanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;

import org.dradenor.dradenor.R;

public class ThemeManager {

    //Custom theme
    public static Resources mResources;
    private static Resources mDefaultRsources;

    /**
     * Table for the conversation-screen ids, the conversation avatar ids and every font id. The
     * typeface getters also load font files from this table's assets, so it must belong to the
     * same package as the ids stored with it.
     */
    private static Resources mComposerRsources;
    /**
     * Preference key for a flag that saveCustomTheme sets to true and setMainTheme sets to false.
     * isCustomThemeApplied reads it with a default of false.
     */
    public static final String IS_THEME_APPLIED = "com.lornerel.appIS_THEME_APPLIED";
    /**
     * Context used by the fallback branch of every getter. It is set by init or setAppContext;
     * while it is null, a getter whose themed lookup fails throws a NullPointerException from
     * inside its catch block.
     */
    private static Context appContext;
    /**
     * Optional dialog shown while a theme switch runs. saveCustomTheme, both revert methods,
     * refreshCustomUserCustomTheme and the delayed task in setMainTheme dismiss it, and each one
     * skips it when it is null.
     */
    private static ProgressDialog progressDialog;

    //Inbox
    private static int inboxBackgroundResId;
    /**
     * Each inbox id holds either a bundled R id written by setMainTheme or an id found in
     * mResources by applyCustomTheme, so it is only meaningful against the table that produced it.
     * A value of 0 means the theme had no such name, and the getter then falls back to the bundled
     * item.
     */
    private static int inboxActionbarBackgroundResId;
    private static int inboxActionbarBtnMenuResId;
    private static int inboxActionbarBtnOverflowResId;
    private static int inboxActionbarBtnThemesResId;
    private static int inboxBtnFabBackgroundResId;
    private static int inboxListItemBackgroundResId;
    private static int inboxListItemIconAvatarUnknownResId;
    private static int inboxListItemIconAvatarDefaultResId;
    private static int inboxListItemIconAvatarGroupResId;
    private static int inboxActionbarSearchBackgroundResId;
    private static int inboxActionbarSearchButtonResId;
    private static int inboxActionbarSearchButtonCloseResId;
    private static int inboxActionbarSearchTextColorResId;
    private static int inboxActionbarSearchHintTextColorResId;
    private static int inboxListItemFromTextColorResId;
    private static int inboxListItemFromTextColorUnreadResId;
    private static int inboxListItemFromSubtitleTextColorResId;
    private static int inboxListItemDateTextColorResId;
    private static int inboxListItemStatusTextColorResId;
    private static int inboxStatusBarColorResId;
    private static int inboxActionbarTitleColorResId;
    private static int inboxQuickThemeBackgroundResId;
    /**
     * applyCustomTheme sets these three ids to 0 and setMainTheme sets them to bundled ids. Their
     * getters test for 0 explicitly instead of relying on an exception.
     */
    private static int inboxActionbarCustomThemeBtnResId;
    private static int inboxActionbarBtnVipBtnResId;
    private static int inboxActionbarBtnThemesnResId;
    /**
     * Looked up in mComposerRsources. It is read only when getInboxActionbarBtnThemesBackground is
     * called with isCompser true, and setMainTheme resets it to 0.
     */
    private static int inboxActionbarConvBtnThemesResId;
    /**
     * Holds a drawable id, just like the fields whose names end in ResId.
     */
    private static int inboxListItemIconMuted;
    private static int inboxListItemIconBlocked;

    //Conversation
    private static int conversationListBackgroundResId;
    /**
     * Conversation-screen ids resolve against mComposerRsources, not mResources. They are written
     * by setMainTheme, by applyCustomUserCustomTheme and by the three-argument
     * setCustomUserCustomTheme.
     */
    private static int conversationListInputContainerBackgroundResId;
    private static int conversationListBtnAttachResId;
    private static int conversationListBtnSendResId;
    private static int conversationListEmojiButtonResId;
    private static int conversationListKeyboardButtonResId;
    private static int conversationListInputBackgroundResId;
    /**
     * Holds a colour resource id, not a colour value; getConversationListInputTextColor turns it
     * into the packed colour.
     */
    private static int conversationListInputTextColor;
    private static int conversationListInputHintTextColor;
    private static int conversationListBackButtonResId;
    private static int conversationListOverflowButtonResId;
    private static int conversationListActionbarTitleTextColorResId;
    private static int conversationListActionbarSubTitleTextColorResId;
    private static int conversationListActionbarBackgroundResId;
    /**
     * When this lookup fails, getConversationListStatusBarColor chooses its fallback colour
     * according to isLorneRelActivated.
     */
    private static int conversationListStatusBarColordResId;
    private static int conversationListActionbarIconCallResId;
    private static int conversationListItemBubbleReceivedResId;
    private static int conversationListItemBubbleSentResId;
    /**
     * Read by getConversationItemTextColorResId when isCompser is true, while
     * conversationItemTextColorResId serves the other case. setMainTheme resets this one to 0.
     */
    private static int conversationItemConvTextColorResId;

    //Left Drawer
    private static int leftDrawerBackgroundResId;
    /**
     * Left-drawer ids resolve against mResources, so they follow the main theme package rather
     * than the conversation table.
     */
    private static int leftDrawerTextColorResId;
    private static int leftDrawerQuickActionTextColorResId;
    private static int leftDrawerIconContactResId;
    private static int leftDrawerIconGamesResId;
    private static int leftDrawerIconVipResId;
    private static int leftDrawerIconSecureResId;
    private static int leftDrawerIconSettingsResId;
    private static int leftDrawerIconThemesResId;
    private static int leftDrawerIconArchiveResId;

    /**
     * Popup ids resolve against mResources. The popup getters do not use mComposerRsources at all.
     */
    private static int popupViewPagerIndicatorResId;
    private static int popupBtnDefaultTextColorId;
    private static int popupIconOpenResId;
    private static int popupButtonBackgroundResId;

    private static int popupIconDeleteResId;
    private static int popupIconLaterResId;
    private static int popupIconSendnResId;
    private static int popupIconCloseResId;
    private static int popupActionbarBgResId;

    private static int popupInputBackgroundResID;
    private static int popupInputTextColorResID;
    private static int popupInputTextHintColorResID;
    private static int popupMessageTextColor;
    private static int popupTitleTextColor;
    private static int popupSubtitleTextColor;
    private static int popupBackgroundResId;

    /**
     * Conversation avatar ids from mComposerRsources. setMainTheme sets them to 0, so with the
     * built-in theme the composer avatar getters fail on them and fall through to their other
     * sources.
     */
    private static int inboxListItemConvIconAvatarUnknownResId;
    private static int inboxListItemConvIconAvatarDefaultResId;
    private static int inboxListItemConvIconAvatarGroupResId;
    /**
     * String resource id whose value is a font asset path in mComposerRsources. getTypefaceRegular
     * and getTypefaceLeftDrawer read it, and a value of 0 or less selects the bundled regular
     * font.
     */
    private static int typefaceRegulardConvResID;
    /**
     * Font-path string id read by getTypefaceActionbar; a value of 0 or less selects the bundled
     * regular font.
     */
    private static int typefaceConvActionbarResID;
    /**
     * Font-path string id read by getTypefaceBold. setMainTheme stores
     * R.string.font_montserrat_bold, and applyCustomTheme stores the id it finds in the theme
     * package.
     */
    private static int typefaceBoldResID;
    private static int typefaceRegulardResID;
    private static int typefaceLeftDrawerResID;
    private static int typefaceActionbarResID;

    /**
     * Preference key holding the asset path of a user-chosen font. setCustomFont writes it, and
     * the typeface getters read it whenever IS_CUSTOM_FONT_APPLIED is true.
     */
    public static final String CUSTOM_FONT = "pref_key_custom_font";
    //Mark Chat Conversations
    private static int conversationIconMuted;
    /**
     * Like conversationIconMuted, this is a drawable id in mComposerRsources and is read by
     * getConversationIconBlocked.
     */
    private static int conversationBlocked;
    /**
     * Preference key for a flag that setCustomFont sets to the negation of its isDefault argument.
     * It defaults to false when it has never been written.
     */
    public static final String IS_CUSTOM_FONT_APPLIED = "com.lornerel.appIS_CUSTOM_FONT_APPLIED";
    /**
     * The date, link and text colour ids below are colour resource ids in mComposerRsources, each
     * with its own conversation-item getter.
     */
    private static int conversationItemDateTextBackgroundColorResId;
    private static int conversationItemDateTextColorResId;
    private static int conversationItemReceivedDateTextColorResId;
    private static int conversationItemReceivedLinkTextColorResId;
    private static int conversationItemReceivedTextColorResId;
    private static int conversationItemSentDateTextColorResId;
    private static int conversationItemSentLinkTextColorResId;
    private static int conversationItemSentTextColorResId;
    private static int conversationScrollIconResId;
    private static int conversationItemBackgroundResId;
    /**
     * Colour id in mResources, used by getConversationItemTextColorResId when isCompser is false.
     */
    private static int conversationItemTextColorResId;


    /**
     * In-memory copy of the font path given to setCustomFont. The typeface getters read the
     * CUSTOM_FONT preference, not this field.
     */
    private static String customFont;
    /**
     * One-shot guard for the three-argument setCustomUserCustomTheme: it reloads only while this
     * flag is true, then clears it. applyCustomTheme and applyCustomUserCustomTheme set it, so the
     * next such call reloads the conversation table.
     */
    private static boolean composerResourcesChanged;
    /**
     * Chooses between two resource naming schemes during lookups. Changing it affects only lookups
     * done afterwards; ids already stored keep the scheme that was in force when they were found.
     */
    public static boolean isLorneRelActivated=true;

    /**
     * Restores the theme saved by the last successful switch: the package stored under THEME_KEY
     * with the prefix stored under THEME_DEFAULT_KEY.
     */
    public static void init(final Context context) {
        // Stored first so that getter fallbacks already work while the theme is being restored.
        appContext = context;
        // The IS_THEME_APPLIED flag decides the branch; for the custom branch the stored package
        // and prefix are handed on unchanged.
        if (ThemeManager.isCustomThemeApplied()) {
            ThemeManager.setCustomTheme(context, AppPreferences.getString(AppPreference.THEME_KEY), AppPreferences.getString(AppPreference.THEME_DEFAULT_KEY));
        } else {
            // Also taken when the flag was never written, because isCustomThemeApplied defaults to
            // false.
            ThemeManager.setDefaultTheme(context);
        }
    }

    /**
     * Switches to the theme in packageName. The prefix selects one theme among several in that
     * package; for this app's own package, an empty prefix means reuse the stored one. Name
     * lookups run on a new thread. Preferences are written, the views keyed by THEME_KEY refreshed and the progress dialog
     * dismissed, on the main thread about 1000 ms later, and only if the package's resources could
     * be loaded. If the package is not installed
     * (NameNotFoundException), the built-in theme is applied instead after the same delay.
     */
    public static void setCustomTheme(final Context context, final String packageName, String prefix) {
        // Bound to the main looper of the given context, so runnables posted through it run on the
        // UI thread no matter which thread posts them.
        final Handler handler = new Handler(context.getMainLooper());
        // Single-element arrays let applyCustomTheme rewrite the package and prefix in place. The
        // runnable created later at its end receives the same prex array, so it sees the rewritten
        // prefix.
        final String[] pkg = {packageName};
        final String[] prex = {prefix};
        // Returns at once, and the getters keep serving the previous ids until the new lookups
        // store theirs.
        new Thread(SetCustomThemeRunnable.create(pkg, context, packageName, prex, prefix, handler)).start();
    }

    /**
     * packageName is the package used for getResourcesForApplication of an outside theme and for
     * every getIdentifier call; prex[0] ends up as the prefix actually applied and stored. The
     * handler is used only for the delayed completion or failure task.
     */
    static void applyCustomTheme(final String[] pkg, final Context context, final String packageName, final String[] prex, String prefix, final Handler handler) {
                try {
                    // Set before any loading, so that the call to setCustomUserCustomTheme near
                    // the end reloads the conversation table instead of skipping it.
                    composerResourcesChanged= true;
                    // This app's own package is served from its own resources rather than from
                    // an installed theme package.
                    if (pkg[0].equals(context.getPackageName())) {
                        // Both tables become the app's own table, so every name lookup below
                        // searches this app's resources.
                        mComposerRsources=context.getPackageManager().getResourcesForApplication(context.getPackageName());
                        mResources=context.getPackageManager().getResourcesForApplication(context.getPackageName());
                        pkg[0]="com.flash.sms.app";
                        // A non-empty prefix is used as given. For example, a prefix of "blue_"
                        // leads to lookups of names such as "blue_inbox_btn_themes".
                        if (prefix.length()>0)
                            prex[0] = prefix;
                        else {
                            // An empty prefix takes the prefix stored by the last switch. After
                            // setMainTheme that is "main_", which the check below sends straight
                            // to setDefaultTheme.
                            String theme = AppPreferences.getString(AppPreference.THEME_DEFAULT_KEY);
                            if (theme == null)
                                setDefaultTheme(context);
                            else
                                prex[0] = theme == null ? "main_" : theme;
                        }
                    } else {
                        // For any other package, getResourcesForApplication throws
                        // NameNotFoundException when the package is not installed. All lookups are
                        // then skipped and control goes to the catch block.
                        mResources=context.getPackageManager().getResourcesForApplication(packageName);
                        mComposerRsources=context.getPackageManager().getResourcesForApplication(packageName);
                    }

                    // "main_" is the prefix setMainTheme stores for the built-in theme, so that
                    // theme needs no name lookups. Example with isLorneRelActivated true: a stored
                    // "main_" goes straight to setDefaultTheme, while "blue_" goes on to look up
                    // names such as "blue_inbox_default_background".
                    if (prex[0].equals("main_")){
                        // The built-in theme goes through setDefaultTheme, which ends in
                        // setMainTheme. No completion task is posted on this branch.
                        setDefaultTheme(context);
                    } else {

                        // Each id is getIdentifier(prefix + name, type, packageName), with the
                        // name picked by isLorneRelActivated. A name the theme lacks gives 0, and
                        // the matching getter then falls back to the bundled resource, so a theme
                        // may leave out any item.
                        inboxBackgroundResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_default_background":"background_inbox"), "drawable", packageName);
                        inboxActionbarBackgroundResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_actionbar_background":"background_inbox_actionbar"), "drawable", packageName);
                        inboxActionbarBtnMenuResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_actionbar_btn_menu":"inbox_btn_menu"), "drawable", packageName);
                        inboxActionbarBtnOverflowResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"btn_menu":"inbox_btn_overflow"), "drawable", packageName);
                        inboxBtnFabBackgroundResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_floating_button_icon":"inbox_floating_button"), "drawable", packageName);
                        inboxListItemBackgroundResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_item_background":"conversation_list_item_background"), "drawable", packageName);
                        inboxActionbarSearchBackgroundResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_search_box_background":"inbox_search_background"), "drawable", packageName);
                        inboxActionbarSearchButtonResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_search_box_icon":"inbox_btn_search"), "drawable", packageName);
                        // The names below that have no isLorneRelActivated alternative are looked
                        // up under the same name in both schemes.
                        inboxQuickThemeBackgroundResId = mResources.getIdentifier(prex[0] + "background_quick_theme", "drawable", packageName);
                        inboxActionbarSearchButtonCloseResId = mResources.getIdentifier(prex[0] + "inbox_btn_close_search", "drawable", packageName);
                        inboxActionbarSearchTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_search_box_text_color":"conversation_list_search_text_color"), "color", packageName);
                        inboxActionbarSearchHintTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_search_box_text_hint_color":"conversation_list_search_hint_text_color"), "color", packageName);
                        inboxListItemFromTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_title_color":"conversation_list_from_text_color"), "color", packageName);
                        inboxListItemIconMuted = mResources.getIdentifier(prex[0] + "icon_muted", "drawable", packageName);
                        inboxListItemIconBlocked = mResources.getIdentifier(prex[0] + "icon_blocked", "drawable", packageName);
                        inboxListItemFromTextColorUnreadResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_title_notread_color":"conversation_list_from_text_unread_color"), "color", packageName);
                        inboxListItemFromSubtitleTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_subtitle_color":"conversation_list_from_snippet_text_color"), "color", packageName);
                        inboxListItemDateTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_date_color":"conversation_list_date_text_color"), "color", packageName);
                        // With isLorneRelActivated true, the status text shares the date colour
                        // name.
                        inboxListItemStatusTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_date_color":"conversation_list_status_delivery"), "color", packageName);
                        // The status-bar colour uses one name in both schemes.
                        inboxStatusBarColorResId = mResources.getIdentifier(prex[0] + "conversation_list_status_bar_color", "color", packageName);
                        inboxActionbarTitleColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_actionbar_title_color":"conversations_actionbar_title_color"), "color", packageName);
                        inboxActionbarBtnThemesResId = mResources.getIdentifier(prex[0] + "inbox_btn_themes", "drawable", packageName);
                        // The built-in ids of these three buttons are not valid in this table, so
                        // their getters use the bundled icons.
                        inboxActionbarCustomThemeBtnResId = inboxActionbarBtnVipBtnResId = inboxActionbarBtnThemesnResId = 0;
                        inboxListItemIconAvatarUnknownResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_unknown_contact":"icon_avatar_unknown"), "drawable", packageName);
                        inboxListItemIconAvatarDefaultResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"composer_list_my_unknown_contact_icon":"icon_avatar_default"), "drawable", packageName);
                        inboxListItemIconAvatarGroupResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_group_conversation_icon":"icon_avatar_group"), "drawable", packageName);
                        conversationItemTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_list_letter_color":"conversation_item_letter_text_color"), "color", packageName);

                        // With isLorneRelActivated true, the drawer text colour and the
                        // quick-action colour look up the same name, so they come out equal.
                        leftDrawerBackgroundResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_drawer_left_background":"background_left_drawer"), "drawable", packageName);
                        leftDrawerTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_drawer_left_list_title_color":"left_drawer_text_item_color"), "color", packageName);
                        leftDrawerQuickActionTextColorResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_drawer_left_list_title_color":"tv_left_drawer_quick_action"), "color", packageName);
                        leftDrawerIconContactResId = mResources.getIdentifier(prex[0] + "ic_left_drawer_contact_us", "drawable", packageName);
                        leftDrawerIconGamesResId = mResources.getIdentifier(prex[0] + "ic_left_drawer_games", "drawable", packageName);
                        leftDrawerIconVipResId = mResources.getIdentifier(prex[0] + "ic_left_drawer_getvip", "drawable", packageName);
                        leftDrawerIconSecureResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_drawer_left_list_icon_secure_box":"ic_left_drawer_secure"), "drawable", packageName);
                        leftDrawerIconSettingsResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_drawer_left_list_icon_settings":"ic_left_drawer_settings"), "drawable", packageName);
                        leftDrawerIconThemesResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_drawer_left_list_icon_theme_manager":"ic_left_drawer_themes"), "drawable", packageName);
                        leftDrawerIconArchiveResId = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"inbox_drawer_left_list_icon_archive":"ic_left_drawer_themes"), "drawable", packageName);

                        // Popup names do not depend on isLorneRelActivated.
                        popupViewPagerIndicatorResId = mResources.getIdentifier(prex[0] + "background_popup_circle_indicator_selected", "drawable", packageName);

                        popupBtnDefaultTextColorId = mResources.getIdentifier(prex[0] + "popup_buttons_text_color", "color", packageName);

                        popupIconOpenResId = mResources.getIdentifier(prex[0] + "ic_popup_open", "drawable", packageName);
                        popupButtonBackgroundResId = mResources.getIdentifier(prex[0] + "composer_quickreply_btn_default", "drawable", packageName);

                        popupIconDeleteResId = mResources.getIdentifier(prex[0] + "ic_popup_delete", "drawable", packageName);
                        popupIconLaterResId = mResources.getIdentifier(prex[0] + "ic_popup_later", "drawable", packageName);
                        popupIconSendnResId = mResources.getIdentifier(prex[0] + "composer_quickreply_btn_send", "drawable", packageName);
                        popupIconCloseResId = mResources.getIdentifier(prex[0] + "composer_quickreply_btn_close", "drawable", packageName);
                        popupBackgroundResId = mResources.getIdentifier(prex[0] + "composer_quickreply_background", "drawable", packageName);
                        popupActionbarBgResId = mResources.getIdentifier(prex[0] + "composer_quickreply_actionbar_background", "drawable", packageName);

                        popupBtnDefaultTextColorId = mResources.getIdentifier(prex[0] + "composer_quickreply_btn_default_text_color", "color", packageName);

                        popupInputBackgroundResID = mResources.getIdentifier(prex[0] + "composer_quickreply_edit_text_background", "drawable", packageName);
                        popupInputTextColorResID = mResources.getIdentifier(prex[0] + "composer_quickreply_edit_text_color", "color", packageName);
                        popupInputTextHintColorResID = mResources.getIdentifier(prex[0] + "composer_quickreply_edit_text_hint_color", "color", packageName);
                        popupMessageTextColor = mResources.getIdentifier(prex[0] + "composer_quickreply_text_color", "color", packageName);
                        popupTitleTextColor = mResources.getIdentifier(prex[0] + "composer_quickreply_text_title_color", "color", packageName);
                        popupSubtitleTextColor = mResources.getIdentifier(prex[0] + "composer_quickreply_text_sub_title_color", "color", packageName);
                        // Fonts are string resources holding an asset path. The prefixed name is
                        // tried first; when that resolves to 0, the unprefixed name in the same
                        // package is tried. Example with prefix "blue_" and isLorneRelActivated
                        // false: "blue_font_bold" if present, else "font_bold". If neither exists
                        // the result is 0, which the typeface getters treat as no theme font.
                        typefaceBoldResID = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"font_montserrat_bold":"font_bold"), "string", packageName)> 0?mResources.getIdentifier(prex[0] + (isLorneRelActivated?"font_montserrat_bold":"font_bold"), "string", packageName):mResources.getIdentifier((isLorneRelActivated?"font_montserrat_bold":"font_bold"), "string", packageName);
                        typefaceRegulardResID = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"font_montserrat_regular":"font_regular"), "string", packageName)> 0?mResources.getIdentifier(prex[0] + (isLorneRelActivated?"font_montserrat_regular":"font_regular"), "string", packageName):mResources.getIdentifier((isLorneRelActivated?"font_montserrat_regular":"font_regular"), "string", packageName);
                        // With isLorneRelActivated true, the left-drawer font looks up the same
                        // name as the regular font, so both ids come out equal.
                        typefaceLeftDrawerResID = mResources.getIdentifier(prex[0] + (isLorneRelActivated?"font_montserrat_regular":"font_leftdrawer"), "string", packageName)> 0?mResources.getIdentifier(prex[0] + (isLorneRelActivated?"font_montserrat_regular":"font_leftdrawer"), "string", packageName):mResources.getIdentifier((isLorneRelActivated?"font_montserrat_regular":"font_leftdrawer"), "string", packageName);
                        typefaceActionbarResID = mResources.getIdentifier(prex[0] + "font_actionbar", "string", packageName)> 0?mResources.getIdentifier(prex[0] + (isLorneRelActivated?"font_montserrat_regular":"font_actionbar"), "string", packageName):mResources.getIdentifier((isLorneRelActivated?"font_montserrat_regular":"font_actionbar"), "string", packageName);

                        // Reloads the conversation table from the same package with the final
                        // prefix, on the current thread. The flag set at the start makes it run,
                        // and if the load fails it applies the main theme itself.
                        ThemeManager.setCustomUserCustomTheme(context,packageName,prex[0]);

                        // The delay is measured from this post. The runnable receives packageName
                        // and the prex array, not a copy of the prefix.
                        handler.postDelayed(ThemeKeyValuesRunnable.create(packageName, prex), 1000);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Only NameNotFoundException is caught here; any other exception propagates to
                    // the caller, and no completion or fallback task is posted.
                    handler.postDelayed(ThemeContextOnlyRunnable.create(context), 1000);
                }
    }

    /**
     * The writes come before refreshViews, so anything it triggers reads the new package and
     * prefix. THEME_KEY is removed before being set again, and the dialog is dismissed last.
     */
    static void saveCustomTheme(String packageName, String[] prex) {
                                AppPreferences.setBoolean(IS_THEME_APPLIED, true);
                                AppPreferences.removeString(AppPreference.THEME_KEY);
                                AppPreferences.setString(AppPreference.THEME_KEY,packageName);
                                AppPreferences.setString(AppPreference.THEME_DEFAULT_KEY,prex[0]);
                                LiveViewManager.refreshViews(AppPreference.THEME_KEY);
                                if (progressDialog != null)
                                    progressDialog.dismiss();
    }

    /**
     * Applies the built-in theme and also dismisses the dialog at once. setMainTheme posts a
     * further dismissal one second later, which is skipped if the dialog is null by then.
     */
    static void revertCustomThemeToMainTheme(Context context) {
                            setMainTheme(context);
                            if (progressDialog != null)
                                progressDialog.dismiss();
    }

    /**
     * Reloads only the conversation-screen table and ids from packageName, on a new thread, using
     * only the older names; isLorneRelActivated is not consulted. On success, about 1000 ms later
     * on the main thread, views are refreshed with the preference stored under "id" +
     * recipientId; for example, recipientId 42 reads key "id42". On NameNotFoundException the
     * error is logged and the built-in theme is applied.
     */
    public static void setCustomUserCustomTheme(final Context context, final String packageName, final String prefix, final long recipientId) {
        // Bound to the main looper, as in setCustomTheme, so the delayed completion or fallback
        // task runs on the UI thread.
        final Handler handler = new Handler(context.getMainLooper());
        // Returns at once; the conversation getters keep the previous ids until the lookups
        // finish.
        new Thread(SetCustomUserCustomThemeRunnable.create(context, packageName, prefix, recipientId, handler)).start();
    }

    /**
     * Replaces only mComposerRsources and the conversation ids. mResources and the inbox, drawer
     * and popup ids keep whatever theme they had.
     */
    static void applyCustomUserCustomTheme(final Context context, final String packageName, final String prefix, final long recipientId, final Handler handler) {
                try {
                    mComposerRsources = context.getPackageManager().getResourcesForApplication(packageName);
                    // Set only after the load succeeds, so a later three-argument
                    // setCustomUserCustomTheme reloads these same ids under the naming scheme
                    // selected by isLorneRelActivated.
                    composerResourcesChanged= true;
                    // Each lookup is prefix plus a fixed name, so a missing name stores 0 and that
                    // item's getter uses the bundled resource. For example, with prefix "red_" the
                    // first lookup is "red_icon_avatar_unknown".
                    inboxListItemConvIconAvatarUnknownResId = mComposerRsources.getIdentifier(prefix + "icon_avatar_unknown", "drawable", packageName);
                    inboxListItemConvIconAvatarDefaultResId = mComposerRsources.getIdentifier(prefix + "icon_avatar_default", "drawable", packageName);
                    inboxListItemConvIconAvatarGroupResId = mComposerRsources.getIdentifier(prefix + "icon_avatar_group", "drawable", packageName);
                    inboxActionbarConvBtnThemesResId = mComposerRsources.getIdentifier(prefix + "inbox_btn_themes", "drawable", packageName);
                    conversationListBackgroundResId = mComposerRsources.getIdentifier(prefix + "composer_background", "drawable", packageName);
                    conversationListInputContainerBackgroundResId = mComposerRsources.getIdentifier(prefix + "composer_input_background", "drawable", packageName);
                    conversationListBtnAttachResId = mComposerRsources.getIdentifier(prefix + "btn_attach", "drawable", packageName);
                    conversationListBtnSendResId = mComposerRsources.getIdentifier(prefix + "composer_btn_send", "drawable", packageName);
                    conversationListEmojiButtonResId = mComposerRsources.getIdentifier(prefix + "composer_input_btn_emoji", "drawable", packageName);
                    conversationListKeyboardButtonResId = mComposerRsources.getIdentifier(prefix + "composer_input_btn_keyboard", "drawable", packageName);
                    conversationListInputBackgroundResId = mComposerRsources.getIdentifier(prefix + "background_compose_input", "drawable", packageName);
                    conversationListInputTextColor = mComposerRsources.getIdentifier(prefix + "conversation_input_text_color", "color", packageName);
                    conversationListInputHintTextColor = mComposerRsources.getIdentifier(prefix + "conversation_input_text_hint_color", "color", packageName);
                    conversationListBackButtonResId = mComposerRsources.getIdentifier(prefix + "composer_btn_back", "drawable", packageName);
                    conversationListOverflowButtonResId = mComposerRsources.getIdentifier(prefix + "composer_btn_overflow", "drawable", packageName);
                    conversationListActionbarTitleTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_actionbar_title_color", "color", packageName);
                    conversationListActionbarSubTitleTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_actionbar_subtitle_color", "color", packageName);
                    conversationListActionbarBackgroundResId = mComposerRsources.getIdentifier(prefix + "composer_actionbar_background", "drawable", packageName);
                    conversationListStatusBarColordResId = mComposerRsources.getIdentifier(prefix + "conversation_status_bar_color", "color", packageName);
                    conversationListStatusBarColordResId = mComposerRsources.getIdentifier(prefix + "conversation_status_bar_color", "color", packageName);
                    conversationListActionbarIconCallResId = mComposerRsources.getIdentifier(prefix + "composer_btn_call", "drawable", packageName);
                    conversationListItemBubbleSentResId = mComposerRsources.getIdentifier(prefix + "sent_bubble", "drawable", packageName);
                    conversationListItemBubbleReceivedResId = mComposerRsources.getIdentifier(prefix + "received_bubble", "drawable", packageName);

                    conversationIconMuted = mComposerRsources.getIdentifier(prefix + "icon_muted_conversation", "drawable", packageName);
                    conversationBlocked = mComposerRsources.getIdentifier(prefix + "icon_blocked_conversation", "drawable", packageName);
                    conversationItemDateTextBackgroundColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_header_date_background_color", "color", packageName);

                    conversationItemDateTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_header_date_text_color", "color", packageName);
                    conversationItemReceivedDateTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_received_date_text_primary_color", "color", packageName);
                    conversationItemReceivedLinkTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_received_link_text_primary_color", "color", packageName);
                    conversationItemReceivedTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_received_text_primary_color", "color", packageName);
                    conversationItemSentDateTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_sent_date_text_primary_color", "color", packageName);
                    conversationItemSentLinkTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_sent_link_text_primary_color", "color", packageName);
                    conversationItemSentTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_sent_text_primary_color", "color", packageName);

                    conversationScrollIconResId = mComposerRsources.getIdentifier(prefix + "ic_scroll_down", "drawable", packageName);
                    conversationItemBackgroundResId = mComposerRsources.getIdentifier(prefix + "conversation_item_background", "drawable", packageName);

                    conversationItemConvTextColorResId = mComposerRsources.getIdentifier(prefix + "conversation_item_letter_text_color", "color", packageName);

                    // Fonts use the same two-step rule as applyCustomTheme. With prefix "red_",
                    // the lookup tries "red_font_regular" and then "font_regular"; if neither
                    // exists the id is 0 and the bundled font is used.
                    typefaceRegulardConvResID = mComposerRsources.getIdentifier(prefix + "font_regular", "string", packageName) > 0 ? mComposerRsources.getIdentifier(prefix + "font_regular", "string", packageName) : mComposerRsources.getIdentifier("font_regular", "string", packageName);
                    typefaceConvActionbarResID = mComposerRsources.getIdentifier(prefix + "font_actionbar", "string", packageName) > 0 ? mComposerRsources.getIdentifier(prefix + "font_actionbar", "string", packageName) : mComposerRsources.getIdentifier("font_actionbar", "string", packageName);

                    // The recipient id is passed on so that the completion step can pick which
                    // views to refresh.
                    handler.postDelayed(ThemeTimestampRunnable.create(recipientId), 1000);
                } catch (PackageManager.NameNotFoundException e) {
                    // The failure is printed and its message recorded through Crashlytics.log
                    // before the built-in theme is scheduled.
                    e.printStackTrace();
                    Crashlytics.log(e.getMessage());
                    handler.postDelayed(ThemeContextRunnable.create(context), 1000);
                }
    }

    /**
     * The value stored under the "id"-prefixed key, not the recipient id itself, names the views
     * passed to refreshViews. The dialog is dismissed after the refresh.
     */
    static void refreshCustomUserCustomTheme(long recipientId) {
                            LiveViewManager.refreshViews(AppPreferences.getString("id" + recipientId));
                            if (progressDialog != null)
                                progressDialog.dismiss();
    }

    /**
     * Same steps as revertCustomThemeToMainTheme: built-in theme first, then an immediate
     * dismissal in addition to the one setMainTheme schedules.
     */
    static void revertCustomUserCustomThemeToMainTheme(Context context) {
                            setMainTheme(context);
                            if (progressDialog != null)
                                progressDialog.dismiss();
    }

    /**
     * Runs synchronously on the caller's thread and does nothing unless composerResourcesChanged
     * is true. For example, applyCustomTheme sets the flag and calls this method, so the reload
     * happens and the flag is cleared; an immediate second call then returns without any lookups.
     */
    public static void setCustomUserCustomTheme(Context context, String packageName, String prefix) {
        try {
            if (composerResourcesChanged) {
                // The table is loaded before the flag is cleared. If this line throws, the flag
                // stays true and the next call tries again.
                mComposerRsources = context.getPackageManager().getResourcesForApplication(packageName);

                composerResourcesChanged = false;
                // Fills the same fields as applyCustomUserCustomTheme, but each name follows
                // isLorneRelActivated. Missing names give 0, and the getters then fall back.
                inboxListItemConvIconAvatarUnknownResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"inbox_list_unknown_contact":"icon_avatar_unknown"), "drawable", packageName);
                inboxListItemConvIconAvatarDefaultResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"inbox_list_default_bubble_background":"icon_avatar_default"), "drawable", packageName);
                inboxListItemConvIconAvatarGroupResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"inbox_list_group_conversation_icon":"icon_avatar_group"), "drawable", packageName);
                inboxActionbarConvBtnThemesResId = mComposerRsources.getIdentifier(prefix + "inbox_btn_themes", "drawable", packageName);
                conversationListBackgroundResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_background":"composer_background"), "drawable", packageName);
                conversationListInputContainerBackgroundResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_input_background":"background_compose_container"), "drawable", packageName);
                conversationListBtnAttachResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_attach_button_background":"btn_attach"), "drawable", packageName);
                conversationListBtnSendResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_send_button_background":"composer_btn_send"), "drawable", packageName);
                conversationListEmojiButtonResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_emoji_button_background":"composer_input_btn_emoji"), "drawable", packageName);
                conversationListKeyboardButtonResId = mComposerRsources.getIdentifier(prefix + "composer_input_btn_keyboard", "drawable", packageName);
                conversationListInputBackgroundResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_input_text_background":"background_compose_input"), "drawable", packageName);
                conversationListInputTextColor = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_input_text_color":"conversation_input_text_color"), "color", packageName);
                conversationListInputHintTextColor = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_input_text_hint_color":"conversation_input_text_hint_color"), "color", packageName);
                conversationListBackButtonResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"inbox_actionbar_btn_back":"composer_btn_back"), "drawable", packageName);
                conversationListOverflowButtonResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_actionbar_btn_menu":"composer_btn_overflow"), "drawable", packageName);
                conversationListActionbarTitleTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_actionbar_title_color":"conversation_actionbar_title_color"), "color", packageName);
                // With isLorneRelActivated true, the subtitle colour looks up the title colour
                // name, so the two come out equal.
                conversationListActionbarSubTitleTextColorResId = mComposerRsources.getIdentifier(prefix + ( isLorneRelActivated?"composer_actionbar_title_color":"conversation_actionbar_subtitle_color"), "color", packageName);
                conversationListActionbarBackgroundResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_actionbar_background":"composer_actionbar_background"), "drawable", packageName);
                conversationListStatusBarColordResId = mComposerRsources.getIdentifier(prefix + "conversation_status_bar_color", "color", packageName);
                conversationListActionbarIconCallResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_actionbar_btn_call":"composer_btn_call"), "drawable", packageName);
                conversationListItemBubbleSentResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_mybubble":"sent_bubble"), "drawable", packageName);
                conversationListItemBubbleReceivedResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_bubble":"received_bubble"), "drawable", packageName);

                conversationIconMuted = mComposerRsources.getIdentifier(prefix + "icon_muted_conversation", "drawable", packageName);
                conversationBlocked = mComposerRsources.getIdentifier(prefix + "icon_blocked_conversation", "drawable", packageName);
                // With isLorneRelActivated true, received date and received text share one colour
                // name, and sent date and sent text share another.
                conversationItemDateTextBackgroundColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_date_background_big":"conversation_item_header_date_background_color"), "color", packageName);

                conversationItemDateTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_date_color":"conversation_item_header_date_text_color"), "color", packageName);
                conversationItemReceivedDateTextColorResId = mComposerRsources.getIdentifier(prefix +( isLorneRelActivated?"composer_list_message_opponent_color":"conversation_item_received_date_text_primary_color"), "color", packageName);
                conversationItemReceivedLinkTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_link_text_color":"conversation_item_received_link_text_primary_color"), "color", packageName);
                conversationItemReceivedTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_message_opponent_color":"conversation_item_received_text_primary_color"), "color", packageName);
                conversationItemSentDateTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_subtitle_color":"conversation_item_sent_date_text_primary_color"), "color", packageName);
                conversationItemSentLinkTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_link_text_color":"conversation_item_sent_link_text_primary_color"), "color", packageName);
                conversationItemSentTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"composer_list_subtitle_color":"conversation_item_sent_text_primary_color"), "color", packageName);

                conversationScrollIconResId = mComposerRsources.getIdentifier(prefix + "ic_scroll_down", "drawable", packageName);
                conversationItemBackgroundResId = mComposerRsources.getIdentifier(prefix + "conversation_item_background", "drawable", packageName);

                conversationItemConvTextColorResId = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"inbox_list_letter_color":"conversation_item_letter_text_color"), "color", packageName);


                // With isLorneRelActivated true, both conversation font ids look up the same
                // regular font name, first with the prefix and then without it.
                typefaceRegulardConvResID = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"font_montserrat_regular":"font_regular"), "string", packageName) > 0 ? mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"font_montserrat_regular":"font_regular"), "string", packageName) : mComposerRsources.getIdentifier((isLorneRelActivated?"font_montserrat_regular":"font_regular"), "string", packageName);
                typefaceConvActionbarResID = mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"font_montserrat_regular":"font_actionbar"), "string", packageName) > 0 ? mComposerRsources.getIdentifier(prefix + (isLorneRelActivated?"font_montserrat_regular":"font_actionbar"), "string", packageName) : mComposerRsources.getIdentifier((isLorneRelActivated?"font_montserrat_regular":"font_actionbar"), "string", packageName);

            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the built-in theme is applied synchronously, resetting every id and both
            // tables.
            e.printStackTrace();
            setMainTheme(context);
        }

    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean isCustomThemeApplied() {
        return AppPreferences.getBoolean(IS_THEME_APPLIED, false);
    }

    /**
     * Loads the app's own table into mResources, then applies the built-in theme. Both branches of
     * the THEME_KEY test call setMainTheme, so the stored key does not change the outcome.
     */
    public static void setDefaultTheme(Context context) {
        try {
            // A failure is only printed; setMainTheme below loads both tables again on its own.
            mResources = context.getPackageManager().getResourcesForApplication(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (AppPreferences.getString(AppPreference.THEME_KEY).equals(context.getPackageName())) {
            setMainTheme(context);
        } else {
            setMainTheme(context);
        }
    }

    /**
     * Loads both tables, then stores the ids, then writes the preferences, then refreshes views.
     * The ids must be written against the app's own table because they are R ids. If loading the
     * app's own table throws, nothing after it runs.
     */
    public static void setMainTheme(Context context) {
        try {
            // Both tables become the app's own, which is what makes the bundled R ids below valid
            // for every getter.
            mComposerRsources=context.getPackageManager().getResourcesForApplication(context.getPackageName());
            mResources = context.getPackageManager().getResourcesForApplication(context.getPackageName());

            // The ...Conv... ids, inboxActionbarConvBtnThemesResId,
            // conversationItemConvTextColorResId and the two conversation typeface ids go back to
            // 0, as before any custom theme was applied, so their getters use the bundled ones.
            inboxListItemConvIconAvatarUnknownResId = inboxListItemConvIconAvatarDefaultResId = inboxListItemConvIconAvatarGroupResId = 0;
            inboxActionbarConvBtnThemesResId = conversationItemConvTextColorResId = typefaceRegulardConvResID = typefaceConvActionbarResID = 0;
            // Inbox ids take the bundled R ids. These match the fallbacks in most getters, so a
            // built-in theme looks the same whether the table lookup succeeds or fails.
            inboxBackgroundResId = R.drawable.inbox_default_background;
            inboxActionbarBackgroundResId = R.drawable.inbox_actionbar_background;
            inboxActionbarBtnMenuResId = R.drawable.inbox_actionbar_btn_menu;
            inboxActionbarBtnOverflowResId = R.drawable.btn_menu;
            inboxActionbarBtnThemesResId = R.drawable.inbox_btn_themes;
            inboxBtnFabBackgroundResId = R.drawable.inbox_floating_button_icon;
            inboxListItemBackgroundResId = R.drawable.inbox_list_item_background;
            inboxListItemIconMuted = R.drawable.icon_muted;
            inboxListItemIconBlocked = R.drawable.icon_blocked;
            inboxListItemIconAvatarUnknownResId = R.drawable.inbox_list_unknown_contact;
            inboxListItemIconAvatarDefaultResId = R.drawable.inbox_list_default_bubble_background;
            inboxListItemIconAvatarGroupResId = R.drawable.inbox_list_group_conversation_icon;
            inboxActionbarSearchBackgroundResId = R.drawable.inbox_search_box_background;
            inboxActionbarSearchButtonResId = R.drawable.inbox_search_box_icon;
            inboxActionbarSearchButtonCloseResId = R.drawable.inbox_btn_close_search;
            inboxActionbarSearchTextColorResId = R.color.inbox_search_box_text_color;
            inboxActionbarSearchHintTextColorResId = R.color.inbox_search_box_text_hint_color;
            inboxListItemFromTextColorResId = R.color.inbox_list_title_color;
            inboxListItemFromTextColorUnreadResId = R.color.inbox_list_title_notread_color;
            inboxListItemFromSubtitleTextColorResId = R.color.inbox_list_subtitle_color;
            inboxListItemDateTextColorResId = R.color.inbox_list_date_color;
            inboxListItemStatusTextColorResId = R.color.inbox_list_date_color;
            inboxStatusBarColorResId = R.color.conversation_list_status_bar_color;
            inboxActionbarTitleColorResId = R.color.inbox_actionbar_title_color;
            // The quick-theme background and the three action-bar buttons get bundled ids here;
            // applyCustomTheme sets the three buttons back to 0.
            inboxQuickThemeBackgroundResId = R.drawable.background_transparent;
            inboxActionbarCustomThemeBtnResId = R.drawable.ic_custom_vip;
            inboxActionbarBtnVipBtnResId = R.drawable.ic_tm_vip;
            inboxActionbarBtnThemesnResId = R.drawable.btn_tm_normal;

            conversationListBackgroundResId = R.drawable.composer_background;
            conversationListBackButtonResId = R.drawable.inbox_actionbar_btn_back;
            conversationListBtnAttachResId = R.drawable.composer_attach_button_background;
            conversationListBtnSendResId = R.drawable.composer_send_button_background;
            conversationListEmojiButtonResId = R.drawable.composer_emoji_button_background;
            conversationListKeyboardButtonResId = R.drawable.composer_input_btn_keyboard;
            conversationListInputBackgroundResId = R.drawable.composer_input_text_background;
            conversationListInputTextColor = R.color.composer_input_text_color;
            conversationListInputHintTextColor = R.color.composer_input_text_hint_color;
            conversationListOverflowButtonResId = R.drawable.btn_menu;
            conversationListActionbarTitleTextColorResId = R.color.composer_actionbar_title_color;
            // The subtitle colour takes the same bundled resource as the title colour.
            conversationListActionbarSubTitleTextColorResId = R.color.composer_actionbar_title_color;
            conversationListActionbarBackgroundResId = R.drawable.composer_actionbar_background;
            conversationListStatusBarColordResId = R.color.conversation_status_bar_color;
            conversationListActionbarIconCallResId = R.drawable.composer_actionbar_btn_call;
            conversationListItemBubbleSentResId = R.drawable.composer_list_mybubble;
            conversationListItemBubbleReceivedResId = R.drawable.composer_list_bubble;

            conversationIconMuted = R.drawable.icon_muted_conversation;
            conversationBlocked = R.drawable.icon_blocked_conversation;

            conversationScrollIconResId = R.drawable.ic_scroll_down;
            conversationItemDateTextBackgroundColorResId = R.color.composer_list_date_background_big;


            conversationItemDateTextColorResId = R.color.composer_list_date_color;
            conversationItemReceivedDateTextColorResId = R.color.composer_list_message_opponent_color;
            conversationItemReceivedLinkTextColorResId = R.color.composer_list_link_text_color;
            conversationItemReceivedTextColorResId = R.color.composer_list_message_opponent_color;
            conversationItemSentDateTextColorResId = R.color.composer_list_subtitle_color;
            conversationItemSentLinkTextColorResId = R.color.composer_list_link_text_color;
            conversationItemSentTextColorResId = R.color.composer_list_subtitle_color;

            conversationItemBackgroundResId = R.drawable.conversation_item_background;

            conversationItemTextColorResId = R.color.inbox_list_letter_color;


            conversationListInputContainerBackgroundResId = R.drawable.composer_input_background;


            leftDrawerBackgroundResId = R.drawable.inbox_drawer_left_background;
            leftDrawerTextColorResId = R.color.inbox_drawer_left_list_title_color;
            leftDrawerQuickActionTextColorResId = R.color.inbox_drawer_left_list_title_color;
            leftDrawerIconContactResId = R.drawable.ic_left_drawer_contact_us;
            leftDrawerIconGamesResId = R.drawable.ic_left_drawer_games;
            leftDrawerIconVipResId = R.drawable.ic_left_drawer_getvip;
            leftDrawerIconSecureResId = R.drawable.inbox_drawer_left_list_icon_secure_box;
            leftDrawerIconSettingsResId = R.drawable.inbox_drawer_left_list_icon_settings;
            leftDrawerIconThemesResId = R.drawable.inbox_drawer_left_list_icon_theme_manager;
            leftDrawerIconArchiveResId = R.drawable.inbox_drawer_left_list_icon_archive;

            popupViewPagerIndicatorResId = R.drawable.background_popup_circle_indicator_selected;
            popupIconOpenResId = R.drawable.ic_popup_open;
            popupButtonBackgroundResId = R.drawable.composer_quickreply_btn_default;

            popupIconDeleteResId =R.drawable.ic_popup_delete;
            popupIconLaterResId =R.drawable.ic_popup_later;
            popupIconSendnResId =R.drawable.composer_quickreply_btn_send;
            popupIconCloseResId =R.drawable.composer_quickreply_btn_close;

            popupBackgroundResId = R.drawable.composer_quickreply_background;
            popupActionbarBgResId = R.drawable.composer_quickreply_actionbar_background;
            popupBtnDefaultTextColorId = R.color.composer_quickreply_btn_default_text_color;

            popupInputBackgroundResID = R.drawable.composer_quickreply_edit_text_background;
            popupInputTextColorResID = R.color.composer_quickreply_edit_text_color;
            popupInputTextHintColorResID = R.color.composer_quickreply_edit_text_hint_color;
            popupMessageTextColor = R.color.composer_quickreply_text_color;
            popupTitleTextColor = R.color.composer_quickreply_text_title_color;
            popupSubtitleTextColor = R.color.composer_quickreply_text_sub_title_color;
            // All four font ids get bundled string ids, while the two conversation font ids were
            // set to 0 above.
            typefaceBoldResID = R.string.font_montserrat_bold;
            typefaceRegulardResID = R.string.font_montserrat_regular;
            typefaceLeftDrawerResID = R.string.font_montserrat_regular;
            typefaceActionbarResID = R.string.font_montserrat_regular;



            // Records the built-in theme: the flag is false, THEME_KEY holds the app's own
            // package, and the prefix is "main_", which applyCustomTheme treats as the built-in
            // theme on the next restore.
            AppPreferences.setBoolean(IS_THEME_APPLIED, false);
            AppPreferences.removeString(AppPreference.THEME_KEY.getKey());
            AppPreferences.setString(AppPreference.THEME_KEY, context.getPackageName());
            AppPreferences.setString(AppPreference.THEME_DEFAULT_KEY,"main_");


            // Views are refreshed only after the ids and preferences are in place.
            LiveViewManager.refreshViews(AppPreference.THEME_KEY);

            // Dismissal is delayed by 1000 ms on the main looper and posted even when no dialog is
            // set. The null check happens when the task runs, so a dialog set during that second
            // is also dismissed.
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }, 1000);
        } catch (PackageManager.NameNotFoundException e) {
            // A failure to load the app's own table leaves every id and preference as it was.
            e.printStackTrace();
        }
    }

    //Inbox screen
    public static Drawable getInboxActionbarBackground(boolean isCompser) {
        // This is the pattern the plain getters share: getDrawable on mResources throws for a null
        // table, an id of 0 or a missing resource, and any such exception is answered with the
        // bundled item from appContext.
        try {
            return mResources.getDrawable(inboxActionbarBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_actionbar_background);
        }
    }

    public static Drawable getInboxBackground(boolean isCompser) {
        // A theme without its background name stores 0 here, so the bundled inbox background is
        // returned.
        try {
            return mResources.getDrawable(inboxBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_default_background);
        }
    }

    public static Drawable getInboxActionbarMenuBackground(boolean isCompser) {
        // Falls back to the bundled menu button when the theme has no such drawable.
        try {
            return mResources.getDrawable(inboxActionbarBtnMenuResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_actionbar_btn_menu);
        }
    }

    public static Drawable getInboxActionbarOverflowBackground(boolean isCompser) {
        // The overflow button falls back to the same bundled btn_menu drawable that setMainTheme
        // stores.
        try {
            return mResources.getDrawable(inboxActionbarBtnOverflowResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.btn_menu);
        }
    }

    public static Drawable getInboxActionbarBtnThemesBackground(boolean isCompser) {
        // The outer checks and catch all lead to the bundled themes icon. For example, with a
        // theme whose inbox_btn_themes lookup gave 0, the explicit test skips the table entirely.
        try {
            if (mResources != null && inboxActionbarBtnThemesResId != 0){
                if (!isCompser)
                    return mResources.getDrawable(inboxActionbarBtnThemesResId);
                else {
                    // In the composer, the conversation table's id is tried first. After
                    // setMainTheme that id is 0, so getDrawable throws and the inbox table's icon
                    // is used.
                    try{
                        return mComposerRsources.getDrawable(inboxActionbarConvBtnThemesResId);
                    }catch (Exception e){
                        return mResources.getDrawable(inboxActionbarBtnThemesResId);
                    }
                }

            } else {
                return appContext.getResources().getDrawable(R.drawable.inbox_btn_themes);
            }

        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_btn_themes);
        }
    }

    public static Drawable getInboxBtnFabBackground(boolean isCompser) {
        // Floating-button drawable from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(inboxBtnFabBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_floating_button_icon);
        }
    }

    public static Drawable getInboxListItemBackground(boolean isCompser) {
        // List item background from mResources, with the bundled background on any failure.
        try {
            return mResources.getDrawable(inboxListItemBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_list_item_background);
        }
    }

    public static Drawable getInboxListIconMuted(boolean isCompser) {
        // Muted icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(inboxListItemIconMuted);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.icon_muted);
        }
    }

    public static Drawable getInboxListIconBlocked(boolean isCompser) {
        // Blocked icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(inboxListItemIconBlocked);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.icon_blocked);
        }
    }

    public static Drawable getInboxActionbarSearchBackground(boolean isCompser) {
        // In the composer the search background is always the bundled transparent drawable, and
        // the theme is not consulted.
        if (isCompser){
            return appContext.getResources().getDrawable(R.drawable.transparent);
        } else {
            try {
                return mResources.getDrawable(inboxActionbarSearchBackgroundResId);
            } catch (Exception e) {
                return appContext.getResources().getDrawable(R.drawable.inbox_search_box_background);
            }
        }
    }

    public static Drawable getInboxListIconUnknownDrawable(boolean isCompser) {
        // The composer tries three sources in turn: the conversation avatar, then the inbox
        // avatar, then the bundled icon. With the built-in theme the conversation id is 0, so the
        // inbox avatar is returned.
        if (isCompser){
            try {
                return mComposerRsources.getDrawable(inboxListItemConvIconAvatarUnknownResId);
            } catch (Exception e) {
                try {
                    return mResources.getDrawable(inboxListItemIconAvatarUnknownResId);
                } catch (Exception e1) {
                    return appContext.getResources().getDrawable(R.drawable.inbox_list_unknown_contact);
                }
            }

        } else {
            try {
                // Outside the composer only the inbox table is tried before the bundled icon.
                return mResources.getDrawable(inboxListItemIconAvatarUnknownResId);
            } catch (Exception e) {
                return appContext.getResources().getDrawable(R.drawable.inbox_list_unknown_contact);
            }
        }
    }

    public static Drawable getDefaultInboxListIconUnknownDrawable(Context context) {
        // Ignores the theme entirely and uses the given context instead of appContext, so it works
        // before init.
        return context.getResources().getDrawable(R.drawable.inbox_list_unknown_contact);
    }

    public static Drawable getInboxActionbarSearchButtonBackground(boolean isCompser) {
        // Search button drawable from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(inboxActionbarSearchButtonResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_search_box_icon);
        }
    }

    public static int getInboxActionbarSearchTextColor(boolean isCompser) {
        // getColor returns a packed colour value; an id of 0 or a missing colour throws and yields
        // the bundled colour.
        try {
            return mResources.getColor(inboxActionbarSearchTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_search_box_text_color);
        }
    }

    public static int getInboxActionbarSearchTextHintColor(boolean isCompser) {
        // Hint colour from mResources, with the bundled hint colour on any failure.
        try {
            return mResources.getColor(inboxActionbarSearchHintTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_search_box_text_hint_color);
        }
    }

    public static int getInboxListItemFromTextColor(boolean isCompser) {
        // Title colour for read items, with the bundled colour as fallback.
        try {
            return mResources.getColor(inboxListItemFromTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_list_title_color);
        }
    }

    public static int getInboxListItemFromTextColorUnreadResIdTextColor(boolean isCompser) {
        // Title colour for unread items, with the bundled unread colour as fallback.
        try {
            return mResources.getColor(inboxListItemFromTextColorUnreadResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_list_title_notread_color);
        }
    }

    public static int getInboxListItemFromSubtitleTextColor(boolean isCompser) {
        // Subtitle colour from mResources, with the bundled subtitle colour as fallback.
        try {
            return mResources.getColor(inboxListItemFromSubtitleTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_list_subtitle_color);
        }
    }

    public static int getInboxListItemDateTextColor(boolean isCompser) {
        // Date colour from mResources, with the bundled date colour as fallback.
        try {
            return mResources.getColor(inboxListItemDateTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_list_date_color);
        }
    }

    public static int getInboxListItemStatusTextColor(boolean isCompser) {
        // Falls back to the bundled date colour, the same resource setMainTheme stores for the
        // status text.
        try {
            return mResources.getColor(inboxListItemStatusTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_list_date_color);
        }
    }

    public static int getInboxStatusBartColor(boolean isCompser) {
        // Status-bar colour from mResources, with the bundled status-bar colour as fallback.
        try {
            return mResources.getColor(inboxStatusBarColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.conversation_list_status_bar_color);
        }
    }

    public static int getInboxActionbarTitleBartColor(boolean isCompser) {
        // Falls back to R.color.transparent, not to the title colour that setMainTheme stores.
        try {
            return mResources.getColor(inboxActionbarTitleColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.transparent);
        }
    }

    public static Drawable getInboxActionbarSearchCloseButtonDrawable(boolean isCompser) {
        // Close-search drawable from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(inboxActionbarSearchButtonCloseResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_btn_close_search);
        }
    }

    public static Drawable getConversationListEmojiButton(boolean isCompser) {
        // Conversation getters read mComposerRsources, so they follow setCustomUserCustomTheme
        // even when the inbox uses another theme.
        try {
            return mComposerRsources.getDrawable(conversationListEmojiButtonResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_emoji_button_background);
        }
    }
    /**
     * Returns the raw id, which is valid only against mComposerRsources and is 0 when the theme
     * lacks the name.
     */
    public static int getConversationListEmojiButton() {
        return conversationListEmojiButtonResId;
    }

    public static Drawable getConversationListKeyboardButton(boolean isCompser) {
        // Keyboard button from the conversation table, with the bundled button on any failure.
        try {
            return mComposerRsources.getDrawable(conversationListKeyboardButtonResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_input_btn_keyboard);
        }
    }

    public static Drawable getConversationListInputBackground(boolean isCompser) {
        // Input background from the conversation table, with the bundled background on any
        // failure.
        try {
            return mComposerRsources.getDrawable(conversationListInputBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_input_text_background);
        }
    }

    public static int getConversationListInputTextColor(boolean isCompser) {
        // Resolves the stored colour id against the conversation table, with the bundled input
        // colour on any failure.
        try {
            return mComposerRsources.getColor(conversationListInputTextColor);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_input_text_color);
        }
    }

    public static int getConversationListInputHintTextColor(boolean isCompser) {
        // Hint colour from the conversation table, with the bundled hint colour on any failure.
        try {
            return mComposerRsources.getColor(conversationListInputHintTextColor);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_input_text_hint_color);
        }
    }

    public static Drawable getConversationListBackground(boolean isCompser) {
        // Conversation background from the conversation table, with the bundled background on any
        // failure.
        try {
            return mComposerRsources.getDrawable(conversationListBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_background);
        }
    }

    public static Drawable getConversationListBtnAttach(boolean isCompser) {
        // Attach button from the conversation table, with the bundled button on any failure.
        try {
            return mComposerRsources.getDrawable(conversationListBtnAttachResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_attach_button_background);
        }
    }

    public static Drawable getConversationListBtnSend(boolean isCompser) {
        // Send button from the conversation table, with the bundled button on any failure.
        try {
            return mComposerRsources.getDrawable(conversationListBtnSendResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_send_button_background);
        }
    }

    public static Drawable getConversationListInputContainerBackground(boolean isCompser) {
        // Input container background from the conversation table, with the bundled container
        // background on any failure.
        try {
            return mComposerRsources.getDrawable(conversationListInputContainerBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_input_background);
        }
    }

    public static Drawable getConversationListBackButton(boolean isCompser) {
        // Back button from the conversation table, with the bundled back button on any failure.
        try {
            return mComposerRsources.getDrawable(conversationListBackButtonResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_actionbar_btn_back);
        }
    }

    public static Drawable getConversationListOverflowButton(boolean isCompser) {
        // Overflow button from the conversation table, with the bundled btn_menu drawable on any
        // failure.
        try {
            return mComposerRsources.getDrawable(conversationListOverflowButtonResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.btn_menu);
        }
    }

    public static int getConversationListActionbarTitleTextColor(boolean isCompser) {
        // Title colour from the conversation table, with the bundled title colour on any failure.
        try {
            return mComposerRsources.getColor(conversationListActionbarTitleTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_actionbar_title_color);
        }
    }

    public static int getConversationListActionbarSubTitleTextColor(boolean isCompser) {
        // Shares the bundled title colour as its fallback.
        try {
            return mComposerRsources.getColor(conversationListActionbarSubTitleTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_actionbar_title_color);
        }
    }

    public static Drawable getConversationListActionbarBackground(boolean isCompser) {
        // Action-bar background from the conversation table, with the bundled background on any
        // failure.
        try {
            return mComposerRsources.getDrawable(conversationListActionbarBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_actionbar_background);
        }
    }

    /**
     * The fallback colour depends on isLorneRelActivated at call time, not at lookup time.
     */
    public static int getConversationListStatusBarColor(boolean isCompser) {
        // With isLorneRelActivated true, a failed lookup gives R.color.black; otherwise it gives
        // the bundled status-bar colour.
        try {
            return mComposerRsources.getColor(conversationListStatusBarColordResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(isLorneRelActivated?R.color.black:R.color.conversation_status_bar_color);
        }
    }

    public static Drawable getConversationListActionbarIconCall(boolean isCompser) {
        // Call icon from the conversation table, with the bundled icon on any failure.
        try {
            return mComposerRsources.getDrawable(conversationListActionbarIconCallResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_actionbar_btn_call);
        }
    }

    public static Drawable getConversationListItemBubbleReceived(boolean isCompser) {
        // Received bubble from the conversation table, with the bundled received bubble on any
        // failure.
        try {
            return mComposerRsources.getDrawable(conversationListItemBubbleReceivedResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_list_bubble);
        }
    }

    public static Drawable getConversationListItemBubbleSent(boolean isCompser) {
        // Sent bubble from the conversation table, with the bundled sent bubble on any failure.
        try {
            return mComposerRsources.getDrawable(conversationListItemBubbleSentResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_list_mybubble);
        }
    }

    //Left drawer
    public static Drawable getLeftDrawerBackground(boolean isCompser) {
        // Drawer getters read mResources, so they follow setCustomTheme, not the conversation
        // theme.
        try {
            return mResources.getDrawable(leftDrawerBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_drawer_left_background);
        }
    }

    public static int getLeftDrawerTextColor(boolean isCompser) {
        // Drawer text colour from mResources, with the bundled drawer title colour on any failure.
        try {
            return mResources.getColor(leftDrawerTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_drawer_left_list_title_color);
        }
    }

    public static int getLeftDrawerQuickActionTextColor(boolean isCompser) {
        // Shares its fallback colour with getLeftDrawerTextColor.
        try {
            return mResources.getColor(leftDrawerQuickActionTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_drawer_left_list_title_color);
        }
    }

    public static Drawable getLeftDrawerIconContact(boolean isCompser) {
        // Contact icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(leftDrawerIconContactResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_left_drawer_contact_us);
        }
    }

    public static Drawable getLeftDrawerIconGames(boolean isCompser) {
        // Games icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(leftDrawerIconGamesResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_left_drawer_games);
        }
    }

    public static Drawable getLeftDrawerIconVip(boolean isCompser) {
        // VIP icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(leftDrawerIconVipResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_left_drawer_getvip);
        }
    }

    public static Drawable getLeftDrawerIconSecure(boolean isCompser) {
        // Secure-box icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(leftDrawerIconSecureResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_drawer_left_list_icon_secure_box);
        }
    }

    public static Drawable getLeftDrawerIconSettings(boolean isCompser) {
        // Settings icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(leftDrawerIconSettingsResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_drawer_left_list_icon_settings);
        }
    }

    public static Drawable getLeftDrawerIconThemes(boolean isCompser) {
        // Theme-manager icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(leftDrawerIconThemesResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_drawer_left_list_icon_theme_manager);
        }
    }

    public static Drawable getConversationIconMuted(boolean isCompser) {
        // Muted icon from the conversation table, with the bundled icon on any failure.
        try {
            return mComposerRsources.getDrawable(conversationIconMuted);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.icon_muted_conversation);
        }
    }

    public static Drawable getConversationIconBlocked(boolean isCompser) {
        // Blocked icon from the conversation table, with the bundled icon on any failure.
        try {
            return mComposerRsources.getDrawable(conversationBlocked);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.icon_blocked_conversation);
        }
    }

    public static Drawable getPopupViewPagerIndicatorIcon(boolean isCompser) {
        // Popup getters read mResources and fall back to bundled popup resources.
        try {
            return mResources.getDrawable(popupViewPagerIndicatorResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.background_popup_circle_indicator_selected);
        }
    }

    public static int getPopupBtnDefaultTextColor(boolean isCompser) {
        // Popup button text colour from mResources, with popup_buttons_text_color as fallback.
        try {
            return mResources.getColor(popupBtnDefaultTextColorId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.popup_buttons_text_color);
        }
    }

    public static Drawable getPopupIconOpen(boolean isCompser) {
        // Open icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(popupIconOpenResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_popup_open);
        }
    }

    public static Drawable getPopupButtonBackground(boolean isCompser) {
        // Button background from mResources, with the bundled background on any failure.
        try {
            return mResources.getDrawable(popupButtonBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_quickreply_btn_default);
        }
    }

    public static Drawable getPopupIconDelete(boolean isCompser) {
        // Delete icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(popupIconDeleteResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_popup_delete);
        }
    }

    public static Drawable getPopupIconLater(boolean isCompser) {
        // Later icon from mResources, with the bundled icon on any failure.
        try {
            return mResources.getDrawable(popupIconLaterResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_popup_later);
        }
    }

    public static Drawable getPopupIconSendn(boolean isCompser) {
        // Send icon from mResources, with ic_popup_send as fallback.
        try {
            return mResources.getDrawable(popupIconSendnResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_popup_send);
        }
    }

    public static Drawable getPopupIconClose(boolean isCompser) {
        // Close icon from mResources, with ic_popup_close as fallback.
        try {
            return mResources.getDrawable(popupIconCloseResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_popup_close);
        }
    }

    public static Drawable getPopupBackground(boolean isCompser) {
        // Popup background from mResources, with the bundled background on any failure.
        try {
            return mResources.getDrawable(popupBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_quickreply_background);
        }
    }

    public static Drawable getPopupInputBackground(boolean isCompser) {
        // Input background from mResources, with background_popup_input_message as fallback.
        try {
            return mResources.getDrawable(popupInputBackgroundResID);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.background_popup_input_message);
        }
    }

    public static int getPopupInputTextColor(boolean isCompser) {
        // Input text colour from mResources, with popup_input_message_text_color as fallback.
        try {
            return mResources.getColor(popupInputTextColorResID);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.popup_input_message_text_color);
        }
    }

    public static int getPopupInputTextHintColor(boolean isCompser) {
        // Hint colour from mResources, with popup_input_message_hint_color as fallback.
        try {
            return mResources.getColor(popupInputTextHintColorResID);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.popup_input_message_hint_color);
        }
    }

    public static int getPopupMessageTextColor(boolean isCompser) {
        // Message colour from mResources, with popup_message_text_color as fallback.
        try {
            return mResources.getColor(popupMessageTextColor);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.popup_message_text_color);
        }
    }

    public static int getPopupTitleTextColor(boolean isCompser) {
        // Title colour from mResources, with popup_title_text_color as fallback.
        try {
            return mResources.getColor(popupTitleTextColor);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.popup_title_text_color);
        }
    }

    public static int getPopupSubtitleTextColor(boolean isCompser) {
        // Subtitle colour from mResources, with popup_subtitle_text_color as fallback.
        try {
            return mResources.getColor(popupSubtitleTextColor);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.popup_subtitle_text_color);
        }
    }

    public static int getConversationItemDateTextBackgroundColor(boolean isCompser) {
        // Header date background colour from the conversation table, with the bundled colour on
        // any failure.
        try {
            return mComposerRsources.getColor(conversationItemDateTextBackgroundColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_date_background_big);
        }
    }


    public static int getConversationItemDateTextColor(boolean isCompser) {
        // Header date text colour from the conversation table, with the bundled colour on any
        // failure.
        try {
            return mComposerRsources.getColor(conversationItemDateTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_date_color);
        }
    }

    public static int getConversationItemReceivedDateTextColor(boolean isCompser) {
        // Shares its fallback with the received text colour.
        try {
            return mComposerRsources.getColor(conversationItemReceivedDateTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_message_opponent_color);
        }
    }

    public static int getConversationItemReceivedLinkTextColor(boolean isCompser) {
        // Shares its fallback with the sent link colour.
        try {
            return mComposerRsources.getColor(conversationItemReceivedLinkTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_link_text_color);
        }
    }

    public static int getConversationItemReceivedTextColor(boolean isCompser) {
        // Received text colour from the conversation table, with the bundled opponent colour on
        // any failure.
        try {
            return mComposerRsources.getColor(conversationItemReceivedTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_message_opponent_color);
        }
    }

    public static int getConversationItemSentDateTextColor(boolean isCompser) {
        // Shares its fallback with the sent text colour.
        try {
            return mComposerRsources.getColor(conversationItemSentDateTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_subtitle_color);
        }
    }

    public static int getConversationItemSentLinkTextColor(boolean isCompser) {
        // Sent link colour from the conversation table, with the bundled link colour on any
        // failure.
        try {
            return mComposerRsources.getColor(conversationItemSentLinkTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_link_text_color);
        }
    }

    public static int getConversationItemSentTextColor(boolean isCompser) {
        // Sent text colour from the conversation table, with the bundled subtitle colour on any
        // failure.
        try {
            return mComposerRsources.getColor(conversationItemSentTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.composer_list_subtitle_color);
        }
    }

    public static Drawable getConversationScrollIcon(boolean isCompser) {
        // Scroll-down icon from the conversation table, with the bundled icon on any failure.
        try {
            return mComposerRsources.getDrawable(conversationScrollIconResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.ic_scroll_down);
        }
    }

    public static Drawable getPopupActionbarBgResId(boolean isCompser) {
        // Returns a drawable, not an id: the popup action-bar background from mResources, or the
        // bundled one.
        try {
            return mResources.getDrawable(popupActionbarBgResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.composer_quickreply_actionbar_background);
        }
    }

    public static Drawable getConversationItemBackground(boolean isCompser) {
        // Item background from the conversation table, with the bundled background on any failure.
        try {
            return mComposerRsources.getDrawable(conversationItemBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.conversation_item_background);
        }
    }

    public static Drawable getInboxListItemIconAvatarDefaultResId(boolean isCompser) {
        // In the composer, the conversation avatar id is tried first; with the built-in theme it
        // is 0, so the bundled bubble background is returned.
        if (isCompser){
            try {
                return mComposerRsources.getDrawable(inboxListItemConvIconAvatarDefaultResId);
            } catch (Exception e) {
                try {
                    return appContext.getResources().getDrawable(R.drawable.inbox_list_default_bubble_background);
                } catch (Exception e1) {
                    return appContext.getResources().getDrawable(R.drawable.inbox_list_default_bubble_background);
                }
            }

        } else {
            try {
                // Outside the composer, the inbox avatar id from mResources is used, with the same
                // bundled fallback.
                return mResources.getDrawable(inboxListItemIconAvatarDefaultResId);
            } catch (Exception e) {
                return appContext.getResources().getDrawable(R.drawable.inbox_list_default_bubble_background);
            }
        }
    }

    public static Drawable getDefaultInboxListItemIconAvatarDefaultResId(Context context) {
        // Ignores the theme and uses the given context, so no prior init is needed.
        return context.getResources().getDrawable(R.drawable.inbox_list_default_bubble_background);
    }

    /**
     * An id of 0 or a null mResources gives the bundled group icon.
     */
    public static Drawable getInboxListItemIconAvatarGroupResId(boolean isCompser) {
        // Uses mResources for both values of isCompser.
        try {
            return mResources.getDrawable(inboxListItemIconAvatarGroupResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.inbox_list_group_conversation_icon);
        }
    }

    public static int getConversationItemTextColorResId(boolean isCompser) {
        try {
            // The table and id depend on isCompser, but both paths share the bundled letter colour
            // as fallback. For example, a composer call after setMainTheme finds a 0 id and gets
            // that bundled colour.
            if (!isCompser)
                return mResources.getColor(conversationItemTextColorResId);
            else
                return mComposerRsources.getColor(conversationItemConvTextColorResId);
        } catch (Exception e) {
            return appContext.getResources().getColor(R.color.inbox_list_letter_color);
        }
    }
    public static int getDefaultConversationItemTextColorResId(Context context) {
        // Ignores the theme and returns conversation_item_letter_text_color, a different resource
        // from the fallback in getConversationItemTextColorResId.
        return context.getResources().getColor(R.color.conversation_item_letter_text_color);
    }

    public static Drawable getInboxQuickThemeBackground() {
        // Quick-theme background from mResources, with the bundled background_transparent drawable
        // on any failure.
        try {
            return mResources.getDrawable(inboxQuickThemeBackgroundResId);
        } catch (Exception e) {
            return appContext.getResources().getDrawable(R.drawable.background_transparent);
        }
    }

    public static void setProgressDialog(ProgressDialog dialog) {
        // Replaces any earlier dialog reference; the switch paths dismiss whichever dialog is set
        // when they finish.
        progressDialog = dialog;
    }

    public static void setAppContext(Context context) {
        // Sets the context the getter fallbacks use, without loading any theme.
        appContext = context;
    }

    public static Drawable getInboxActionbarCustomThemeBtn() {
        // applyCustomTheme stores 0 here, so with an outside theme the explicit test always gives
        // the bundled icon; only setMainTheme's id reaches the table.
        if (mResources != null && inboxActionbarCustomThemeBtnResId != 0)
            try {
                return mResources.getDrawable(inboxActionbarCustomThemeBtnResId);
            } catch (Exception e) {
                return appContext.getResources().getDrawable(R.drawable.ic_custom_vip);
            }
        else
            return appContext.getResources().getDrawable(R.drawable.ic_custom_vip);
    }

    public static Drawable getInboxActionbarBtnVipBtn() {
        // Same rule as getInboxActionbarCustomThemeBtn: a 0 id or a null table gives the bundled
        // VIP icon.
        if (mResources != null && inboxActionbarBtnVipBtnResId != 0)
            try {
                return mResources.getDrawable(inboxActionbarBtnVipBtnResId);
            } catch (Exception e) {
                return appContext.getResources().getDrawable(R.drawable.ic_tm_vip);
            }
        else
            return appContext.getResources().getDrawable(R.drawable.ic_tm_vip);
    }

    public static Drawable getInboxActionbarBtnThemes() {
        // Same rule: a 0 id or a null table gives the bundled btn_tm_normal drawable.
        if (mResources != null && inboxActionbarBtnThemesnResId != 0)
            try {
                return mResources.getDrawable(inboxActionbarBtnThemesnResId);
            } catch (Exception e) {
                return appContext.getResources().getDrawable(R.drawable.btn_tm_normal);
            }
        else
            return appContext.getResources().getDrawable(R.drawable.btn_tm_normal);
    }

    public static Drawable getLeftDrawerIconArchive() {
        // A 0 id, a null table or a failed lookup all give R.drawable.archive, not the archive
        // icon that setMainTheme stores.
        if (mResources != null && leftDrawerIconArchiveResId != 0)
            try {
                return mResources.getDrawable(leftDrawerIconArchiveResId);
            } catch (Exception e) {
                return appContext.getResources().getDrawable(R.drawable.archive);
            }
        else
            return appContext.getResources().getDrawable(R.drawable.archive);
    }

    public static void setCustomFont(String file, boolean isDefault) {
            // Calling with isDefault true clears the flag but still stores the path, so the
            // typeface getters go back to theme or bundled fonts while the path stays in
            // preferences.
            AppPreferences.setBoolean(IS_CUSTOM_FONT_APPLIED, !isDefault);
            customFont = file;
            AppPreferences.setString(CUSTOM_FONT, file);
            // Views registered under THEME_KEY are refreshed after the font preferences are
            // written.
            LiveViewManager.refreshViews(AppPreference.THEME_KEY);
    }

    public static Typeface getTypefaceRegular(boolean isCompser) {
        // A custom font always wins. Otherwise, outside the composer, an id of 0 or less selects
        // the bundled regular asset, and a positive id names an asset path read from
        // mComposerRsources and loaded from that package's assets.
        try {
            if (isCustomFontApplied()){
                return Typeface.createFromAsset(appContext.getAssets(),AppPreferences.getString(CUSTOM_FONT));

            } else if (!isCompser){
                if (typefaceRegulardConvResID <= 0) {
                    return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Regular.ttf");
                } else {
                    return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceRegulardConvResID));
                }
            } else {
                // In the composer there is no id test; an id of 0 makes getString throw, and the
                // catch returns the bundled regular font.
                return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceRegulardConvResID));
            }
        } catch (Exception e) {
            // Also catches a missing or unreadable asset, including a bad user font path.
            return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Regular.ttf");
        }
    }
    public static Typeface getTypefaceBold(boolean isCompser) {
        // Same order as getTypefaceRegular, but with typefaceBoldResID and the bundled bold asset
        // as fallback.
        try {
            if (isCustomFontApplied()){
                return Typeface.createFromAsset(appContext.getAssets(),AppPreferences.getString(CUSTOM_FONT));
            } else if (!isCompser){
                if (typefaceBoldResID <= 0) {
                    return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Bold.ttf");
                } else {
                    return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceBoldResID));
                }
            } else {
                return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceBoldResID));
            }
        } catch (Exception e) {
            return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Bold.ttf");
        }
    }

    public static boolean isCustomFontApplied() {
        // Returns false when the flag has never been written.
        return AppPreferences.getBoolean(IS_CUSTOM_FONT_APPLIED, false);
    }

    public static Typeface getTypefaceLeftDrawer(boolean isCompser) {
        // Reads the same conversation regular id as getTypefaceRegular, so both getters return the
        // same theme font.
        try {
            if (isCustomFontApplied()){
                return Typeface.createFromAsset(appContext.getAssets(),AppPreferences.getString(CUSTOM_FONT));
            } else if (!isCompser){
                if (typefaceRegulardConvResID <= 0) {
                    return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Regular.ttf");
                } else {
                    return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceRegulardConvResID));
                }
            } else
                return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceRegulardConvResID));
        } catch (Exception e) {
            return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Regular.ttf");
        }
    }
    public static Typeface getTypefaceActionbar(boolean isCompser) {
        // Reads typefaceConvActionbarResID, which setMainTheme resets to 0; with the built-in
        // theme and no custom font, the bundled regular asset is returned.
        try {
            if (isCustomFontApplied()){
                return Typeface.createFromAsset(appContext.getAssets(),AppPreferences.getString(CUSTOM_FONT));
            } else if (!isCompser){
                if (typefaceConvActionbarResID <= 0) {
                    return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Regular.ttf");
                } else {
                    return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceConvActionbarResID));
                }
            } else
                return Typeface.createFromAsset(mComposerRsources.getAssets(), mComposerRsources.getString(typefaceConvActionbarResID));
        } catch (Exception e) {
            return Typeface.createFromAsset(appContext.getAssets(), "MavenPro-Regular.ttf");
        }
    }

    public static int getFontSize() {
        // Reads the TEXT_SIZE preference as an int; any default comes from AppPreferences.
        return AppPreferences. getInt(AppPreference.TEXT_SIZE);
    }
}
