/*
 * Picks a drawable resource for a favorite label, choosing between a day and a night variant.
 * Built-in labels are matched by their localized display name against a table of names. The
 * position of the match selects an icon from one of two parallel icon tables. Any other label gets
 * a default icon. All three tables are filled once, when the object is first accessed.
 */
package com.vivo.favorite.utils

import com.vivo.favorite.model.LabelEntity
import com.vivo.favorite.ui.R
import app.util.CommonUtils
import app.util.ResourceHelper

object LabelIconMapper {

    /**
     * Localized names of the built-in labels, read from string resources when the object
     * initializes. A label's position here is the key into both icon arrays, so all three arrays
     * must keep the same order and length (16 entries each).
     */
    private val labelNames = arrayOf(
        ResourceHelper.getString(R.string.str_label_food),
        ResourceHelper.getString(R.string.str_label_tour),
        ResourceHelper.getString(R.string.str_label_sports),
        ResourceHelper.getString(R.string.str_label_life),
        ResourceHelper.getString(R.string.str_label_entertainment),
        ResourceHelper.getString(R.string.str_label_fashion),
        ResourceHelper.getString(R.string.str_label_movie),
        ResourceHelper.getString(R.string.str_label_culture),
        ResourceHelper.getString(R.string.str_label_science),
        ResourceHelper.getString(R.string.str_label_automobile),
        ResourceHelper.getString(R.string.str_label_staff),
        ResourceHelper.getString(R.string.str_label_management),
        ResourceHelper.getString(R.string.str_label_finance),
        ResourceHelper.getString(R.string.str_label_house),
        ResourceHelper.getString(R.string.str_label_society),
        ResourceHelper.getString(R.string.str_label_military)
    )

    /**
     * Day-mode icons, indexed in step with labelNames.
     */
    private val labelIcons = intArrayOf(
        R.drawable.ic_label_food,
        R.drawable.ic_label_tour,
        R.drawable.ic_label_sports,
        R.drawable.ic_label_life,
        R.drawable.ic_label_entertainment,
        R.drawable.ic_label_fashion,
        R.drawable.ic_label_movie,
        R.drawable.ic_label_culture,
        R.drawable.ic_label_science,
        R.drawable.ic_label_automobile,
        R.drawable.ic_label_staff,
        R.drawable.ic_label_management,
        R.drawable.ic_label_finance,
        R.drawable.ic_label_house,
        R.drawable.ic_label_society,
        R.drawable.ic_label_military
    )

    /**
     * Night-mode icons, in the same order as labelIcons; only the night branch reads from here.
     */
    private val nightLabelIcons = intArrayOf(
        R.drawable.ic_label_food_night,
        R.drawable.ic_label_tour_night,
        R.drawable.ic_label_sports_night,
        R.drawable.ic_label_life_night,
        R.drawable.ic_label_entertainment_night,
        R.drawable.ic_label_fashion_night,
        R.drawable.ic_label_movie_night,
        R.drawable.ic_label_culture_night,
        R.drawable.ic_label_science_night,
        R.drawable.ic_label_automobile_night,
        R.drawable.ic_label_staff_night,
        R.drawable.ic_label_management_night,
        R.drawable.ic_label_finance_night,
        R.drawable.ic_label_house_night,
        R.drawable.ic_label_society_night,
        R.drawable.ic_label_military_night
    )

    /**
     * Built-in labels get their own icon; user-created or unknown labels get the default one.
     */
    @JvmStatic
    fun getLabelIconRes(label: LabelEntity): Int {
        // The checks run top to bottom, so the creation flag wins. A user-created label whose name
        // equals a built-in name still gets the default icon.
        return when {
            label.isNewCreate == 1 -> {
                if (CommonUtils.isNightModeUsed()) R.drawable.ic_label_default_night else R.drawable.ic_label_default
            }
            // Matching is exact string equality against the localized names. For example, a label
            // equal to the third name gives index 2 and the sports icon, while any difference in
            // case or spacing falls through to the default.
            labelNames.indexOf(label.label) != -1 -> {
                val index = labelNames.indexOf(label.label)
                // Night mode is checked on every call, so the returned resource follows the mode
                // in effect now, not the one at initialization.
                if (CommonUtils.isNightModeUsed()) nightLabelIcons[index] else labelIcons[index]
            }
            else -> {
                if (CommonUtils.isNightModeUsed()) R.drawable.ic_label_default_night else R.drawable.ic_label_default
            }
        }
    }
}
