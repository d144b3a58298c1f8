/*
 * Shows label contents as cards in a RecyclerView, choosing each card's layout and holder from the
 * item's classification (0 to 7). In the label panel or the search page the list is capped at
 * maxVisibleCount, and the last visible card becomes a "see more" card: a blurred snapshot of
 * itself with a "+N" count. A touch-down on a card schedules a delayed drag message on a shared
 * main-thread handler, and touch-up or cancel removes it. The handler, the click listener and the
 * long-click listener all find the card's holder through the item view's tag, which
 * onBindViewHolder sets. The class also supplies fast-scroll popup text from each item's date.
 */
package com.vivo.favorite.fdg.ui.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torviria.core.utils.VReflectionUtils
import com.vivo.favorite.base.utils.DeviceUtils2
import com.vivo.favorite.base.utils.FontUtils
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.base.utils.ScreenUtils2
import com.vivo.favorite.base.utils.StringUtil
import com.vivo.favorite.base.utils.ThreadUtils
import com.vivo.favorite.base.utils.TimeUtils
import com.vivo.favorite.base.utils.DensityUtils
import com.vivo.favorite.common.utils.DragAndDropUtils
import com.vivo.favorite.common.utils.CornerRadiusUtils
import com.vivo.favorite.common.utils.FileTypeUtils
import com.vivo.favorite.common.utils.ImageLoadUtils
import com.vivo.favorite.common.utils.ViewUtils
import com.vivo.favorite.fdg.R
import com.vivo.favorite.fdg.data.LabelContentData
import com.vivo.favorite.fdg.data.roam.RoamDataManager
import com.vivo.favorite.fdg.ui.callback.OnItemClickListener
import com.vivo.favorite.fdg.ui.callback.OnItemStartDragListener

import fastscroll.PopupTextProvider

import app.AppContext

class LabelContentRecyclerViewAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), PopupTextProvider {
    /**
     * MSG_START_DRAG is the only message `what` value that the adapter's handler acts on.
     */
    companion object {
        private const val TAG = "LabelContentRecyclerViewAdapter"
        private const val MSG_START_DRAG = 1
    }

    /**
     * The shown methods only clear and refill this list and never replace it, so DiffUtil updates
     * and getPopupText all work on the same object.
     */
    private var dataList: ArrayList<LabelContentData> = ArrayList<LabelContentData>()

    private var itemClickListener: OnItemClickListener? = null
    private var dragListener: OnItemStartDragListener? = null
    private var inLabelPanel: Boolean = false
    private var inSearchPage: Boolean = false
    /**
     * Cap on the number of cards shown in the label panel or search page. setInSearchPage raises
     * it to 8 on large screens, and nothing shown lowers it again.
     */
    private var maxVisibleCount: Int = 6
    /**
     * Coordinates of the last ACTION_DOWN relative to the touched item view, read through
     * getTouchX/getTouchY. They stay -1 until the first touch.
     */
    private var touchX = -1
    private var touchY = -1

    /**
     * Returns empty text for a position outside the list or for a date of zero or less. Otherwise
     * it returns the item's date formatted as year, month and day.
     */
    override fun getPopupText(postition: Int): CharSequence {
        if (postition < 0 || postition >= dataList.size) {
            LogUtils.logVerbose(TAG, "getPopupText postition is out of range")
            return ""
        }
        val contentData = dataList[postition]
        if (contentData.contentDate <= 0) {
            LogUtils.logVerbose(TAG, "getPopupText invalid content date! ${contentData.contentDate}")
            return ""
        }
        return TimeUtils.getYearMonthDay(AppContext.get(), contentData.contentDate)
    }

    /**
     * With the cap active and 10 items, the count is min(6, 10) = 6. With 3 items it is 3. Outside
     * the panel and search page every item counts.
     */
    override fun getItemCount(): Int {
        return if (inLabelPanel || inSearchPage) {
            maxVisibleCount.coerceAtMost(dataList.size)
        } else {
            dataList.size
        }
    }

