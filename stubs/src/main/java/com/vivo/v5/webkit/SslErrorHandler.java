// Stand-in for the V5 web kernel's SslErrorHandler: the answer to an SSL error, handed on to
// Android's handler.
package com.vivo.v5.webkit;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        if (handler != null) {
            handler.proceed();
        }
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
    }
}
