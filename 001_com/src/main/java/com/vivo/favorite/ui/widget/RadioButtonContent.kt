/*
 * Builds a selectable row by inflating a fixed layout into itself. The init block reads title,
 * subtitle, flag text, minimum height, icon and display mode from XML attributes, then sets child
 * visibility for one of two modes. Mode 18 shows the title centered vertically beside an icon and
 * needs an icon resource. Any other value shows the title with an optional subtitle and flag
 * label. Visibility is decided only once at construction, so the text setters change content but
 * never show or hide views. Clicks on the row container and on the icon go to listeners that are
 * read at click time, so they can be set at any point after construction.
 */
package com.vivo.favorite.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import compat.ResourceCompat
import app.util.DisplayUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VTextWeightUtils
import com.torviria.widget.listitem.R as ListItemR
import com.torviria.widget.selection.VRadioButton
import com.vivo.favorite.ui.R

/**
 * @desc 自定义选择容器，按 showType 切换显示模式
 * showType 展示方式包括：（showType 为int类型）
 * 17: 标题、副标题、副标签、radioButton
 * 18: 标题、图标、radioButton
 */
class RadioButtonContent @Throws(IllegalAccessException::class) @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Every lateinit view is bound in init right after inflation, and the non-null assertions
     * there make construction fail at once if the layout lacks one of these ids.
     */
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var flagTitleView: MarqueeTextView
    private lateinit var fingerLayout: LinearLayout
    private lateinit var imgIcon: ImageView
    /**
     * Looked up without an assertion, but init casts its layout params to
     * RelativeLayout.LayoutParams, so the layout must place it inside a RelativeLayout.
     */
    private var titleContainer: RelativeLayout? = null
    /**
     * Cached copies of the displayed text; init uses subTitle to decide visibility, and the
     * setters keep these in step with the views.
     */
    private var title = ""
    private var subTitle = ""
    private var flagTitle = ""

    /**
     * 自定义点击事件
     */
    private var rootClickListener: RootClickListener? = null
    private var imgClickListener: ImgClickListener? = null
    private lateinit var radioButton: VRadioButton
    /**
     * Pixel minimum height of the clickable container, defaulting to dpToPx(50f) when the
     * attribute is absent.
     */
    private var minHeight = 0
    /**
     * -1 means no icon was configured; construction in MODE_IMG throws while it is still -1.
     */
    private var imgResId = -1
    private var showType = MODE_FLAG_SUB_TITLE

    /**
     * Values of the showType attribute; any value other than MODE_IMG falls into the subtitle and
     * flag branch.
     */
    companion object {
        const val MODE_FLAG_SUB_TITLE = 17
        const val MODE_IMG = 18
    }

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_radio_button_content, this)
        titleView = view.findViewById<TextView>(R.id.tv_title)!!
        subTitleView = view.findViewById<TextView>(R.id.tv_subtitle)!!
        flagTitleView = view.findViewById<MarqueeTextView>(R.id.tv_title_flag)!!
        radioButton = view.findViewById<VRadioButton>(R.id.rb_checked)!!
        fingerLayout = view.findViewById<LinearLayout>(R.id.ll_finger)!!
        imgIcon = view.findViewById<ImageView>(R.id.img_icon)!!
        titleContainer = view.findViewById(R.id.tv_title_container)
        // Attributes are read with defStyleAttr and no default style resource, and the array is
        // recycled before any view is changed.
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.RadioButtonContent,
            defStyleAttr, 0
        )
        // A missing title yields an empty string, so the title view never receives null.
        title = a.getString(R.styleable.RadioButtonContent_title) ?: ""
        if (a.hasValue(R.styleable.RadioButtonContent_subTitle)) {
            subTitle = a.getString(R.styleable.RadioButtonContent_subTitle) ?: ""
        }
        if (a.hasValue(R.styleable.RadioButtonContent_flagText)) {
            flagTitle = a.getString(R.styleable.RadioButtonContent_flagText) ?: ""
        }
        // Example: android:minHeight="64dp" gives 64dp in pixels, truncated to an int by
        // getDimensionPixelOffset.
        minHeight = if (a.hasValue(R.styleable.RadioButtonContent_android_minHeight)) {
            a.getDimensionPixelOffset(
                R.styleable.RadioButtonContent_android_minHeight,
                DisplayUtils.dpToPx(50f)
            )
        } else {
            DisplayUtils.dpToPx(50f)
        }
        if (a.hasValue(R.styleable.RadioButtonContent_android_src)) {
            imgResId = a.getResourceId(R.styleable.RadioButtonContent_android_src, imgResId)
        }
        if (a.hasValue(R.styleable.RadioButtonContent_showType)) {
            showType = a.getInt(R.styleable.RadioButtonContent_showType, MODE_FLAG_SUB_TITLE)
        }
        a.recycle()
        titleView.text = title
        subTitleView.text = subTitle
        flagTitleView.text = flagTitle
        // Styling is applied in code after the text is set, so it replaces any size or color the
        // layout gives these two views; the flag view is not restyled.
        styleTitle()
        styleSubTitle()
        fingerLayout.minimumHeight = minHeight
        // The listener field is read when the click happens, so setOnRootClickListener works
        // before or after this line; with no listener the click does nothing.
        fingerLayout.setOnClickListener { v -> rootClickListener?.onRootClick(v) }
        val params = titleContainer?.layoutParams as RelativeLayout.LayoutParams
        // MODE_IMG hides both subtitle views, shows the icon and centers the title container
        // vertically.
        if (showType == MODE_IMG) {
            flagTitleView.visibility = GONE
            subTitleView.visibility = GONE
            imgIcon.visibility = VISIBLE
            // A missing android:src aborts construction with IllegalAccessException, which @Throws
            // declares for Java callers.
            if (imgResId == -1) {
                throw IllegalAccessException("to select IMG type, set the img params")
            }
            imgIcon.setImageResource(imgResId)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            titleContainer?.layoutParams = params
            imgIcon.setOnClickListener { v ->
                imgClickListener?.onImgClick(v)
            }
        } else {
            // Other modes remove any vertical centering rule the layout may set on the title
            // container.
            params.removeRule(RelativeLayout.CENTER_VERTICAL)
            titleContainer?.layoutParams = params
            // Both the flag label and the subtitle are shown only when the subtitle text is
            // non-empty; for example, a flagText with an empty subTitle hides both.
            flagTitleView.visibility =
                if (!TextUtils.isEmpty(subTitle)) VISIBLE else GONE
            subTitleView.visibility = if (TextUtils.isEmpty(subTitle)) GONE else VISIBLE
            imgIcon.visibility = GONE
        }
    }

    /**
     * Subtitle uses a fixed 11sp size, the shared subtitle color and text weight 55.
     */
    private fun styleSubTitle() {
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        subTitleView.setTextColor(
            ResourceCompat.getColor(context, ListItemR.color.torviria_vlistitem_subtitle_color_rom13_0)
        )
        VTextWeightUtils.setTextWeight55(subTitleView)
    }

    /**
     * Title is 16sp at weight 60, and its color is the 14.0 resource when the merged ROM version
     * is 14 or higher, otherwise the 13.0 resource.
     */
    private fun styleTitle() {
        VTextWeightUtils.setTextWeight60(titleView)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val color = if (VRomVersionUtils.getMergedRomVersion(context) >= 14f) {
            ResourceCompat.getColor(context, ListItemR.color.torviria_vlistitem_content_title_color_rom14_0)
        } else {
            ResourceCompat.getColor(context, ListItemR.color.torviria_vlistitem_content_title_color_rom13_0)
        }
        titleView.setTextColor(color)
    }

    /**
     * 中间文字描述
     */
    fun setTitle(text: String) {
        // Updates the cached text and the view only; visibility chosen in init stays as it was.
        this.title = text
        titleView.text = text
    }

    /**
     * 副文字描述
     */
    fun setSubTitle(text: String) {
        // If init hid the subtitle because it was empty, this call alone does not make it visible.
        this.subTitle = text
        subTitleView.text = text
    }

    /**
     * 副标题标签
     */
    fun setFlagTitle(text: String) {
        this.flagTitle = text
        flagTitleView.text = text
    }

    /**
     * Exposes the inner views so callers can work with the title and radio button directly.
     */
    fun getTitleView(): TextView {
        return titleView
    }

    fun getRbView(): VRadioButton {
        return radioButton
    }

    /**
     * 设置副标题标签显示隐藏
     */
    fun setFlagTvVisibility(isVisibility: Boolean) {
        // Overrides the visibility chosen in init, for example to show the flag label after a
        // subtitle is set later.
        if (isVisibility) {
            flagTitleView.visibility = VISIBLE
        } else {
            flagTitleView.visibility = GONE
        }
    }

    /**xml中添加x对imgResId赋值后，可使用此方法更新*/
    fun setImageResource(imgResId: Int) {
        // Rejects -1, the same value used for no icon; it works in either mode, but the icon is
        // visible only in MODE_IMG.
        if (imgResId == -1) {
            throw IllegalAccessException("the parameter cannot be -1")
        }
        imgIcon.setImageResource(imgResId)
    }

    fun setImageDrawable(drawable: Drawable?) {
        // A null drawable throws IllegalAccessException instead of clearing the icon.
        if (drawable == null) {
            throw IllegalAccessException("the parameter cannot be -1")
        }
        imgIcon.setImageDrawable(drawable)
    }

    /**
     * Sets the icon's accessibility description.
     */
    fun setImageDescription(description: String) {
        imgIcon.contentDescription = description
    }


    /**
     * Passing null clears the listener, after which row clicks do nothing.
     */
    fun setOnRootClickListener(listener: RootClickListener?) {
        rootClickListener = listener
    }

    /**
     * 自定义容器点击事件
     */
    fun interface RootClickListener {
        fun onRootClick(v: View)
    }

    /**
     * Takes effect only in MODE_IMG, because init attaches the icon click handler only in that
     * branch.
     */
    fun setOnImgClickListener(listener: ImgClickListener) {
        this.imgClickListener = listener
    }

    /**
     * 自定义图片点击事件
     */
    fun interface ImgClickListener {
        fun onImgClick(v: View)
    }
}
