package notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.AppContext;

/**
 * Posts the "new memory" notification. Tapping it opens the app's main screen with the memory's
 * ids as query parameters of the intent data, where the memory page reads aieMemoryId and from.
 */
public final class MemoryNotifier {
    private static final String CHANNEL_ID = "memory_recommend";
    private static final int NOTIFICATION_ID = 0x4d454d;
    private static volatile MemoryNotifier instance;

    private MemoryNotifier() {
    }

    public static MemoryNotifier getInstance() {
        if (instance == null) {
            synchronized (MemoryNotifier.class) {
                if (instance == null) {
                    instance = new MemoryNotifier();
                }
            }
        }
        return instance;
    }

    public void showNotification(String title, String content, long aieMemoryId, String aieSessionId) {
        Context context = AppContext.get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.setData(new Uri.Builder().scheme("memory").authority(context.getPackageName())
                .appendQueryParameter("aieMemoryId", String.valueOf(aieMemoryId))
                .appendQueryParameter("aieSessionId", aieSessionId == null ? "" : aieSessionId)
                .appendQueryParameter("from", "notification")
                .build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) aieMemoryId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
