/*
 * Receives Firebase Cloud Messaging data messages, first checks whether the text names a pending
 * order from ConsumePurchase, then picks a notification layout from the "type" key. The builders
 * that handleNow selects share one pattern: create the high-importance channel on Android O and
 * later, and fill a RemoteViews layout with a transparent placeholder image. They also build a
 * back-stack PendingIntent that carries url, popup, title and message as extras. A Runnable posted
 * to the main looper then starts a Glide image load into a NotificationTarget and posts the
 * notification. Every notification they post uses id 333, so a newer message replaces whatever
 * these methods showed before.
 */
package com.lornerel.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.velririx.dev.store.StoreManagerActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lornerel.app.R;
import com.lornerel.app.activities.MainActivity;
import com.lornerel.app.screens.customdesign.ConsumePurchase;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class SmsFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static final int NOTIFICATION_ID = 345;

    /**
     * Channel id shared by the builders that handleNow selects; showLargeNotification declares a
     * local with the same value, so both refer to one channel.
     */
    String CHANNEL_ID="my_channel_01";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only messages with a data payload are handled; a message carrying only a notification
        // payload skips every step below.
        if(remoteMessage.getData().size()>0 && remoteMessage.getData()!=null) {

            // Each expected key is logged even when absent, in which case the map lookup yields
            // null and the log shows "null".
            Log.d(TAG, "Message Notification Body: banner " + remoteMessage.getData().get("banner"));

            Log.d(TAG, "Message Notification Body: icon_small " + remoteMessage.getData().get("icon_small"));

            Log.d(TAG, "Message Notification Body: icon " + remoteMessage.getData().get("icon"));
            Log.d(TAG, "Message Notification Body: message " + remoteMessage.getData().get("message"));
            Log.d(TAG, "Message Notification Body: title " + remoteMessage.getData().get("title"));
            Log.d(TAG, "Message Notification Body: url " + remoteMessage.getData().get("url"));
            Log.d(TAG, "Message Notification Body: popup " + remoteMessage.getData().get("popup"));
            Log.d(TAG, "Message Notification Body: type " + remoteMessage.getData().get("type"));

            // Built with the application context; its orderId is read on the next check and may be
            // null when no order is pending.
            ConsumePurchase consumePurchase = new ConsumePurchase(getApplicationContext());

            // A message naming the pending order id completes that purchase
            if (consumePurchase.orderId != null && remoteMessage.getData().get("message").contains(consumePurchase.orderId)) {


                // The topic named by the order id is left before consumePurchase runs, so later
                // sends to that topic stop reaching this device. The match is a plain substring
                // test: an orderId of "A1" matches a message of "order A1 ready".
                FirebaseMessaging.getInstance().unsubscribeFromTopic(consumePurchase.orderId);

                // Consuming does not end processing; the same message still goes on to handleNow
                // and may show a notification.
                consumePurchase.consumePurchase();
            }

            // A missing type becomes the literal "null", which matches no case and shows nothing;
            // switching on a null String would throw a NullPointerException instead.
            handleNow(remoteMessage.getData(),remoteMessage.getData().get("type") !=null ? remoteMessage.getData().get("type") :  "null",getApplicationContext());

        }


    }


    /**
     * Maps the type string to a builder and passes the payload values across by key. Unknown types
     * and "type_rate" show nothing, and there is no default branch.
     */
    private void handleNow(Map<String, String> data,String type,Context context) {
        switch (type) {
//            "type_normal" ==> simple notification with title, message and an icon loaded from "icon"
            case "type_normal":
                showStandardNotification(data.get("icon")
                        ,data.get("url"),data.get("popup")
                        ,data.get("title"),data.get("message"),context);

                break;
            case "type_image":
//        url ==> redirection url
//        title ==> Banner_title
//        message ==> BAnner_message
//        banner ==> BAnner image url
//        popup ==> Popup image url
                showImageNotification(data.get("url"),data.get("banner"),
                        data.get("popup"),data.get("title"),data.get("message"),context);


//        "type_banner" ==> large image notification
                // url ==> redirection url
                // title ==> Banner_title
                // message ==> BAnner_message
                // popup ==> Popup image url, also shown in the expanded notification
                break;
            case "type_banner":
                // Argument order here is url, title, message, popup, unlike the other builders,
                // which take url before popup in a different position.
                showLargeNotification(data.get("url"),data.get("title"),
                        data.get("message"),data.get("popup"),context);

//        "type_rate" ==> nothing is shown
                break;
            case "type_rate":

//       "custom_theme" ==> reply to a custom theme order, opens MainActivity
                break;
            case "custom_theme":
                // Passes the same keys as type_normal; the difference is the activity that is
                // opened and the custom_theme extra.
                responseOfCustomThemeOrder(data.get("icon"),data.get("url"),data.get("popup"),
                        data.get("title"),data.get("message"),context);

                break;
        }
    }




    /**
     * Builds the same title, subtitle and icon layout as showStandardNotification, but tapping it
     * opens MainActivity with a custom_theme flag rather than the store screen.
     */
    private void responseOfCustomThemeOrder(String icon,String url,String popup,String title,String message, Context context){

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android O no channel is created and the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
            }



        // The icon slot starts as a transparent drawable so the notification can be shown before
        // the remote icon has downloaded.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_type6);
        remoteViews.setImageViewResource((R.id.ivIcon), R.drawable.transparent);
        remoteViews.setTextViewText(R.id.tvTitle,title);
        remoteViews.setTextViewText(R.id.tvSubtitle,message);

        // This local 333 hides the class field of 345 and serves as both the notification id and
        // the PendingIntent request code.
        final int NOTIFICATION_ID = 333;
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification).setAutoCancel(true)
                .setContent(remoteViews);


        Intent resultIntent = new Intent(this, MainActivity.class);
