/*
 * Unchecked exception for bad favorite data, so callers need not declare it.
 */
package com.vivo.favorite.exception;

/**
 * 收藏数据异常
 */

public class FavoriteDataException extends RuntimeException {
    public FavoriteDataException(String msg) {
        super(msg);
    }
}
