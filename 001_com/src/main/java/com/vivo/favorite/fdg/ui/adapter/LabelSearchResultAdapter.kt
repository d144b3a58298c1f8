/*
 * Renders label search results: each row shows a label name with the search keyword tinted, above
 * a nested grid of that label's matching content items. setNewData replaces the results, and every
 * bind rebuilds the nested grid through setLabelSearchContent. That method converts ContentBean
 * entries to LabelContentData, hands them to a new LabelContentRecyclerViewAdapter and wires its
 * taps and drags. Tapping the title, or the last visible tile when more results exist, opens
 * LabelDetailActivity, while other tiles open GraphDetailActivity at their position. Each tap
 * records the keyword in search history and notifies OnClickItemListener, and dragging a tile
 * starts a drag whose payload depends on the item's view type.
 */
package com.vivo.favorite.fdg.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.favorite.base.utils.DeviceUtils2
import com.vivo.favorite.base.utils.FileUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.ThemeUtils
import com.vivo.favorite.common.db.tag.TagSearchData
import com.vivo.favorite.common.utils.DragAndDropUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.LabelContentData
import com.vivo.favorite.fdg.greendao.ContentBean
import com.vivo.favorite.fdg.ui.GraphDetailActivity
import com.vivo.favorite.fdg.ui.LabelDetailActivity
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener
import com.vivo.favorite.fdg.ui.callback.OnItemStartDragListener
import com.vivo.favorite.fdg.utils.AtlasReporter
import history.SearchHistoryManager

class LabelSearchResultAdapter(private val activity: Activity) : RecyclerView.Adapter<LabelSearchResultAdapter.ViewHolder>() {
    /**
     * Each entry holds the matched tag (tagRelBean), its content list (dataList) and the keyword
     * that produced it.
     */
    private var searchResults: ArrayList<TagSearchData<ContentBean>> = arrayListOf()

    private var listener: OnClickItemListener? = null

    override fun getItemCount(): Int {
        return searchResults.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A title tap opens the label's detail page with its tag id as a string and the search
        // page marker, and the listener gets the outer result position.
        holder.titleLayout.setOnClickListener { view: View ->
            val intent = Intent(activity, LabelDetailActivity::class.java)
            intent.putExtra(KEY_LABELID, searchResults[position].tagRelBean?.tagId.toString())
            intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_SEARCH)
            activity.startActivity(intent)
            listener?.onItemClick(position)

            SearchHistoryManager.getInstance().addSearchKeyWord(searchResults[position].searchKeyWord)
            LogUtils.logInfo(TAG, "search result click --> jump LabelDetailActivity.")
        }