//        Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack adds the parent activities that the manifest declares for MainActivity,
        // so Back from the opened screen goes up that chain.
        stackBuilder.addParentStack(MainActivity.class);

        resultIntent.putExtra("url", url);
        resultIntent.putExtra("popup", popup);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("custom_theme", true);

        stackBuilder.addNextIntent(resultIntent);
//        Get the PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(resultPendingIntent);


        final Notification notification = notificationBuilder.build();
        // Plain assignment replaces any flags the builder set. FLAG_INSISTENT makes the sound
        // repeat until the notification is opened or cancelled.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;

        // The target ties the ivIcon slot of these RemoteViews to notification id 333. When Glide
        // delivers the bitmap, the target writes it into the view and posts the notification again
        // under that id.
        final NotificationTarget notificationTarget = new NotificationTarget(
                context,
                remoteViews,
                R.id.ivIcon,
                notification,
                NOTIFICATION_ID);

        // The Glide load is started from the main looper, because into() is called from the main
        // thread there, while onMessageReceived runs on a worker thread. The Runnable runs after
        // this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If the icon url is null or the load fails, the transparent placeholder stays in
                // the layout.
                Glide.with(context.getApplicationContext()).load(icon).asBitmap().into(notificationTarget);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // This first post shows the text at once; the icon appears later when the target
                // posts the same notification again.
                mNotificationManager.notify(NOTIFICATION_ID, notification);

            }
        });
    }


    /**
     * Shows the notification_type1 layout with only a background image. Title and message are not
     * written into the view; they travel only as extras for StoreManagerActivity.
     */
    private void showImageNotification(String url,String banner,String popup,String title,String message, Context context){

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_type1);
        // Transparent placeholder until the banner bitmap arrives through the NotificationTarget
        // below.
        contentView.setImageViewResource(R.id.ivBackground, R.drawable.transparent);

        final int NOTIFICATION_ID = 333;
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification).setAutoCancel(true)
                .setContent(contentView);
        Intent resultIntent = new Intent(this, StoreManagerActivity.class);
//        Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(StoreManagerActivity.class);
        // The extras below are added after addNextIntent yet before getPendingIntent, which is
        // when the stack is packaged, so they are still delivered.
        stackBuilder.addNextIntent(resultIntent);


        resultIntent.putExtra("url", url);
        resultIntent.putExtra("popup", popup);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("pushNotification", true);


