/*
 * A checkbox preference that fills in TalkBack text each time it is bound. It gives the checkbox
 * one of two state descriptions, chosen by isChecked. It then builds the row's content description
 * from the title, the summary and an open or closed word, joined by hyphens. That word comes from
 * the stored setting looked up by preference key, not from isChecked. Keys that are not listed
 * give an empty word.
 */
package com.vivo.favorite.ui.widget.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.BbkMoveBoolButton
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import app.util.FavoriteSwitchPrefsUtil
import app.util.LongPressGuideUtils
import app.util.ResourceHelper
import com.vivo.favorite.ui.R
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.TalkBackUtils

class CheckBoxPreferenceAccessibility @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CheckBoxPreference(context, attrs, defStyleAttr) {
    /**
     * Both texts are resolved once, when the preference is constructed, and are not read again on
     * later binds.
     */
    private val switchOpenText = ResourceHelper.getString(R.string.talkback_switch_open)
    private val switchCloseText = ResourceHelper.getString(R.string.talkback_switch_close)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Finds the framework checkbox id and casts it to BbkMoveBoolButton; if there is no such
        // view, the state description step is skipped.
        val checkbox = holder.findViewById(com.android.internal.R.id.checkbox) as BbkMoveBoolButton?
        if (checkbox != null) {
            checkbox.isChecked = isChecked
            TalkBackUtils.setAccessibilityStateDescription(
                checkbox,
                if (isChecked) ResUtils.getString(R.string.talkback_checkable_close) else ResUtils.getString(
                    R.string.talkback_checkable_open
                )
            )
        }
        // Example: key chk_favorite_clipboard with the clipboard setting on gives switchOpenText,
        // and key chk_favorite_nail with the nail status off gives switchCloseText.
        val switchOpenOrCloseText = when (key) {
            "chk_favorite_switch" -> {
                if (FavoriteSwitchPrefsUtil.isFavoriteActive()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_long_press_setting" -> {
                if (LongPressGuideUtils.isLongPressOpen) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_favorite_nail" -> {
                if (FavoriteSwitchPrefsUtil.getFavoriteNailStatus()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_favorite_clipboard" -> {
                if (FavoriteSwitchPrefsUtil.getFavoriteClipboard()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_favorite_notification" -> {
                if (FavoriteSwitchPrefsUtil.getFavoriteNotificationStatus()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_double_finger_article" -> {
                if (FavoriteSwitchPrefsUtil.isDoubleFingerArticleOpen()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_double_finger_long_press_setting" -> {
                if (FavoriteSwitchPrefsUtil.isDoubleLongPressOpen()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_double_finger_shot" -> {
                if (FavoriteSwitchPrefsUtil.isDoubleFingerShotOpen()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            "chk_double_finger_text" -> {
                if (FavoriteSwitchPrefsUtil.isDoubleFingerTextOpen()) {
                    switchOpenText
                } else {
                    switchCloseText
                }
            }
            else -> ""
        }
        // A null or empty summary becomes an empty string. Example: title Clipboard, no summary
        // and an unlisted key give Clipboard--.
        val summaryText = if (TextUtils.isEmpty(summary)) "" else summary
        holder.itemView.contentDescription = "$title-$summaryText-${switchOpenOrCloseText}"
    }
}
