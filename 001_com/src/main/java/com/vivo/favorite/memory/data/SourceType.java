/*
 * Adds origin codes 1 (auto) and 2 (user) to AttachmentType's constants.
 */
package com.vivo.favorite.memory.data;

import com.vivo.favorite.memory.db.bean.AttachmentType;

public interface SourceType extends AttachmentType {
    // 自动收录
    int TYPE_AUTO_CREATED = 1;

    // 用户添加
    int TYPE_USER_CREATED = 2;
}
