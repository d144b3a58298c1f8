/*
 * Tracks phone call state by listening to the audio mode that AudioFeatures reports under the
 * "get_mode" tag. The constructor stores the context and callback and registers the listener at
 * once. Each callback maps the mode to a TelephonyManager call state and caches it in callState
 * for getCallState. A ringing mode also notifies the PhoneStateCallback on the main thread.
 * release() clears the callback before it unregisters, so a notification that is already queued
 * finds nothing to call.
 */
package com.vivo.favorite.manager;

import android.content.Context;
import android.media.AudioFeatures;
import android.telephony.TelephonyManager;

import app.thread.TaskExecutor;

import util.LogUtils;

/**
 * 电话状态管理器
 */
public class PhoneManager {

    private Context context = null;
    private AudioFeatures audioFeatures = null;
    private PhoneStateCallback callback = null;

    /**
     * Cached call state, one of the TelephonyManager CALL_STATE values; it starts at 0, which
     * equals CALL_STATE_IDLE.
     */
    private int callState = 0;

    private AudioFeatures.AudioFeatureCallback audioFeatureCallback = new AudioFeatures.AudioFeatureCallback(context, "get_mode", new Object()) {
        @Override
        public String onCallback(String tag, Object obj) {
            int retm = -1;
            AudioFeatures.TagParameters params = new AudioFeatures.TagParameters(tag);
            // The fallback given to getInt is -1. Neither -1 nor any mode other than 0, 1 or 2
            // matches a case, so such a mode leaves callState unchanged.
            retm = params.getInt("mode", retm);
            LogUtils.debug("PhoneManager", "onCallback: mode = " + retm);
            switch (retm) {
                case 0:
                    callState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case 1:
                    callState = TelephonyManager.CALL_STATE_RINGING;
                    TaskExecutor.instance.postOnMain(new Runnable() {
                        @Override
                        public void run() {

                            // The field is copied first, so a release() that runs between the null
                            // check and the call cannot cause a NullPointerException.
                            PhoneStateCallback current = callback;
                            if (current != null) {
                                current.onCallStarted();
                            }
                        }
                    });
                    break;
                case 2:
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
            }
            return super.onCallback(tag, obj);
        }
    };


    public PhoneManager(Context context, PhoneStateCallback callback) {
        this.context = context;
        this.callback = callback;
        registerCallback();
    }

    private void unregisterCallback() {
        if (audioFeatures != null) {
            audioFeatures.unregisterAudioFeatureCallback(audioFeatureCallback, "get_mode", null);
            audioFeatureCallback = null;
            LogUtils.debug("PhoneManager", "mAudioFeatures unRegisterListener AudioFeatureCallback successed!");
        }

    }

    public int getCallState() {
        // If the AudioFeatures constructor threw in registerCallback, the field stays null and
        // idle is reported instead of the cached value.
        if (audioFeatures == null) {
            LogUtils.debug("PhoneManager", "getCallState: CALL_STATE_IDLE");
            return TelephonyManager.CALL_STATE_IDLE;
        }
        LogUtils.debug("PhoneManager", "getCallState: " + callState);
        return callState;
    }

    public void registerCallback() {
        try {
            audioFeatures = new AudioFeatures(context, "get_mode", null);
            audioFeatures.registerAudioFeatureCallback(audioFeatureCallback, "get_mode", null);
            LogUtils.debug("PhoneManager", "mAudioFeatures registerAudioFeatureCallback successed!");
        } catch (Exception e) {
            LogUtils.error("PhoneManager", "construct error--Audio! " + e.getMessage());
        }
    }

    public void release() {
        callback = null;
        unregisterCallback();

    }

    public interface PhoneStateCallback {
        void onCallStarted();
    }

}
