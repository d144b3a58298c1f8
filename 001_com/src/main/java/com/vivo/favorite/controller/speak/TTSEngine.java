/*
 * Plays Chinese text aloud through the platform TextToSpeech service and tells registered
 * listeners when playback begins and ends. The constructor builds the engine, and the engine
 * reports back later in onInit. A successful init sets the language and the progress listener,
 * then speaks any text that is waiting for a retry. startSpeak uses QUEUE_FLUSH, so each request
 * replaces what is playing. A request that returns ERROR is kept in mRetrySpeak for the next
 * successful init. mRetrySpeak is shared by the init callback and startSpeak, and both touch it
 * only while holding mSynObject.
 */
package com.vivo.favorite.controller.speak;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.util.ErrorReporter;
import util.LogUtils;

public class TTSEngine {

    private final String TAG = "TTSEngine"; // 记录日志TAG
    private Context mContext; // 上下文
    private TextToSpeech mSpeech; // TTS服务
    private boolean mSpeechIsInit; // TTS初始化状态
    /**
     * Empty until startSpeak(text, speaker) sets it; it is sent as the "speaker" parameter and
     * passed to onBegin.
     */
    private String mCurrentSpeaker = ""; // 当前播报发音人
    
    /**
     **播报失败时保存内容，在初始化回调中重试
     */
    private String mRetrySpeak; // 重试内容
    private final String BAIDU_TTS_ENGINE_NAME = "com.vivo.aiservice";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Lock that guards every read and write of mRetrySpeak.
     */
    private final Object mSynObject = new Object();

    /**
     * 播报监听器列表
     */
    private ArrayList<SimpleEngineListener> mAllEngineListener = new ArrayList<>();
    private SimpleEngineListener mSimpleEngineListener;

    /**
     * 播报参数
     */
    Bundle param = new Bundle();

    /**
     * param is filled once with full volume and the music stream, then reused for every speak
     * call. The engine cannot speak until onInit succeeds.
     */
    public TTSEngine(Context context) {
        mContext = context;
        param.putFloat("volume", 1.0f);
        param.putInt("streamType", AudioManager.STREAM_MUSIC);
        initTTSIfNeed();
    }

    public void addEngineListener(SimpleEngineListener listener) {
        // The contains check keeps a listener from being added twice, so it gets each event only
        // once.
        if (!mAllEngineListener.contains(listener)) {
            mAllEngineListener.add(listener);
        }
    }

