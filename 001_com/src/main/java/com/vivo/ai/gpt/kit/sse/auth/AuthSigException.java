package com.vivo.ai.gpt.kit.sse.auth;

/**
 * A request could not be signed: a sign input is missing or the signing failed.
 */
public class AuthSigException extends Exception {
    public AuthSigException(String message) {
        super(message);
    }

    public AuthSigException(Throwable cause) {
        super(cause);
    }
}
