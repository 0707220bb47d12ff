/*
 * Turns incoming FCM messages into system notifications. A notification payload yields a generic
 * notification that opens the home screen. A non-empty data payload is routed by its noti_type to
 * an Intent for one screen, and sendNotification posts it on its own channel, using noti_id as
 * both the notification id and the PendingIntent request code. After each data-message
 * notification, one local UPDATE_COUNT broadcast may follow. onMessageReceived clears
 * isbroadcastSend, and sendNotification sets it when it broadcasts. The broadcast needs the
 * broadcaster looked up in onCreate; without it none is sent.
 */
package com.torbetia.REgistration.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbetia.R;
import com.torbetia.REgistration.AdvertisementActivity;
import com.torbetia.REgistration.ChatModule.ChatActivity;
import com.torbetia.REgistration.DetailHome_Actvity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.HomeActivity;
import com.torbetia.REgistration.RateReview_Activity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Channel for data-payload notifications, created on each post from Android O onward. Creating
     * a channel that already exists keeps it.
     */
    private static final String CHANNEL_ID="com.example.dd_clix.arabicletgo";
    private static final CharSequence CHANNEL_NAME = "Arabic_Letgo";

    private LocalBroadcastManager broadcaster;
    /**
     * Cleared per received message so that message sends at most one UPDATE_COUNT broadcast.
     */
    boolean isbroadcastSend=false;


    @Override
    public void onCreate(){
        super.onCreate();
        // Looked up once the base context is attached. Any exception here is swallowed and leaves
        // broadcaster null; sendNotification checks for null before broadcasting.
        try {
            broadcaster = LocalBroadcastManager.getInstance(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Runs for each delivered message. A message with both payloads posts two notifications: the
     * generic one and the routed one.
     */
    @Override
    public void onMessageReceived(RemoteMessage mremoteMessage) {
        super.onMessageReceived(mremoteMessage);
        if (mremoteMessage.getNotification() != null) {
            // A message with a notification payload first posts a generic notification on the
            // "Default" channel that opens HomeActivity, built from that payload's title and body.
            // A data-only message has none.
            Intent intent1 = new Intent(this, HomeActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT means every generic notification shares one
            // PendingIntent slot.
            PendingIntent pendingIntent1 = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                    .setSmallIcon(R.drawable.barqat_logo)
                    .setContentTitle(mremoteMessage.getNotification().getTitle())
                    .setContentText(mremoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent1);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // The fixed id 0 makes each new notification-payload message replace the previous
            // generic notification instead of stacking.
            notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
        }
        // Reset before the data branch so this message can trigger its own count-refresh
        // broadcast.
        isbroadcastSend=false;
        if (mremoteMessage.getData() != null && !mremoteMessage.getData().isEmpty()) {

            String from_name = mremoteMessage.getData().get("fromName");
            String from_id = mremoteMessage.getData().get("from_id");
            String to_id = mremoteMessage.getData().get("to_id");
            String content_id = mremoteMessage.getData().get("content_id");
            String message = mremoteMessage.getData().get("message");
            String product_id = mremoteMessage.getData().get("product_id");
            String noti_type = mremoteMessage.getData().get("noti_type");
            String noti_id = mremoteMessage.getData().get("noti_id");
            // A missing noti_id falls back to one fixed id, so all such messages share one
            // notification slot and one request code. Each replaces the last.
            if (noti_id == null){
                noti_id = "111111";
            }
            // parseInt throws NumberFormatException for a noti_id that is not a decimal int, and
            // nothing here catches it.
            int id = Integer.parseInt(noti_id);
            // A null noti_type is switched as an empty string, because switching on a null String
            // throws NullPointerException. It then lands in the default branch.
            Intent intent = null;
            // S_M opens the chat, A_P_F the product detail, A_AD_N the advertisement, A_R_R the
            // rate-and-review screen, and O_P_C or any other type the home screen.
            switch (noti_type != null ? noti_type : "") {
                case "S_M":
                    intent = new Intent(this, ChatActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // content_id carries the chat room id for chat messages but the ad URL for
                    // A_AD_N, so its meaning depends on noti_type.
                    intent.putExtra("roomId", content_id);
                    intent.putExtra("receiverId", to_id);
                    intent.putExtra("senderId", from_id);
                    intent.putExtra("productId", product_id);
                    intent.putExtra("noti_id", noti_id);
                    break;
                case "A_P_F":
                    intent = new Intent(this, DetailHome_Actvity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("pIdd", product_id);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("userId", to_id);
                    intent.putExtra("refresh", "1");
                    intent.putExtra("activity", "home");
                    intent.putExtra("noti_id", noti_id);
                    // These preference flags are written when the message arrives, not when the
                    // user taps the notification.
                    Prefrencess.setRefresh(this , "1");
                    Prefrencess.setDatasellingToDetil(this, "0");
                    break;
                case "A_AD_N":
                    intent = new Intent(this, AdvertisementActivity.class);
                    intent.putExtra("ad_url", content_id);
                    break;
                case "A_R_R":
                    intent = new Intent(this, RateReview_Activity.class);
                    intent.putExtra("user_name", from_name);
                    // No image is carried by the message, so the review screen gets an empty
                    // profile image.
                    intent.putExtra("profile_image", "");
                    intent.putExtra("user_id", from_id);
                    intent.putExtra("product_id", product_id);
                    intent.putExtra("activity", "home");
                    intent.putExtra("noti_id", noti_id);
                    break;
                case "O_P_C":
                default:
                    // Opens the home screen with no extras.
                    intent = new Intent(this, HomeActivity.class);
                    break;
            }
            // The title is a fixed string literal. The body is the data's "message" value, which
            // is null when that key is absent.
            sendNotification(id, "\u0628\u0631\u0643\u0627\u062a", message, intent);
        }
    }



    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(int notification_id,String title,String messageBody,Intent intent) {
        // Every routed Intent gets CLEAR_TOP here, so the copies added in the switch add nothing
        // further.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be used only once. The notification's id as the
        // request code keeps each notification's own extras, and FLAG_UPDATE_CURRENT gives a
        // repeated id the newer message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The system's default notification sound is set explicitly on the builder.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this , CHANNEL_ID)
                        .setSmallIcon(R.drawable.barqat_logo)
                        .setContentTitle(title)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.barqat_logo))
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(messageBody))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // A later message with the same id replaces this notification and, through
        // FLAG_UPDATE_CURRENT, its PendingIntent extras.
        notificationManager.notify(notification_id/* ID of notification */, notificationBuilder.build());

        // With the flag cleared once per received message and set only here, one message yields at
        // most one broadcast.
        if(!isbroadcastSend) {
                    if (broadcaster!=null){
                        isbroadcastSend=true;
                        // Receivers must register for this exact action with
                        // LocalBroadcastManager. Local broadcasts reach only receivers in this
                        // app's process.
                        Intent refresh = new Intent("com.torbetia.MyFirebaseMessagingService.UPDATE_COUNT");
                        broadcaster.sendBroadcast(refresh);
                    }

        }
    }

}
