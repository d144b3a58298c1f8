/*
 * Lays out each row of the favorites list. The row's picture is loaded, replaced by a link icon or
 * hidden, and then the info container is placed below either the text or the picture.
 * layoutFavoriteInfo calls bindPicture first and then reads the picture's visibility to choose the
 * anchor. alignInfoToTitleOrArtist does only the anchoring, using the title and the artist or size
 * line. Both use post to delay the height comparison until the text views have measured heights,
 * and both reassign the container's params at the end.
 */
package app.favorite

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.vivo.favorite.manager.GlideManager
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.ui.R
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.ResourceHelper
import kotlin.jvm.JvmStatic

/**
 * 收藏列表各条目的布局排版工具类。
 * 根据图片是否显示以及文字高度，调整信息区相对于图片或文字的位置。
 */
object FavoriteItemLayouter {

    /** 条目图片的高度及信息区的上下边距 */
    private val pictureHeight       = ResourceHelper.getDimenPixelSize(R.dimen.favorite_list_item_picture_height)
    private val infoMarginTop       = ResourceHelper.getDimenPixelSize(R.dimen.favorite_list_info_margin_top)
    private val infoMarginBottom    = ResourceHelper.getDimenPixelSize(R.dimen.favorite_list_info_margin_bottom)

    /**
     * Returns the info container's current RelativeLayout params without changing them, and
     * layoutFavoriteInfo edits and reapplies them. The picture shows the loaded image when
     * imageUri has text. It is hidden when imageUri is null or empty and classification is 6 or 3,
     * and in every other case it shows a link icon.
     */
    private fun bindPicture(
        mInfoContainerRl: View,
        item: FavoriteEntity,
        ivItemFavoritePicture: ImageView
    ): RelativeLayout.LayoutParams {
        val infoContainerLayoutParams = mInfoContainerRl.layoutParams as RelativeLayout.LayoutParams
        if (item.imageUri.isNullOrEmpty()) {
            // 分类为 6 或 3 且没有图片时隐藏图片
            if (item.classification != 6 && item.classification != 3) {
                ivItemFavoritePicture.visibility = View.VISIBLE
                // 其他没有图片的条目显示链接图标
                val resId = if (CommonUtils.isNightModeUsed()) {
                    ivItemFavoritePicture.apply {
                        CommonUtils.setNightMode(this, 0)
                    }
                    R.drawable.icon_link_night
                } else {
                    R.drawable.icon_link
                }
                ivItemFavoritePicture.setImageResource(resId)
            } else {
                ivItemFavoritePicture.visibility = View.GONE
            }
        } else {
            ivItemFavoritePicture.visibility = View.VISIBLE
            GlideManager.loadRoundedCornersImage(item.imageUri, ivItemFavoritePicture)
        }
        return infoContainerLayoutParams
    }

    /**
     * 标题与来源的高度加上边距超过图片高度时，把信息区放到来源下方，否则放到图片下方。
     * 分类为 5 的条目以大小文字作为来源，其余以作者文字作为来源。
     */
    @JvmStatic
    fun alignInfoToTitleOrArtist(helper: BaseViewHolder, favorite: FavoriteEntity) {
        // The margins are set at once, but the params are reassigned to the container only inside
        // the posted block, after a BELOW rule has been chosen.
        val mInfoContainerRl = helper.getView<RelativeLayout>(R.id.tv_item_favorite_info_container)
        val infoContainerLayoutParams =
            mInfoContainerRl.layoutParams as RelativeLayout.LayoutParams
        infoContainerLayoutParams.setMargins(0, infoMarginTop, 0, infoMarginBottom)

        val mTitleTv = helper.getView<TextView>(R.id.tv_item_favorite_title)
        /* 等待测量完成后再比较高度 */
        mTitleTv.post {

            val mSourceTv: TextView = if (5 == favorite.classification) {
                helper.getView(R.id.tv_item_favorite_size)
            } else {
                helper.getView(R.id.tv_item_favorite_artist)
            }

            // For example, a 40 px title and a 30 px artist line with a 10 px top margin sum to
            // 80, so against a 72 px picture the container goes below the artist line.
            val infoTextHeight = mTitleTv.measuredHeight + mSourceTv.measuredHeight

            // addRule with BELOW replaces any earlier BELOW anchor on these params, so a reused
            // row gets a new anchor instead of a second one.
            if (infoTextHeight + infoMarginTop > pictureHeight) {
                if (5 == favorite.classification) {
                    infoContainerLayoutParams.addRule(
                        RelativeLayout.BELOW,
                        R.id.tv_item_favorite_size
                    )
                } else {
                    infoContainerLayoutParams.addRule(
                        RelativeLayout.BELOW,
                        R.id.tv_item_favorite_artist
                    )
                }
            } else {
                infoContainerLayoutParams.addRule(
                    RelativeLayout.BELOW,
                    R.id.iv_item_favorite_picture
                )
            }
            mInfoContainerRl.layoutParams = infoContainerLayoutParams
        }
    }

