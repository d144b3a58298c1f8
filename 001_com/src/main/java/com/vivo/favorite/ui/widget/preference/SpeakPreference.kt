/*
 * A preference row that lets the user pick one of two speaker roles, each shown as a radio button
 * with a play image. Each bind looks up both role views, installs accessibility delegates, and
 * checks the radio that matches getSpeakerId. It also wires row clicks to flip the pair and report
 * to the role-select callback, and image clicks to the image callback, using index 0 for the
 * female role and 1 for the male role. updateRoleImages and showRoleTip act on the views stored by
 * the latest bind, so updateRoleImages changes nothing before the first bind.
 */
package com.vivo.favorite.ui.widget.preference

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.RadioButton
import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.torviria.widget.selection.VRadioButton
import com.vivo.favorite.ui.R
import com.vivo.favorite.ui.search.SearchHighlighter
import com.vivo.favorite.ui.widget.RadioButtonContent
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.getSpeakerId
import app.favorite.provider.VivoConstants
import app.widget.ItemClickListener
import app.widget.StatusCallback
import app.util.CommonUtils
import app.util.ResourceHelper
import app.util.ThemeUtils
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class SpeakPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * These view references are replaced on every onBindViewHolder, so they always point at the
     * most recently bound row.
     */
    private var femaleRoleContent: RadioButtonContent? = null
    private var femaleRadio: VRadioButton? = null
    private var maleRoleContent: RadioButtonContent? = null
    private var maleRadio: VRadioButton? = null
    /**
     * Both listeners stay null until their setters are called; clicks before that only change the
     * radios.
     */
    private var imgClickListener: ItemClickListener? = null
    private var roleSelectListener: StatusCallback? = null

    init {
        // The layout must contain tv_female_role and tv_male_role as RadioButtonContent views,
        // because bindRoleViews casts them without a null check.
        layoutResource = R.layout.preference_speak_change
    }

    /**
     * Both strings are read once at construction and become the row's content description,
     * depending on its radio's state.
     */
    private val selectedDescription: String =
        ResourceHelper.getString(R.string.talkback_view_selected)
    private val unselectedDescription: String =
        ResourceHelper.getString(R.string.talkback_view_unselected)

    // Announces the radio button's role and offers a select action while it is unchecked.
    private class SelectedStateDelegate(
        private val description: String,
        private val button: RadioButton
    ) : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(view, info)
            // The radio is always described by its role name, whether it is checked or not.
            info.setContentDescription(description)
            // A checked radio is exposed as neither clickable nor checkable and loses its click
            // action. An unchecked one gets a click action labelled with the select string.
            if (button.isChecked) {
                info.isClickable = false
                info.isCheckable = false
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            } else {
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfo.ACTION_CLICK,
                        ResUtils.getString(R.string.talkback_radio_select)
                    )
                )
            }
        }
    }

    private fun setButtonAccessibility(button: RadioButton?, description: String) {
        // A null button is skipped, so no delegate is installed.
        button?.let {
            ViewCompat.setAccessibilityDelegate(it, SelectedStateDelegate(description, it))
        }
    }

    /**
     * The radio's state is read each time the node info is built, so announcements follow later
     * check changes without reinstalling the delegate.
     */
    private fun setRoleAccessibility(
        roleView: View?,
        description: String,
        radio: VRadioButton?
    ) {
        roleView?.let {
            ViewCompat.setAccessibilityDelegate(
                it,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(view: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(view, info)
                        if (radio?.isChecked == true) {
                            info.isClickable = false
                            info.isCheckable = false
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                            // In both states the role name goes into the role description, and the
                            // content description says selected or unselected.
                            info.setContentDescription(selectedDescription)
                            info.setRoleDescription(description)
                        } else {
                            info.addAction(
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    AccessibilityNodeInfo.ACTION_CLICK,
                                    ResUtils.getString(R.string.talkback_radio_select)
                                )
                            )
                            info.setContentDescription(unselectedDescription)
                            info.setRoleDescription(description)
                        }
                    }
                }
            )
        }
    }

    /**
     * The whole row and its inner radio each get their own delegate, so either one can be focused
     * with its own announcement.
     */
    private fun bindRoleContents() {
        setRoleAccessibility(
            femaleRoleContent,
            ResourceHelper.getString(R.string.female_role),
            femaleRadio
        )
        setRoleAccessibility(
            maleRoleContent,
            ResourceHelper.getString(R.string.male_role),
            maleRadio
        )
        setButtonAccessibility(femaleRadio, ResourceHelper.getString(R.string.female_role))
        setButtonAccessibility(maleRadio, ResourceHelper.getString(R.string.male_role))
    }

    private fun bindRoleViews(holder: PreferenceViewHolder) {
        (holder.findViewById(R.id.tv_female_role) as RadioButtonContent).also {
            femaleRoleContent = it
            femaleRadio = it.getRbView()
            // The image is reset to gray on every bind, so a playing image set by updateRoleImages
            // does not survive a rebind.
            femaleRoleContent?.setImageResource(R.drawable.jovi_va_translate_playsound_gray)
            femaleRoleContent?.setImageDescription(ResourceHelper.getString(R.string.article_speak))
        }
        (holder.findViewById(R.id.tv_male_role) as RadioButtonContent).also {
            maleRoleContent = it
            maleRadio = it.getRbView()
            maleRoleContent?.setImageResource(R.drawable.jovi_va_translate_playsound_gray)
            maleRoleContent?.setImageDescription(ResourceHelper.getString(R.string.article_speak))
        }
        bindRoleContents()

        // Speaker 1 is the male role, anything else the female role.
        if (1 == getSpeakerId()) {
            maleRadio?.isChecked = true
            femaleRadio?.isChecked = false
        } else {
            femaleRadio?.isChecked = true
            maleRadio?.isChecked = false
        }

        // A row click checks its own radio and unchecks the other, then reports the index, speaker
        // key and role name. The female row reports 0 with voice A and the male row 1 with voice
        // B. The callback fires even when the role was already selected.
        femaleRoleContent?.setOnRootClickListener {
            femaleRadio?.isChecked = true
            maleRadio?.isChecked = false
            roleSelectListener?.onStatusChanged(
                0,
                VivoConstants.SpeakerKeys.speakerKeyVoiceA,
                ResUtils.getString(R.string.speak_role_yw)
            )
        }
        maleRoleContent?.setOnRootClickListener {
            femaleRadio?.isChecked = false
            maleRadio?.isChecked = true
            roleSelectListener?.onStatusChanged(
                1,
                VivoConstants.SpeakerKeys.speakerKeyVoiceB,
                ResUtils.getString(R.string.speak_role_xl)
            )
        }
        // Image clicks pass the clicked view and the same index as the role, without changing the
        // selection.
        femaleRoleContent?.setOnImgClickListener {
            imgClickListener?.onItemClick(it, 0)
        }
        maleRoleContent?.setOnImgClickListener {
            imgClickListener?.onItemClick(it, 1)
        }
    }

    /**
     * Position 0 highlights the female row; any other value highlights the male row.
     */
    fun showRoleTip(position: Int) {
        val searchHighlighter = SearchHighlighter(context)
        if (position == 0) {
            searchHighlighter.highlight(femaleRoleContent, true)
        } else {
            searchHighlighter.highlight(maleRoleContent, true)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // This runs after the base binding so the views are taken from the holder the base class
        // just prepared.
        bindRoleViews(holder)
    }

    @SuppressLint("ResourceType")
    fun updateRoleImages(position: Int) {
        // A fresh drawable is fetched on every call and then tinted before use.
        val rbPlayImg =
            ResourceHelper.getDrawable(R.drawable.jovi_va_translate_playsound_playing_blue)
        // With system color mode on and version 14 or later, the tint is the level-2 primary
        // color; otherwise it is the plain primary color.
        if (ThemeUtils.isSystemColorModeEnabled() && CommonUtils.isVRomVersion14OrLater()) {
            if (CommonUtils.isVRomVersion14OrLater()) {
                rbPlayImg.setTint(ThemeUtils.getPrimaryColorByLevel(2))
            } else {
                rbPlayImg.setTint(ThemeUtils.getPrimaryColorByLevel(3))
            }
        } else {
            rbPlayImg.setTint(ThemeUtils.getPrimaryColor())
        }

        val grayImg = ResourceHelper.getDrawable(R.drawable.jovi_va_translate_playsound_gray)
        // Position 0 shows the female image as playing and 1 shows the male image as playing; any
        // other value, such as -1, sets both to gray.
        when (position) {
            0 -> {
                femaleRoleContent?.setImageDrawable(rbPlayImg)
                maleRoleContent?.setImageDrawable(grayImg)
            }
            1 -> {
                maleRoleContent?.setImageDrawable(rbPlayImg)
                femaleRoleContent?.setImageDrawable(grayImg)
            }
            else -> {
                femaleRoleContent?.setImageDrawable(grayImg)
                maleRoleContent?.setImageDrawable(grayImg)
            }
        }
    }

    /**
     * A later call replaces the listener, and the new one takes effect on the next click.
     */
    fun setImgClickListener(listener: ItemClickListener) {
        this.imgClickListener = listener
    }

    fun setRoleSelectListener(listener: StatusCallback) {
        this.roleSelectListener = listener
    }

    companion object
}
