/*
 * Binds a list of AI classification groups to card views: each card gets a rounded translucent
 * background, a name and count, and up to three preview images fanned out at fixed offsets and
 * angles that are mirrored in right-to-left layouts. Edit mode shows a checkbox on every group
 * except the non-collect group. Selection is held twice, in each bean's isSelected flag and in
 * selectedItems, and every selection method updates both before refreshing the affected rows. A
 * listener registered through setOnCheckBoxClickListener hears each checkbox click after the
 * toggle has run.
 */
package com.vivo.favorite.collect.ui.adapter

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torviria.core.utils.G2CornerUtil
import com.torviria.core.utils.VNightModeUtils
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.widget.selection.VCheckBox
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.base.utils.DeviceUtils2
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.collect.utils.CallerVerifier
import com.vivo.favorite.collect.utils.CollectFileUtils
import com.vivo.favorite.common.utils.ImageLoadUtils
import com.vivo.favorite.common.widget.ShadowLayout
import java.io.File

class CollectGroupAdapter(data: MutableList<AIClassificationBean>) :
    BaseMultiItemQuickAdapter<AIClassificationBean, CollectGroupAdapter.CollectGroupViewHolder>(data) {

    /**
     * 是否处于编辑模式
     */
    private var isEditMode: Boolean = false

    /**
     * Horizontal offsets of the three stacked preview cards, converted from dp once at
     * construction; convert negates all three in right-to-left layouts.
     */
    private val offsetFirst: Float = DensityUtils.dpToPx(mContext, 31f).toFloat()

    private val offsetSecond: Float = DensityUtils.dpToPx(mContext, -1f).toFloat()

    private val offsetThird: Float = DensityUtils.dpToPx(mContext, -26.5f).toFloat()

    /**
     * 选中的项目列表
     */
    private val selectedItems = mutableListOf<AIClassificationBean>()
    /**
     * Receives the clicked bean and its selection state after toggleItemSelection has run.
     */
    private var checkBoxClickListener: ((AIClassificationBean, Boolean) -> Unit)? = null

    override fun convert(helper: CollectGroupViewHolder, item: AIClassificationBean) {
        val radius = DensityUtils.dpToPx(mContext, 12f).toFloat()
        G2CornerUtil.setViewOutLineG2RoundRect(helper.itemView, radius)
        // Day mode uses a half-transparent white and night mode a much fainter white, so the card
        // background stays a light veil in both themes.
        val blurColor = if ((mContext.getResources().getConfiguration().uiMode
                        and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            "#80FFFFFF"
        } else "#1EFFFFFF"
        val backgroundDrawable =
            VRoundedCornerDrawable(radius, Color.parseColor(blurColor)).apply {
                setDrawG2RoundRectRadii(true)
            }
        helper.itemView.background = backgroundDrawable

        // The non-collect group shows a fixed localized label and its own icon in place of the
        // bean's name.
        helper.tvName.text = if (item.isNonCollectGroup) mContext.getString(R.string.collect_group_non_group)
        else item.name
        helper.ivNoClass.visibility = if (item.isNonCollectGroup) View.VISIBLE else View.GONE
        helper.tvCount.text = mContext.resources.getQuantityString(
            R.plurals.collect_group_count,
            item.count,
            item.count
        )

        // 编辑模式下调整透明度
        val textAlpha = if (isEditMode && item.isNonCollectGroup) 0.3f else 1.0f
        helper.tvName.alpha = textAlpha
        helper.tvCount.alpha = textAlpha
        // Only selectable groups get a checkbox, so the non-collect group can never enter
        // selectedItems by a click.
        helper.cbSelect.visibility = if (isEditMode && !item.isNonCollectGroup) View.VISIBLE else View.GONE
        helper.cbSelect.isChecked = item.isSelected
        helper.cbSelect.setOnClickListener {
            // The position only chooses which row notifyItemChanged redraws; the selection itself
            // is stored on the bean.
            toggleItemSelection(getParentPosition(item), item)
            checkBoxClickListener?.invoke(item, item.isSelected)
        }

        // Three fixed slots, one per preview card; slots that no content fills keep their initial
        // value.
        val paths = mutableListOf<String>("", "", "")

        item.contentList?.let { contentList->
            var index = 0
            // Content whose path resolves to null or empty is skipped without using a slot, so
            // contents [A without a path, B, C, D] fill the slots with B, C and D.
            for (content in contentList) {
                if (index >= 3) break
                val path = resolveImagePath(content)
                if (!path.isNullOrEmpty()) {
                    paths[index++] = path
                }
            }
        }
        // Right-to-left layouts flip both the translation and the rotation sign so the fan opens
        // to the other side.
        if (!DeviceUtils2.isRtl()) {
            helper.layout0.translationX = offsetFirst
            helper.layout1.translationX = offsetSecond
            helper.layout2.translationX = offsetThird
            helper.layout0.rotation = -4f
            helper.layout1.rotation = -8f
            helper.layout2.rotation = -12f
        } else {
            helper.layout0.translationX = -offsetFirst
            helper.layout1.translationX = -offsetSecond
            helper.layout2.translationX = -offsetThird
            helper.layout0.rotation = 4f
            helper.layout1.rotation = 8f
            helper.layout2.rotation = 12f
        }
        // Preview strokes are hidden only in night mode; this branch does not turn them back on.
        if (VNightModeUtils.isNightMode(helper.itemView.context)) {
            helper.layout0.setHideStroke(true)
            helper.layout1.setHideStroke(true)
            helper.layout2.setHideStroke(true)
        }
        VNightModeUtils.setNightMode(helper.img0, 0)
        ImageLoadUtils.loadImage(paths[0], helper.img0, R.drawable.collect_group_item_img_card_bg, helper.layout0)

        VNightModeUtils.setNightMode(helper.img1, 0)
        ImageLoadUtils.loadImage(paths[1], helper.img1, R.drawable.collect_group_item_img_card_bg, helper.layout1)

        VNightModeUtils.setNightMode(helper.img2, 0)
        ImageLoadUtils.loadImage(paths[2], helper.img2, R.drawable.collect_group_item_img_card_bg, helper.layout2)

    }

    /**
     * Classifications 1 and 100 prefer the stored request file when a requestId is set and that
     * file exists, and otherwise use the validated imageUri; classification 2 validates the url
     * and resolves it to an absolute path; any other classification yields null, so its content
     * adds no preview.
     */
    private fun resolveImagePath(collectInfo: CollectInfoBean): String? {
        when (collectInfo.classification) {
            1, 100 -> {
                return if (!collectInfo.requestId.isNullOrEmpty() && File(FileUtils.getRequestFilePath(collectInfo.requestId)).exists()) {
                    FileUtils.getRequestFilePath(collectInfo.requestId)
                } else {
                    CallerVerifier.getValidFilePath(collectInfo.imageUri)
                }
            }
            2 -> {
                val filePath: String = CallerVerifier.getValidFilePath(collectInfo.url)
                return CollectFileUtils.resolveAbsolutePath(filePath)
            }

        }
        return null
    }

    fun isEditMode(): Boolean = isEditMode

    fun getSelectedItemsList(): List<AIClassificationBean> = selectedItems

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        // The list is emptied and the beans' isSelected flags and the bound views are reset with
        // it.
        selectedItems.clear()
        data.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    /**
     * 设置编辑模式
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
        // Only entering edit mode clears the selection; leaving it keeps selectedItems and the
        // flags, and the checkboxes simply hide.
        if (editMode) {
            // 进入编辑模式时清空选中项
            selectedItems.clear()
            data.forEach { it.isSelected = false }
        }
        notifyDataSetChanged()
    }

    /**
     * 全选/取消全选（跳过非收藏组）
     */
    @SuppressLint("NotifyDataSetChanged")
    fun toggleSelectAll() {
        // Outside edit mode both the flags and the list stay untouched.
        if (!isEditMode) return

        val selectableItems = data.filter { !it.isNonCollectGroup }
        // Selection grows to all when fewer than size minus one groups are selected: with 5 groups
        // including the non-collect one, 3 selected gives 3 < 4, so all are selected, while 4
        // selected gives 4 < 4 false, so all are cleared.
        val isSelectAll = selectedItems.size < data.size - 1

        // 同步所有选中状态
        data.forEach { item ->
            if (!item.isNonCollectGroup) {
                item.isSelected = isSelectAll
            }
        }

        // 同步更新选中项列表
        if (isSelectAll) {
            // The contains check keeps a group that was already selected from being added twice.
            selectableItems.forEach { item ->
                if (!selectedItems.contains(item)) {
                    selectedItems.add(item)
                }
            }
        } else {
            selectedItems.clear()
        }

        notifyDataSetChanged()
    }

    /**
     * 单个 item 切换选中状态
     */
    fun toggleItemSelection(position: Int, item: AIClassificationBean) {
        // Ignored outside edit mode, so a checkbox event then changes neither the flag nor the
        // list.
        if (!isEditMode) return
        if (item.isSelected) {
            item.isSelected = false
            selectedItems.remove(item)
        } else {
            item.isSelected = true
            // The contains check keeps the list free of duplicates even if the flag and the list
            // have drifted apart.
            if (!selectedItems.contains(item)) {
                selectedItems.add(item)
            }
        }
        // Only the one row is redrawn, which avoids a full rebind on each tap.
        notifyItemChanged(position)
    }

    fun setOnCheckBoxClickListener(listener: ((AIClassificationBean, Boolean) -> Unit)?) {
        checkBoxClickListener = listener
    }

    /**
     * Each view is looked up on its first access and then cached for the life of the holder, so
     * rebinding a recycled holder does not search the view tree again.
     */
    class CollectGroupViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView by lazy { getView(R.id.tv_name) }
        val ivNoClass: ImageView by lazy { getView(R.id.iv_no_class) }
        val tvCount: TextView by lazy { getView(R.id.tv_count) }
        val cbSelect: VCheckBox by lazy { getView(R.id.cb_select) }
        val img0: AppCompatImageView by lazy { getView(R.id.iv_icon0) }
        val img1: AppCompatImageView by lazy { getView(R.id.iv_icon1) }
        val img2: AppCompatImageView by lazy { getView(R.id.iv_icon2) }
        val layout0: ShadowLayout by lazy { getView(R.id.sl_layout0) }
        val layout1: ShadowLayout by lazy { getView(R.id.sl_layout1) }
        val layout2: ShadowLayout by lazy { getView(R.id.sl_layout2) }

    }

    init {
        // Registers the group card layout for view type 0, the only type this adapter declares.
        addItemType(0, R.layout.item_collect_group)
    }


}
