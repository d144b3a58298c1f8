package com.vivo.favorite.persondata.skill.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Progress shown while the on-device model reads the images, before it reports progress of its
 * own: moves from 0 to {@link #MAX_PROGRESS} (the share the model's own progress starts from)
 * over a time that grows with the number of images, then stops.
 */
final class ProgressTracker {

    static final float MAX_PROGRESS = 0.7f;
    static final long STEP_MS = 200L;
    /** Time for one image to reach {@link #MAX_PROGRESS}. */
    static final long PER_IMAGE_MS = 2_000L;

    private ProgressTracker() {
    }

    static void track(int imageCount, Consumer<Float> listener) {
        if (imageCount <= 0 || listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        int steps = (int) Math.max(1, imageCount * PER_IMAGE_MS / STEP_MS);
        handler.post(new Runnable() {
            private int step = 0;

            @Override
            public void run() {
                step++;
                // Two decimals, as the other progress events carry.
                float progress = (float) Math.floor(MAX_PROGRESS * step / steps * 100f) / 100f;
                listener.accept(progress);
                if (step < steps) {
                    handler.postDelayed(this, STEP_MS);
                }
            }
        });
    }
}
