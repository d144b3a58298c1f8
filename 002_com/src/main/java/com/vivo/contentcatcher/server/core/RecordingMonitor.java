package com.vivo.contentcatcher.server.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.Reflect;

import java.util.List;

/**
 * Tells whether an app is recording right now, from the audio system's active recordings (the
 * client package of a recording is readable by system apps).
 */
public class RecordingMonitor {
    private static final String TAG = "RecordingMonitor";
    @SuppressLint("StaticFieldLeak")
    private static volatile RecordingMonitor instance;

    private final Context context;

    private RecordingMonitor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RecordingMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordingMonitor.class) {
                if (instance == null) {
                    instance = new RecordingMonitor(context);
                }
            }
        }
        return instance;
    }

    public boolean isRecording(String packageName) {
        if (packageName == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        List<AudioRecordingConfiguration> recordings = audioManager.getActiveRecordingConfigurations();
        if (recordings == null) {
            return false;
        }
        for (AudioRecordingConfiguration recording : recordings) {
            try {
                Object client = Reflect.invokeNoArgMethod(recording, "getClientPackageName");
                if (packageName.equals(client)) {
                    return true;
                }
            } catch (Exception e) {
                ContentLog.logWarn(TAG, "[isRecording] client package not readable: " + e);
                return false;
            }
        }
        return false;
    }
}