    /**
     * The classification doubles as the view type. onCreateViewHolder accepts only 0 to 7 and
     * throws for anything else.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].classification
    }

    fun clearData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("ClickableViewAccessibility", "StringFormatInvalid")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A card is "see more" only when the cap is active, it sits in the last capped slot and
        // more items exist than the cap. With a cap of 6 and 10 items, position 5 is see-more and
        // seeMoreNum = 10 - 6 + 1 = 5, which counts the 4 hidden items plus the covered card
        // itself. With exactly 6 items there is no see-more card.
        val isSeeMore = if ((inLabelPanel || inSearchPage) && position == maxVisibleCount - 1
                && dataList.size > maxVisibleCount) {
            true
        } else {
            false
        }
        val seeMoreNum = if (isSeeMore) dataList.size - maxVisibleCount + 1 else 0
        // Placeholder StubViewHolder items return here, so they get no tag, touch, click or
        // long-click listener.
        when (holder) {
            is StubViewHolder -> return
            is LinkViewHolder -> {
                holder.bindData(dataList[position], isSeeMore, seeMoreNum)
            }
            is ImageViewHolder -> {
                holder.bindData(dataList[position], isSeeMore, seeMoreNum)
            }
            is VideoViewHolder -> {
                holder.bindData(dataList[position], isSeeMore, seeMoreNum)
            }
            is AudioViewHolder -> {
                holder.bindData(dataList[position], isSeeMore, seeMoreNum)
            }
            is DocumentViewHolder -> {
                holder.bindData(dataList[position], isSeeMore, seeMoreNum)
            }
            is TxtViewHolder -> {
                holder.bindData(dataList[position], isSeeMore, seeMoreNum)
            }
            is NoteViewHolder -> {
                holder.bindData(dataList[position], isSeeMore, seeMoreNum)
            }
        }
        // The listener returns false, so the event still reaches the click and long-click
        // handling. It only arms and disarms the delayed drag message.
        holder.itemView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.x.toInt()
                    touchY = event.y.toInt()
                    // The message carries the item view, and the handler gets the holder back from
                    // that view's tag, which is set further down in this method.
                    val msg = Message.obtain().apply {
                        obj = holder.itemView
                        what = MSG_START_DRAG
                    }

                    // The handler is shared by all cards, so clearing first leaves at most one
                    // pending drag message, always for the card touched last.
                    handler.removeMessages(MSG_START_DRAG)
                    // The drag delay is the system long-press timeout plus an extra delay from
                    // DragAndDropUtils. The search page skips the extra delay.
                    val dragDelay = ViewConfiguration.getLongPressTimeout() + if (inSearchPage) {
                        0
                    } else {
                        DragAndDropUtils.getDragDelay(AppContext.get())
                    }
                    handler.sendMessageDelayed(msg, dragDelay.toLong())
                }
                // Only ACTION_UP and ACTION_CANCEL remove the pending message. Other actions leave
                // it scheduled.
                MotionEvent.ACTION_UP -> {
                    LogUtils.logInfo(TAG, "ACTION_UP: removeMessages")
                    handler.removeMessages(MSG_START_DRAG)
                }
                MotionEvent.ACTION_CANCEL -> {
                    LogUtils.logInfo(TAG, "ACTION_CANCEL: removeMessages")
                    handler.removeMessages(MSG_START_DRAG)
                }
            }
            false
        }
        // The tag lets the shared click, long-click and drag handlers find this card's holder and
        // its current adapter position.
        holder.itemView.tag = holder
        holder.itemView.setOnClickListener(clickListener)
        holder.itemView.setOnLongClickListener(longClickListener)
    }

    /**
     * Maps each classification to its layout: 0 stub, 1 link, 2 image, 3 video, 4 audio, 5
     * document, 6 txt, 7 note.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_default_item, parent, false)
                StubViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_link_item, parent, false)
                LinkViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_image_item, parent, false)
                ImageViewHolder(view)
            }
            3 ->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_video_item, parent, false)
                VideoViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_audio_item, parent, false)
                AudioViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_document_item, parent, false)
                DocumentViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_txt_item, parent, false)
                TxtViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.label_note_item, parent, false)
                NoteViewHolder(view)
            }
            else -> {
                throw IllegalArgumentException("Unknown viewType $viewType")
            }
        }
    }

    /**
     * Returns the x value stored by the most recent ACTION_DOWN on any card, or -1 if none.
     */
    fun getTouchX(): Int {
        return touchX
    }

