/*
 * Shows a list of HTML-marked strings as RecyclerView rows, one string per row. setNewData
 * replaces the backing list and rebinds everything. onBindViewHolder parses each string as HTML,
 * then styles the row by position: rows 0 and 1 become small centred headings, the last row gets a
 * 2 dp bottom margin, and all other rows get none. The constructor flag decides whether links in
 * the parsed text react to taps.
 */
package com.vivo.favorite.common.ui.adapter

import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vivo.favorite.common.R
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.common.utils.ViewUtils

/**
 * 描述  隐私政策文本展示adapter
 */
class PolicyTextAdapter(private val isClick: Boolean) : RecyclerView.Adapter<PolicyTextAdapter.ViewHolder>() {
    /**
     * Appended to every entry before parsing, so each row's markup always ends with a closing
     * paragraph tag.
     */
    private val paragraphEnd: String = "</p>"

    /**
     * Only setNewData changes this list; its size is the row count.
     */
    private var filterTypeList = arrayListOf<String>()

    override fun getItemCount(): Int {
        return filterTypeList.size
    }

    // Rows 0 and 1 each have their own view type, so a heading's holder, with its size, padding,
    // gravity and margin, is never reused for a body row.
    override fun getItemViewType(position: Int): Int {
        // For example, position 0 gives type 0, position 1 gives type 1, and position 5 gives type
        // 2, so every row from index 2 shares type 2.
        return minOf(position, 2)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tv_content)!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = filterTypeList[position]
        if (!TextUtils.isEmpty(content)) {
            holder.textView.text =
                Html.fromHtml(content + paragraphEnd, Html.FROM_HTML_MODE_COMPACT)

            // Markup that renders to whitespace only is hidden from accessibility services, so
            // screen readers skip blank rows.
            if (TextUtils.isEmpty(holder.textView.text.toString().trim())) {
                holder.textView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            } else {
                holder.textView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            }

            if (isClick) {
                holder.textView.movementMethod = LinkMovementMethod.getInstance();
            }

            // Set on every bind because heading rows switch to centred gravity below, and holders
            // are reused.
            holder.textView.gravity = Gravity.START or Gravity.TOP

            if (position == 0 || position == 1) {
                if (position == 1) {
                    ViewUtils.setMarginTop(holder.textView, DensityUtils.dp2px(40f))
                }
                // The float overload is in sp.
                holder.textView.textSize = 12f
                // Reading the text back as a plain string drops the spans from the parsed HTML, so
                // heading rows keep only plain text, without their trailing line breaks.
                val textContent = holder.textView.text.toString()
                if (!TextUtils.isEmpty(textContent)) {
                    val processedText = trimTrailingLineBreaks(textContent)
                    holder.textView.text = processedText
                }

                holder.textView.gravity = Gravity.CENTER_HORIZONTAL
                ViewUtils.setPadding(
                    holder.textView, 0,
                    0, 0, 0
                )
            } else if (position == itemCount - 1) {
                ViewUtils.setMarginBottom(holder.textView, DensityUtils.dp2px(2f))
            } else {
                // A reused last-row holder loses its bottom margin again.
                ViewUtils.setMarginBottom(holder.textView, 0)
            }
        } else {
            // Clears any text left over from a previously bound row.
            holder.textView.text = ""
        }
    }

    /**
     * Walks back from the end past every '\r' and '\n' and keeps what comes before. For example,
     * "ab\r\n" stops at index 1 and returns "ab". An empty string, or one made only of line
     * breaks, returns "".
     */
    fun trimTrailingLineBreaks(input: String): String {
        var index = input.length - 1
        while (index >= 0 && (input[index] == '\r' || input[index] == '\n')) {
            index--
        }
        return input.subSequence(0, index + 1).toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_privacy_view, parent, false)
        )
    }

    /**
     * 带Html标签的类型
     */
    fun setNewData(typeFilterList: List<String>) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not show until the next call.
        this.filterTypeList.clear()
        this.filterTypeList.addAll(typeFilterList)
        // A full rebind is needed because the styling of the first two rows and the last row
        // depends on the size of the whole list.
        notifyDataSetChanged()
    }
}
