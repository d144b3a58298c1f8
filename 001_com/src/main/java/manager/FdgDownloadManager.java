package manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.vivo.favorite.R;

import app.AppContext;

/**
 * Keeps the progress notification (id 65520) of the label graph's manual processing, which
 * ManualProcessService runs in the foreground.
 */
public class FdgDownloadManager {
    private static final String CHANNEL_ID = "fdg_manual_process";
    private static final int NOTIFICATION_ID = 65520;

    private static volatile FdgDownloadManager instance;

    private FdgDownloadManager() {
    }

    public static FdgDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FdgDownloadManager.class) {
                if (instance == null) {
                    instance = new FdgDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts (or updates) the processing notification with the given progress in percent and
     * returns it, so the service can also go foreground with it.
     */
    public Notification showProcessNotification(boolean pause, float process) {
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(R.string.fdg_name);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
        int progress = Math.max(0, Math.min(100, Math.round(process)));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setContentText(context.getString(pause ? R.string.fdg_manual_label_pause_process
                        : R.string.fdg_manual_label_in_processing))
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(!pause)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
        return notification;
    }
}
