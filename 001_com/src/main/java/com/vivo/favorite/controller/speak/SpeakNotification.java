/*
 * Keeps one system notification in step with the speak engine's state, showing what is being read
 * aloud and offering controls for it. A lazily created singleton registers itself with
 * SpeakManager. Each state change in onChange either rebuilds the notification from the current
 * favorite, switches it between playing and paused, or cancels it when speech goes idle. The
 * notification's buttons send action intents to SpeakService, and its body opens an activity for
 * the favorite. It can also start speaking a single favorite, then watch for that article to
 * finish so it can leave favorite-speak mode; mLastState, mNotificationState and mNotificationId
 * are shared across these paths.
 */
package com.vivo.favorite.controller.speak;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.vivo.favorite.UIApplication;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallContent;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallManager;
import com.vivo.favorite.utils.ResUtils;

import java.lang.reflect.Method;

import app.util.CommonUtils;
import app.util.FavoriteLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receive Speak lifecycle event
 */
public class SpeakNotification implements ISpeakStateChangeListener {
    private static final String TAG = "SpeakNotification";

    private SpeakManager mSpeakManager;

    private FloatingBallManager mFloatingBallManager;

    @SuppressLint("StaticFieldLeak")
    private static volatile SpeakNotification sInstance = null;

    /**
     * Holds the previous engine state. onChange compares against it before overwriting it, and
     * onConfigurationChanged reads it to choose between cancelling and reposting.
     */
    private BaseState mLastState;
    private NotificationManager mNotificationManager;


    private Context mContext;
    /**
     * Serves as both the channel id and the channel name, and its hashCode is the notification id.
     * notify and cancel must therefore see the same value.
     */
    private String mNotificationId;
    /**
     * True while a favorite started through speakFavoriteFromFavoriteNotification is being read.
     * It is passed to the activity as isSpeakFavorite and cleared when that article ends.
     */
    private boolean mIsFavoriteSpeak;
    /**
     * The latest non-null favorite reported by the engine. It is used to tell whether a finished
     * article is the one that was started here.
     */
    private FavoriteEntity mCurrentSpeakFavorite;
    private ISpeakStateChangeListener mCurrentFavoriteListener;

    private enum NotificationState {
        PAUSED, STARTED
    }

    /**
     * The state the notification was last drawn in, reused when a configuration change reposts it.
     * It stays null until onChange or an update sets it, and null is drawn as not started.
     */
    private NotificationState mNotificationState;

    private SpeakNotification() {
        mFloatingBallManager = FloatingBallManager.Companion.getInstance();
        mFloatingBallManager.registerSpeakManager();

        mContext = UIApplication.getInstance().getApplication();
        mSpeakManager = SpeakManager.Companion.get();
        mSpeakManager.addStatusChangeListener(this);

        mLastState = mSpeakManager.getCurrentStateClone();
        // The channel id must be read from resources before initNotificationChannel uses it.
        mNotificationId = mContext.getResources().getString(R.string.speak_favorite);
        initNotificationChannel();
    }

    public static SpeakNotification getInstance() {
        // Double-checked locking. sInstance is volatile so that another thread never sees a partly
        // built instance.
        if (sInstance == null) {
            synchronized (SpeakNotification.class) {
                if (sInstance == null) {
                    sInstance = new SpeakNotification();
                }
            }
        }
        return sInstance;
    }

