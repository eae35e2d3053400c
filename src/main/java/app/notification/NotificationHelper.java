package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    /**
     * On Android O and later it also creates a channel. The channel id is channelName, its visible
     * name is description, and summary becomes its description. Title and text are set only when
     * non-empty.
     */
    public static Notification createNotification(Context context, String channelName, CharSequence description, String summary, int importance, String title, String content) {
        // Stays null below O, where the builder ignores channels.
        String channelID = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelID = channelName;
            NotificationChannel channel = new NotificationChannel(channelName, description, importance);
            channel.setDescription(summary);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Re-creating an existing channel id keeps the importance already stored for it.
                manager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context.getApplicationContext(), channelID);
        int priority = 0;
        // Maps channel importance to the pre-O priority. IMPORTANCE_DEFAULT, IMPORTANCE_NONE and
        // unknown values leave 0, which equals PRIORITY_DEFAULT.
        switch (importance) {
            case NotificationManager.IMPORTANCE_UNSPECIFIED:
                priority = NotificationCompat.PRIORITY_DEFAULT;
                break;
            case NotificationManager.IMPORTANCE_MIN:
                priority = NotificationCompat.PRIORITY_MIN;
                break;
            case NotificationManager.IMPORTANCE_LOW:
                priority = NotificationCompat.PRIORITY_LOW;
                break;
            case NotificationManager.IMPORTANCE_HIGH:
                priority = NotificationCompat.PRIORITY_HIGH;
                break;
            case NotificationManager.IMPORTANCE_MAX:
                priority = NotificationCompat.PRIORITY_MAX;
                break;
        }
        // If no mipmap named ic_launcher exists, getIdentifier returns 0 and posting this
        // notification fails.
        notification.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName())).setPriority(priority);
        if (!TextUtils.isEmpty(title)) {
            notification.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            notification.setContentText(content);
        }
        return notification.build();
    }

    /**
     * Does nothing below O, where channels do not exist.
     */
    public static void deleteNotificationChannel(Context context, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null)
                manager.deleteNotificationChannel(channelName);
        }
    }
}