//        Get the PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setAutoCancel(true);

        // The flags are not reassigned here, so unlike the standard and custom-theme builders this
        // notification has no FLAG_INSISTENT.
        Notification notification = notificationBuilder.build();

        NotificationTarget notificationTarget = new NotificationTarget(
                context,
                contentView,
                R.id.ivBackground,
                notification,
                NOTIFICATION_ID);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loads the banner url, not popup, into ivBackground; popup is only passed on as
                // an extra.
                Glide.with(context.getApplicationContext()).load(banner).asBitmap().into(notificationTarget);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(NOTIFICATION_ID, notification);

            }
        });



    }

    /**
     * Collapsed, this shows the standard title and small icon. Expanded, it shows the
     * notification_type4 layout with the popup image in ivBackground. The same popup url is also
     * passed to StoreManagerActivity.
     */
    private void showLargeNotification(String url, String title, String message,String popup,Context context){

        // Same value as the field, so this uses the channel the other builders create.
        String CHANNEL_ID = "my_channel_01";// The id of the channel.
        CharSequence name = context.getString(R.string.app_name);// The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationManager mNotificationManager =  (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                R.layout.notification_type4);

        final int NOTIFICATION_ID = 333;
        Intent resultIntent = new Intent(this, StoreManagerActivity.class);
//        Create the TaskStackBuilder and add the intent, which inflates the back stack

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        resultIntent.putExtra("url", url);
        resultIntent.putExtra("popup", popup);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("pushNotification", true);
        // Extras were added before addParentStack here; either order works because the stack is
        // packaged only at getPendingIntent.
        stackBuilder.addParentStack(StoreManagerActivity.class);
        stackBuilder.addNextIntent(resultIntent);
//        Get the PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int icon = R.drawable.icon_notification;

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0,1,0,1})
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);

        Notification notification = notificationBuilder.build();

        // Despite its variable name, this layout becomes the expanded view; the collapsed view
        // stays the builder's standard one.
        notification.bigContentView = collapsedView;

        // The target re-posts the notification under the same id once the image is loaded
        NotificationTarget notificationTarget = new NotificationTarget(
                context,
                collapsedView,
                R.id.ivBackground,
                notification,
                NOTIFICATION_ID);

        // Glide fills ivBackground in the expanded layout, and the target posts the notification
        // again under id 333 once the popup image is ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context.getApplicationContext()).load(popup).asBitmap().into(notificationTarget);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(NOTIFICATION_ID, notification);

            }
        });

    }

    /**
     * Builds a BigPictureStyle notification from two images downloaded directly on the calling
     * thread, with no Glide and no placeholder.
     */
    private void showExpandableNotification(String popup,String message,
                                            String iconUrl, String url,
                                            String title,Context context){
        Bitmap bitmap = null;
        // Create BigPictureStyle notification layout
        NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
        bps.setBigContentTitle(title);
        bps.setSummaryText(message);
        try {
            // Downloads happen in order: if the popup fetch throws, the icon is never fetched and
            // the big picture stays unset. decodeStream returns null for data it cannot decode.
            Bitmap bitmap1 = BitmapFactory.decodeStream((InputStream) new URL(popup).getContent());
            bitmap = BitmapFactory.decodeStream((InputStream) new URL(iconUrl).getContent());
            bps.bigPicture(bitmap1);
        } catch (IOException e) {
            e.printStackTrace();
        }




        Intent resultIntent = new Intent(this, StoreManagerActivity.class);
//        Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(StoreManagerActivity.class);
        stackBuilder.addNextIntent(resultIntent);


        resultIntent.putExtra("url", url);
        resultIntent.putExtra("popup", popup);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("message", message);
        resultIntent.putExtra("pushNotification", true);

//        Get the PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Built without a channel id, and the content text repeats the title while the message
        // appears only as the summary text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_notification).setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(title)
                .setStyle(bps);
        Notification notification = notificationBuilder.build();


        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 333 is the same id the other builders use, so this notification replaces any of
        // theirs.
        manager.notify(333, notification);
    }

    /**
     * Shows a notification with title, message and an icon loaded from the given url.
     */
    private void showStandardNotification(String icon,String url,String popup,String title,String message, Context context) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }


        // Same layout and placeholder as the custom-theme reply; only the activity that is opened
        // and its extras differ.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_type6);
        remoteViews.setImageViewResource((R.id.ivIcon), R.drawable.transparent);
        remoteViews.setTextViewText(R.id.tvTitle,title);
        remoteViews.setTextViewText(R.id.tvSubtitle,message);

        final int NOTIFICATION_ID = 333;
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification).setAutoCancel(true)
                .setContent(remoteViews);

        Intent resultIntent = new Intent(this, StoreManagerActivity.class);
//        Create the TaskStackBuilder and add the intent, which inflates the back stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(StoreManagerActivity.class);
        stackBuilder.addNextIntent(resultIntent);


        resultIntent.putExtra("url", url);
        resultIntent.putExtra("popup", popup);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("message", message);
        // pushNotification marks the launch as coming from a notification for
        // StoreManagerActivity; the custom-theme path sets custom_theme instead.
        resultIntent.putExtra("pushNotification", true);

//        Get the PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(NOTIFICATION_ID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(resultPendingIntent);


        final Notification notification = notificationBuilder.build();
        // Overwrites the builder's flags with insistent plus auto-cancel, so the sound repeats
        // until the user acts on it.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;

        final NotificationTarget notificationTarget = new NotificationTarget(
                context,
                remoteViews,
                R.id.ivIcon,
                notification,
                NOTIFICATION_ID);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loads the icon url from the payload into ivIcon; the target re-posts id 333 when
                // the bitmap arrives.
                Glide.with(context.getApplicationContext()).load(icon).asBitmap().into(notificationTarget);

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(NOTIFICATION_ID, notification);

            }
        });
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        // CLEAR_TOP brings an existing MainActivity to the front and closes the activities above
        // it, rather than stacking a new copy on top.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once; request code 0 keeps it apart from
        // the 333 intents above.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Uses a fixed "FCM Message" title and the default notification sound, and is built
        // without a channel id.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Posted under id 0, so it neither replaces nor is replaced by the id-333 notifications.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
