package zd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import notification.EditControlHost;

/**
 * Tells the user which fields they typed into a form themselves, in a notification; tapping it
 * opens SaveFillDataActivity to keep those values for the person the form was filled for.
 */
public final class ResultReporter {
    private static final String LIST_AI_RESULT = "list_ai_result";
    private static final String PERSON = "person";
    private static final String KEY_TIME = "key_time";
    private static final int NOTIFICATION_ID = 0x5f11;
    private static final String SAVE_ACTIVITY = "com.vivo.favorite.persondata.ui.SaveFillDataActivity";

    private static volatile ResultReporter instance;

    private final NotificationManager notificationManager;
    private final String channelId;

    private ResultReporter() {
        Context context = AppContext.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = EditControlHost.createChannel(
                ResourceUtils.getString(R.string.fill_form_notification_channel_name));
        channelId = channel.getId();
        notificationManager.createNotificationChannel(channel);
    }

    public static ResultReporter getInstance() {
        if (instance == null) {
            synchronized (ResultReporter.class) {
                if (instance == null) {
                    instance = new ResultReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the notification: desc as its text, the typed fields and the person id handed on to the
     * save screen together with the time, so a notification older than a day is refused there.
     */
    public void report(String desc, List<AiResultPositionBean> results, String personId) {
        Context context = AppContext.getContext();
        Intent intent = new Intent().setClassName(context, SAVE_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(LIST_AI_RESULT, new ArrayList<>(results));
        extras.putString(PERSON, personId);
        extras.putLong(KEY_TIME, System.currentTimeMillis());
        intent.putExtras(extras);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.favorite_status_bar_icon)
                .setContentTitle(ResourceUtils.getString(R.string.save_fill_data_title))
                .setContentText(desc)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
