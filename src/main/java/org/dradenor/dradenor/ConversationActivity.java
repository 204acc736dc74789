/*
 * onCreate reads the recipient from the intent and either applies that recipient's stored theme
 * or, when another conversation's theme is active, reloads the app theme. It then builds the
 * toolbar, composer and ad cell. Each themed view goes through register twice, once for the app
 * theme key and once for the recipient's key, so a change to either key restyles it. Sending and
 * attachments first pass through requestPermission, which keeps the result Consumer by request
 * code until onRequestPermissionsResult. The static methods at the end hold the styling and click
 * bodies; in many pairs the second only calls the first.
 */
package org.dradenor.dradenor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velririx.dev.store.tabs.installed.ThemeInstalledContract;
import com.velririx.dev.store.tabs.installed.ThemesInstalledAdapterSmall;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.LiveView;
import org.dradenor.dradenor.util.thememanager.LiveViewManager;
import org.dradenor.dradenor.util.thememanager.ThemeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.Consumer;

/**
 * One conversation: the composer that sends the typed text as SMS to the recipient of the
 * intent's sms:/smsto: data (or the typed one), attachments, the location, and a theme of its own
 * per recipient. Its views follow the app theme (THEME_KEY) and this recipient's theme (the
 * package stored under "id" + recipient id). No anonymous classes here: the location button's
 * listener, LocationButtonClickListener, is a class of its own.
 */
public class ConversationActivity extends AppCompatActivity implements ThemeInstalledContract.View {

    /**
     * These are the startActivityForResult request codes and also addAttachment's type; any type
     * other than camera or gallery opens the contact picker.
     */
    private static final int ATTACH_CAMERA = 1;
    private static final int ATTACH_GALLERY = 2;
    private static final int ATTACH_CONTACT = 3;

    Toolbar toolbar;
    EditText recipientInput;
    EditText input;
    View composer;
    View attachPanel;
    Button toggleButton;
    Button sendButton;
    private ViewGroup adContainer;

    /** The package a conversation put into ThemeManager's composer table, if any. */
    private static String sConversationTheme;

