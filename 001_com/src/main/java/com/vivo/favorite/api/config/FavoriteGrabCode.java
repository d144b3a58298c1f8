/*
 * Grab results, where 0 and 1 mean success and negatives mean failure; -4 means something
 * different here than in FavoriteCode.
 */
package com.vivo.favorite.api.config;

public interface FavoriteGrabCode {
    final int RESULT_FAILURE = -1;
    final int RESULT_EXISTS = -2;
    final int RESULT_URL_CATCH_FAILURE = -3;
    final int RESULT_SUCCESS = 0;
    final int RESULT_URL_CATCH_SUCCESS = 1;
    final int SDK_NOT_INIT = -4;
    final int SERVER_UNCONNECTED = -5;
    final int SDK_NOT_SUPPORT = -6;
}
