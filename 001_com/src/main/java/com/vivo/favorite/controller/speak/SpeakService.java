/*
 * Exposes speech controls to the notification and to bound clients. Started intents from the
 * notification's buttons carry one of four actions, which onStartCommand maps to SpeakManager
 * calls. Each handler updates the floating ball animation where needed, reports the click with the
 * favorite involved, and stops the service. A client binding with the speaker action gets a
 * Messenger whose handler takes a favorite from the message bundle and has SpeakNotification start
 * speaking it.
 */
package com.vivo.favorite.controller.speak;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallContent;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallManager;

import app.favorite.report.CommonCollectData;

import request.HeavyWorker;

import app.util.FavoriteLog;

public class SpeakService extends Service {
    private static final String TAG = "SpeakService";

    /**
     * Accepts only what == 0. The bundle must hold a parcelable under favorite and a true
     * action_notification flag; otherwise the message is logged or ignored.
     */
    @SuppressLint("HandlerLeak")
    private Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    FavoriteLog.debug(TAG, "handleMessage bundle is null!");
                    return;
                }

                // The class loader must be set before getParcelable so that FavoriteEntity can be
                // unmarshalled. Any failure is caught below and only logged.
                bundle.setClassLoader(FavoriteEntity.class.getClassLoader());

                try {
                    FavoriteEntity favorite = bundle.getParcelable("favorite");
                    FavoriteLog.debug(TAG, "favorite: " + favorite);
                    if (bundle.getBoolean("action_notification")) {
                        if (favorite == null) {
                            FavoriteLog.debug(TAG, "favorite is null!");
                            return;
                        }

                        SpeakNotification.getInstance().speakFavoriteFromFavoriteNotification(favorite);
                    }
                } catch (Exception e) {
                    FavoriteLog.error(TAG, "Exception", e);
                }
            } else {
                FavoriteLog.debug(TAG, "handleMessage fail" + msg);
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        FavoriteLog.debug(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FavoriteLog.debug(TAG, "onStartCommand, intent=" + intent);
        final SpeakManager manager = SpeakManager.Companion.get();
        // A null intent, as when the system restarts the service, gives an empty action and no
        // branch runs. Unknown actions are ignored in the same way.
        String action = intent != null ? intent.getAction() : "";
        FavoriteLog.debug(TAG, "onStartCommand, action=" + action);
        if ("action_start_speak".equals(action)) {
            startSpeak(manager);
        } else if ("action_pause_speak".equals(action)) {
            pauseSpeak(manager);
        } else if ("action_next_speak".equals(action)) {
            nextSpeak(manager);
        } else if ("action_close_speak".equals(action)) {
            closeSpeak(manager);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void closeSpeak(SpeakManager manager) {
        FavoriteLog.debug(TAG, "stop speak");
        // Read before exitSpeak so that the click report names the favorite that was playing.
        FavoriteEntity favorite = manager.getCurrentFavorite();
        manager.exitSpeak();
        SpeakNotification.getInstance().cancelSpeakFavoriteNotification();
        stopForeground(true);
        CommonCollectData.reportBtnClick(favorite,
                getString(R.string.btn_detail_close), "nb");
        stopSelf();
    }

    private void nextSpeak(final SpeakManager manager) {
        // Runs on the HeavyWorker thread. With no next favorite it only shows a toast, and the
        // service stops in either case.
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                FavoriteLog.debug(TAG, "speak next favorite");
                FavoriteEntity favorite = manager.getNextSpeakFavorite();
                if (favorite != null) {
                    manager.speakNextFavorite();
                    // false starts the floating ball's round animation to match playback.
                    updateFloatState(false);
                    CommonCollectData.reportBtnClick(favorite,
                            getString(R.string.btn_detail_next), "nb");
                } else {
                    Toast.makeText(SpeakService.this,
                            getString(R.string.speak_no_next_favorite), Toast.LENGTH_LONG).show();
                }
                stopSelf();
            }
        });
    }

    private void pauseSpeak(SpeakManager manager) {
        FavoriteLog.debug(TAG, "pause speak");
        FavoriteEntity favorite = manager.getCurrentFavorite();
        // Pausing stops the ball animation before the click is reported, and the service then
        // stops at once.
        manager.pause();
        updateFloatState(true);
        CommonCollectData.reportBtnClick(favorite,
                getString(R.string.btn_detail_pause), "nb");
        stopSelf();
    }

    private void startSpeak(final SpeakManager manager) {
        FavoriteEntity favorite = manager.getCurrentFavorite();
        // A paused engine resumes. An idle one speaks the current favorite, or, if there is none,
        // falls back to the next one on the worker thread. In any other state nothing happens and
        // the service is not stopped.
        if (manager.isPause()) {
            FavoriteLog.debug(TAG, "resume speak");
            manager.resumeSpeak();
            CommonCollectData.reportBtnClick(favorite,
                    getString(R.string.btn_detail_playing), "nb");
            stopSelf();
        } else if (manager.isIdle()) {
            FavoriteLog.debug(TAG, "isIdle");
            if (favorite != null) {
                manager.speak(favorite);
                CommonCollectData.reportBtnClick(favorite,
                        getString(R.string.btn_detail_playing), "nb");
                stopSelf();
            } else {
                FavoriteLog.debug(TAG, "speak current favorite is null!");
                HeavyWorker.getInstance().postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        FavoriteLog.debug(TAG, "speak next favorite");
                        FavoriteEntity favorite = manager.getNextSpeakFavorite();
                        if (favorite != null) {
                            manager.speakNextFavorite();
                            updateFloatState(false);
                            CommonCollectData.reportBtnClick(favorite,
                                    getString(R.string.btn_detail_next), "nb");
                        } else {
                            // With nothing left to speak, the notification is removed and the
                            // service leaves the foreground.
                            SpeakNotification.getInstance().cancelSpeakFavoriteNotification();
                            stopForeground(true);
                        }
                        stopSelf();
                    }
                });
            }
        }
    }

    private void updateFloatState(boolean pause) {
        // true stops the ball's round animation and false starts it. Nothing happens if the ball
        // has no content view.
        FloatingBallContent contentView = FloatingBallManager.Companion.getInstance().getContentView();
        if (contentView != null) {
            if (pause) {
                contentView.stopRoundAnim(true);
            } else {
                contentView.startRoundAnim(true);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        FavoriteLog.debug(TAG, "onBind, intent=" + intent);
        // Only this action, matched case-insensitively, gets the Messenger. Any other bind gets a
        // plain Binder that handles no messages.
        if ("vivo.favorite.speaker".equalsIgnoreCase(intent.getAction())) {
            return mMessenger.getBinder();
        } else {
            return new Binder();
        }
    }
}
