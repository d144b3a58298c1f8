/*
 * Integer result codes for saving and removing favorites, where zero is success and each failure
 * has its own negative value.
 */
package com.vivo.favorite.api.config;

/**
 * 添加/删除保存的错误码
 */
public interface FavoriteCode {

    /**
     * Add and remove success share the value 0, so the caller knows which one succeeded only from
     * the call it made.
     */
    final int RESULT_ADD_SUCCESS = 0;
    final int RESULT_REMOVE_SUCCESS = 0;
    final int RESULT_ADD_FAILURE = -1;
    final int RESULT_EXISTS = -2;
    final int RESULT_REMOVE_FAILURE = -4;
    final int SERVER_UNCONNECTED = -5;
    final int SDK_NOT_SUPPORT = -6;
    final int REMOTE_ERROR = -7;
    final int OBJECT_ERROR = -8;
    final int SDK_NOT_INIT = -9;
    final int CONTENT_NULL = -10;
    final int FILE_NOT_EXIST = -11;
}
