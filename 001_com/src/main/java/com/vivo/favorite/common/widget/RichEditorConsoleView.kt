/*
 * Builds the rich editor's bottom console from RichEditorConsoleBinding: picture, camera and
 * location icons drawn as font symbols, a date button, a mood button and a container fll, all
 * restyled in code after inflation. The constructor runs initViews, applyConstraints and
 * bindClickListeners in that order, since the last two work on views that only the inflation
 * creates. Taps on the icons and buttons are forwarded to an OnRichEditorConsoleListener
 * registered afterwards. updateMood repaints the mood button through the moodBackground drawable
 * kept from initViews, while setNoEdit turns the console into a read-only display.
 */
package com.vivo.favorite.common.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.torviria.core.utils.VReflectionUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.favorite.base.utils.ActivityUtils
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.base.utils.FontUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.common.R
import com.vivo.favorite.base.utils.DensityUtils
import fontsymbol.ButtonStyler
import databinding.RichEditorConsoleBinding

class RichEditorConsoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * initViews sets this once during init and nothing here clears it, yet every use still goes
     * through a safe call or binding?.apply.
     */
    private var binding: RichEditorConsoleBinding? = null
    private var dateBackground: VRoundedCornerDrawable? = null;
    /**
     * This is kept so updateMood can recolour this same drawable in place, keeping the shape set
     * up in initViews.
     */
    private var moodBackground: VRoundedCornerDrawable? = null;
    /**
     * Each click lambda reads this at tap time, so a listener registered after construction still
     * gets clicks, and taps before that do nothing.
     */
    private var listener: OnRichEditorConsoleListener? = null
    /**
     * setNoEdit removes each tracked tag from fll and then empties this list.
     */
    private var memoryTags = mutableListOf<MemoryTagView>()

    /**
     * The order is required: applyConstraints clones llMeasureView and bindClickListeners sets
     * listeners on the bound views, and both exist only once initViews has inflated the layout.
     */
    init {
        initViews()
        applyConstraints()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding?.apply {
            imgRichEditorConsolePictruevideo.setOnClickListener { listener?.onPictureClick() }
            imgRichEditorConsoleCamera.setOnClickListener { listener?.onCameraClick() }
            imgRichEditorConsolePosition.setOnClickListener { listener?.onLocationClick() }
            clRichEditorConsoleDate.setOnClickListener { listener?.onDateClick() }
            clRichEditorConsoleMood.setOnClickListener { listener?.onMoodClick() }
             fll.setOnClickListener {  } //点击不做任何处理 解决点击穿透的问题
        }
    }

    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        // Because attachToParent is true, the inflated layout becomes a child of this
        // ConstraintLayout.
        binding = RichEditorConsoleBinding.inflate(inflater, this, true)
        binding?.txtRichEditorConsoleDate?.let { FontUtils.setFontWeight(it, 500) }
        binding?.txtRichEditorConsoleMood?.let { FontUtils.setFontWeight(it, 500) }
        binding?.llMood?.let { VReflectionUtils.setNightMode(it, 0) }
        // The date arrow is tinted here and gets the same colour again through setRichEditorArrow,
        // which takes the colour resource id rather than a resolved colour.
        val arrowDrawable = VResUtils.getDrawable(context, R.drawable.ic_rich_editor_console_arrow)
        val dateTextColor = R.color.rich_editor_console_btn_date_color
        arrowDrawable.setTint(context.getColor(dateTextColor))
        binding?.imgRichEditorConsoleDate?.let {
            setRichEditorArrow(it, arrowDrawable, dateTextColor)
        }
        binding?.imgRichEditorConsolePictruevideo?.let{
            setRichEditorFontIcon(it, R.drawable.ic_rich_editor_console_pictrue,0x106056)
        }
        binding?.imgRichEditorConsoleCamera?.let{
            setRichEditorFontIcon(it, R.drawable.ic_rich_editor_console_camera,0x1060FD)
        }
        binding?.imgRichEditorConsolePosition?.let{
            setRichEditorFontIcon(it, R.drawable.ic_rich_editor_console_position,0x1060AF)
        }
        val bgColor = R.color.rich_editor_console_btn_bg_color
        val drawableBgDate = VRoundedCornerDrawable(DensityUtils.dp2px(1000f).toFloat(), context.getColor(bgColor))
        drawableBgDate.setDrawG2RoundRectRadii(true)
        binding?.clRichEditorConsoleDate?.background = drawableBgDate
        dateBackground = drawableBgDate
        // Date and mood get separate drawables because updateMood recolours the mood one with
        // setColor; a shared drawable would change the date button too.
        val drawableBgMood = VRoundedCornerDrawable(DensityUtils.dp2px(1000f).toFloat(), context.getColor(bgColor))
        drawableBgMood.setDrawG2RoundRectRadii(true)
        binding?.clRichEditorConsoleMood?.background = drawableBgMood
        moodBackground = drawableBgMood
    }

    /**
     * This switches to read-only mode. The date and mood buttons are disabled, so they stop
     * running their click listeners. Their arrows are hidden and the llMeasureView icon row is
     * removed from layout. When isShowMood is false, the mood button is hidden rather than
     * disabled.
     */
    fun setNoEdit(isShowMood: Boolean) {
        // The loop runs before clear so every tracked tag is detached; removeView does nothing for
        // a view that is not a child of fll.
        for (tag in memoryTags) {
            binding?.fll?.removeView(tag)
        }
        memoryTags.clear()

        if (isShowMood) {
            binding?.clRichEditorConsoleMood?.visibility = VISIBLE
            binding?.clRichEditorConsoleMood?.isEnabled = false
            binding?.imgMoodArrow?.visibility = GONE
        } else {
            binding?.clRichEditorConsoleMood?.visibility = GONE
        }
        binding?.clRichEditorConsoleDate?.isEnabled = false
        binding?.txtRichEditorConsoleDate?.isEnabled = false
        binding?.imgRichEditorConsoleDate?.visibility = GONE
        binding?.llMeasureView?.visibility = GONE
    }

    fun setOnRichEditorConsoleListener(listener: OnRichEditorConsoleListener) {
        this.listener = listener
    }

    /**
     * This builds a font-symbol drawable from the given arrow drawable and sets it as the
     * ImageView's background. resourceId is a colour resource, resolved through ResourceUtils for
     * setColor.
     */
    private fun setRichEditorArrow(imageView: ImageView, drawable: Drawable, resourceId: Int) {
        val arrowBuilder = ButtonStyler.createParams(1062184, 12f, 500, 5)
        arrowBuilder.setIcon(drawable)
        arrowBuilder.setColor(0, ResourceUtils.getColor(resourceId))
        val background = ButtonStyler.getFontSymbolDrawable(arrowBuilder, drawable)
        imageView.background = background
    }

    /**
     * resourceId is the icon drawable and colorResId is the colour. moodId is narrowed with
     * toInt(), so a value outside Int range wraps.
     */
    private fun setRichEditorMoodIcon(moodId: Long, imageView: ImageView, resourceId: Int, colorResId: Int) {
        val uniCode = ButtonStyler.getMoodUniCode(moodId.toInt(), 0)
        val builder = ButtonStyler.createParams(uniCode, 12f, 500, 3)
        builder.setIconRes(resourceId)
        builder.setColor(0, ResourceUtils.getColor(colorResId))
        val iconDrawable = ResourceUtils.getDrawable(resourceId)
        val background = ButtonStyler.getFontSymbolDrawable(builder, iconDrawable)
        // This background replaces any earlier one, and updateMood tints it right after this call.
        imageView.background = background
    }

    /**
     * Unlike the arrow and mood helpers, this hands the ImageView to ButtonStyler.setFontSymbol
     * instead of assigning a background, and it always uses the console icon colour.
     */
    private fun setRichEditorFontIcon(imageView: ImageView, resourceId: Int , fontIconId : Int) {
        val builder = ButtonStyler.createParams(fontIconId, 16f, 400, 4)
        builder.setIconRes(resourceId)
        builder.setColor(0, ResourceUtils.getColor(R.color.rich_editor_console_icon_color))
        ButtonStyler.setFontSymbol(imageView, builder)
    }

    /**
     * These getters return null only while binding is unset.
     */
    fun getDateView(): FavoriteConstraintLayout? {
        return binding?.clRichEditorConsoleDate
    }

    fun getDateTextView(): TextView? {
        return binding?.txtRichEditorConsoleDate
    }

    fun getCameraView(): FavoriteImageView? {
        return binding?.imgRichEditorConsoleCamera
    }

    /**
     * A null date leaves the TextView empty.
     */
    fun setDate(date: String?) {
        binding?.txtRichEditorConsoleDate?.text = date
    }

    /**
     * All four Int arguments are resource ids. A moodIconResId of 0 marks the no-mood state, which
     * hides the icon and changes the content description.
     */
    fun updateMood(moodIconResId: Int, moodTextResId: Int,moodTextColorResId: Int,moodBgColorResId: Int,moodId:Long) {
        binding?.apply {
            txtRichEditorConsoleMood.text = context.getString(moodTextResId)
            if (moodIconResId == 0){  //无心情
                imgMoodIocn.visibility = GONE
            } else {
                imgMoodIocn.visibility = VISIBLE
                setRichEditorMoodIcon(moodId,imgMoodIocn, moodIconResId, moodTextColorResId)
            }

            // The colour is resolved once and applied to the text, the icon background and the
            // arrow, so all three match.
            val textColor = context.getColor(moodTextColorResId)
            txtRichEditorConsoleMood.setTextColor(textColor)
            // mutate() stops the tint from reaching other drawables that share this background's
            // state. If the icon is hidden, this tints whatever background an earlier call left,
            // or nothing if it is null.
            imgMoodIocn.background?.mutate()?.setTint(textColor)
            
            val arrowDrawable = VResUtils.getDrawable(context, R.drawable.ic_rich_editor_console_arrow)
            arrowDrawable.setTint(textColor)
            // The mood arrow is rebuilt with the mood text colour resource, so it follows the text
            // colour.
            setRichEditorArrow(imgMoodArrow,arrowDrawable,moodTextColorResId)

            // This recolours the drawable kept from initViews; reassigning it keeps the mood
            // button on that same instance.
            moodBackground?.setColor(context.getColor(moodBgColorResId))
            clRichEditorConsoleMood.background = moodBackground

            // Example: for moodIconResId 0 the description is the memory_mood_no_desc string, a
            // hyphen, then the mood text; otherwise it is the mood text alone.
            if (moodIconResId == 0){
                clRichEditorConsoleMood.contentDescription = ResourceUtils.getString(R.string.memory_mood_no_desc)+"-"+
                        context.getString(moodTextResId)
            }else{
                clRichEditorConsoleMood.contentDescription = context.getString(moodTextResId)
            }
        }
    }

    /**
     * There is one callback per console control, each fired from bindClickListeners with no
     * arguments.
     */
    interface OnRichEditorConsoleListener {
        fun onPictureClick()
        fun onCameraClick()
        fun onLocationClick()
        fun onDateClick()
        fun onMoodClick()
    }

    /**
     * This rebuilds the constraints of the three icons inside llMeasureView. Each branch clones
     * llMeasureView's current set, clears the icons, re-adds them and writes the result back with
     * applyTo. It reads binding, so it must run after initViews, as init does.
     */
    fun applyConstraints() {
        // The first branch runs on an unfolded foldable that is not in multi-window mode; every
        // other case takes the second.
        if (DeviceUtils3.isFoldScreen() && DeviceUtils3.isFoldUnfolded(context) && !ActivityUtils.isInMultiWindowMode(context as Activity)) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding?.llMeasureView)
            val widthHeight = 64

            // Apply constraints
            constraintSet.run {
                // Clearing first drops every constraint the layout gave these icons, so only the
                // ones added below apply.
                clear(R.id.img_rich_editor_console_pictruevideo)
                clear(R.id.img_rich_editor_console_camera)
                clear(R.id.img_rich_editor_console_position)

                constrainWidth(R.id.img_rich_editor_console_pictruevideo, DensityUtils.dp2px(widthHeight.toFloat()))
                constrainHeight(R.id.img_rich_editor_console_pictruevideo, DensityUtils.dp2px(widthHeight.toFloat()))
                // Side arguments 3, 4, 6 and 7 are ConstraintSet.TOP, BOTTOM, START and END.
                // Pinning both top and bottom to the parent centres each icon vertically.
                connect(R.id.img_rich_editor_console_pictruevideo, 6, ConstraintSet.PARENT_ID, 6, DensityUtils.dp2px(4f))
                connect(R.id.img_rich_editor_console_pictruevideo, 3, ConstraintSet.PARENT_ID, 3)
                connect(R.id.img_rich_editor_console_pictruevideo, 4, ConstraintSet.PARENT_ID, 4)
                // Links in both directions between neighbouring icons form a horizontal chain, and
                // the chain style is set on its head, the picture icon.
                connect(R.id.img_rich_editor_console_pictruevideo, ConstraintSet.END, R.id.img_rich_editor_console_camera, ConstraintSet.START)
                setHorizontalChainStyle(R.id.img_rich_editor_console_pictruevideo, 1)

                constrainWidth(R.id.img_rich_editor_console_camera, DensityUtils.dp2px(widthHeight.toFloat()))
                constrainHeight(R.id.img_rich_editor_console_camera, DensityUtils.dp2px(64f))
                connect(R.id.img_rich_editor_console_camera, 6, R.id.img_rich_editor_console_pictruevideo, 7)
                connect(R.id.img_rich_editor_console_camera, 3, ConstraintSet.PARENT_ID, 3)
                connect(R.id.img_rich_editor_console_camera, 4, ConstraintSet.PARENT_ID, 4)
                connect(R.id.img_rich_editor_console_camera, 7, R.id.img_rich_editor_console_position, 6)

                constrainWidth(R.id.img_rich_editor_console_position, DensityUtils.dp2px(64f))
                constrainHeight(R.id.img_rich_editor_console_position, DensityUtils.dp2px(64f))
                connect(R.id.img_rich_editor_console_position, 6, R.id.img_rich_editor_console_camera, 7)
                connect(R.id.img_rich_editor_console_position, 3, ConstraintSet.PARENT_ID, 3)
                connect(R.id.img_rich_editor_console_position, 4, ConstraintSet.PARENT_ID, 4)
                // Example: three 64dp icons plus the 4dp start and end margins need at least 200dp
                // of llMeasureView width.
                connect(R.id.img_rich_editor_console_position, 7, ConstraintSet.PARENT_ID, 7, DensityUtils.dp2px(4f))
            }

            // Nothing changes on screen until the rebuilt set is applied here.
            constraintSet.applyTo(binding?.llMeasureView)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding?.llMeasureView)

            val widthHeight = 64

            // Apply constraints
            constraintSet.run {
                clear(R.id.img_rich_editor_console_pictruevideo)
                clear(R.id.img_rich_editor_console_camera)
                clear(R.id.img_rich_editor_console_position)

                // Apply to R.id.img_rich_editor_console_pictruevideo
                constrainWidth(R.id.img_rich_editor_console_pictruevideo, DensityUtils.dp2px(widthHeight.toFloat()))
                constrainHeight(R.id.img_rich_editor_console_pictruevideo, DensityUtils.dp2px(widthHeight.toFloat()))
                connect(R.id.img_rich_editor_console_pictruevideo, 6, ConstraintSet.PARENT_ID, 6, DensityUtils.dp2px(4f))
                connect(R.id.img_rich_editor_console_pictruevideo, 3, ConstraintSet.PARENT_ID, 3)
                connect(R.id.img_rich_editor_console_pictruevideo, 4, ConstraintSet.PARENT_ID, 4)
                connect(R.id.img_rich_editor_console_pictruevideo, ConstraintSet.END, R.id.img_rich_editor_console_camera, ConstraintSet.START)
                setHorizontalChainStyle(R.id.img_rich_editor_console_pictruevideo, 1)

                // Apply to R.id.img_rich_editor_console_camera
                constrainWidth(R.id.img_rich_editor_console_camera, DensityUtils.dp2px(64f))
                constrainHeight(R.id.img_rich_editor_console_camera, DensityUtils.dp2px(64f))
                connect(R.id.img_rich_editor_console_camera, 6, R.id.img_rich_editor_console_pictruevideo, 7)
                connect(R.id.img_rich_editor_console_camera, 3, ConstraintSet.PARENT_ID, 3)
                connect(R.id.img_rich_editor_console_camera, 4, ConstraintSet.PARENT_ID, 4)
                connect(R.id.img_rich_editor_console_camera, 7, R.id.img_rich_editor_console_position, 6)

                constrainWidth(R.id.img_rich_editor_console_position, DensityUtils.dp2px(64f))
                constrainHeight(R.id.img_rich_editor_console_position, DensityUtils.dp2px(64f))
                connect(R.id.img_rich_editor_console_position, 6, R.id.img_rich_editor_console_camera, 7)
                connect(R.id.img_rich_editor_console_position, 3, ConstraintSet.PARENT_ID, 3)
                connect(R.id.img_rich_editor_console_position, 4, ConstraintSet.PARENT_ID, 4)
                connect(R.id.img_rich_editor_console_position, 7, ConstraintSet.PARENT_ID, 7, DensityUtils.dp2px(4f))
            }

            constraintSet.applyTo(binding?.llMeasureView)
        }
    }

}
