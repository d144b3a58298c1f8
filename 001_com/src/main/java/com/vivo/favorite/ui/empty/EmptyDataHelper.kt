/*
 * Maps a category index from 0 to 6 to the title, body text and guide animation file shown when a
 * favorites list is empty. Each public getter picks its value by index. The body text and the
 * animation also depend on whether the related app supports the double-finger gesture and on night
 * mode. Animations further depend on the gesture-merge and new-user flags read from
 * LongPressGuideUtils. All five lists share one index order (all, link, video, music, image, text,
 * file), so they must stay aligned.
 */
package com.vivo.favorite.ui.empty

import android.text.TextUtils
import app.util.AppNameUtils
import app.util.CommonUtils
import app.util.LongPressGuideUtils
import app.util.PackageUtils
import app.util.SystemPropertyHelper
import com.vivo.favorite.UIApplication
import com.vivo.favorite.ui.R
import com.vivo.favorite.utils.ResUtils

object EmptyDataHelper {
    /**
     * Titles run from index 0 to 6 in the shared order, and an index outside that range throws
     * IndexOutOfBoundsException from the list.
     */
    private val titleResIds = listOf(
        R.string.empty_all_title, R.string.empty_link_title,
        R.string.empty_video_title, R.string.empty_music_title,
        R.string.empty_image_title, R.string.empty_text_title,
        R.string.empty_file_title
    )

    /**
     * Body texts used when the related app does not support the double-finger gesture.
     */
    private val contentResIds = listOf(
        R.string.empty_all_content_not_ai, R.string.empty_link_content,
        R.string.empty_video_content, R.string.empty_music_content,
        R.string.empty_image_content, R.string.empty_text_content,
        R.string.empty_file_content
    )

    /**
     * Body texts used when the double-finger gesture is supported, and the music, image and file
     * entries are the same resources as in contentResIds.
     */
    private val combineResIds = listOf(
        R.string.empty_all_content_not_ai_combine, R.string.empty_link_content_combine,
        R.string.empty_video_content_combine, R.string.empty_music_content,
        R.string.empty_image_content, R.string.empty_text_content_combine,
        R.string.empty_file_content
    )

    /**
     * Day-mode animations for the path without double-finger support, and positions 0 and 1 both
     * use the link animation.
     */
    private val animationFiles = listOf(
        "how_to_favorite_link_origin_double_finger.json", "how_to_favorite_link_origin_double_finger.json",
        "how_to_favorite_video_origin_double_finger.json", "how_to_favorite_music.json",
        "how_to_favorite_image.json", "how_to_favorite_text_origin_double_finger.json",
        "how_to_favorite_file.json"
    )

    /**
     * Night-mode counterparts of animationFiles, matched position for position.
     */
    private val animationFilesAlt = listOf(
        "how_to_favorite_link_origin_double_finger_night.json", "how_to_favorite_link_origin_double_finger_night.json",
        "how_to_favorite_video_origin_double_finger_night.json", "how_to_favorite_music_night.json",
        "how_to_favorite_image_night.json", "how_to_favorite_text_origin_double_finger_night.json",
        "how_to_favorite_file_night.json"
    )

    @JvmStatic
    fun getTitle(index: Int): String {
        return ResUtils.getString(titleResIds[index])
    }

