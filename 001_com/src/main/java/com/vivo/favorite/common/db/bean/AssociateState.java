/*
 * Int constants for association state: 0 unrelated, 1 related.
 */
package com.vivo.favorite.common.db.bean;

public @interface AssociateState {

    /**
     * 未关联
     */
    int UNRELATED = 0;

    /**
     * 已关联
     */
    int RELATED = 1;

}
