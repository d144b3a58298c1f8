/*
 * Holds the list item's picture height and the info area's top and bottom margins, read from
 * dimension resources as pixels once when the object initializes.
 */
package com.vivo.favorite.collect.utils

import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.collect.R

object CollectFontScaleHelper {
    // 列表项的图片高度与信息区上下边距
    private val pictureHeight = ResourceUtils.dimenToPx(R.dimen.favorite_list_item_picture_height)
    private val infoMarginTop = ResourceUtils.dimenToPx(R.dimen.favorite_list_info_margin_top)
    private val infoMarginBottom =
        ResourceUtils.dimenToPx(R.dimen.favorite_list_info_margin_bottom)
}