    @JvmStatic
    fun getContentText(index: Int): String {
        // Index 0 picks one of four texts from two flags. Double-finger support selects the
        // combine variant, and the system property being exactly "1" selects the ai variant.
        // TextUtils.equals returns false rather than throwing if the property comes back null.
        val content = if (index == 0) {
            if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger) {
                if (TextUtils.equals(SystemPropertyHelper.getSystemProperty("persist.vivo.support.aikey"), "1")) {
                    R.string.empty_all_content_ai_combine
                } else {
                    R.string.empty_all_content_not_ai_combine
                }
            } else {
                if (TextUtils.equals(SystemPropertyHelper.getSystemProperty("persist.vivo.support.aikey"), "1")) {
                    R.string.empty_all_content_ai
                } else {
                    R.string.empty_all_content_not_ai
                }
            }
        } else {
            // Every other index reads the combine or plain list at the same position.
            if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger) combineResIds[index] else contentResIds[index]
        }

        val contentString = ResUtils.getString(content)

        // Texts with two placeholders also name the gesture app
        return if (contentString.contains("%2\$s")) {
            // For example, a text "%1$s … %2$s" gets the gesture app label in the first slot and
            // the button text in the second.
            val vtouchLabel = AppNameUtils.getVtouchLabel()
            java.lang.String.format(contentString, vtouchLabel, ResUtils.getString(R.string.empty_btn_text))
        } else {
            // Single-placeholder texts receive only the button text, and a text with no
            // placeholder comes back unchanged because format ignores extra arguments.
            String.format(contentString, ResUtils.getString(R.string.empty_btn_text))
        }
    }

    @JvmStatic
    fun getAnimationFile(index: Int): String {
        // Read once here for the inline choices, while the helper methods read night mode again on
        // their own.
        val isNightMode = CommonUtils.isNightModeUsed()

        return if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger) {
            // Only link, video and text have gesture-specific variants through Type, while music,
            // image and file keep fixed files. Indices 0 and 1 both map to LINK, and any other
            // index also falls back to LINK instead of failing.
            when (index) {
                0, 1 -> getAnimationFileForType(Type.LINK)
                2 -> getAnimationFileForType(Type.VIDEO)
                3 -> if (isNightMode) "how_to_favorite_music_night.json" else "how_to_favorite_music.json"
                4 -> if (isNightMode) "how_to_favorite_image_night.json" else "how_to_favorite_image.json"
                5 -> getAnimationFileForType(Type.TEXT)
                6 -> if (isNightMode) "how_to_favorite_file_night.json" else "how_to_favorite_file.json"
                else -> getAnimationFileForType(Type.LINK)
            }
        } else {
            // Without double-finger support the lists are indexed directly, so an index outside 0
            // to 6 throws here.
            if (CommonUtils.isNightModeUsed()) animationFilesAlt[index] else animationFiles[index]
        }
    }

    /**
     * Chooses among three families of files. When called from getAnimationFile the double-finger
     * check is already true, so the outer first branch is taken. A user new to both the gesture
     * app and favorites gets the merge file. Otherwise, if gestures are merged, the origin file is
     * used when the package checked below is installed and the merge file when it is not. Without
     * a merge, the origin double-finger file is used.
     */
    private fun getAnimationFileForType(type: Type): String {
        return if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger) {
            if (LongPressGuideUtils.isVTouchNewUser && LongPressGuideUtils.isFavoriteNewUser()) {
                getMergeAnimationFile(type)
            } else if (LongPressGuideUtils.isGestureMerge()) {
                if (PackageUtils.isPackageInstalled(UIApplication.getInstance().getApplication(), "com.vivo.base.vtouch")) {
                    getOriginAnimationFile(type)
                } else {
                    getMergeAnimationFile(type)
                }
            } else {
                getOriginDoubleFingerFile(type)
            }
        } else {
            getOriginDoubleFingerFile(type)
        }
    }

    /**
     * Returns a merge-style file, with the double- or single-finger variant chosen by
     * isDoubleGestureType and a _night suffix in night mode. Each when covers every Type value, so
     * no else branch is needed.
     */
    private fun getMergeAnimationFile(type: Type): String {
        return if (LongPressGuideUtils.isDoubleGestureType) {
            if (CommonUtils.isNightModeUsed()) {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_merge_double_finger_night.json"
                    Type.VIDEO -> "how_to_favorite_video_merge_double_finger_night.json"
                    Type.TEXT -> "how_to_favorite_text_merge_double_finger_night.json"
                }
            } else {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_merge_double_finger.json"
                    Type.VIDEO -> "how_to_favorite_video_merge_double_finger.json"
                    Type.TEXT -> "how_to_favorite_text_merge_double_finger.json"
                }
            }
        } else {
            if (CommonUtils.isNightModeUsed()) {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_merge_single_finger_night.json"
                    Type.VIDEO -> "how_to_favorite_video_merge_single_finger_night.json"
                    Type.TEXT -> "how_to_favorite_text_merge_single_finger_night.json"
                }
            } else {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_merge_single_finger.json"
                    Type.VIDEO -> "how_to_favorite_video_merge_single_finger.json"
                    Type.TEXT -> "how_to_favorite_text_merge_single_finger.json"
                }
            }
        }
    }

    /**
     * Same selection shape as getMergeAnimationFile, but for origin-style files.
     */
    private fun getOriginAnimationFile(type: Type): String {
        return if (LongPressGuideUtils.isDoubleGestureType) {
            if (CommonUtils.isNightModeUsed()) {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_origin_double_finger_night.json"
                    Type.VIDEO -> "how_to_favorite_video_origin_double_finger_night.json"
                    Type.TEXT -> "how_to_favorite_text_origin_double_finger_night.json"
                }
            } else {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_origin_double_finger.json"
                    Type.VIDEO -> "how_to_favorite_video_origin_double_finger.json"
                    Type.TEXT -> "how_to_favorite_text_origin_double_finger.json"
                }
            }
        } else {
            if (CommonUtils.isNightModeUsed()) {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_origin_single_finger_night.json"
                    Type.VIDEO -> "how_to_favorite_video_origin_single_finger_night.json"
                    Type.TEXT -> "how_to_favorite_text_origin_single_finger_night.json"
                }
            } else {
                when (type) {
                    Type.LINK -> "how_to_favorite_link_origin_single_finger.json"
                    Type.VIDEO -> "how_to_favorite_video_origin_single_finger.json"
                    Type.TEXT -> "how_to_favorite_text_origin_single_finger.json"
                }
            }
        }
    }

    /**
     * Always returns the origin double-finger file whatever the gesture type, and only night mode
     * changes the result.
     */
    private fun getOriginDoubleFingerFile(type: Type): String {
        return if (CommonUtils.isNightModeUsed()) {
            when (type) {
                Type.LINK -> "how_to_favorite_link_origin_double_finger_night.json"
                Type.VIDEO -> "how_to_favorite_video_origin_double_finger_night.json"
                Type.TEXT -> "how_to_favorite_text_origin_double_finger_night.json"
            }
        } else {
            when (type) {
                Type.LINK -> "how_to_favorite_link_origin_double_finger.json"
                Type.VIDEO -> "how_to_favorite_video_origin_double_finger.json"
                Type.TEXT -> "how_to_favorite_text_origin_double_finger.json"
            }
        }
    }

    /**
     * Content kinds that have gesture-dependent animations. Adding a value requires a new branch
     * in every when above, because each when must cover all values to compile.
     */
    enum class Type {
        LINK, VIDEO, TEXT
    }
}
