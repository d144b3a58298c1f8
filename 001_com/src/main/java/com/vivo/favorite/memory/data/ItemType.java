/*
 * Holds two int row kinds: group title 0, data item 1.
 */
package com.vivo.favorite.memory.data;

public @interface ItemType {
    // 组标题
    int TYPE_GROUP_TITLE = 0;

    // 数据item
    int TYPE_GROUP_ITEM = 1;
}
