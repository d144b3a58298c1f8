package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the notification channel the form-filling notifications are posted on. The caller
 * registers the channel with the NotificationManager.
 */
public final class EditControlHost {

    private static final String CHANNEL_ID = "fill_form_channel";

    private EditControlHost() {
    }

    /**
     * A channel with the fixed form-filling id, the given user-visible name and default
     * importance.
     */
    public static NotificationChannel createChannel(String channelName) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(false);
        return channel;
    }
}