        val searchStr: String? = searchResults[position].tagRelBean?.name
        val searchSpannableStr = SpannableString(searchStr)
        // 搜索结果高亮显示
        var foregroundColorSpan = ForegroundColorSpan(ResourceUtils.getColor(R.color.filter_panel_light_color))
        // The default highlight colour gives way to system colour 3 only when system colour is
        // both enabled in the theme and supported by the device.
        if (ThemeUtils.isSystemColorEnabled() && DeviceUtils2.isSystemColorSupported()) {
            val color = ThemeUtils.getSystemColor(3)
            foregroundColorSpan = ForegroundColorSpan(color)
        }
        val kw: String = searchResults[position].searchKeyWord
        // Only the first occurrence is tinted, and the case-sensitive match is tried first. For
        // example, the name "Beach trip" with the keyword "trip" gives start 6 and end 10.
        if (searchSpannableStr.contains(kw)) {
            val start = searchSpannableStr.indexOf(kw)
            val end = start + kw.length
            searchSpannableStr.setSpan(
                    foregroundColorSpan,
                    start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else {
            // This is the case-insensitive fallback. Positions are found in the original name
            // itself, so they always line up with it. "Travel Notes" with "notes" also gives 7 to 12.
            if (searchSpannableStr.contains(kw, ignoreCase = true)) {
                val start = searchSpannableStr.indexOf(kw, ignoreCase = true)
                val end = start + kw.length
                searchSpannableStr.setSpan(
                        foregroundColorSpan,
                        start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        holder.nameView.text = searchSpannableStr

        val context = holder.itemView.context
        // The nested grid, its adapter and its layout manager are built anew on every bind.
        setLabelSearchContent(context, holder.contentRecycler, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.label_search_result_item, parent, false))
    }

    fun setOnClickItemListener(listener: OnClickItemListener?) {
        this.listener = listener
    }

    fun setNewData(results: List<TagSearchData<ContentBean>>) {
        searchResults.clear()
        searchResults.addAll(results)
        notifyDataSetChanged()
    }

    private fun setLabelSearchContent(context: Context, contentRecyclerView: RecyclerView, resultLabelPos: Int) {
        // Large screens get four columns and others get three; the orientation set below is
        // vertical either way.
        var layoutManager: LinearLayoutManager = if (ScreenUtils2.isLargeScreen()) {
            GridLayoutManager(context, 4)
        } else {
            GridLayoutManager(context, 3)
        }
        layoutManager.orientation = RecyclerView.VERTICAL
        val recyclerViewAdapter = LabelContentRecyclerViewAdapter()
        contentRecyclerView.adapter = recyclerViewAdapter
        contentRecyclerView.layoutManager = layoutManager
        // Nested scrolling is off, so the inner grid does not take part in nested scrolling with
        // the outer list.
        contentRecyclerView.isNestedScrollingEnabled = false

        recyclerViewAdapter.setInSearchPage(true)
        val contentBeans: List<ContentBean> = searchResults[resultLabelPos].dataList
        val labelContentDataList = arrayListOf<LabelContentData>()
        // Beans that convertFrom turns into null are dropped, so labelContentDataList can be
        // shorter than contentBeans, and tile positions index the converted list.
        for (contentBean in contentBeans) {
            LogUtils.logInfo(TAG, "search result, contentBean: ${contentBean.data}")
            val labelContentData = LabelContentData.convertFrom(contentBean)
            if (labelContentData != null) {
                labelContentDataList.add(labelContentData)
                LogUtils.logInfo(TAG, "search result after convert, labelContentData: $labelContentData")
            }
        }

        // This is twice the column count: two rows of four on large screens and two rows of three
        // otherwise.
        val maxVisibleCount = if (ScreenUtils2.isLargeScreen()) {
            8
        } else {
            6
        }
        recyclerViewAdapter.updateData(labelContentDataList)
        recyclerViewAdapter.setItemClickListener(object : OnItemClickListener {
            override fun onItemViewClick(position: Int, itemView: View) {

            }

            // Here position is the tile index within this label's grid, not the outer result
            // position. On a small screen with 9 beans, tapping position 5 opens
            // LabelDetailActivity with the keyword, while position 4 opens GraphDetailActivity at
            // index 4. With exactly 6 beans, position 5 also goes to GraphDetailActivity, because
            // the size check is strict.
            override fun onItemClick(position: Int) {
                // 最后一个可见项且还有更多结果时，跳转标签详情页
                if (position == maxVisibleCount - 1 && contentBeans.size > maxVisibleCount) {
                    val intent = Intent(activity, LabelDetailActivity::class.java)
                    intent.putExtra(KEY_LABELID, searchResults[resultLabelPos].tagRelBean?.tagId.toString())
                    intent.putExtra(KEY_PAGE_FROM, PAGE_FROM_SEARCH)
                    intent.putExtra(KEY_SEARCH_KEY_WORD, searchResults[resultLabelPos].searchKeyWord)
                    activity.startActivity(intent)
                    listener?.onItemClick(position)
                    LogUtils.logInfo(TAG, "search result click --> jump LabelDetailActivity.")
                } else {
                    // The graph page receives the tag id and the tapped index, and the report uses
                    // the converted item at that same index.
                    GraphDetailActivity.start(activity, searchResults[resultLabelPos].tagRelBean?.tagId.toString(), null, position)
                    listener?.onItemClick(position)
                    LogUtils.logInfo(TAG, "search result click --> jump GraphDetailActivity.")
                    AtlasReporter.reportSearchResultClick(searchResults[resultLabelPos].searchKeyWord, labelContentDataList[position])
                }

                // Both branches record the keyword, as the title tap does.
                SearchHistoryManager.getInstance().addSearchKeyWord(searchResults[resultLabelPos].searchKeyWord)
            }
        })
        recyclerViewAdapter.setDragListener(object : OnItemStartDragListener {
            override fun onItemStartDrag(position: Int, itemView: View) {
                LogUtils.logInfo(TAG, "onItemStartDrag")
                // The branches key on the inner adapter's view type, using the codes listed below;
                // any other value starts no drag.
                val itemType = recyclerViewAdapter.getItemViewType(position)
                val labelData = labelContentDataList[position]
                // 1链接 2图片 3视频 4音频 5文档 6文字 7笔记
                when (itemType) {
                    1 -> {
                        // Links drag the uri itself as text.
                        DragAndDropUtils.startDragText(itemView, labelData.uri)
                    }

                    2 -> {
                        // Picture, video and audio tiles resolve the uri to a file path before
                        // dragging.
                        val mPicturePath = FileUtils.getPathFromUri(context, Uri.parse(labelData.uri))
                        DragAndDropUtils.startDragPicture(context, itemView, mPicturePath)
                    }

                    3 -> {
                        val mVideoPath = FileUtils.getPathFromUri(context, Uri.parse(labelData.uri))
                        DragAndDropUtils.startDragVideo(context, itemView, mVideoPath)
                    }

                    4 -> {
                        val mAudioPath = FileUtils.getPathFromUri(context, Uri.parse(labelData.uri))
                        DragAndDropUtils.startDragRecord(context, itemView, mAudioPath)
                    }

                    5 -> {
                        val uri = labelData.uri
                        val mimeType = labelData.mimeType
                        // Documents pass the uri and its mime type without resolving a path.
                        DragAndDropUtils.startDragDocument(context, itemView, uri, mimeType)
                    }

                    6 -> {
                        val titleView = itemView.findViewById<TextView>(R.id.card_txt_title)!!
                        // Text and note tiles drag their content at the text size of the visible
                        // title or note view.
                        DragAndDropUtils.startDragTextWithAlpha(itemView, labelData.content, titleView.textSize)
                    }

                    7 -> {
                        val contentView = itemView.findViewById<TextView>(R.id.card_note_content)!!
                        DragAndDropUtils.startDragTextWithAlpha(itemView, labelData.content, contentView.textSize)
                    }

                    else -> {

                    }
                }
            }
        })
    }

    /**
     * It receives the outer result position from a title tap, but the inner tile position from a
     * tile tap.
     */
    interface OnClickItemListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLayout: RelativeLayout = itemView.findViewById(R.id.search_label_title_layout)!!
        val nameView: TextView = itemView.findViewById(R.id.search_label_name)!!
        val contentRecycler: RecyclerView = itemView.findViewById(R.id.search_label_content_result)!!
    }

    companion object {
        private const val TAG = "LabelSearchResultAdapter"
        /**
         * These are the intent extra keys and the page-from value sent to LabelDetailActivity.
         */
        private const val KEY_LABELID = "labelId"
        private const val KEY_PAGE_FROM = "pageFrom"
        private const val PAGE_FROM_SEARCH = "search"
        private const val KEY_SEARCH_KEY_WORD = "searchKeyWord"
    }
}
