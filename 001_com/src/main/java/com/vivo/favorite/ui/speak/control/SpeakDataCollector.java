/*
 * Measures how long speaking runs and reports it once per favorite. onChange tracks the favorite
 * being spoken, and onEvent drives a tick counter: start launches a timer task, stop and resume
 * pause and continue counting, and article done, exit or next-favorite reports the count, cancels
 * the timer and resets. The timer thread and the event thread share speaking and speakTimeCount,
 * and both lock this instance when they touch them together.
 */
package com.vivo.favorite.ui.speak.control;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.vivo.favorite.controller.speak.BaseEvent;
import com.vivo.favorite.controller.speak.BaseState;
import com.vivo.favorite.controller.speak.ExitEvent;
import com.vivo.favorite.controller.speak.ISpeakEventListener;
import com.vivo.favorite.controller.speak.ISpeakStateChangeListener;
import com.vivo.favorite.controller.speak.Idle;
import com.vivo.favorite.controller.speak.ResumeEvent;
import com.vivo.favorite.controller.speak.SingleArticleSpeakDone;
import com.vivo.favorite.controller.speak.SpeakNextFavoriteEvent;
import com.vivo.favorite.controller.speak.StartSpeakEvent;
import com.vivo.favorite.controller.speak.StopEvent;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.utils.CollectFavoriteData;

import java.util.Timer;
import java.util.TimerTask;

import util.LogUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 朗读数据上报收集
 */
public class SpeakDataCollector implements ISpeakEventListener, ISpeakStateChangeListener {

    private FavoriteEntity currentFavorite;

    private Timer timer;

    private volatile long speakTimeCount;

    private volatile boolean speaking;

    @Override
    public void onChange(@NotNull BaseState state, FavoriteEntity favoriteEntity) {
        // A null favorite keeps the one already tracked; the Idle check runs afterwards, so Idle
        // clears the favorite even when one is passed.
        if (favoriteEntity != null) {
            currentFavorite  = favoriteEntity;
        }
        if (state instanceof Idle) {
            currentFavorite = null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onEvent(@NotNull BaseEvent event, FavoriteEntity currentFavorite) {
        if (event instanceof StartSpeakEvent) {
            speaking = true;
            timer = new Timer();
            // Ticks every millisecond starting now, and each tick adds one to the count only while
            // speaking is true.
            timer.schedule(new SpeakTimeTask(), 0, 1);
        } else if (event instanceof StopEvent) {
            speaking = false;
        } else if (event instanceof ResumeEvent) {
            speaking = true;
        } else if (event instanceof SingleArticleSpeakDone || event instanceof ExitEvent || event instanceof SpeakNextFavoriteEvent) {
            LogUtils.debug("SpeakDataCollect", "event : " + event.getName());
            // Uses the field set by onChange, not the event's favorite parameter; with no tracked
            // favorite, nothing is reported and the timer and count are left as they are.
            if (this.currentFavorite != null) {
                LogUtils.debug("SpeakDataCollect", "Speaking times : " + speakTimeCount);
                // 数据收集，朗读结束时收集数据，进行一次上报。
                CollectFavoriteData.reportSpeakFavorite(this.currentFavorite, null, speakTimeCount);

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    // Holds the same lock as the tick task, so no tick can add to the count
                    // between clearing speaking and zeroing it.
                    synchronized (this) {
                        speaking = false;
                        speakTimeCount = 0;
                    }
                }
            }
        }
    }

    private class SpeakTimeTask extends TimerTask {

        @Override
        public void run() {
            synchronized (SpeakDataCollector.this) {
                if (speaking) {
                    speakTimeCount++;
                }
            }
        }
    }
}
