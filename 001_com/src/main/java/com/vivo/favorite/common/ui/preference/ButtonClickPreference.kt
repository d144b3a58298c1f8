/*
 * A Preference row built on a list-content view, with a button inflated as its custom widget. The
 * button's label and base enabled state are read from XML attributes in init. A listener set
 * through setBtnClickListener is called on each tap. Every bind inflates a new widget view, so the
 * label, enabled state and click handler are applied again each time the row is bound.
 */
package com.vivo.favorite.common.ui.preference

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.torviria.core.utils.VPixelUtils
import com.torviria.widget.button.VButton
import com.torviria.widget.listitem.VListContent
import com.vivo.favorite.common.R
import com.vivo.favorite.common.utils.CornerRadiusUtils

import java.util.Locale

/**
 * 描述  带点击事件按钮的preference
 */
class ButtonClickPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    companion object

    interface BtnClickListener {
        fun onClick()
    }

    /**
     * Nullable; a tap with no listener set does nothing, and passing null clears it.
     */
    private var clickListener: BtnClickListener? = null

    fun setBtnClickListener(listener: BtnClickListener?) {
        clickListener = listener
    }

    /**
     * Null when the XML gives no btnText, because TypedArray.getString returns null for a missing
     * attribute.
     */
    private var buttonText: String? = ""

    /**
     * Defaults to true; at bind time it is ANDed with clickable, so the button is enabled only
     * when both are true.
     */
    private var enabled = true

    private var clickable = true

    private var listContent: VListContent? = null

    init {
        setLayoutResource(R.layout.preference_btn_click)
        // The typed array is recycled right after the two reads; both values are kept in fields
        // for later binds.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ButtonClickPreference, defStyleAttr, 0)
        buttonText = a.getString(R.styleable.ButtonClickPreference_btnText);
        enabled = a.getBoolean(R.styleable.ButtonClickPreference_enable, true)
        a.recycle()
    }

    @SuppressLint("PrivateResource")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // A nullable cast, so if the layout has no such view the whole setup block below is
        // skipped.
        listContent = holder.findViewById(R.id.button_content) as VListContent?
        listContent?.let {
            if (e0) {
                it.setMarginStartAndEnd(VPixelUtils.dp2Px(14f));
                it.j();
                it.e(true, true);
            }
            it.g(CornerRadiusUtils.getCornerRadius(VPixelUtils.dp2Px(12f)), true,
                true, false, false)
            it.setTitle(l0())
            it.setSubtitle(j0())

            // Inflated with no parent, and a new widget view is created on every bind.
            val view = LayoutInflater.from(Q()).inflate(
                R.layout.layout_button_prefercnce_widget, null
            )
            it.setCustomWidgetView(view);
            // Mirrors the widget view when the default locale is written right to left; this is
            // checked again on each bind.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL
            ) {
                view.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            val btnButton = view?.findViewById<VButton>(R.id.btn_button)
            btnButton?.let { btn ->
                btn.text = buttonText
                btn.isEnabled = enabled && clickable
                // The field is read at tap time, so a listener set after binding still receives
                // taps.
                btn.setOnClickListener { clickListener?.onClick() }
            }
        }
    }
}
