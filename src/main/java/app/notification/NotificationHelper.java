/*
 * Sets up and posts the app's notifications. The constructor registers a channel on Android 8.0
 * and later, subscribes to every topic named in a string array resource, and then unsubscribes
 * from the topic equal to the channel name. The static showNotification is independent of that
 * setup. It builds one notification that opens a given activity and carries the message data as a
 * flattened string extra, which PayloadUtils.getPayload reads back. From Android 8.0 on, a
 * notification only appears if its channel id was created first.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import it.melvevex.unixcantieripro.R;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

public class NotificationHelper extends ContextWrapper {

    
    public NotificationHelper(Context base, String channelId, String channelName, boolean importantChannel) {
        super(base);
        try {
            // Channels exist only from API 26 on. Older versions go straight to the topic
            // subscriptions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel;
                // An important channel gets high importance, which allows pop-up notifications,
                // and shows full content on the lock screen. Otherwise it gets default importance
                // and private lock-screen visibility.
                if(importantChannel) {
                    channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.setLightColor(Color.BLUE);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                }else{
                    channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setLightColor(Color.GREEN);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                }
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    // With an id that already exists, the system keeps one channel instead of
                    // adding another.
                    manager.createNotificationChannel(channel);
                }
            }
        }catch (Exception e){ e.printStackTrace(); }

        String[] topicNames = base.getResources().getStringArray(R.array.default_notification_channels_name);
        for (String name : topicNames) {
            // Blank or null names are skipped. Each subscription has its own try, so one failure
            // does not stop the rest.
            if (name != null && !name.trim().isEmpty()) {
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This runs after the array loop, so for a channelName that is also in the array, the
        // unsubscribe request comes after the subscribe one.
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(channelName);

        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Opens activityClass in a new, cleared task. Any exception is logged and nothing is
     * shown. A PendingIntent with the same request code and intent is reused, and
     * FLAG_UPDATE_CURRENT replaces its extras with this payload.
     */
    public static void showNotification(Context context,
                                        String channelId, int notificationId, String title, String message,
                                        Map<String, String> payload, int smallIcon, int colorRes,
                                        boolean isPublic, Class<?> activityClass, int requestCode) {
        try {
            Intent intent = new Intent(context, activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if(payload != null){
                // A notifi_title entry in the payload replaces the title passed in.
                if(payload.containsKey("notifi_title"))
                    title = payload.get("notifi_title");
                // The map is stored in its toString form, for example {notifi_title=Hi,
                // mlquery=x}, which PayloadUtils splits back on ", " and "=".
                intent.putExtra("notification_payload_key", payload.toString());
            }
            // FLAG_IMMUTABLE is required for PendingIntents from API 31 on.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int priority = NotificationCompat.PRIORITY_DEFAULT;
            // This priority only matters before API 26. On newer versions the channel's importance
            // decides instead.
            if (isPublic) priority = NotificationCompat.PRIORITY_MAX;

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(smallIcon);
            builder.setContentTitle(title);
            builder.setContentText(message);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);
            builder.setPriority(priority);
            builder.setAutoCancel(true);
            builder.setColor(ContextCompat.getColor(context, colorRes));
            builder.setSound(alarmSound);
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
            builder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // Posting again with the same id replaces the notification already shown under it.
                notificationManager.notify(notificationId, builder.build());
            }
        }catch (Exception e){ e.printStackTrace(); }
    }
}
