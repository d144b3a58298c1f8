package com.vivo.favorite.persondata.utils;

import com.google.gson.reflect.TypeToken;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.utils.FullScreenShotUtils;
import com.vivo.favorite.persondata.bean.aibeans.ImageResultData;
import com.vivo.favorite.persondata.bean.aibeans.PicDataBean;
import com.vivo.favorite.persondata.bean.aibeans.PicResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gptkit.GPTKitUtils;
import recognize.RecognizeTaskManager;

/**
 * Callbacks of the asynchronous steps of recognising a page for form filling: the card
 * recognition the skill starts, the upload of a screenshot and the reading of its recognition
 * result.
 */
public final class AsyncUtils {

    private AsyncUtils() {
    }

    /**
     * Follows a card recognition started for the fill-form page: onStart when it begins, then
     * onSuccess (the add-credential page is opening) or onFail.
     */
    public interface Callback {
        void onStart();

        void onSuccess();

        void onFail();

        /**
         * The result could not be handed back to the assistant; the page treats it as a failure.
         */
        default void onCallbackFailed() {
            onFail();
        }
    }

    /** Result of uploading a screenshot: the server's response text, or an error code. */
    public interface UploadCallback {
        void onSuccess(String response);

        void onFail(int code);
    }

    /** Result of recognising an uploaded image: the fields found, or an error code; then onEnd. */
    public interface ImageRecognizeListener {
        void onEnd();

        void onFail(int code);

        void onSuccess(List<ImageResultData> resultData);
    }

    /** Intention of reading the fields of a page picture. */
    static final String PICTURE_INTENTION = "fill_form_picture";
    /** Code a callback gets when the request could not go out (no network, kit not ready). */
    public static final int CODE_NOT_SENT = -100;

    /** Takes a screenshot of the screen in front for the skill; the callback gets its file. */
    public static void requestScreenShot(FullScreenShotUtils.ScreenShotCallback callback) {
        FullScreenShotUtils.requestFullScreenShot(callback);
    }

    /** Uploads a page picture (JPEG bytes); the callback gets the uploaded picture's id or the upload's code. */
    public static void uploadFile(byte[] bytes, String traceId, String sessionId, UploadCallback callback) {
        if (bytes == null || bytes.length == 0) {
            callback.onFail(-1);
            return;
        }
        Map<String, String> extend = new HashMap<>();
        extend.put("trace_id", StringUtil.nullToEmpty(traceId));
        GPTKitUtils.getInstance().uploadBytes(StringUtil.randomId(), sessionId, bytes, extend, new UploadFileCallback() {
            @Override
            public void onSuccess(FileResponse fileResponse) {
                callback.onSuccess(fileResponse.getFile_id());
            }

            @Override
            public void onFail(UploadRequest uploadRequest, FileResponse fileResponse) {
                callback.onFail(fileResponse.getCode());
            }

            @Override
            public void onCancel(FileResponse fileResponse) {
                callback.onFail(fileResponse.getCode());
            }
        });
    }

    /**
     * Has the cloud read the fields of the uploaded picture fileId, as request requestId (which
     * RecognizeTaskManager can cancel). The listener gets the fields when the last answer came,
     * the answer's code when it failed, or onEnd when the answers ended without fields.
     */
    public static void requestPicResponse(String fileId, String traceId, String sessionId, String requestId,
                                          ImageRecognizeListener listener) {
        RecognizeTaskManager.getInstance().start(requestId);
        PicDataBean picData = new PicDataBean(new String[]{StringUtil.nullToEmpty(fileId)}, "");
        List<ImageResultData> results = new ArrayList<>();
        GPTKitUtils.getInstance().sendIntention(PICTURE_INTENTION, requestId, traceId, sessionId, picData,
                new GPTKitUtils.ChatCallback() {
                    private boolean answered;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onEnd() {
                        if (!answered && RecognizeTaskManager.getInstance().isRunning(requestId)) {
                            answered = true;
                            RecognizeTaskManager.getInstance().finish(requestId);
                            listener.onEnd();
                        }
                    }

                    @Override
                    public void onChatError(String id, int code, String message) {
                        if (!answered && RecognizeTaskManager.getInstance().isRunning(requestId)) {
                            answered = true;
                            RecognizeTaskManager.getInstance().finish(requestId);
                            listener.onFail(code);
                        }
                    }

                    @Override
                    public void onChatResult(String id, String resultJson) {
                        if (answered || !RecognizeTaskManager.getInstance().isRunning(requestId)) {
                            return;
                        }
                        PicResultBean result = JsonUtils2.fromJson(resultJson, PicResultBean.class);
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() != 0) {
                            answered = true;
                            RecognizeTaskManager.getInstance().finish(requestId);
                            listener.onFail(result.getCode());
                            return;
                        }
                        PicResultBean.DataBean data = result.getData();
                        if (data != null && data.getCode() == 0 && StringUtil.isNotEmpty(data.getText())) {
                            List<ImageResultData> part = JsonUtils2.fromJson(data.getText(),
                                    new TypeToken<List<ImageResultData>>() {
                                    }.getType());
                            if (part != null) {
                                results.addAll(part);
                            }
                        }
                        if (result.isLast()) {
                            answered = true;
                            RecognizeTaskManager.getInstance().finish(requestId);
                            if (results.isEmpty()) {
                                listener.onEnd();
                            } else {
                                listener.onSuccess(new ArrayList<>(results));
                            }
                        }
                    }
                }, sent -> {
                    if (!sent) {
                        RecognizeTaskManager.getInstance().finish(requestId);
                        listener.onFail(CODE_NOT_SENT);
                    }
                });
    }
}
