package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.collect.R;

/**
 * The notification channel the collect progress notifications are posted on. The caller registers
 * it with the NotificationManager and posts with its id.
 */
public final class EditControlHost {

    private static final String CHANNEL_ID = "collect_channel";

    private EditControlHost() {
    }

    /** A low-importance channel (progress only, no sound) named after the collecting text. */
    public static NotificationChannel getNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                ResourceUtils.getString2(R.string.type_favourite_collecting), NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        return channel;
    }
}
