/*
 * Binds rows of EvteTraEntity items to a single layout showing title, source with time, and an add
 * or delete action, with a highlight on the row at mPosition and a TalkBack description. convert
 * binds each row and finishes by setting the accessibility text, which depends on the mode
 * recorded by changeMode. setSelectMode hides the action buttons and rebinds every row. The action
 * listener is read when a button is clicked, but the touch listener is read only while a row is
 * being bound, so a new touch listener reaches only rows bound after it is set.
 */
package com.vivo.favorite.controller.evtetra

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.util.CommonUtils
import app.util.DisplayUtils
import app.util.FontWeightUtil
import app.util.ThemeUtils
import com.vivo.favorite.model.EvteTraEntity
import com.vivo.favorite.ui.R
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.TalkBackUtils
import com.vivo.favorite.utils.TimestampFormatter
import com.vivo.favorite.widget.editor.EditSelectedItem
import com.vivo.favorite.widget.editor.base.BaseEditAdapter
import com.vivo.favorite.widget.editor.base.BaseEditViewHolder

class EvteTraAdapter(data: List<EvteTraEntity>) : BaseEditAdapter<EvteTraEntity>(data) {
    private var selectMode = false
    /**
     * Receives true when the add action is clicked and false for delete; while it is null, clicks
     * do nothing.
     */
    private var itemActionListener: ((Boolean, EvteTraEntity) -> Unit)? = null
    private var touchListener: View.OnTouchListener? = null

    /**
     * Mirrors the last mode passed to changeMode and starts at 257.
     */
    private var mode: Int

    init {
        // Both item types inflate the same row layout.
        addItemType(0, R.layout.item_nail_history)
        addItemType(6, R.layout.item_nail_history)
        mode = 257
    }

    @SuppressLint("StringFormatMatches")
    private fun bindSelectedItem(helper: BaseEditViewHolder, item: EvteTraEntity) {
        // Positions exclude headers and footers. Example: with one header, no footer and itemCount
        // 10, layoutPosition 3 gives position 2 and totalLength 9, so the row is announced as
        // number 3 of 9.
        val position = helper.layoutPosition - headerLayoutCount
        val totalLength = itemCount - footerLayoutCount - headerLayoutCount
        val timestamp = TimestampFormatter.formatTimestamp(item.createTime)
        val title = item.title
        val source = item.packageLabel
        val string2 = ResUtils.getString(R.string.talkback_home_recycler_total)
        val positionInformation = String.format(string2, position + 1, totalLength)
        // Title and source are joined with no separator, followed by the time and the position
        // text.
        val contentDescription = "$title$source · $timestamp$positionInformation"

        val container = helper.getView<EditSelectedItem>(R.id.root_container)
        val checkBox = container.leftView
        // In mode 258 the item carries a check box, so its checked state is announced too
        if (mode == 258) {
            // The row is announced as checked only when the left view exists, is a CheckBox and is
            // checked; otherwise it is announced as unchecked.
            val isSelected = checkBox != null && checkBox is CheckBox && checkBox.isChecked
            TalkBackUtils.setAccessibilityChecked(container, contentDescription, isSelected)
        } else {
            TalkBackUtils.setAccessibilityRole(container, contentDescription)
        }
    }

    private fun updateItemBackground(helper: BaseEditViewHolder) {
        val container = helper.getView<View>(R.id.item_nail_history_container)
        // The theme's neutral color is used only when the ROM check passes and system color mode
        // is on, with a different neutral for night mode; otherwise a fixed resource color is
        // used.
        val color = if (!CommonUtils.isVRomVersion14OrLater() || !ThemeUtils.isSystemColorModeEnabled()) {
            ResUtils.getColor(R.color.item_selected_background_color)
        } else {
            if (CommonUtils.isNightModeUsed()) {
                ThemeUtils.getNeutralColor(2)
            } else {
                ThemeUtils.getNeutralColor(8)
            }
        }
        // Rows other than the one at mPosition have their background cleared, so a recycled view
        // does not keep an old highlight.
        if (helper.adapterPosition == mPosition) {
            container?.setBackgroundColor(color)
        } else {
            container?.background = null
        }
    }

    override fun changeMode(mode: Int) {
        // The base class is updated first, then the mode is recorded for bindSelectedItem.
        super.changeMode(mode)
        this.mode = mode
    }

    fun clearItemActionListener() {
        this.itemActionListener = null
    }

    override fun convert(viewHolder: BaseEditViewHolder, item: EvteTraEntity) {
        super.convert(viewHolder, item)
        this.updateItemBackground(viewHolder)
        viewHolder.isFullScreen(false)
        val timestamp = TimestampFormatter.formatTimestamp(item.createTime)
        val source = item.packageLabel
        viewHolder.setText(R.id.item_nail_history_source, "$source · $timestamp")
        val titleView = viewHolder.getView<TextView>(R.id.item_nail_history_title)
        titleView.text = item.title
        FontWeightUtil.setFontWeight(titleView, "FZS")
        val divLine = viewHolder.getView<View>(R.id.nail_div)
        // The row is compared with the last data item by equality, so the divider is hidden on the
        // last row.
        if (item == mData[mData.size - 1]) {
            divLine.visibility = View.INVISIBLE
        } else {
            divLine.visibility = View.VISIBLE
        }
        val container = viewHolder.getView<View>(R.id.item_nail_history_container)

        val paddingStartEnd = ResUtils.getDimensionPixelSize(R.dimen.favorite_toolbar_margin_start_end)

        // The first row gets 14dp of top padding and every other row gets 22dp; the sides use the
        // toolbar margin and the bottom uses none.
        val paddingTop = if (item == mData[0]) {
            DisplayUtils.dpToPx(14f)
        } else {
            DisplayUtils.dpToPx(22f)
        }
        val paddingBottom = 0

        container?.setPadding(paddingStartEnd, paddingTop, paddingStartEnd, paddingBottom)

        val operateView = viewHolder.getView<TextView>(R.id.item_nail_history_operate)
        FontWeightUtil.setFontWeight(operateView, "FZS")
        // An isAddFavorite value of 0 shows the add action in the primary color; any other value
        // shows delete.
        if (item.isAddFavorite == 0) {
            operateView.text = ResUtils.getString(R.string.add_favorite_button)
            operateView.setTextColor(ThemeUtils.getPrimaryColor())
            operateView.setOnClickListener {
                itemActionListener?.invoke(true, item)
            }
        } else {
            operateView.text = ResUtils.getString(R.string.delete_favourite)
            operateView.setTextColor(ResUtils.getColor(R.color.item_nail_history_source_color))
            operateView.setOnClickListener {
                itemActionListener?.invoke(false, item)
            }
        }
        // In select mode the button is made INVISIBLE rather than GONE, so the row layout does not
        // shift.
        if (selectMode) {
            operateView.visibility = View.INVISIBLE
        } else {
            operateView.visibility = View.VISIBLE
        }

        this.bindSelectedItem(viewHolder, item)
        viewHolder.getView<View>(R.id.item_nail_history_container).setOnTouchListener(touchListener)
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // notifyDataSetChanged rebinds all rows, so each button's visibility follows the new flag.
        notifyDataSetChanged()
    }

    fun setItemActionListener(listener: (Boolean, EvteTraEntity) -> Unit) {
        this.itemActionListener = listener
    }

    fun setTouchListener(listener: View.OnTouchListener?) {
        this.touchListener = listener
    }
}
