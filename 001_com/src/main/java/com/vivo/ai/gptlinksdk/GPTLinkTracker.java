/*
 * Reports timing events for skill calls through the Tracker event API. proxy reads a start time
 * from the command bundle's nested _passthrough/trackerBundle and sends a start event at once. It
 * then returns a wrapper callback that forwards each result to the caller's callback and records
 * one step entry per result. When a result is complete, or its result_key_msg marks a user
 * interaction, the wrapper sends one cost event with the tracker params and every recorded step as
 * JSON, then stops recording. getTrackerParams and getStepParams build the maps, and report turns
 * them into a SingleEvent.
 */
package com.vivo.ai.gptlinksdk;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class GPTLinkTracker {
    private static final String TAG = "GPTLinkTracker";

    public static final String MODULE_ID = "S816";

    /**
     * Event ids are the module id and a numeric code joined by a pipe: the start event is sent
     * from proxy, and the cost event at most once per wrapped call, on completion.
     */
    private static final String START_EVENT_ID = MODULE_ID + "|" + "10008";
    private static final String COST_EVENT_ID = MODULE_ID + "|" + "10005";

    private static final String EVENT_RES_USER = "userinteraction";
    /**
     * getTrackerParams tries to pull an NLU action name out of the message JSON only for this
     * function id.
     */
    private static final String JOVI_FUNCTION = "joviNLU/sceneAction";

    public GPTLinkTracker(Context context) {
        mContext = context;
    }

    private final Context mContext;

    /**
     * All wrappers created by this tracker share this instance, and only report uses it, to turn
     * step lists into JSON.
     */
    private final Gson mGson = new Gson();

    /**
     * Wraps callback so a call can be timed. The caller must pass the returned object to the
     * remote call in place of its own callback, because only results that pass through it are
     * recorded. The original callback still receives every onResult and destroy.
     */
    public IGptLinkCallback proxy(final String functionId,
                                  final String msg, final Bundle trackerBundle,
                                  final IGptLinkCallback callback) {
        // Both start times come from the same nested bundle, and a missing bundle or key yields 0.
        final long timeStamp = getSkillCommandTime(trackerBundle, false);
        final long elapsedTime = getSkillCommandTime(trackerBundle, true);
        // With no start time at all, no events are sent and the caller's own callback is returned
        // unwrapped.
        if (timeStamp <= 0 && elapsedTime <= 0) {
            return callback;
        }

        final Map<String, String> params = getTrackerParams(trackerBundle, null, functionId, msg, timeStamp, elapsedTime);
        LogUtils.i(TAG, "skill started. funcId: " + functionId + ", elapsedTime: " + elapsedTime + ", params: " + params);
        // params has no retCode here because result is null, and its cost is the time already
        // spent since the start time.
        report(START_EVENT_ID, params, null);

        return new IGptLinkCallback.Stub() {
            // Each wrapper keeps its own state: the steps collected across results, the
            // elapsed-realtime clock of the previous result, and whether the cost event was
            // already sent.
            private final List<Map<String, Object>> mStepsParams = new ArrayList<>();
            private long mLastElapsedTime = 0;

            private boolean mIsCompleted = false;
            @Override
            public void onResult(IGptLinkRequest request, boolean isComplete, Bundle result) throws RemoteException {
                // Forwarding comes first, so the caller sees the result even if tracking below
                // throws or the wrapper has already finished.
                if (callback != null) {
                    callback.onResult(request, isComplete, result);
                }

                // Results after completion are forwarded but neither recorded nor reported, so the
                // cost event goes out at most once.
                if (mIsCompleted) {
                    LogUtils.w(TAG, "onResult() of after completed! isComplete: " + isComplete + ", result: " + result);
                    return;
                }

                final long realTime = System.currentTimeMillis();
                final long curElapsedTime = SystemClock.elapsedRealtime();

                final Map<String, Object> stepsParams = getStepParams(result, realTime, curElapsedTime, mLastElapsedTime);
                mStepsParams.add(stepsParams);
                // This is stored only after the step is computed, so each step's cost is the gap
                // since the previous result, and the first step gets 0.
                mLastElapsedTime = curElapsedTime;

                LogUtils.i(TAG, "onResult() tracker isComplete: " + isComplete + ", stepParams: " + stepsParams + ", result: " + result);
                // Either condition ends the call, and the result passed in supplies retCode, log
                // and reason for the cost event.
                if (isComplete || isUserAction(result)) {
                    mIsCompleted = true;

                    final Map<String, String> params = getTrackerParams(trackerBundle, result, functionId, msg, timeStamp, elapsedTime);
                    LogUtils.i(TAG, "skill finished. funcId: " + functionId + ", params: " + params + ", steps: " + mStepsParams);
                    report(COST_EVENT_ID, params, mStepsParams);
                }
            }

            @Override
            public void destroy() throws RemoteException {
                if (callback != null) {
                    callback.destroy();
                }
            }
        };
    }

    /**
     * Reads command._passthrough.trackerBundle and returns its elapsedTime (elapsed-realtime
     * clock) or its timeStamp (wall clock) as a long. Any missing or empty level gives 0.
     */
    private long getSkillCommandTime(Bundle command, boolean isElapsed) {
        if (command != null && !command.isEmpty()) {
            final Bundle passThroughBundle = command.getBundle("_passthrough");
            if (passThroughBundle != null && !passThroughBundle.isEmpty()) {
                final Bundle trackerBundle = passThroughBundle.getBundle("trackerBundle");
                if (trackerBundle != null && !trackerBundle.isEmpty()) {
                    return isElapsed ? trackerBundle.getLong("elapsedTime", 0) : trackerBundle.getLong("timeStamp", 0);
                }
            }
        }
        return 0;
    }

    /**
     * Builds one step entry: the listed keys copied from result in a fixed order when present,
     * then the wall-clock time and the cost. Example: previous result at elapsed 1000 and this one
     * at 1500 gives a cost of 500. On the first result lastElapsedTime is 0, so cost stays 0.
     */
    private Map<String, Object> getStepParams(final Bundle result,
                                              final long realTime, final long curElapsedTime, final long lastElapsedTime) {
        final Map<String, Object> stepsParams = new LinkedHashMap<>();
        final String[] params = new String[]{"result_key_msg", "result_key_code", "result_key_clientstate", "output",
            "resultType", "resultTypeStateHooks", "result_key_reason"};

        for (String param : params) {
            if (result != null && result.containsKey(param)) {
                stepsParams.put(param, result.get(param));
            }
        }

        stepsParams.put("timeStamp", realTime);

        // cost
        long cost = 0L;
        if (lastElapsedTime > 0) {
            cost = curElapsedTime - lastElapsedTime;
        }
        stepsParams.put("cost", cost);

        return stepsParams;
    }

    /**
     * Turns every entry of trackerBundle._passthrough.trackerBundle into a string, then adds
     * result details, the total cost, func_id and, for the scene-action function, nluAction. If
     * any nesting level is missing an empty map is returned, and report then drops the event.
     */
    private Map<String, String> getTrackerParams(final Bundle trackerBundle,
                                                Bundle result,
                                                String function,
                                                String msg,
                                                final long timeStamp,
                                                final long elapsedTime) {
        final Map<String, String> params = new LinkedHashMap<>();
        if (trackerBundle == null || trackerBundle.isEmpty()) {
            return params;
        }

        final Bundle passThroughBundle = trackerBundle.getBundle("_passthrough");
        if (passThroughBundle == null || passThroughBundle.isEmpty()) {
            return params;
        }

        final Bundle bundle = passThroughBundle.getBundle("trackerBundle");
        if (bundle == null || bundle.isEmpty()) {
            return params;
        }

        for (String key : bundle.keySet()) {
            // String.valueOf turns a null value into the text null. The later puts of retCode or
            // cost replace any copied key with the same name.
            params.put(key, String.valueOf(bundle.get(key)));
        }

        if (result != null) {
            // A missing retCode is recorded as -1, so it also triggers the log entry below; a
            // missing log value becomes the text null.
            final int retCode = result.getInt("retCode", -1);
            params.put("retCode", String.valueOf(retCode));
            if (retCode != 0) {
                params.put("log", String.valueOf(result.get("log")));
            }
            final String reason = result.getString("result_key_reason", "");
            if (!TextUtils.isEmpty(reason)) {
                params.put("reason", reason);
            }
        }

        // Both sides of the subtraction use the same clock, elapsed realtime when it is available.
        // Example: elapsedTime 5000 and now 8200 gives cost 3200. With elapsedTime 0, the wall
        // clock minus timeStamp is used instead.
        final long temp = elapsedTime > 0 ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
        final long cost = temp - (elapsedTime > 0 ? elapsedTime : timeStamp);
        params.put("cost", String.valueOf(cost));

        params.put("func_id", function);
        if (JOVI_FUNCTION.equals(function)) {
            final String nluActionName = parserNluAction(msg);
            if (!TextUtils.isEmpty(nluActionName)) {
                params.put("nluAction", nluActionName);
            }
        }
        return params;
    }

    /**
     * A result counts as user interaction when its result_key_msg equals the constant, and this
     * ends tracking even without isComplete.
     */
    private boolean isUserAction(final Bundle result) {
        if (result == null) {
            return false;
        }
        final String msg = result.getString("result_key_msg", "");
        return EVENT_RES_USER.equals(msg);
    }

    /**
     * Only the action of the first scene_list entry is used. An empty list, a first entry that is
     * not an object, or a missing action gives an empty string.
     */
    private String parseSceneListAction(JSONObject data) {
        final JSONArray sceneList = data.optJSONArray("scene_list");
        if(sceneList != null && sceneList.length()>0) {
            JSONObject item = sceneList.optJSONObject(0);
            if (item == null) {
                return "";
            }
            return item.optString("action", "");
        }
        return "";
    }
    /**
     * Looks for params.data in the message JSON and returns the first scene action, else
     * data.nlu_action, else an empty string. Any parse failure, including a message that is not
     * JSON, is logged and yields an empty string.
     */
    private String parserNluAction(String msg) {
        try {
            final JSONObject obj = new JSONObject(msg);
            final JSONObject params = obj.optJSONObject("params");
            if (params == null) {
                return "";
            }
            final JSONObject data = params.optJSONObject("data");
            if (data == null) {
                return "";
            }
            String nluAction = parseSceneListAction(data);
            if (!TextUtils.isEmpty(nluAction)) {
                return nluAction;
            }
            nluAction = data.optString("nlu_action", "");
            if (!TextUtils.isEmpty(nluAction)) {
                return nluAction;
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, "command parse json failed!");
        }
        return "";
    }

    /**
     * Sends one event under the module id. A non-empty steps list is added as a JSON string under
     * the key steps.
     */
    private void report(String category, final Map<String, String> params,
                        final List<Map<String, Object>> steps) {
        if (params == null || params.isEmpty()) {
            LogUtils.i(TAG, "no tracker params");
            return;
        }

        // The map is copied so that adding steps does not change the caller's map.
        final Map<String, String> tempParams = new HashMap<>(params);

        final String stepsInfo;
        if (steps == null || steps.isEmpty()) {
            stepsInfo = "";
        } else {
            stepsInfo = mGson.toJson(steps);
        }
        if (!TextUtils.isEmpty(stepsInfo)) {
            tempParams.put("steps", stepsInfo);
        }

        final long currentTime = System.currentTimeMillis();
        // The event time is the send time, not the skill's start time. Duration is passed as 0,
        // and the timing travels in the cost param instead.
        final SingleEvent event = new SingleEvent(MODULE_ID, category, currentTime, 0L, tempParams);
        Tracker.onSingleEvent(event);
    }
}
