package notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.favorite.collect.R;
import com.vivo.favorite.common.notification.SuperXNotificationBean;

import java.util.HashMap;
import java.util.Map;

import app.AppContext;
import app.favorite.report.VCodeDataUtils;
import channel.EditControlHost;

/**
 * Posts the collect notifications as ordinary status bar notifications. A bean with the same
 * notifyId replaces the one shown; its report data is traced when it is posted.
 */
public final class NotifyManager {

    private static final NotifyManager INSTANCE = new NotifyManager();

    private NotifyManager() {
    }

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    public void send(SuperXNotificationBean bean) {
        send(bean, null);
    }

    /** Posts the bean, with the given extras added to the notification. */
    public void send(SuperXNotificationBean bean, Bundle extras) {
        if (bean == null) {
            return;
        }
        Context context = AppContext.getContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = EditControlHost.getNotificationChannel();
        manager.createNotificationChannel(channel);

        Icon smallIcon = bean.getIcon() != null ? bean.getIcon()
                : Icon.createWithResource(context, R.drawable.favorite_status_bar_icon);
        CharSequence text = bean.getStateText() != null && bean.getStateText().length() > 0
                ? bean.getStateText() : bean.getText();
        Notification.Builder builder = new Notification.Builder(context, channel.getId())
                .setSmallIcon(smallIcon)
                .setContentTitle(bean.getTitle())
                .setContentText(text)
                .setShowWhen(true);
        if (!TextUtils.isEmpty(bean.getContent())) {
            builder.setStyle(new Notification.BigTextStyle().bigText(bean.getContent()));
        }
        if (bean.getSubtext() != null) {
            builder.setSubText(bean.getSubtext());
        }
        if (bean.getLargeIcon() != null) {
            builder.setLargeIcon(bean.getLargeIcon());
        }
        if (bean.getColor() != 0) {
            builder.setColor(bean.getColor());
        }
        if (bean.getContentIntent() != null) {
            builder.setContentIntent(bean.getContentIntent());
        }
        if (bean.getDeleteIntent() != null) {
            builder.setDeleteIntent(bean.getDeleteIntent());
        }
        if (bean.getProgressMax() > 0) {
            builder.setProgress(bean.getProgressMax(), bean.getProgress(), false);
        }
        // Display type 2 carries a button (such as retry); other types show none.
        if (bean.getDisplayType() == 2 && bean.getButtonIntent() != null && !TextUtils.isEmpty(bean.getButtonText())) {
            builder.addAction(new Notification.Action.Builder(smallIcon, bean.getButtonText(), bean.getButtonIntent()).build());
        }
        if (extras != null) {
            builder.addExtras(extras);
        }
        manager.notify(bean.getNotifyId(), builder.build());

        Map<String, String> report = bean.getReportData();
        if (report != null && !report.isEmpty()) {
            VCodeDataUtils.onTraceEvent("collect|notification", new HashMap<>(report));
        }
    }
}
