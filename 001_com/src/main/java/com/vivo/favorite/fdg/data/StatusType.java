/*
 * Integer codes for a download state; values 3 to 5 are not defined here.
 */
package com.vivo.favorite.fdg.data;

public interface StatusType {
    //立即更新
    int UPDATE_NOW_TYPE = 0;
    //下载中
    int DOWN_LOADING_TYPE = 1;
    //下载暂停
    int DOWN_PAUSE_TYPE = 2;
    //下载失败
    int DOWN_FAILED_TYPE = 6;
    //下载成功
    int DOWN_LOADING_SUCCESS_TYPE = 7;

}
