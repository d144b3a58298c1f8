package manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;

import app.AppContext;
import notification.EditControlHost;

/**
 * The notification of a card import from the album that runs while the user is elsewhere: its
 * progress while it runs, and a note once it has succeeded. A tap opens the app.
 */
public final class ImportNotificationManager {
    private static final String TAG = "ImportNotificationManager";
    private static final int PROGRESS_ID = 0x1A01;
    private static final int SUCCESS_ID = 0x1A02;

    private final NotificationManager notificationManager;
    private final String channelId;

    private ImportNotificationManager() {
        notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = EditControlHost.createChannel(ResourceUtils.getString(R.string.fill_form_notification_channel_name));
        channelId = channel.getId();
        notificationManager.createNotificationChannel(channel);
    }

    public static ImportNotificationManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ImportNotificationManager instance = new ImportNotificationManager();
    }

    /** Shows or moves on the running import's progress, 0 to 1. */
    public void updateProgress(float progress) {
        float clamped = Math.max(0f, Math.min(1f, progress));
        NotificationCompat.Builder builder = baseBuilder()
                .setContentTitle(ResourceUtils.getString(R.string.import_credential_export_progress_title_text))
                .setContentText(StringUtil.formatProgress(clamped))
                .setProgress(100, Math.round(clamped * 100), false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notify(PROGRESS_ID, builder.build());
    }

    /** Takes the progress notification away. */
    public void cancel() {
        notificationManager.cancel(PROGRESS_ID);
    }

    /** Tells that the import has succeeded. */
    public void showSuccess() {
        NotificationCompat.Builder builder = baseBuilder()
                .setContentTitle(ResourceUtils.getString(R.string.import_credential_success))
                .setContentText(ResourceUtils.getString(R.string.import_credential_info_success))
                .setAutoCancel(true);
        notify(SUCCESS_ID, builder.build());
    }

    private NotificationCompat.Builder baseBuilder() {
        Context context = AppContext.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.favorite_status_bar_icon);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder;
    }

    private void notify(int id, Notification notification) {
        try {
            notificationManager.notify(id, notification);
        } catch (RuntimeException e) {
            LogUtils.logInfo(TAG, "notify failed: " + e.getMessage());
        }
    }
}
