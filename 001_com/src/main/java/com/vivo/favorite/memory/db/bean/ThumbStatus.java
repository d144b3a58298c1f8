/*
 * Integer codes for a thumbnail's state: absent, present, or already corrected.
 */
package com.vivo.favorite.memory.db.bean;

public @interface ThumbStatus {
    int THUMB_NOT_EXIST = 0; //缩略图不存在
    int THUMB_EXIST = 1;     //缩略图存在
    int THUMB_FIXED = 2;     //缩略图矫正过了
}
