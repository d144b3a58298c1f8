/*
 * Provides a single shared instance that posts an encryption guidance notification, rate-limited
 * by a counter and a timestamp kept in SettingsUtils2. The private constructor runs once, when
 * getInstance first loads InstanceHolder; it fetches the NotificationManager and registers the
 * channel. showNotification checks isNotificationAllowed, builds a notification whose tap and
 * action both broadcast to EncryptionGuidanceBroadcastReceiver, posts it, then updates the
 * counters that the next check reads.
 */
package com.vivo.favorite.persondata.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.AppContext;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.receiver.EncryptionGuidanceBroadcastReceiver;

import java.util.concurrent.TimeUnit;

import notification.EditControlHost;

/**
 * 加密引导notification
 */

public final class EncryptionGuidanceNotificationManager {
    private final NotificationManager notificationManager;
    /**
     * Id of the channel registered in the constructor; every builder uses it.
     */
    private final String channelId;

    /**
     * showNotification chooses its body text from these values.
     */
    public @interface SourceType {
        /** 表单填写产生 */
        int FILL = 0;
        /** 表单添加产生 */
        int ADD = 1;
    }

    private EncryptionGuidanceNotificationManager() {
        notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = EditControlHost.createChannel(ResourceUtils.getString(R.string.fill_form_notification_channel_name));
        channelId = channel.getId();
        notificationManager.createNotificationChannel(channel);
    }

    public static EncryptionGuidanceNotificationManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final EncryptionGuidanceNotificationManager instance = new EncryptionGuidanceNotificationManager();
    }

    /**
     * Allowed only while fewer than 3 have been shown and more than 72 hours (259,200,000 ms) have
     * passed since the last one. For example, a count of 2 with the last show 80 hours ago passes,
     * while a count of 3 blocks regardless of time.
     */
    private boolean isNotificationAllowed() {
        boolean convert = SettingsUtils2.getShowCount() < 3
                && System.currentTimeMillis() - SettingsUtils2.getLastShowTime() > TimeUnit.MILLISECONDS.convert(72, TimeUnit.HOURS);
        return convert;
    }


    public void showNotification(@SourceType int type) {
        LogUtils.logInfo("EncryptionGuidanceNotificationManager", "showNotification");
        if (!isNotificationAllowed()) {
            return;
        }
        Context context = AppContext.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        String contentTitle = ResourceUtils.getString(R.string.encryption_guidance_notification_title);
        builder.setContentTitle(contentTitle);
        // Any value other than ADD or FILL leaves the content text unset, so only the title shows.
        if (type == SourceType.ADD) {
            builder.setContentText(AppContext.getContext().getResources().getString(R.string.encryption_guidance_notification_content_add));
        } else if (type == SourceType.FILL) {
            builder.setContentText(AppContext.getContext().getResources().getString(R.string.encryption_guidance_notification_content_fill));
        }
        IconCompat icon = IconCompat.createWithResource(context, R.drawable.favorite_status_bar_icon);
        Intent gallaryIntent = new Intent(AppContext.getContext(), EncryptionGuidanceBroadcastReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent
        // rather than create a new one.
        PendingIntent pendingIntentGallary = PendingIntent.getBroadcast(context, 0, gallaryIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        String notificationGoTxt = ResourceUtils.getString(R.string.encryption_guidance_notification_go);
        // The action button and the content tap share one PendingIntent, so both send the same
        // broadcast.
        builder.addAction(0, notificationGoTxt, pendingIntentGallary);
        builder.setSmallIcon(icon).setAutoCancel(true);       // 自动清除
        builder.setContentIntent(pendingIntentGallary);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        builder.setStyle(style);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Bundle bundle = new Bundle();
        // Adds a summary icon resource id as an extra under a fixed key.
        bundle.putInt("vivo.summaryIconRes", R.drawable.favorite_notify_icon);
        builder.addExtras(bundle);
        Notification notification = builder.build();
        // The id is the manager's hash code, and the manager never changes, so each post replaces
        // the previous notification.
        notificationManager.notify(notificationManager.hashCode(), notification);
        // Counters update only after a post; calls blocked by the check above do not count.
        SettingsUtils2.incrementShowCount();
        SettingsUtils2.saveShowTime();
    }

}
