/*
 * A preference row with a text button on its right side. The title and summary go to a
 * VListContent, and the button's text and enabled flag come from XML attributes or the setters.
 * Each setter stores its value and calls notifyChanged, so the row is rebound and onBindViewHolder
 * pushes the values onto a newly inflated button. A tap reaches the ClickListener that is set at
 * that moment, so the listener can be set before or after binding.
 */
package com.vivo.favorite.ui.widget.preference

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.util.FavoriteLog
import com.torviria.widget.button.VButton
import com.torviria.widget.listitem.VListContent
import com.vivo.favorite.ui.R
import java.util.Locale

class ButtonClickPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    private var btnText: String? = ""
    private var enabled = true
    private var clickListener: ClickListener? = null
    private var listContent: VListContent? = null
    /**
     * Combined with enabled at bind time; the button is enabled only when both are true.
     */
    private var interactive = true

    init {
        layoutResource = R.layout.preference_btn_click
        // The default style resource is passed as 0 here, so the constructor's defStyleRes does
        // not affect these attributes.
        val attributes =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ButtonClickPreference,
                defStyleAttr,
                0
            )
        // Null when the attribute is absent.
        btnText = attributes.getString(R.styleable.ButtonClickPreference_btnText)
        // Stays enabled unless the XML sets this attribute to false.
        enabled = attributes.getBoolean(R.styleable.ButtonClickPreference_enable, true)
        attributes.recycle()
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }


    fun setBtnEnable(btnEnable: Boolean) {
        FavoriteLog.debug("ButtonClickPreference", "$key-setBtnEnable: $btnEnable")
        this.enabled = btnEnable
        notifyChanged()
    }

    fun setBtnText(btnText: String) {
        FavoriteLog.debug("ButtonClickPreference", "$key-text: $btnText")
        this.btnText = btnText
        notifyChanged()
    }

    @SuppressLint("PrivateResource")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // 列表内容
        val content = holder.findViewById(R.id.button_content) as VListContent?
        listContent = content
        // Without a VListContent in the layout, nothing is set and no button is created.
        if (content != null) {
            content.setTitle(title)
            content.setSubtitle(summary)

            // 列表右侧自定义控件，添加文本按钮控件
            val customWidgetView =
                LayoutInflater.from(context).inflate(R.layout.layout_button_prefercnce_widget, null)
            // A new widget is inflated on every bind and replaces the previous one.
            content.setCustomWidgetView(customWidgetView)
            val layoutDirectionFromLocale: Int =
                TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            // The widget is mirrored only when the default locale is right-to-left; otherwise it
            // keeps the direction it was inflated with.
            if (layoutDirectionFromLocale == View.LAYOUT_DIRECTION_RTL) {
                customWidgetView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            }
            val button: VButton? = customWidgetView?.findViewById(R.id.btn_button)
            button?.apply {
                setText(btnText)
                isEnabled = enabled && interactive
                // clickListener is read when the tap happens, not when the row is bound.
                setOnClickListener {
                    clickListener?.onClick()
                }
            }
        }
    }

    interface ClickListener {
        fun onClick()
    }

    companion object
}
