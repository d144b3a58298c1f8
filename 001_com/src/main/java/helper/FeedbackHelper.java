package helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the feedback users give on guide pages: submitted feedback waits in a local queue, and
 * cancelled feedback dialogs are counted.
 */
public final class FeedbackHelper {
    private static final String PREFS = "tips_feedback";
    private static final String KEY_QUEUE = "queue";
    private static final String KEY_CANCEL = "cancel_count";

    private FeedbackHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The user closed the feedback dialog without answering. */
    public static void notifyCancel(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        sp.edit().putInt(KEY_CANCEL, sp.getInt(KEY_CANCEL, 0) + 1).apply();
    }

    public static int getCancelCount(Context context) {
        return prefs(context).getInt(KEY_CANCEL, 0);
    }

    /** Adds one feedback record to the queue. */
    static synchronized void enqueue(Context context, JSONObject record) {
        SharedPreferences sp = prefs(context);
        JSONArray queue;
        try {
            queue = new JSONArray(sp.getString(KEY_QUEUE, "[]"));
        } catch (Exception e) {
            queue = new JSONArray();
        }
        queue.put(record);
        sp.edit().putString(KEY_QUEUE, queue.toString()).apply();
    }

    /** The feedback records waiting to be sent, oldest first. */
    public static synchronized JSONArray getQueued(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY_QUEUE, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
