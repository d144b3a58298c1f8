/*
 * Rx bus event that carries a request code and the permission names it applies to.
 */
package com.vivo.favorite.memory.event;

import com.vivo.favorite.base.rx.RxEvent;

/**
 * 权限事件
 */
public class PermissionEvent extends RxEvent {

    /**
     * 请求类型
     */
    private int requestCode;

    /**
     * 权限列表
     */
    private String[] permissions;

    /**
     * Varargs storage means a call with no names gives an empty array, while an explicit null
     * array stays null.
     */
    public PermissionEvent(final int requestCode, final String... permissions) {
        super("");
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
