/*
 * Drives SmsFirebaseMessagingService with data-only push messages under Robolectric and checks
 * what it posts to the NotificationManager. Most tests go through receive, which builds a fresh
 * service, hands it a RemoteMessage made from alternating key and value strings, and runs the main
 * looper. posted then requires one notification with id 333 on channel my_channel_01, and tap
 * reads the last intent saved in its content PendingIntent. One test instead sends the raw c2dm
 * broadcast, so the service is started the way the platform starts it. The checks cover the layout
 * each message type picks, the screen a tap opens, the types that post nothing, and when a billing
 * order is consumed.
 */
package com.lornerel.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.firebase.messaging.RemoteMessage;
import com.lornerel.app.PlayBillingHost;
import com.lornerel.app.R;
import com.lornerel.app.activities.MainActivity;
import com.velririx.dev.store.StoreManagerActivity;

import org.dradenor.dradenor.ConversationListActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmsFirebaseMessagingServiceTest {

    /**
     * Pairs keyValues as key, value, key, value. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
     * receive("type", "type_rate") gives {type=type_rate}, and receive() gives an empty map.
     */
    private static ShadowNotificationManager receive(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // Each call gets a new service instance. The NotificationManager shadow returned below
        // belongs to the application, so notifications from repeated calls in one test add up.
        SmsFirebaseMessagingService service = Robolectric.buildService(SmsFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        // Idling the main looper runs any work the service posted to it before the shadow is read.
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Notification posted(ShadowNotificationManager nm) {
        // Exactly one notification must exist. The channel must also be registered with the
        // manager, not only named on the notification.
        assertEquals(1, nm.size());
        Notification n = nm.getNotification(333);
        assertEquals("my_channel_01", n.getChannelId());
        assertTrue(nm.getNotificationChannels().stream().anyMatch(c -> c.getId().equals("my_channel_01")));
        return n;
    }

    private static Intent tap(Notification n, Class<?> screen) {
        // getSavedIntents returns the intents behind the PendingIntent. When it holds a back stack
        // of several intents, the last one is the screen that opens on tap, so only its component
        // is checked.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        Intent opened = intents[intents.length - 1];
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /**
     * The four strings mirror the data each store-bound test sends. pushNotification defaults to
     * false here, so a missing extra fails the check.
     */
    private static void assertStoreExtras(Intent store) {
        assertEquals("u", store.getStringExtra("url"));
        assertEquals("p", store.getStringExtra("popup"));
        assertEquals("T", store.getStringExtra("title"));
        assertEquals("M", store.getStringExtra("message"));
        assertTrue(store.getBooleanExtra("pushNotification", false));
    }

    @Test
    public void normalMessageDeliveredByThePhoneShowsTitleAndTextAndOpensTheStorePopup() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A high-priority message, as Play services hands it to the app's receiver.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "sender@fcm.googleapis.com")
                .putExtra("google.message_id", "0:1").putExtra("type", "type_normal").putExtra("title", "T")
                .putExtra("message", "M").putExtra("url", "u").putExtra("popup", "p");
        // The broadcast reaches the app's registered receiver, which asks for the service to
        // start. The test then pulls that start request from the application shadow instead of
        // building the service on its own.
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(SmsFirebaseMessagingService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the started intent and delivers onStartCommand. The notification
        // can appear asynchronously, so await polls nm.size() instead of relying on one looper
        // idle.
        Robolectric.buildService(SmsFirebaseMessagingService.class, started).create().startCommand(0, 1);
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ConversationListActivityTest.await(() -> nm.size() > 0);
        Notification n = posted(nm);
        // type_normal selects notification_type6 and routes the tap to StoreManagerActivity, with
        // the push data copied into extras.
        assertEquals(R.layout.notification_type6, n.contentView.getLayoutId());
        assertStoreExtras(tap(n, StoreManagerActivity.class));
    }

    @Test
    public void imageMessageShowsTheBannerLayout() {
        Notification n = posted(receive("type", "type_image", "title", "T", "message", "M", "url", "u", "popup", "p"));
        // type_image uses notification_type1 as its collapsed content view.
        assertEquals(R.layout.notification_type1, n.contentView.getLayoutId());
        assertStoreExtras(tap(n, StoreManagerActivity.class));
    }

    @Test
    public void bannerMessageIsPostedWithItsLargeLayout() {
        Notification n = posted(receive("type", "type_banner", "title", "T", "message", "M", "url", "u", "popup", "p"));
        // type_banner is checked on bigContentView, the expanded layout. The title is also carried
        // in the standard EXTRA_TITLE extra.
        assertEquals(R.layout.notification_type4, n.bigContentView.getLayoutId());
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertStoreExtras(tap(n, StoreManagerActivity.class));
    }

    @Test
    public void customThemeAnswerOpensMainActivity() {
        // custom_theme carries no url or popup. Its tap opens MainActivity with the boolean extra
        // custom_theme set, not the store.
        Notification n = posted(receive("type", "custom_theme", "title", "T", "message", "M"));
        assertEquals(R.layout.notification_type6, n.contentView.getLayoutId());
        assertTrue(tap(n, MainActivity.class).getBooleanExtra("custom_theme", false));
    }

    @Test
    public void emptyUnknownAndRateMessagesShowNothing() {
        // Four inputs that post nothing: no data, type_rate, an unrecognised type, and a title and
        // message with no type at all.
        assertEquals(0, receive().size());
        assertEquals(0, receive("type", "type_rate", "title", "T", "message", "M").size());
        assertEquals(0, receive("type", "type_other", "title", "T", "message", "M").size());
        assertEquals(0, receive("title", "T", "message", "M").size());
    }

    @Test
    public void onlyTheAnswerNamingThePendingOrderConsumesIt() {
        // own("custom_design", "GPA.5") makes the billing host report an owned custom_design
        // purchase with order id GPA.5. Consume calls are recorded in consumedTokens, as
        // token-GPA.5 for this order.
        PlayBillingHost billing = PlayBillingHost.install().own("custom_design", "GPA.5");
        new BillingProcessor(RuntimeEnvironment.getApplication(), "test", null); // caches the owned order
        ShadowLooper.idleMainLooper();
        // A normal message that names no pending order id still posts its notification but
        // consumes nothing.
        posted(receive("type", "type_normal", "title", "T", "message", "Your order is on its way"));
        assertTrue(billing.consumedTokens.isEmpty());
        // The custom_theme message naming GPA.5 consumes that purchase once, by its token. It
        // reuses id 333, so it replaces the earlier notification and posted still finds one.
        posted(receive("type", "custom_theme", "title", "T", "message", "Order GPA.5 is ready"));
        assertEquals("[token-GPA.5]", billing.consumedTokens.toString());
    }
}