    /**
     * Holds what the intent named, or "" when it named nobody; getRecipient then falls back to the
     * typed field.
     */
    private String recipient;
    /**
     * onPrepareOptionsMenu can run many times; comparing the Menu object registers its icons only
     * once per menu.
     */
    private Menu themedMenu;
    private AlertDialog themesDialog;
    /**
     * Incremented on each request, so several pending permission requests stay apart in
     * permissionResults.
     */
    private int nextRequestCode = 1;
    private final SparseArray<Consumer> permissionResults = new SparseArray<>();
    /**
     * Every recipient-theme twin is kept here even when no theme is stored yet, so
     * registerConversationKey can register them once one is chosen.
     */
    private final List<LiveView> conversationViews = new ArrayList<>();
    /**
     * Keys the twins are already registered under; used to avoid a second registration for the
     * same key.
     */
    private final Set<String> conversationKeys = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // The recipient must be known and recipientInput found before getRecipientId runs. With no
        // recipient in the intent the field is still empty, so the id comes from "": parsing fails
        // and "".hashCode() gives 0.
        recipient = getRecipientFromIntent();
        recipientInput = findViewById(R.id.conversation_recipient);
        String theme = AppPreferences.getString("id" + getRecipientId());
        if (theme != null) {
            sConversationTheme = theme;
            // The field is static, so the next conversation opened can tell that a per-recipient
            // theme is in place.
            ThemeManager.setCustomUserCustomTheme(this, theme, "", getRecipientId());
        } else if (sConversationTheme != null) {
            // Another conversation's theme is in the composer table: back to the app theme.
            sConversationTheme = null;
            // The progress dialog is handed to ThemeManager before init reloads the app theme.
            ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.inbox_applying_theme), true);
            ThemeManager.setProgressDialog(dialog);
            ThemeManager.init(getApplicationContext());
        }
        register(ConversationActivityLambdaOnCreate0.create(this), ConversationActivityLambdaOnCreate1.create(this));
        // These calls assign the toolbar and composer fields before the styling they register
        // refers to them.
        initializeActionBar();
        initializeViews();
        inflateAd();
    }

    private String getRecipientFromIntent() {
        Uri data = getIntent().getData();
        if (data == null || data.getSchemeSpecificPart() == null)
            return "";
        String to = data.getSchemeSpecificPart();
        // Anything from '?' onward is cut off, so "555-0100?body=hi" gives "555-0100".
        return to.indexOf('?') < 0 ? to.trim() : to.substring(0, to.indexOf('?')).trim();
    }

    String getRecipient() {
        // The typed value is used only when the intent gave no recipient, and it is read fresh on
        // each call.
        return recipient.length() > 0 ? recipient : recipientInput.getText().toString().trim();
    }

    /**
     * The recipient's number as a long (its digits), the id the per-recipient theme is kept under.
     */
    long getRecipientId() {
        String to = getRecipient();
        try {
            // All non-digits are dropped, so "+1 (555) 010-9999" gives 15550109999. A recipient
            // with no digits, or with more digits than a long can hold, fails to parse and falls
            // back to the string's hashCode.
            return Long.parseLong(to.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return to.hashCode();
        }
    }

    /**
     * Registers a view under the app theme key and its twin under this recipient's theme key, now
     * or once a theme is chosen for the recipient.
     */
    private void register(LiveView appTheme, LiveView conversationTheme) {
        // The app-theme view is always registered, whatever the recipient has chosen.
        LiveViewManager.registerView(AppPreference.THEME_KEY.getKey(), this, appTheme);
        conversationViews.add(conversationTheme);
        // The key is read again on every call, so views registered after setTheme stored a package
        // are registered under it straight away.
        String key = AppPreferences.getString("id" + getRecipientId());
        if (key != null) {
            // Recording the key here stops registerConversationKey from registering these twins a
            // second time.
            conversationKeys.add(key);
            LiveViewManager.registerView(key, this, conversationTheme);
        }
    }

    private void registerConversationKey(String key) {
        // Set.add returns false for a key already present, so choosing the same theme again adds
        // nothing. Keys chosen earlier stay registered.
        if (conversationKeys.add(key))
            for (LiveView view : conversationViews)
                LiveViewManager.registerView(key, this, view);
    }

    private void initializeActionBar() {
        toolbar = findViewById(R.id.conversation_toolbar);
        setSupportActionBar(toolbar);
        setTitle(recipient.length() > 0 ? recipient : getString(R.string.conversation_new_message));
        toolbar.setNavigationOnClickListener(v -> finish());
        register(ConversationActivityLambdaInitializeActionBar15.create(this), ConversationActivityLambdaInitializeActionBar16.create(this));
        // The window is captured with the view so the status bar colour can be set from the static
        // method.
        register(ConversationActivityLambdaInitializeActionBar17.create(this, getWindow()), ConversationActivityLambdaInitializeActionBar18.create(this, getWindow()));
        setActionBarColor();
    }

    private void setActionBarColor() {
        register(ConversationActivityLambdaSetActionBarColor22.create(this), ConversationActivityLambdaSetActionBarColor23.create(this));
        register(ConversationActivityLambdaSetActionBarColor24.create(this, getWindow()), ConversationActivityLambdaSetActionBarColor25.create(this, getWindow()));
    }

    private void initializeViews() {
        // The recipient field appears only when the intent named nobody.
        recipientInput.setVisibility(recipient.length() > 0 ? View.GONE : View.VISIBLE);
        input = findViewById(R.id.conversation_input);
        composer = findViewById(R.id.conversation_composer);
        attachPanel = findViewById(R.id.conversation_attach_panel);
        toggleButton = findViewById(R.id.conversation_toggle);
        sendButton = findViewById(R.id.conversation_send);
        adContainer = findViewById(R.id.conversation_ad);
        register(ConversationActivityLambdaInitializeViews7.create(this), ConversationActivityLambdaInitializeViews8.create(this));
        sendButton.setOnClickListener(ConversationActivityLambdaInitializeViews9.create(this));
        toggleButton.setOnClickListener(ConversationActivityLambdaInitializeViews11.create(this));
        findViewById(R.id.conversation_attach_camera).setOnClickListener(ConversationActivityLambdaInitializeViews12.create(this));
        findViewById(R.id.conversation_attach_gallery).setOnClickListener(ConversationActivityLambdaInitializeViews13.create(this));
        findViewById(R.id.conversation_attach_contact).setOnClickListener(ConversationActivityLambdaInitializeViews14.create(this));
        findViewById(R.id.conversation_attach_location).setOnClickListener(new LocationButtonClickListener(this));
        // This registers the toggle's styling pair, which picks the icon from the panel's
        // visibility.
        updateToggleButtonState();
    }

    private void updateToggleButtonState() {
        register(ConversationActivityLambdaUpdateToggleButtonState26.create(this), ConversationActivityLambdaUpdateToggleButtonState27.create(this));
    }

    /**
     * The native ad cell for non-VIP users, themed like a received message. No ad network
     * delivers content here, so it stays hidden.
     */
    private void inflateAd() {
        // VIP users return here, so no ad cell is added.
        if (ConversationListActivity.isUserVip())
            return;
        // The cell is inflated without attaching and then added, so it picks up the container's
        // layout params without being attached twice.
        View ad = getLayoutInflater().inflate(R.layout.conversation_ad_item, adContainer, false);
        adContainer.addView(ad);
        // Registered only under the app theme key, with no twin, so the ad keeps the app theme's
        // received-message look in a themed conversation.
        LiveViewManager.registerView(AppPreference.THEME_KEY.getKey(), this, ConversationActivityLambdaInflateAd2.create(this,
                ad.findViewById(R.id.conversation_ad_title), ad.findViewById(R.id.conversation_ad_subtitle),
                ad.findViewById(R.id.conversation_ad_body)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.conversation, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (themedMenu != menu) {
            themedMenu = menu;
            MenuItem call = menu.findItem(R.id.menu_conversation_call);
            MenuItem themes = menu.findItem(R.id.menu_conversation_themes);
            LiveView callIcon = ConversationActivityLambdaOnPrepareOptionsMenu3.create(call);
            LiveView themesIcon = ConversationActivityLambdaOnPrepareOptionsMenu4.create(this, themes);
            register(callIcon, ConversationActivityLambdaOnPrepareOptionsMenu5.create(call));
            register(themesIcon, ConversationActivityLambdaOnPrepareOptionsMenu6.create(this, themes));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_conversation_call) {
            // Uri.encode escapes characters such as '#' and '+' so the whole recipient reaches the
            // dialer as one number.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(getRecipient()))));
            return true;
        } else if (item.getItemId() == R.id.menu_conversation_themes) {
            showConversationThemes();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The installed themes, to pick one for this recipient only.
     */
    private void showConversationThemes() {
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.conversation_themes_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the recipient id so it can tell which recipient the pick is for.
        ThemesInstalledAdapterSmall adapter = new ThemesInstalledAdapterSmall(new ArrayList<Context>(), this, this, getRecipientId());
        adapter.replaceList(ConversationListActivity.getInstalledThemes(this));
        list.setAdapter(adapter);
        // The dialog is kept so setTheme can close it once a theme is picked.
        themesDialog = new AlertDialog.Builder(this).setTitle(R.string.conversation_themes).setView(list).show();
    }

    @Override
    public void setTheme(Context context) {
        // The dialog closes first, even when the theme is then refused.
        if (themesDialog != null)
            themesDialog.dismiss();
        String packageName = context.getPackageName();
        // When ConversationListActivity.mayApplyTheme refuses the package, nothing is stored or
        // applied.
        if (!ConversationListActivity.mayApplyTheme(this, packageName))
            return;
        // This is the same key onCreate and register read, for example "id15550109999".
        AppPreferences.setString("id" + getRecipientId(), packageName);
        sConversationTheme = packageName;
        // The twins are registered under the new package before ThemeManager applies it.
        registerConversationKey(packageName);
        ThemeManager.setProgressDialog(ProgressDialog.show(this, null, getString(R.string.inbox_applying_theme), true));
        ThemeManager.setCustomUserCustomTheme(this, packageName, "", getRecipientId());
    }

    @Override
    public void uninstallTheme(Context context) {
        startActivity(new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + context.getPackageName())));
    }

    @Override
    public void setDefaultTheme(Context context, String displayName) {
        // Passes the activity itself, so the recipient's theme becomes this app's own package.
        setTheme(this);
    }

    @Override
    public void setPresenter(ThemeInstalledContract.Presenter presenter) {
    }

    /**
     * Hands the Boolean "granted" to the consumer: at once when the permission is held, else after
     * Android asked the user.
     */
    void requestPermission(String permission, Consumer result) {
        // When the permission is already held, the consumer runs synchronously, before
        // requestPermission returns.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            accept(result, true);
            return;
        }
        // Post-increment means the first request uses code 1.
        int requestCode = nextRequestCode++;
        permissionResults.put(requestCode, result);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Drops every view registered with this activity.
        LiveViewManager.unregisterViews(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes that are not in the map, such as requests made elsewhere, are passed over.
        Consumer result = permissionResults.get(requestCode);
        if (result != null) {
            permissionResults.remove(requestCode);
            // The entry is removed before the callback runs. An empty grantResults, which occurs
            // when the request was interrupted, counts as denied.
            accept(result, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Consumer.accept declares Exception, so a failing callback is only printed. The raw Consumer
     * lets a Boolean pass as an Object.
     */
    private static void accept(Consumer consumer, Object value) {
        try {
            consumer.accept(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showMessage(int resId, Object... args) {
        // getString formats the arguments into the resource string before the toast shows it.
        Toast.makeText(this, getString(resId, args), Toast.LENGTH_LONG).show();
    }

    /**
     * Puts text into the message at the cursor.
     */
    void insertText(String text) {
        // Selection values are -1 when there is no cursor; clamping to 0 inserts at the start
        // instead. A selected range is replaced by the text.
        input.getText().replace(Math.max(input.getSelectionStart(), 0), Math.max(input.getSelectionEnd(), 0), text);
    }

    private void sendMessage() {
        String to = getRecipient();
        String text = input.getText().toString().trim();
        // Both values are trimmed, so whitespace alone counts as nothing to send.
        if (to.isEmpty() || text.isEmpty()) {
            showMessage(R.string.conversation_nothing_to_send);
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();
        // Several recipients may be split by commas or semicolons: "5550100, 5550101;" gives two
        // addresses, and blank pieces are skipped.
        for (String address : to.split("[,;]")) {
            if (TextUtils.isEmpty(address.trim()))
                continue;
            // Element 0 is the number of SMS parts the text needs; more than one is sent as a
            // multipart message split by divideMessage.
            if (SmsMessage.calculateLength(text, false)[0] > 1)
                smsManager.sendMultipartTextMessage(address.trim(), null, smsManager.divideMessage(text), null, null);
            else
                smsManager.sendTextMessage(address.trim(), null, text, null, null);
        }
        // The field is cleared only after every address has been sent to.
        input.setText("");
        showMessage(R.string.conversation_sent);
    }

    private void addAttachment(int type) {
        if (type == ATTACH_CAMERA)
            requestPermission(Manifest.permission.CAMERA, ConversationActivityLambdaAddAttachment19.create(this));
        else if (type == ATTACH_GALLERY)
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, ConversationActivityLambdaAddAttachment20.create(this));
        else
            requestPermission(Manifest.permission.READ_CONTACTS, ConversationActivityLambdaAddAttachment21.create(this));
    }

    private void pickAttachment(Boolean granted, Intent picker, int requestCode) {
        // A null result counts as denied.
        if (granted == null || !granted) {
            showMessage(R.string.conversation_permission_denied);
            return;
        }
        try {
            // ActivityNotFoundException means no installed app handles the picker intent.
            startActivityForResult(picker, requestCode);
        } catch (ActivityNotFoundException e) {
            showMessage(R.string.conversation_no_app);
        }
    }

    // Screen

    static void lambdaOnCreate0(ConversationActivity activity, String key) {
        // The root gets the conversation background from the current theme; the key argument is
        // not used.
        activity.findViewById(R.id.conversation_root).setBackground(ThemeManager.getConversationListBackground(true));
    }

    static void lambdaOnCreate1(ConversationActivity activity, String key) {
        lambdaOnCreate0(activity, key);
    }

    static void lambdaInflateAd2(ConversationActivity activity, TextView title, TextView subtitle, TextView body, String key) {
        // The ad cell is styled like a received message: text colours and fonts for each line, and
        // the received bubble on the title's parent.
        title.setTextColor(ThemeManager.getConversationItemReceivedTextColor(true));
        title.setTypeface(ThemeManager.getTypefaceBold(true));
        subtitle.setTextColor(ThemeManager.getConversationItemReceivedDateTextColor(true));
        subtitle.setTypeface(ThemeManager.getTypefaceRegular(true));
        body.setTextColor(ThemeManager.getConversationItemReceivedTextColor(true));
        body.setTypeface(ThemeManager.getTypefaceRegular(true));
        ((View) title.getParent()).setBackground(ThemeManager.getConversationListItemBubbleReceived(true));
    }

    // Menu icons

    static void lambdaOnPrepareOptionsMenu3(MenuItem item, String key) {
        item.setIcon(ThemeManager.getConversationListActionbarIconCall(true));
    }

    static void lambdaOnPrepareOptionsMenu4(ConversationActivity activity, MenuItem item, String key) {
        item.setIcon(ThemeManager.getInboxActionbarBtnThemesBackground(true));
        // The overflow icon is restyled together with the themes icon.
        activity.toolbar.setOverflowIcon(ThemeManager.getConversationListOverflowButton(true));
    }

    static void lambdaOnPrepareOptionsMenu5(MenuItem item, String key) {
        lambdaOnPrepareOptionsMenu3(item, key);
    }

    static void lambdaOnPrepareOptionsMenu6(ConversationActivity activity, MenuItem item, String key) {
        lambdaOnPrepareOptionsMenu4(activity, item, key);
    }

    // Composer and its buttons

    static void lambdaInitializeViews7(ConversationActivity activity, String key) {
        activity.composer.setBackground(ThemeManager.getConversationListInputContainerBackground(true));
        // Both the recipient field and the message field get the same look, with the font size in
        // sp.
        for (EditText field : new EditText[]{activity.recipientInput, activity.input}) {
            field.setBackground(ThemeManager.getConversationListInputBackground(true));
            field.setTextColor(ThemeManager.getConversationListInputTextColor(true));
            field.setHintTextColor(ThemeManager.getConversationListInputHintTextColor(true));
            field.setTypeface(ThemeManager.getTypefaceRegular(true));
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeManager.getFontSize());
        }
        activity.sendButton.setBackground(ThemeManager.getConversationListBtnSend(true));
    }

    static void lambdaInitializeViews8(ConversationActivity activity, String key) {
        lambdaInitializeViews7(activity, key);
    }

    static void lambdaInitializeViews9(ConversationActivity activity, View view) {
        // Every send asks for SEND_SMS first; the message goes out from the callback.
        activity.requestPermission(Manifest.permission.SEND_SMS, ConversationActivityLambdaNull10.create(activity));
    }

    static void lambdaNull10(ConversationActivity activity, Boolean granted) {
        // Only an explicit true sends; false or null shows the denial message.
        if (granted != null && granted)
            activity.sendMessage();
        else
            activity.showMessage(R.string.conversation_permission_denied);
    }

    /**
     * The toggle opens the attachment panel, or closes it to go back to the keyboard.
     */
    static void lambdaInitializeViews11(ConversationActivity activity, View view) {
        // The panel flips between shown and gone, and the toggle icon is restyled at once; null is
        // passed because the styling ignores the key.
        activity.attachPanel.setVisibility(activity.attachPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        lambdaUpdateToggleButtonState26(activity, null);
    }

    static void lambdaInitializeViews12(ConversationActivity activity, View view) {
        activity.addAttachment(ATTACH_CAMERA);
    }

    static void lambdaInitializeViews13(ConversationActivity activity, View view) {
        activity.addAttachment(ATTACH_GALLERY);
    }

    static void lambdaInitializeViews14(ConversationActivity activity, View view) {
        activity.addAttachment(ATTACH_CONTACT);
    }

    // Action bar and status bar

    static void lambdaInitializeActionBar15(ConversationActivity activity, String key) {
        activity.toolbar.setTitleTextColor(ThemeManager.getConversationListActionbarTitleTextColor(true));
        activity.toolbar.setSubtitleTextColor(ThemeManager.getConversationListActionbarSubTitleTextColor(true));
        activity.toolbar.setNavigationIcon(ThemeManager.getConversationListBackButton(true));
    }

    static void lambdaInitializeActionBar16(ConversationActivity activity, String key) {
        lambdaInitializeActionBar15(activity, key);
    }

    static void lambdaInitializeActionBar17(ConversationActivity activity, Window window, String key) {
        window.setStatusBarColor(ThemeManager.getConversationListStatusBarColor(true));
    }

    static void lambdaInitializeActionBar18(ConversationActivity activity, Window window, String key) {
        lambdaInitializeActionBar17(activity, window, key);
    }

    // Attachments

    static void lambdaAddAttachment19(ConversationActivity activity, Boolean granted) {
        // The camera path opens the image capture intent.
        activity.pickAttachment(granted, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ATTACH_CAMERA);
    }

    static void lambdaAddAttachment20(ConversationActivity activity, Boolean granted) {
        // The gallery path asks any app for image content.
        activity.pickAttachment(granted, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ATTACH_GALLERY);
    }

    static void lambdaAddAttachment21(ConversationActivity activity, Boolean granted) {
        // The contact path opens the contacts picker.
        activity.pickAttachment(granted, new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), ATTACH_CONTACT);
    }

    static void lambdaSetActionBarColor22(ConversationActivity activity, String key) {
        activity.toolbar.setBackground(ThemeManager.getConversationListActionbarBackground(true));
    }

    static void lambdaSetActionBarColor23(ConversationActivity activity, String key) {
        lambdaSetActionBarColor22(activity, key);
    }

    static void lambdaSetActionBarColor24(ConversationActivity activity, Window window, String key) {
        // The navigation bar takes the theme's status bar colour.
        window.setNavigationBarColor(ThemeManager.getConversationListStatusBarColor(true));
    }

    static void lambdaSetActionBarColor25(ConversationActivity activity, Window window, String key) {
        lambdaSetActionBarColor24(activity, window, key);
    }

    static void lambdaUpdateToggleButtonState26(ConversationActivity activity, String key) {
        // The keyboard icon shows while the panel is open, and the attach icon while it is closed.
        activity.toggleButton.setBackground(activity.attachPanel.getVisibility() == View.VISIBLE
                ? ThemeManager.getConversationListKeyboardButton(true) : ThemeManager.getConversationListBtnAttach(true));
    }

    static void lambdaUpdateToggleButtonState27(ConversationActivity activity, String key) {
        lambdaUpdateToggleButtonState26(activity, key);
    }
}
