/*
 * Unchecked exception that carries only a message and can be caught apart from other types.
 */
package com.vivo.favorite.http.exception;

import android.util.AndroidRuntimeException;

public class ServerException extends AndroidRuntimeException {


    public ServerException(String message) {
        super(message);
    }
}
