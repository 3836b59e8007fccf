/*
 * Builds, through a process-wide singleton, the ongoing notification that MyService passes to
 * startForeground. getInstance creates the instance once and replaces the stored context on later
 * calls. createInfoNotification registers the channel on Android O and later, builds a
 * notification whose tap opens MainActivity, keeps it in a map under lastId and returns it without
 * posting it. clearNotification cancels the notification whose id is lastId.
 */
package evbetra.app.modulebooster35;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashMap;

public class NotificationUtils {
    private static NotificationUtils instance;
    private static Context context;
    /**
     * Nothing changes this fixed id, which serves as the map key and as the id that
     * clearNotification cancels, so each new notification replaces the previous map entry.
     */
    private int lastId = 6202;
      private String boosterChannel = "module_booster35_channel";
      private String boosterChannelName = "module_booster35_notification_channel";
      private String boosterChannelDescription = "module booster channel version35";

    private HashMap<Integer, Notification> notifications;
    private NotificationManager manager;

    private NotificationUtils(Context context) {
        // The field is written through the instance, but it is static, so every caller shares it.
        this.context = context;
        // The manager is fetched once from the first context and kept even after later calls
        // replace the context.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = new HashMap<>();
    }

    public static NotificationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtils(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public Notification createInfoNotification(String msg) {
        Intent notificationIntent;
        Notification notification = null;

        // Notification channels exist from Android O, and there the builder needs the channel id;
        // creating an existing channel again is allowed, so repeated calls do not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(boosterChannel,
                    boosterChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(boosterChannelDescription);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationIntent = new Intent(context, MainActivity.class);
            notification = new Notification.Builder(context, boosterChannel)
                    .setSmallIcon(R.drawable.boost_notification)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentText(msg)
                    .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(context.getString(R.string.app_name))
                    .build();

            notifications.put(lastId, notification);
        } else {
            notificationIntent = new Intent(context, MainActivity.class);
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.boost_notification)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentText(msg)
                    .setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(context.getString(R.string.app_name))
                    .build();

            notifications.put(lastId, notification);
        }
        return notification;
    }

    public void clearNotification() {
        // Only the id lastId is cancelled.
        manager.cancel(lastId);
    }
}