    /**
     * 设置TTS功能参数
     */
    private void configSpeech() {
        // Only onInit calls this, right after setting mSpeechIsInit, so the guard passes on that
        // path.
        if (null != mSpeech && mSpeechIsInit) {
            // 设置语言为简体中文
            mSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);

            // 设置回调监听
            mSpeech.setOnUtteranceProgressListener(mTTSListener);
        }
    }

    /**
     * 初始化语音
     */
    private void initTTSIfNeed() {
        // A new engine is built only while no init has succeeded. Any earlier instance is shut
        // down first so it does not stay bound next to the new one.
        if (!mSpeechIsInit) {
            if (null != mSpeech) {
                mSpeech.shutdown();
            }
            // The last argument picks the engine package. The init result arrives later in onInit,
            // not when this constructor returns.
            mSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
                // 初始化完成：0
                @Override
                public void onInit(int status) {
                    if (TextToSpeech.SUCCESS == status) {
                        mSpeechIsInit = true;
                        configSpeech();
                        LogUtils.d(TAG, "mSpeech onInit SUCCESS");
                        // startSpeak clears mRetrySpeak before it speaks, so stored text is
                        // replayed only once. The nested lock in startSpeak is legal because Java
                        // monitors are reentrant.
                        synchronized (mSynObject)  {
                            if(!TextUtils.isEmpty(mRetrySpeak)) {
                                startSpeak(mRetrySpeak);
                            }
                        }
                    } else {
                        // Leaving the flag false lets the next initTTSIfNeed call build a fresh
                        // engine.
                        mSpeechIsInit = false;
                        LogUtils.w(TAG, "mSpeech onInit Error");
                        ErrorReporter.report("10031_4", "10031_4_3", 2, 1, "TTSEngine mSpeech onInit Error");
                    }
                }
            }, BAIDU_TTS_ENGINE_NAME);
        }
    }

    public boolean isSpeaking() {
        if (null != mSpeech) {
            return mSpeech.isSpeaking();
        } else {
            return false;
        }
    }

    private UtteranceProgressListener mTTSListener = new UtteranceProgressListener() {

        @Override
        public void onAudioAvailable(String utteranceId, byte[] audio) {
            super.onAudioAvailable(utteranceId, audio);
            LogUtils.d(TAG, "onAudioAvailable " + Arrays.toString(audio));
        }

        @Override
        public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
            super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount);
            LogUtils.d(TAG, "onBeginSynthesis id = " + utteranceId);
        }

        @Override
        public void onRangeStart(String utteranceId, int start, int end, int frame) {
            super.onRangeStart(utteranceId, start, end, frame);
            LogUtils.d(TAG, "onRangeStart id = " + utteranceId);
        }

        @Override
        public void onStart(String utteranceId) {
            LogUtils.d(TAG, "开始语音播报 id = " + utteranceId);
            // The speaker passed here is read when the callback runs, so a later startSpeak call
            // may already have changed it.
            for (SimpleEngineListener listener : mAllEngineListener) {
                listener.onBegin(mCurrentSpeaker);
            }
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            // Also fires when stop() or a new QUEUE_FLUSH request cuts an utterance short, so
            // listeners get onEnd in that case too.
            super.onStop(utteranceId, interrupted);
            LogUtils.d(TAG, "onStop id = " + utteranceId);
            for (SimpleEngineListener listener : mAllEngineListener) {
                listener.onEnd();
            }
        }

        @Override
        public void onDone(String utteranceId) {
            LogUtils.d(TAG, "语音播报完成 id = " + utteranceId);
            for (SimpleEngineListener listener : mAllEngineListener) {
                listener.onEnd();
            }
        }

        // Both error overloads end playback for listeners before they report, so a listener always
        // gets onEnd even when speaking fails.
        @Override
        public void onError(String utteranceId) {
            LogUtils.d(TAG, "语音播报错误 id = " + utteranceId);
            for (SimpleEngineListener listener : mAllEngineListener) {
                listener.onEnd();
            }
            ErrorReporter.report("10031_4", "10031_4_4", 2, 1, "TTSEngine speak error id " + utteranceId);
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            super.onError(utteranceId, errorCode);
            LogUtils.d(TAG, "onError id = " + utteranceId);
            for (SimpleEngineListener listener : mAllEngineListener) {
                listener.onEnd();
            }
            ErrorReporter.report("10031_4", "10031_4_4", 2, 1, "TTSEngine speak error id " + utteranceId + ", errorCode " + errorCode);
        }
    };


    public interface SimpleEngineListener {
        // 开始播报
        void onBegin(String speaker);

        // 播报结束
        void onEnd();
    }

    public void removeEngineListener(SimpleEngineListener listener) {
        if (mAllEngineListener.contains(listener)) {
            mAllEngineListener.remove(listener);
        }
    }

    public void shutdown() {
        if (null != mSpeech) {
            mSpeech.shutdown();
        }
    }

    public void stopSpeak() {
        if (null != mSpeech) {
            // Drops the current and queued utterances. Listeners then hear about it through onStop
            // as onEnd.
            mSpeech.stop();
        }
    }

    public void startSpeak(String toSpeak, String speaker) {
        // The speaker is stored before speaking so that both the request parameters and the later
        // onBegin callback use it.
        mCurrentSpeaker = speaker;
        startSpeak(toSpeak);
    }

    /**
     * 播报方法
     * @param content 播报内容
     */
    private void startSpeak(String content) {
        // With no engine, or null or empty text, nothing is spoken and nothing is kept for a
        // retry.
        if (null != mSpeech && !TextUtils.isEmpty(content)) {
            synchronized (mSynObject) {
                // A new request replaces any earlier text still waiting for a retry.
                mRetrySpeak = null;
            }
            LogUtils.d(TAG, "startSpeak " + content);
            param.putString("speaker", mCurrentSpeaker);
            // APP_ID is the utterance id, so it is the id the progress callbacks receive.
            int playResult = mSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, param, APP_ID);
            LogUtils.d(TAG, "playResult " + playResult);
            // On ERROR the text is kept and initTTSIfNeed is called. That call builds a new engine
            // only while mSpeechIsInit is false, and the kept text plays at the next successful
            // onInit.
            if(playResult == TextToSpeech.ERROR) {
                synchronized (mSynObject) {
                    mRetrySpeak = content;
                }
                initTTSIfNeed();
            }
        }
    }
}