    fun getTouchY(): Int {
        return touchY
    }

    fun setInLabelPanel(isInLabelPanel: Boolean) {
        this.inLabelPanel = isInLabelPanel
    }

    /**
     * Does a full refresh without the placeholder padding that updateData adds in the label panel.
     */
    fun setNewData(contents: List<LabelContentData>) {
        dataList.clear()
        dataList.addAll(contents)
        notifyDataSetChanged()
    }

    /**
     * On large screens the cap becomes 8 whatever the argument is, even when the page flag is
     * being set to false.
     */
    fun setInSearchPage(isInSearchPage: Boolean) {
        if (ScreenUtils2.isLargeScreen()) {
            maxVisibleCount = 8
        }
        this.inSearchPage = isInSearchPage
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setDragListener(listener: OnItemStartDragListener?) {
        dragListener = listener
    }

    /**
     * The old list is copied before clearing so DiffUtil can compare the previous contents with
     * the new ones and dispatch granular change events.
     */
    fun updateData(contents: List<LabelContentData>) {
        val oldData = ArrayList(dataList)
        dataList.clear()
        dataList.addAll(contents)
        if (inLabelPanel) {
            // 标签面板中用默认类型的占位项补足列表
            val index = 4 - dataList.size
            // Padding brings short lists up to five items. With 2 items, index is 2, so the loop
            // adds 3 placeholders and the total is 5. With 5 or more items, index is negative and
            // nothing is added.
            if (index >= 0) {
                for (i in 0..index) {
                    dataList.add(LabelContentData().apply {
                        classification = 0
                    })
                }
            }
        }
        // calculateDiff runs on the calling thread, and its result drives the notify calls on this
        // adapter.
        val diffResult = DiffUtil.calculateDiff(MyDiffUtilCallback(oldData, dataList))
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Every card holder binds only when the classification matches its own type. A mismatched item
     * leaves the views as they were.
     */
    class LinkViewHolder(view: View): CardViewHolder(view) {
        private var title: TextView = view.findViewById(R.id.card_link_title)!!

        override fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {
            if (labelContent.classification == 1) {
                title.setText(labelContent.title)
                FontUtils.applyFontWeight(title, 500)
                ViewUtils.setRoundedCorners(getContentLayout(), DensityUtils.dpToPx(8f))
                updateMoreState(labelContent, isSeeMore, seeMoreNum)
                getInnerStrokeView().let {
                    setStrokeBackground(it)
                }
            }
        }
    }

    /**
     * 默认 viewType（0）使用的占位 ViewHolder
     */
    class StubViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The title joins the item's title and mimeType with a dot. The background and icon both come
     * from the file type that FileTypeUtils derives from the mimeType.
     */
    class DocumentViewHolder(view: View) : CardViewHolder(view) {
        private var title: TextView = view.findViewById(R.id.card_document_title)!!
        private var icon: ImageView = view.findViewById(R.id.bottom_icon)!!

        override fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {
            if (labelContent.classification == 5) {
                FontUtils.applyFontWeight(title, 500)
                title.setText(labelContent.title + "." + labelContent.mimeType)
                getContentLayout().setBackgroundResource(FileTypeUtils.getBackgroundRes(FileTypeUtils.getFileType(labelContent.mimeType)))
                icon.setImageResource(FileTypeUtils.getIconRes(FileTypeUtils.getFileType(labelContent.mimeType)))
                VReflectionUtils.setNightMode(icon, 0)
                ViewUtils.setRoundedCorners(getContentLayout(), DensityUtils.dpToPx(8f))
                updateMoreState(labelContent, isSeeMore, seeMoreNum)
                getInnerStrokeView().let {
                    setStrokeBackground(it)
                }
            }
        }
    }

    class TxtViewHolder(view: View): CardViewHolder(view) {
        private var title: TextView = view.findViewById(R.id.card_txt_title)!!

        override fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {
            if (labelContent.classification == 6) {
                title.setText(labelContent.content)
                FontUtils.applyFontWeight(title, 500)
                ViewUtils.setRoundedCorners(getContentLayout(), DensityUtils.dpToPx(8f))
                updateMoreState(labelContent, isSeeMore, seeMoreNum)
                getInnerStrokeView().let {
                    setStrokeBackground(it)
                }
            }
        }
    }

    class NoteViewHolder(view: View): CardViewHolder(view) {
        private var title: TextView = view.findViewById(R.id.card_note_title)!!
        private var content: TextView = view.findViewById(R.id.card_note_content)!!
        /**
         * Counts binds so that a delayed title/content split, started by an earlier bind, can tell
         * that the holder has been rebound and skip its work.
         */
        private var bindVersion: Int = 0

        override fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {
            bindVersion++
            if (labelContent.classification == 7) {
                FontUtils.applyFontWeight(title, 500)
                FontUtils.applyFontWeight(content, 400)
                // A non-blank title is shown as it is, beside the content. Otherwise the content text
                // is spread over both views.
                if (!StringUtil.isBlankText(labelContent.title)) {
                    title.setText(labelContent.title)
                    content.setText(labelContent.content)
                } else {
                    setTitleAndContent(title, content, labelContent.content)
                }
                ViewUtils.setRoundedCorners(getContentLayout(), DensityUtils.dpToPx(8f))
                updateMoreState(labelContent, isSeeMore, seeMoreNum)
                getInnerStrokeView().let {
                    setStrokeBackground(it)
                }
            }
        }

        /**
         * Puts the whole text in the title, then after 100 ms reads where the title's first line
         * is ellipsized. If getEllipsisStart gives 0, the content view is cleared. Otherwise the
         * cut-off part moves to the content view. For a 50-character text with ellipsis start 30,
         * the title keeps characters 0 to 30 and the content gets 30 to 50. With no layout yet,
         * the content view gets the full text as well.
         */
        private fun setTitleAndContent(cardTitle: TextView, cardContent: TextView, content: String) {
            cardTitle.text = content
            val version = bindVersion
            ThreadUtils.postUiDelayed({
                // A stale callback from an earlier bind stops here instead of overwriting a
                // recycled card's text.
                if (version != bindVersion) return@postUiDelayed
                if (cardTitle.layout != null) {
                    if (cardTitle.layout.getEllipsisStart(0) == 0) {
                        cardContent.text = ""
                    } else {
                        cardContent.text = cardTitle.text.subSequence(
                            cardTitle.layout.getEllipsisStart(0), cardTitle.text.length)
                        cardTitle.text = cardTitle.text.subSequence(
                            0, cardTitle.layout.getEllipsisStart(0)).toString()
                    }
                } else {
                    cardContent.text = content
                }
            }, 100)
        }
    }

    class ImageViewHolder(view: View): CardViewHolder(view) {
        private var image: ImageView = view.findViewById(R.id.label_image)!!
        /**
         * Kept as fields so the Glide listener reads this holder's latest see-more values at the
         * moment the load finishes.
         */
        var isMore: Boolean = false
            private set
        var moreNum: Int = 0
            private set

        override fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {
            isMore = isSeeMore
            moreNum = seeMoreNum
            if (labelContent.classification == 2) {
                // Both callbacks return false, so Glide goes on with its normal handling of the
                // result after the see-more state is applied.
                val listener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        updateMoreState(labelContent, isMore, moreNum)
                        // A failed load marks the item's tagContentId as invalid in
                        // RoamDataManager before logging the error.
                        RoamDataManager.get().setContentInvalid(labelContent.tagContentId)
                        LogUtils.logFatalWithThrowable(TAG, "ImageViewHolder onLoadFailed ", e)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        updateMoreState(labelContent, isMore, moreNum)
                        return false
                    }
                }
                // The content stays hidden until a load callback runs updateMoreState, which makes
                // it visible again either at once or in a posted step.
                getContentLayout().visibility = View.INVISIBLE
                ImageLoadUtils.loadImage(labelContent.uri, image, listener)
                getInnerStrokeView().let {
                    setStrokeBackground(it)
                }
            }
        }
    }

