/*
 * Robolectric tests for the conversation screen: sending an SMS to the intent's recipient, the
 * runtime permission flow for sending, location and attachments, and following theme changes.
 * `open` builds the activity from an ACTION_SENDTO intent and idles the looper. `answerPermission`
 * checks which permission was requested and feeds the user's answer back as an activity result.
 * The theme tests install a plug-in through ThemePlugin and reuse `await` and
 * `pluginDrawableState` from ConversationListActivityTest. That is because theme switches finish
 * on a worker thread and then in delayed main-thread work.
 */
package org.dradenor.dradenor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.util.TypedValue;
import android.widget.EditText;

import com.lornerel.app.testing.ThemePlugin;
import com.velririx.dev.store.tabs.installed.ThemesInstalledAdapterSmall;

import org.dradenor.dradenor.util.thememanager.AppPreference;
import org.dradenor.dradenor.util.thememanager.AppPreferences;
import org.dradenor.dradenor.util.thememanager.ThemeManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the last sent message so each assertion on it, above all the null check in the
        // denied test, sees only this test's send.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private ConversationActivity open(String uri) {
        // setClass pins the activity. The tests check that the number after the sms: or smsto:
        // scheme becomes the SMS destination.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri)).setClass(app, ConversationActivity.class);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // Idles so work the activity posts during setup has run before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static EditText input(ConversationActivity activity) {
        return activity.findViewById(R.id.conversation_input);
    }

    /** Android asks the user, who answers with the given result. */
    private static void answerPermission(ConversationActivity activity, String permission, int result) {
        // Confirms the first requested permission is the expected one, so this must be called
        // after the click that asks for it.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric delivers the permission answer as an activity result carrying these two
        // extras. The name and result arrays pair up by index, here one permission with one
        // result.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // getNextStartedActivity takes the request intent off the started-activity queue.
        // Afterwards the queue holds only activities the screen starts in answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, answer);
    }

    @Test
    public void screenFollowsThemeChanges() throws Exception {
        String plugin = ThemePlugin.install(app);
        ConversationActivity activity = open("smsto:5551234");
        // Default is 14 sp, converted to pixels with the display metrics and compared within 0.01
        // px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, app.getResources().getDisplayMetrics()),
                input(activity).getTextSize(), 0.01);

        // The size is checked only after setDefaultTheme, which is what the test relies on to
        // carry the new TEXT_SIZE to the open screen.
        AppPreferences.setInt(AppPreference.TEXT_SIZE, 20);
        ThemeManager.setDefaultTheme(app);

        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, app.getResources().getDisplayMetrics()),
                input(activity).getTextSize(), 0.01);

        // A plug-in applied elsewhere (the store's Installed tab) re-themes the open screen.
        Object pluginBackground = ConversationListActivityTest.pluginDrawableState(app, plugin, "composer_background");
        // Precondition: the plug-in background is not shown yet, so the await below proves the
        // switch took effect.
        assertNotSame(pluginBackground, activity.findViewById(R.id.conversation_root).getBackground().getConstantState());
        ThemeManager.setCustomTheme(app, plugin, "");
        ConversationListActivityTest.await(() ->
                activity.findViewById(R.id.conversation_root).getBackground().getConstantState() == pluginBackground);
    }

    @Test
    public void sendHandsTheTextToAndroidForTheRecipientOfTheIntent() {
        // With SEND_SMS granted up front no request is made, so the click sends at once.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        ConversationActivity activity = open("sms:5551234");
        input(activity).setText("See you at eight");

        activity.findViewById(R.id.conversation_send).performClick();

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals("See you at eight", sent.getText());
        // A successful send empties the input.
        assertEquals("", input(activity).getText().toString());
    }

    @Test
    public void sendWaitsForThePermissionAndSendsNothingWhenDenied() {
        ConversationActivity activity = open("smsto:5551234");
        input(activity).setText("Hello");

        activity.findViewById(R.id.conversation_send).performClick();
        // When permission is denied, no message goes out, a toast shows the denial text and the
        // typed text stays.
        answerPermission(activity, Manifest.permission.SEND_SMS, PackageManager.PERMISSION_DENIED);

        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(app.getString(R.string.conversation_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", input(activity).getText().toString());
    }

    @Test
    public void locationGoesIntoTheMessageAfterTheProgressDialog() {
        ConversationActivity activity = open("smsto:5551234");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS with a last known fix of 52.52, 13.405. The message holds them with six
        // decimals: "52.520000" and "13.405000".
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.52);
        location.setLongitude(13.405);
        location.setTime(1000);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        activity.findViewById(R.id.conversation_attach_location).performClick();
        answerPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

        // The progress dialog shows while the lookup is pending. Idling runs the posted work,
        // which dismisses it and writes the location into the input.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.conversation_location_text, "52.520000", "13.405000"), input(activity).getText().toString());
    }

    @Test
    public void locationErrorIsToldWhenNoLocationIsKnown() {
        // No last known location is set here. Once the lookup ends, the error toast wraps the
        // "unknown" text and the input stays empty.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConversationActivity activity = open("smsto:5551234");

        activity.findViewById(R.id.conversation_attach_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.conversation_location_error, app.getString(R.string.conversation_location_unknown)),
                ShadowToast.getTextOfLatestToast());
        assertEquals("", input(activity).getText().toString());
    }

    @Test
    public void attachmentPickerOpensOnlyWithThePermission() {
        ConversationActivity activity = open("smsto:5551234");

        // Gallery needs READ_EXTERNAL_STORAGE; with it denied nothing is started. Camera needs
        // CAMERA; with it granted the capture intent is started.
        activity.findViewById(R.id.conversation_attach_gallery).performClick();
        answerPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.conversation_attach_camera).performClick();
        answerPermission(activity, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void themesButtonGivesTheConversationItsOwnTheme() throws Exception {
        String plugin = ThemePlugin.install(app);
        // The hyphenated number is stored under "id5551234", so the key is "id" plus the number
        // without the hyphen.
        ConversationActivity activity = open("smsto:555-1234");
        Object pluginBackground = ConversationListActivityTest.pluginDrawableState(app, plugin, "composer_background");

        shadowOf(activity).clickMenuItem(R.id.menu_conversation_themes);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.conversation_themes_list);
        ThemesInstalledAdapterSmall.ThemeViewHolder pluginCell =
                (ThemesInstalledAdapterSmall.ThemeViewHolder) list.findViewHolderForAdapterPosition(1);
        pluginCell.ripple.performClick();

        assertEquals(plugin, AppPreferences.getString("id5551234"));
        ConversationListActivityTest.await(() ->
                activity.findViewById(R.id.conversation_root).getBackground().getConstantState() == pluginBackground);
        // The list background getter also returns the plug-in drawable once the conversation theme
        // is applied.
        assertSame(pluginBackground, ThemeManager.getConversationListBackground(true).getConstantState());

        // Another conversation, without a theme of its own, shows the app theme again.
        ConversationActivity other = open("smsto:5550000");
        // The other conversation has no key of its own, so it must show the app's bundled composer
        // background.
        Object appBackground = app.getResources().getDrawable(R.drawable.composer_background).getConstantState();
        ConversationListActivityTest.await(() ->
                other.findViewById(R.id.conversation_root).getBackground().getConstantState() == appBackground);
    }
}