    private void initNotificationChannel() {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; earlier versions post without one. The sound is
        // cleared so that notifications on this channel play none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(mNotificationId, mNotificationId,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void listenerSpeak(final FavoriteEntity favorite) {
        // The state listener is added once for the life of the singleton and keeps
        // mCurrentSpeakFavorite current. Later calls only add a new event listener.
        if (mCurrentFavoriteListener == null) {
            mCurrentFavoriteListener = new ISpeakStateChangeListener() {
                @Override
                public void onChange(@NotNull BaseState state, @Nullable FavoriteEntity favorite) {
                    if (favorite != null) {
                        mCurrentSpeakFavorite = favorite;
                    }
                }
            };
            mSpeakManager.addStatusChangeListener(mCurrentFavoriteListener);
        }

        // A one-shot listener: it removes itself on the first SingleArticleSpeakDone, whether or
        // not that article is the one started here. Each call adds one more such listener.
        mSpeakManager.addSpeakEventListener(new ISpeakEventListener() {
            @Override
            public void onEvent(@NotNull BaseEvent event, @Nullable FavoriteEntity entity) {
                if (event instanceof SingleArticleSpeakDone) {
                    FavoriteLog.debug(TAG, "speak favorite createTime = " + favorite.getCreateTime());
                    long createTime = mCurrentSpeakFavorite != null ?
                            mCurrentSpeakFavorite.getCreateTime() : 0L;
                    FavoriteLog.debug(TAG, "current favorite createTime = " + createTime);
                    // Compares creation times with equals against the boxed long, using 0 when no
                    // favorite has been tracked. For example, if the started favorite has
                    // createTime 1000 and the tracked one also has 1000, favorite-speak mode ends;
                    // a tracked 2000 leaves it on.
                    if (favorite.getCreateTime().equals(createTime)) {
                        mSpeakManager.exitFavoriteAndSpeak();
                        mIsFavoriteSpeak = false;
                    }
                    mSpeakManager.removeSpeakEventListener(this);
                }
            }
        });
    }

