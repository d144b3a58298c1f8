/*
 * Stand-in for the effects renderer's animation dispatcher, under the name its callers give it
 * (the renderer keeps no copy in this tree). One dispatcher is a frame clock, driven by the
 * Choreographer, that several effects can share; it ticks each of its clients with the time
 * passed, no faster than the frame rate set.
 */
package animation;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

public class CalendarUtils {

    /** A client of the clock, ticked with the milliseconds passed since its previous tick. */
    public interface FrameClient {
        /** @return whether the client wants more frames */
        boolean onFrame(long deltaTimeMs);
    }

    private final List<FrameClient> mClients = new ArrayList<>();
    private int mFps;
    private long mLastFrameMs = -1;
    private boolean mScheduled;

    private final Choreographer.FrameCallback mFrameCallback = frameTimeNanos -> {
        mScheduled = false;
        doFrame(frameTimeNanos / 1_000_000L);
    };

    /** 0 or less means every vsync. */
    public void setFps(int fps) {
        mFps = fps;
    }

    public void setFrameRate(int fps) {
        setFps(fps);
    }

    public int getFps() {
        return mFps;
    }

    public void register(FrameClient client) {
        if (!mClients.contains(client)) {
            mClients.add(client);
        }
        schedule();
    }

    public void unregister(FrameClient client) {
        mClients.remove(client);
    }

    private void schedule() {
        if (mScheduled || mClients.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == null) {
            return;
        }
        mScheduled = true;
        Choreographer.getInstance().postFrameCallback(mFrameCallback);
    }

    /** Ticks every client once, as one frame at the time given. */
    public void doFrame(long frameTimeMs) {
        if (mLastFrameMs < 0) {
            mLastFrameMs = frameTimeMs;
        }
        long delta = frameTimeMs - mLastFrameMs;
        if (mFps > 0 && delta > 0 && delta < 1000L / mFps - 2) {
            schedule();
            return;
        }
        mLastFrameMs = frameTimeMs;
        for (FrameClient client : new ArrayList<>(mClients)) {
            if (!client.onFrame(delta)) {
                mClients.remove(client);
            }
        }
        if (mClients.isEmpty()) {
            mLastFrameMs = -1;
        }
        schedule();
    }

    public long now() {
        return SystemClock.uptimeMillis();
    }
}