    /**
     * 设置条目图片，并按图片与文字的高度决定信息区的位置。
     *
     * @param helper 条目的 ViewHolder
     * @param favorite 条目对应的收藏数据
     * @param isTitle 为 true 时只以标题计算文字高度，否则以标题和正文计算
     */
    @JvmStatic
    fun layoutFavoriteInfo(helper: BaseViewHolder, favorite: FavoriteEntity, isTitle: Boolean) {
        val mInfoContainerRl = helper.getView<RelativeLayout>(R.id.tv_item_favorite_info_container)

        /* 设置图片并取得信息区的布局参数 */
        val imageView = helper.getView<ImageView>(R.id.iv_item_favorite_picture)
        val layoutParams = bindPicture(mInfoContainerRl, favorite, imageView)

        /* 图片可见时，文字高度超过图片则把信息区放到文字下方，否则放到图片下方 */
        if (imageView.visibility == View.VISIBLE) {
            layoutParams.setMargins(0, infoMarginTop, 0, infoMarginBottom)
            val mTitleTv = helper.getView<TextView>(R.id.tv_item_favorite_title)
            // When isTitle is true, only the title height counts and the title is the anchor;
            // otherwise the search body height is added and the body is the anchor.
            if (isTitle) {
                mTitleTv.post {
                    // For example, a 60 px title plus a 10 px margin gives 70, which does not
                    // exceed a 72 px picture, so the container stays below the picture.
                    val textHeight = mTitleTv.measuredHeight + infoMarginTop
                    if (textHeight > pictureHeight) {
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_item_favorite_title)
                    } else {
                        layoutParams.addRule(
                            RelativeLayout.BELOW,
                            R.id.iv_item_favorite_picture
                        )
                    }
                    mInfoContainerRl.layoutParams = layoutParams
                }
            } else {
                val contentTv = helper.getView<TextView>(R.id.tv_item_search_body)
                mTitleTv.post {
                    val textHeight =
                        mTitleTv.measuredHeight + contentTv.measuredHeight + infoMarginTop
                    if (textHeight > pictureHeight) {
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_item_search_body)
                    } else {
                        layoutParams.addRule(
                            RelativeLayout.BELOW,
                            R.id.iv_item_favorite_picture
                        )
                    }
                    mInfoContainerRl.layoutParams = layoutParams
                }
            }
        } else {
            /* 图片不可见时直接把信息区放到文字下方 */
            layoutParams.setMargins(
                0,
                DisplayUtils.dpToPx(15f),
                0,
                infoMarginBottom
            )
            // No measurement is needed here, so the anchor is set at once with a fixed 15 dp top
            // margin instead of infoMarginTop.
            if (isTitle) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_item_favorite_title)
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_item_search_body)
            }
            mInfoContainerRl.layoutParams = layoutParams
        }
    }
}