    private void updateSpeakFavoriteNotification(final NotificationState notificationState) {
        FavoriteLog.debug(TAG, "updateSpeakFavoriteNotification");
        final FavoriteEntity favorite = mSpeakManager.getCurrentFavorite();
        // When no favorite is current, returns without touching the notification or
        // mNotificationState.
        if (favorite == null) {
            FavoriteLog.error(TAG, "updatePlayingNotification: favorite is null");
            return;
        }
        mNotificationState = notificationState;

        FavoriteLog.debug(TAG, "favorite is " + favorite);

        RemoteViews remoteViews;
        // Oreo and later use a layout meant for the custom style. The older layout also has a
        // fav_name text and a close button, which are set only on the older path.
        if (CommonUtils.isOreoOrLater()) {
            FavoriteLog.debug(TAG, "updateSpeakFavoriteNotification: android os above 8");
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_playing_favorite_notification_o);
        } else {
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_playing_favorite_notification);
        }

        remoteViews.setTextViewText(R.id.fav_title, favorite.getTitle());
        remoteViews.setTextViewText(R.id.fav_source, favorite.getPackageLabel());

        // In night mode all texts are white. Otherwise the title is black, the source uses a
        // resource colour, and on the older layout the name is black.
        if (CommonUtils.isNightModeUsed()) {
            remoteViews.setTextColor(R.id.fav_title, Color.WHITE);
            remoteViews.setTextColor(R.id.fav_source, Color.WHITE);
            if (!CommonUtils.isOreoOrLater()) {
                remoteViews.setTextColor(R.id.fav_name, Color.WHITE);
            }
        } else {
            remoteViews.setTextColor(R.id.fav_title, Color.BLACK);
            remoteViews.setTextColor(R.id.fav_source, ResUtils.getColor(R.color.notification_speak_source_color));
            if (!CommonUtils.isOreoOrLater()) {
                remoteViews.setTextColor(R.id.fav_name, Color.BLACK);
            }
        }

        Intent source = new Intent();
        // The built-in how-to-use favorite, recognised by its title, opens the about screen by
        // action. Any other favorite opens the main activity with the favorite, the source tag and
        // the favorite-speak flag.
        if (mContext.getString(R.string.str_how_to_use_favorite).equals(favorite.getTitle())) {
            source.setAction("com.vivo.favorite.ui.AboutFavoriteActivity");
            source.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            source.putExtra("source", "not_jup");
        } else {
            source.setClass(mContext, FavoriteMainActivity.class);
            source.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            source.putExtra("favorite", favorite);
            source.putExtra("source", "not_jup");
            source.putExtra("isSpeakFavorite", mIsFavoriteSpeak);
        }

        // From Android S on, FLAG_IMMUTABLE is added to FLAG_UPDATE_CURRENT.
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
        }

        // Every pending intent here uses request code 0. The service intents stay distinct because
        // their actions differ. FLAG_UPDATE_CURRENT replaces the extras of an existing match, so
        // the content intent carries the latest favorite.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, source, pendingFlags);

        // While started, the button shows status_notify_play and sends action_pause_speak. While
        // paused, it shows status_notify_pause and sends action_start_speak.
        boolean started = NotificationState.STARTED.equals(notificationState);
        if (started) {
            remoteViews.setImageViewResource(R.id.btn_pause, R.drawable.status_notify_play);
        } else {
            remoteViews.setImageViewResource(R.id.btn_pause, R.drawable.status_notify_pause);
        }
        // next
        Intent intentNext = new Intent("action_next_speak");
        intentNext.setClass(mContext, SpeakService.class);
        PendingIntent nextIntent = PendingIntent.getService(mContext, 0, intentNext, pendingFlags);
        remoteViews.setOnClickPendingIntent(R.id.btn_next, nextIntent);

        // start or pause
        if (started) {
            Intent intentStopSpeak = new Intent("action_pause_speak");
            intentStopSpeak.setClass(mContext, SpeakService.class);
            PendingIntent togglePendingIntent = PendingIntent.getService(mContext, 0, intentStopSpeak, pendingFlags);
            remoteViews.setOnClickPendingIntent(R.id.btn_pause, togglePendingIntent);
        } else {
            Intent intentStartSpeak = new Intent("action_start_speak");
            intentStartSpeak.setClass(mContext, SpeakService.class);
            PendingIntent togglePendingIntent = PendingIntent.getService(mContext, 0, intentStartSpeak, pendingFlags);
            remoteViews.setOnClickPendingIntent(R.id.btn_pause, togglePendingIntent);
        }

        // close speak
        Intent intentExitSpeak = new Intent("action_close_speak");
        intentExitSpeak.setClass(mContext, SpeakService.class);
        PendingIntent exitPendingIntent = PendingIntent.getService(mContext, 0, intentExitSpeak, pendingFlags);

        Bundle vivoExtras = new Bundle();
        vivoExtras.putInt("vivo.summaryIconRes", R.drawable.notification_new);

        // The style class is looked up by reflection. If it or any of its methods is missing, the
        // exception is caught and logged and nothing is posted on this path. Here the close intent
        // becomes the header delete intent rather than a button action.
        if (CommonUtils.isOreoOrLater()) {
            Notification.Builder nBuilder;
            nBuilder = new Notification.Builder(mContext, mNotificationId);
            try {
                Class style = Class.forName("android.app.Notification$VivoCustomViewStyle");
                Object builder = style.newInstance();
                Method setCustomContentView = style.getMethod("setCustomContentView", RemoteViews.class);
                Method setCustomHeadsUpContentView = style.getMethod(
                        "setCustomHeadsUpContentView", RemoteViews.class);
                Method setHeaderDeleteIntent = style.getMethod(
                        "setHeaderDeletePendingIntent", PendingIntent.class);

                setCustomContentView.invoke(builder, remoteViews);
                setCustomHeadsUpContentView.invoke(builder, remoteViews);
                setHeaderDeleteIntent.invoke(builder, exitPendingIntent);

                // The notification is ongoing only while speaking, so a paused one can be swiped
                // away.
                nBuilder.setSmallIcon(R.drawable.jovicollect)
                        .setExtras(vivoExtras)
                        .setOngoing(started)
                        .setStyle((Notification.Style) builder)
                        .setContentIntent(contentIntent)
                        .setGroupSummary(true)
                        .setGroup("speak")
                        .setContentTitle(favorite.getTitle())
                        .setPriority(2);

                Notification notification = nBuilder.build();
                mNotificationManager.notify(mNotificationId.hashCode(), notification);

            } catch (Exception e) {
                FavoriteLog.error(TAG, "updateSpeakFavoriteNotification: Exception ", e);
            }

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mNotificationId);
            // Before Oreo, the layout's close button carries the exit intent.
            remoteViews.setOnClickPendingIntent(R.id.btn_close, exitPendingIntent);
            builder.setSmallIcon(R.drawable.jovicollect)
                    .setExtras(vivoExtras)
                    .setOngoing(started)
                    .setCustomContentView(remoteViews)
                    .setCustomHeadsUpContentView(remoteViews)
                    .setContentIntent(contentIntent)
                    .setGroupSummary(true)
                    .setGroup("speak")
                    .setContentTitle(favorite.getTitle())
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            // These calls replace the small icon and priority set in the chain above, because the
            // builder keeps the last value it is given.
            builder.setSmallIcon(R.drawable.vivo_favorite_notification);
            builder.setSubText(mContext.getString(R.string.favorite_app_name));
            builder.setDefaults(4);
            builder.setPriority(1);
            mNotificationManager.notify(mNotificationId.hashCode(), builder.build());
        }
    }

    /**
     * Cancels by the hash of the current channel id and tells the floating ball that the engine is
     * gone. If the NotificationManager was never obtained, nothing happens.
     */
    void cancelSpeakFavoriteNotification() {
        FavoriteLog.debug(TAG, "cancelSpeakFavoriteNotification");
        if (mNotificationManager != null) {
            mNotificationManager.cancel(mNotificationId.hashCode());
            FavoriteLog.debug(TAG, String.valueOf(mNotificationId.hashCode()));
            FloatingBallManager.Companion.getInstance().onSpeakEngineDestroy();
        }
    }

    @Override
    public void onChange(@NotNull BaseState state, @Nullable FavoriteEntity favorite) {
        FavoriteLog.info(TAG, "receive Speak state change event,state is " + state.getName());
        // PreparingSpeak without a favorite is ignored; with one, the notification is posted as
        // started.
        if (state instanceof PreparingSpeak) {
            if (favorite != null) {
                mNotificationState = NotificationState.STARTED;
                updateSpeakFavoriteNotification(mNotificationState);
            }
        } else if (state instanceof Speak) {
            // Only the transition into Speak redraws, so repeated Speak updates do not rebuild the
            // notification. For example, going from Pause to Speak redraws it as started.
            if (!(mLastState instanceof Speak)) {
                updateSpeakFavoriteNotification(NotificationState.STARTED);
            }
        } else if (state instanceof Pause) {
            updateSpeakFavoriteNotification(NotificationState.PAUSED);
        } else if (state instanceof Idle) {
            cancelSpeakFavoriteNotification();
        }
        // Updated after the checks so that the Speak branch sees the previous state.
        mLastState = state;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        FavoriteLog.debug(TAG, "onConfigurationChanged, newConfig is " + newConfig);

        // An idle engine has nothing to show. Otherwise, from Android O the channel is deleted and
        // rebuilt with the id re-read under the new configuration, and the notification is
        // reposted in its last drawn state. Before O nothing is redrawn.
        if (mLastState instanceof Idle) {
            cancelSpeakFavoriteNotification();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.deleteNotificationChannel(mNotificationId);
                mNotificationId = mContext.getResources().getString(R.string.speak_favorite);
                initNotificationChannel();
                updateSpeakFavoriteNotification(mNotificationState);
            }
        }
    }

    void speakFavoriteFromFavoriteNotification(FavoriteEntity favorite) {
        // favorite must not be null, because toString is called on it first.
        FavoriteLog.debug(TAG, "speakFavoriteFromFavoriteNotification favorite = " + favorite.toString());
        mSpeakManager.speak(favorite);
        // The floating ball panel is added and then hidden with an animation. It loads the
        // favorite's image only when there is one and the content view exists.
        mFloatingBallManager.addFloatingBallPanelToWindow();
        mFloatingBallManager.hideWithAnim();
        FloatingBallContent contentView = mFloatingBallManager.getContentView();
        if (favorite.getImageUri() != null && contentView != null) {
            contentView.loadUrl(favorite.getImageUri());
        }
        // Set before listenerSpeak so the flag stays true while the article plays. The event
        // listener clears it when this article finishes.
        mIsFavoriteSpeak = true;
        listenerSpeak(favorite);
    }
}
