/*
 * Unchecked exception that carries just a detail message, passed to RuntimeException.
 */
package com.vivo.aiarch.easyipc;

public class UnThrownException extends RuntimeException {

    public UnThrownException(String detailMessage) {
        super(detailMessage);
    }

}
