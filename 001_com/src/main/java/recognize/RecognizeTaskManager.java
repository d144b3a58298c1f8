package recognize;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import gptkit.GPTKitUtils;

/**
 * The picture recognitions a fill page has running, by request id: a page starts one per picture
 * and cancels the one it no longer waits for (a newer picture, or the page closing); the answers
 * of a cancelled request are dropped.
 */
public final class RecognizeTaskManager {
    private static final RecognizeTaskManager INSTANCE = new RecognizeTaskManager();
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    private RecognizeTaskManager() {
    }

    public static RecognizeTaskManager getInstance() {
        return INSTANCE;
    }

    public void start(String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            running.add(requestId);
        }
    }

    /** Whether requestId still waits for its answer. */
    public boolean isRunning(String requestId) {
        return !TextUtils.isEmpty(requestId) && running.contains(requestId);
    }

    /** The request got its last answer. */
    public void finish(String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            running.remove(requestId);
        }
    }

    /** Stops waiting for requestId (a request id or the trace id it was sent under). */
    public void cancel(String requestId) {
        finish(requestId);
        GPTKitUtils.getInstance().cancelChat(requestId);
    }
}
