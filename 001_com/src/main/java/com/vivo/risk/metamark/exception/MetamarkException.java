/*
 * Unchecked exception that SignProtocol throws for frame format, checksum and HMAC failures; each
 * constructor only forwards to RuntimeException.
 */
package com.vivo.risk.metamark.exception;

public class MetamarkException extends RuntimeException {
    public MetamarkException() {
        super();
    }

    public MetamarkException(String message) {
        super(message);
    }

    public MetamarkException(String message, Throwable cause) {
        super(message, cause);
    }

    public MetamarkException(Throwable cause) {
        super(cause);
    }

}
