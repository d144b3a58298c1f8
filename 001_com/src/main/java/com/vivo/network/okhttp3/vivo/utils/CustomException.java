/*
 * IOException that carries an int error code along with its own message text.
 */
package com.vivo.network.okhttp3.vivo.utils;

import androidx.annotation.NonNull;

import java.io.IOException;

public class CustomException extends IOException {
    public static final int NETWORK_SDK_QUICK_APP_INTERCEPTED = 1000;
    private int mError;
    private String mMsg;

    public CustomException(int error, String msg) {
        this.mError = error;
        this.mMsg = msg;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        // Returns the stored message instead of the superclass message, which the constructor
        // never sets; toString reports both the code and the message.
        return this.mMsg;
    }

    @NonNull
    public String toString() {
        return "CustomException[error=" + this.mError + ", msg=" + this.mMsg + "]";
    }

    public int getErrorCode() {
        return this.mError;
    }
}
