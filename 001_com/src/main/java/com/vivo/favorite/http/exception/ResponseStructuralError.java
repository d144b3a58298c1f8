/*
 * Unchecked exception carrying only a message, so methods can throw it without declaring it.
 */
package com.vivo.favorite.http.exception;

import android.util.AndroidRuntimeException;

public class ResponseStructuralError extends AndroidRuntimeException {


    public ResponseStructuralError(String message) {
        super(message);
    }
}
