/*
 * Integer modes for hiding tags; numbering starts at 1, not 0.
 */
package com.vivo.favorite.fdg.data;

import androidx.annotation.Keep;

@Keep
public interface TagHideType {
    int NONE = 1;
    int ALL = 2; // 全部隐藏
    int PIC_ONLY = 3; // 只有图片
}
