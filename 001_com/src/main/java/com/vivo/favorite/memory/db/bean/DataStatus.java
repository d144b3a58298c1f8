/*
 * Int status codes for stored data, used by the status fields of AttachmentInfoBean and
 * Classification, where NORMAL (0) is the default. DESTROY is the only negative value.
 */
package com.vivo.favorite.memory.db.bean;

public @interface DataStatus {

    /**
     * 数据正常可用
     */
    int NORMAL = 0;

    /**
     * 数据已删除
     */
    int DELETE = 1;

    /**
     * 联系人加密状态未知
     */
    int CONTACT_ENCRYPT_UNKNOWN = 2;

    /**
     * 开关开启后恢复正常
     */
    int NORMAL_AFTER_SWITCH_OPEN = 3;

    /**
     * 相册旧数据已编辑
     */
    int ALBUM_OLD_EDITED = 4;

    /**
     * 相册更新后的新数据
     */
    int ALBUM_NEW_UPDATE = 5;

    /**
     * 逻辑删除
     */
    int LOGICAL_DELETE = 6;
    /***
     * 不展示
     */
    int NO_DISPLAY = 7;


    /**
     * 此数据项需要被销毁数据
     */
    int DESTROY = -1;

}