    /**
     * Both the title and the duration text use font weight 500. The duration is formatted by
     * TimeUtils.formatDuration.
     */
    class AudioViewHolder(view: View): CardViewHolder(view) {
        private var title: TextView = view.findViewById(R.id.card_audio_title)!!
        private var time: TextView = view.findViewById(R.id.card_audio_time)!!

        override fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {
            if (labelContent.classification == 4) {
                FontUtils.applyFontWeight(title, 500)
                FontUtils.applyFontWeight(time, 500)
                title.setText(labelContent.title)
                time.setText(TimeUtils.formatDuration(labelContent.duration))
                ViewUtils.setRoundedCorners(getContentLayout(), DensityUtils.dpToPx(8f))
                updateMoreState(labelContent, isSeeMore, seeMoreNum)
                getInnerStrokeView().let {
                    setStrokeBackground(it)
                }
            }
        }
    }

    class VideoViewHolder(view: View): CardViewHolder(view) {
        private var image: ImageView = view.findViewById(R.id.video_image)!!
        private var duration: TextView = view.findViewById(R.id.card_video_time)!!
        /**
         * Unlike the image holder, these fields change only when the classification check passes.
         */
        var isMore: Boolean = false
            private set
        var moreNum: Int = 0
            private set

        override fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {
            if (labelContent.classification == 3) {
                LogUtils.logInfo(TAG, "VideoViewHolder --> bindData, videoUrl: ${labelContent.uri} ,time duration: ${labelContent.duration}")
                isMore = isSeeMore
                moreNum = seeMoreNum
                val listener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        updateMoreState(labelContent, isMore, moreNum)
                        RoamDataManager.get().setContentInvalid(labelContent.tagContentId)
                        LogUtils.logFatalWithThrowable(TAG, "VideoViewHolder onLoadFailed ", e)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        updateMoreState(labelContent, isMore, moreNum)
                        return false
                    }
                }
                getContentLayout().visibility = View.INVISIBLE
                ImageLoadUtils.loadImage(labelContent.uri, image, listener)
                duration.setText(TimeUtils.formatDuration(labelContent.duration))
                FontUtils.applyFontWeight(duration, 500)
                getInnerStrokeView().let {
                    setStrokeBackground(it)
                }
            }
        }
    }

    /**
     * Base for all card holders. Views found with !! must exist in every card layout. bottomShade
     * and bottomIcon are nullable, and the code tolerates their absence.
     */
    open class CardViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private var seeMoreView: TextView = view.findViewById(R.id.see_more_view)!!
        private var bottomShade: View? = view.findViewById(R.id.bottom_shade)
        private var contentLayout: View = view.findViewById(R.id.content_layout)!!
        private var moreBluredBg: ImageView = view.findViewById(R.id.more_blured_bg)!!
        private var moreMask: View = view.findViewById(R.id.more_mask)!!
        private var bottomIcon: ImageView? = view.findViewById(R.id.bottom_icon)
        private var innerStrokeView: View = view.findViewById(R.id.innerStrokeView)!!
        /**
         * A per-holder main-thread handler that defers see-more rendering to a later message.
         */
        private val handler: Handler = Handler(Looper.getMainLooper())

        open fun bindData(labelContent: LabelContentData, isSeeMore: Boolean, seeMoreNum: Int) {}

        fun getContentLayout(): View {
            return contentLayout
        }

        fun getInnerStrokeView(): View {
            return innerStrokeView
        }

        /**
         * Loads the two-layer stroke drawable and gives both layers the corner radius that
         * CornerRadiusUtils derives from 8, converted to pixels. A layer that is not a
         * GradientDrawable keeps its own radius.
         */
        fun setStrokeBackground(strokeView: View) {
            val strokeDrawable = ResourceUtils.getDrawable(R.drawable.inner_stroke_rectangle) as LayerDrawable
            val bottomLayer = strokeDrawable.getDrawable(0) as? GradientDrawable
            val topLayer = strokeDrawable.getDrawable(1) as? GradientDrawable
            bottomLayer?.cornerRadius = DensityUtils.dpToPx(CornerRadiusUtils.getCornerRadius(8).toFloat()).toFloat()
            topLayer?.cornerRadius = DensityUtils.dpToPx(CornerRadiusUtils.getCornerRadius(8).toFloat()).toFloat()
            strokeView.background = strokeDrawable
        }

        /**
         * For a see-more card, the content is hidden, and a posted step then shows it again,
         * captures it as a bitmap, blurs that into moreBluredBg and shows the mask and the "+N"
         * label while hiding the shade and bottom icon. The else branch resets all of these views,
         * so a recycled holder does not keep an old overlay.
         */
        open fun updateMoreState(labelContent: LabelContentData, isMore: Boolean, seeMoreNum: Int) {
            if (isMore) {
                contentLayout.visibility = View.INVISIBLE
                handler.post {
                    contentLayout.visibility = View.VISIBLE
                    moreBluredBg.visibility = View.VISIBLE
                    moreBluredBg.let {
                        ImageLoadUtils.setBlurredBitmap(ImageLoadUtils.captureView(contentLayout), it)
                        ViewUtils.setRoundedCorners(it, DensityUtils.dpToPx(8f))
                    }
                    moreMask.let {
                        it.visibility = View.VISIBLE
                        ViewUtils.setRoundedCorners(it, DensityUtils.dpToPx(8f))
                    }
                    bottomShade?.visibility = View.GONE
                    seeMoreView.visibility = View.VISIBLE
                    seeMoreView.text = "+$seeMoreNum"
                    FontUtils.applyFontWeight(seeMoreView, 600)
                    bottomIcon?.visibility = View.GONE
                }
            } else {
                contentLayout?.visibility = View.VISIBLE
                moreMask.visibility = View.GONE
                moreBluredBg.visibility = View.GONE
                bottomShade?.let {
                    it.visibility = View.VISIBLE
                    ViewUtils.setRoundedCorners(it, DensityUtils.dpToPx(8f))
                }
                seeMoreView.visibility = View.GONE
                bottomIcon?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs the drag when the delayed message fires. It stops if the holder no longer has an
     * adapter position, or if its see-more label is visible, so see-more cards are never dragged.
     * Otherwise it notifies dragListener and then calls DeviceUtils2.resetDragState.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_START_DRAG) {
                if (msg.obj is View) {
                    val holder = (msg.obj as View).tag as RecyclerView.ViewHolder
                    val position = holder.adapterPosition
                    if (position < 0) {
                        return
                    }
                    LogUtils.logInfo(TAG, "handleMessage: start drag")
                    // Every holder that receives this message is a card holder, because stub
                    // holders never get the touch listener.
                    if (holder.itemView.findViewById<TextView>(R.id.see_more_view)!!.visibility == View.VISIBLE) return
                    dragListener?.onItemStartDrag(position, holder.itemView)
                    DeviceUtils2.resetDragState()
                }
            }
        }
    }

    /**
     * Shared by all cards. It forwards the adapter position only while the holder is still
     * attached to a valid position.
     */
    private val clickListener = View.OnClickListener {
        val holder = it.tag as RecyclerView.ViewHolder
        val position = holder.adapterPosition
        if (position >= 0) {
            itemClickListener?.onItemClick(position)
        }
    }

    /**
     * Returns true, which consumes the long press. It does not cancel the drag message, which can
     * still fire afterwards unless touch-up or cancel removes it first.
     */
    private val longClickListener = View.OnLongClickListener {
        LogUtils.logInfo(TAG, "onLongClick: start long press")
        val holder = it.tag as RecyclerView.ViewHolder
        val position = holder.adapterPosition
        if (position >= 0) {
            itemClickListener?.onItemViewClick(position, holder.itemView)
        }
        true
    }
}
