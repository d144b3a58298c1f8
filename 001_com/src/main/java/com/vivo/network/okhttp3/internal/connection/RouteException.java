/*
 * Unchecked exception that collects the connection failures of successive route attempts.
 */
package com.vivo.network.okhttp3.internal.connection;

import java.io.IOException;

import rg.ExceptionUtils;

public final class RouteException extends RuntimeException {
    private IOException firstException;
    private IOException lastException;

    public RouteException(IOException cause) {
        super(cause);
        // Both ends start at the cause, and addConnectException then moves only the last one. For
        // failures A, B and C, first stays A and last becomes C, and B and C are each passed to
        // ExceptionUtils.addSuppressed together with A.
        this.firstException = cause;
        this.lastException = cause;
    }

    public void addConnectException(IOException e) {
        ExceptionUtils.addSuppressed(this.firstException, e);
        this.lastException = e;
    }

    public IOException getFirstConnectException() {
        return this.firstException;
    }

    public IOException getLastConnectException() {
        return this.lastException;
    }
}
