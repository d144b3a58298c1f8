package com.vivo.favorite.persondata.utils;

import com.vivo.favorite.persondata.bean.aibeans.ImageResultData;

import java.util.List;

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
}
