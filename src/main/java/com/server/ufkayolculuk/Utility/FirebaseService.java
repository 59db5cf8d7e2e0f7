/*
 * Firebase Cloud Messaging service that keeps the latest registration token in a static field. It
 * turns each incoming message that has a notification payload into a system notification that
 * opens MainMenuActivity. onMessageReceived hands the payload to sendNotification, which builds
 * the tap intent, creates the channel on Android 8 and later, and then posts. Send errors and
 * deleted messages are only logged.
 */
package com.server.ufkayolculuk.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.server.ufkayolculuk.MainMenuActivity;
import com.server.ufkayolculuk.R;

public class FirebaseService extends FirebaseMessagingService {
    /**
     * Static, so every instance shares it and it can be read without one. It stays null until
     * onNewToken runs in this process.
     */
    public static String deviceToken;

    @Override
    public void onSendError(@NonNull String msgId, @NonNull Exception e) {
        super.onSendError(msgId, e);
        Log.e("Firebase:", " Message Send Error");
        Log.e("Firebase:", " Message Send Error " + msgId);
        Log.e("Firebase:", " Message Send Error " + e);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.e("Firebase:", " MessageDeleted");

    }

    @Override
    public void onNewToken(@NonNull String token) {
        // Held only in memory, so the value is gone when the process ends.
        deviceToken = token;


    }
    /**
     * Reads the shared static field, so every instance returns the same token.
     */
    public String returnDeviceToken()
    {
        return deviceToken;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("Firebase:", " MessageReceived");
        // Data-only messages have no notification payload, so nothing is shown for them.
        if (remoteMessage.getNotification() != null)
            sendNotification(remoteMessage.getNotification());

    }

    private void sendNotification(RemoteMessage.Notification notification) {

        // With CLEAR_TOP, if MainMenuActivity is already in the task, the activities above it are
        // closed and it comes to the front.
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT: the intent can be fired only once. Android 12+ needs
        // FLAG_IMMUTABLE or FLAG_MUTABLE for the target SDK this app declares.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The builder and the channel share this id, so the notification posts to the channel
        // created below.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.app_logo)
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(Notification.PRIORITY_MAX)

                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8 a notification needs a channel. Creating one with an existing id does not
        // add a second channel. On these versions the channel's IMPORTANCE_DEFAULT, not the
        // builder's PRIORITY_MAX, decides how the notification is presented.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0, so a new notification replaces one still showing instead of stacking beside
        // it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
