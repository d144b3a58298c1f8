/*
 * Sets the horizontal margins or padding of views for full-screen, list, label, settings and
 * detail layouts, based on the current screen rotation code. For codes 1 and 3, which the logs
 * call 90 and 270, each method uses uneven start/end values, and the two codes mirror each other.
 * Any other code gets the symmetric default. Every margin change goes through setMarginStartEnd,
 * which rewrites only marginStart and marginEnd. All sizes are dp values converted to pixels once,
 * when the object is first accessed.
 */
package com.vivo.favorite.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.DisplayUtils
import app.util.FavoriteLog
import app.util.FeatureUtils as ScreenUtils
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.ui.widget.scrollandhide.ContentWebView

object FoldScreenLayoutUtils {
    /**
     * These pixel values are fixed at first access. Later density changes do not update them.
     */
    private val marginSmall = DisplayUtils.dpToPx(8f)
    private val marginMedium = DisplayUtils.dpToPx(9f)
    private val marginLarge = DisplayUtils.dpToPx(10f)
    private val marginXLarge = DisplayUtils.dpToPx(22f)
    //24
    private val marginXXLarge = DisplayUtils.dpToPx(24f)
    private val marginBottomInset = DisplayUtils.dpToPx(25f)
    //38
    private val marginWide = DisplayUtils.dpToPx(38f)
    //40
    private val marginWider = DisplayUtils.dpToPx(40f)

    /**
     * This negative margin pushes the view's edge 14dp beyond its container. It is always paired
     * with marginSearch on the opposite side, and the sides swap between rotation codes 1 and 3.
     */
    private val marginNegative = -DisplayUtils.dpToPx(14f)

    //16
    private val marginSearch = DisplayUtils.dpToPx(16f)

    @JvmStatic
    fun applyAboutFullEnterMargins(readmeRoot: View) {
        // Example: for code 1, start is 10dp and end is 40dp. For code 3, start is 40dp and end is
        // 10dp. Any other code gives 24dp on both sides.
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "aboutFullEnterConfig: rotation 90")
            setMarginStartEnd(readmeRoot, marginLarge, marginWider)
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "aboutFullEnterConfig: rotation 270")
            setMarginStartEnd(readmeRoot, marginWider, marginLarge)
        } else {
            FavoriteLog.debug("FoldConfigUtils", "aboutFullEnterConfig: rotation 0 or 180")
            setMarginStartEnd(readmeRoot, marginXXLarge, marginXXLarge)
        }
    }

    /**
     * The readme, card and wide variants ignore rotation and always set equal margins on both
     * sides.
     */
    @JvmStatic
    fun applyReadmeMargins(mReadmeRoot: View) {
        setMarginStartEnd(mReadmeRoot, marginXXLarge, marginXXLarge)
    }

    @JvmStatic
    fun applyCardMargins(view: View) {
        setMarginStartEnd(view, marginXLarge, marginXLarge)
    }

    @JvmStatic
    fun applyWideMargins(view: View) {
        setMarginStartEnd(view, marginXXLarge, marginXXLarge)
    }

    /**
     * Zero margins on both sides undo any earlier apply call.
     */
    @JvmStatic
    fun resetMargins(view: View) {
        setMarginStartEnd(view, 0, 0)
    }

    /**
     * Every argument may be null, and null views are skipped. A null entity takes the non-1
     * classification branch. The from argument is used only as a prefix in the log text.
     */
    @JvmStatic
    fun applyDetailFullEnterMargins(from: String?, entity: FavoriteEntity?, contentWebView: ContentWebView?, textContent: TextView?) {
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "$from detailFullEnterConfig: rotation 90")
            textContent?.let {
                setMarginStartEnd(it, marginSmall, marginWide)
            }
            contentWebView?.run {
                // Example for code 1: classification 1 gives the web view 10dp start and 40dp end.
                // Any other classification gives 0dp start and 25dp end.
                if (entity?.classification == 1) {
                    setMarginStartEnd(this, marginLarge, marginWider)
                } else {
                    setMarginStartEnd(this, 0, marginBottomInset)
                }
            }
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "$from detailFullEnterConfig: rotation 270")
            textContent?.let {
                setMarginStartEnd(it, marginWide, marginSmall)
            }
            contentWebView?.run {
                if (entity?.classification == 1) {
                    setMarginStartEnd(this, marginWider, marginLarge)
                } else {
                    setMarginStartEnd(this, marginBottomInset, 0)
                }
            }
        } else {
            // This default branch sets the same values as applyDetailFullExitMargins.
            FavoriteLog.debug("FoldConfigUtils", "$from detailFullEnterConfig: rotation 0 or 180")
            contentWebView?.run {
                if (entity?.classification == 1) {
                    setMarginStartEnd(this, marginXXLarge, marginXXLarge)
                } else {
                    setMarginStartEnd(this, marginMedium, marginMedium)
                }
            }
            textContent?.run {
                setMarginStartEnd(this, marginXLarge, marginXLarge)
            }
        }
    }

    /**
     * Rotation is not checked here, and all arguments must be non-null. The margins match the
     * default branch of applyDetailFullEnterMargins: 24/24 dp for classification 1, 9/9 dp
     * otherwise, and 22/22 dp for the text view.
     */
    @JvmStatic
    fun applyDetailFullExitMargins(from: String, favorite: FavoriteEntity, contentWebView: ContentWebView, textContent: TextView) {
        FavoriteLog.debug("FoldConfigUtils", "$from detailFullExitConfig")
        if (favorite.classification == 1) {
            setMarginStartEnd(contentWebView, marginXXLarge, marginXXLarge)
        } else {
            setMarginStartEnd(contentWebView, marginMedium, marginMedium)
        }
        setMarginStartEnd(textContent, marginXLarge, marginXLarge)
    }

    /**
     * The view must already have MarginLayoutParams; other or missing layout params make the cast
     * throw. The params are assigned back to the view so the margin change is laid out.
     */
    private fun setMarginStartEnd(view: View, start: Int, end: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = start
        params.marginEnd = end
        view.layoutParams = params
    }

    /**
     * The two views get different pairs. Example for code 1: searchParent gets -14dp start and
     * 16dp end, and the list gets 10dp start and 40dp end. The default branch zeroes searchParent.
     */
    @JvmStatic
    fun applyLabelListMargins(searchParent: View, labelSearchRv: View) {
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "labelListConfig: rotation 90")
            setMarginStartEnd(searchParent, marginNegative, marginSearch)
            setMarginStartEnd(labelSearchRv, marginLarge, marginWider)
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "labelListConfig: rotation 270")
            setMarginStartEnd(searchParent, marginSearch, marginNegative)
            setMarginStartEnd(labelSearchRv, marginWider, marginLarge)
        } else {
            FavoriteLog.debug("FoldConfigUtils", "labelListConfig: rotation 0 or 180")
            setMarginStartEnd(searchParent, 0, 0)
            setMarginStartEnd(labelSearchRv, marginXXLarge, marginXXLarge)
        }
    }

    @JvmStatic
    fun applyLabelManagerMargins(labelManagerRv: View) {
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "labelMangerConfig: rotation 90")
            setMarginStartEnd(labelManagerRv, marginSmall, marginWide)
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "labelMangerConfig: rotation 270")
            setMarginStartEnd(labelManagerRv, marginWide, marginSmall)
        } else {
            FavoriteLog.debug("FoldConfigUtils", "labelMangerConfig: rotation 0 or 180")
            setMarginStartEnd(labelManagerRv, marginXLarge, marginXLarge)
        }
    }

    /**
     * This method changes padding, not margins. Top and bottom padding are read back and kept, so
     * only start and end change.
     */
    @JvmStatic
    fun applyListPadding(view: View) {
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "listConfig: rotation 90")
            view.setPadding(marginLarge, view.paddingTop, marginWider, view.paddingBottom)
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "listConfig: rotation 270")
            view.setPadding(marginWider, view.paddingTop, marginLarge, view.paddingBottom)
        } else {
            FavoriteLog.debug("FoldConfigUtils", "listConfig: rotation 0 or 180")
            view.setPadding(marginXXLarge, view.paddingTop, marginXXLarge, view.paddingBottom)
        }
    }

    /**
     * Example: code 1 gives 0dp start and 25dp end, code 3 mirrors that, and any other code gives
     * 9dp on both sides.
     */
    @JvmStatic
    fun applyNailFullEnterMargins(from: String, contentWebView: View) {
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "$from nailFullEnterConfig: rotation 90")
            setMarginStartEnd(contentWebView, 0, marginBottomInset)
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "$from nailFullEnterConfig: rotation 270")
            setMarginStartEnd(contentWebView, marginBottomInset, 0)
        } else {
            FavoriteLog.debug("FoldConfigUtils", "$from nailFullEnterConfig: rotation 0 or 180")
            setMarginStartEnd(contentWebView, marginMedium, marginMedium)
        }
    }

    /**
     * Rotation is ignored here; the values are always those of the default branch of
     * applyNailFullEnterMargins.
     */
    @JvmStatic
    fun applyNailMargins(contentWebView: View) {
        setMarginStartEnd(contentWebView, marginMedium, marginMedium)
    }

    /**
     * These values are the same as applyLabelManagerMargins: 8dp and 38dp for codes 1 and 3, 22dp
     * on both sides otherwise.
     */
    @JvmStatic
    fun applyAuthorizeScrollMargins(authorizeScroll: View) {
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "aboutFullEnterConfig: rotation 90")
            setMarginStartEnd(authorizeScroll, marginSmall, marginWide)
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "aboutFullEnterConfig: rotation 270")
            setMarginStartEnd(authorizeScroll, marginWide, marginSmall)
        } else {
            FavoriteLog.debug("FoldConfigUtils", "aboutFullEnterConfig: rotation 0 or 180")
            setMarginStartEnd(authorizeScroll, marginXLarge, marginXLarge)
        }
    }

    /**
     * Codes 1 and 3 use the same negative/16dp pair as searchParent in applyLabelListMargins; any
     * other code zeroes both margins.
     */
    @JvmStatic
    fun applySettingListMargins(settingListView: View) {
        if (ScreenUtils.getRotation3() == 1) {
            FavoriteLog.debug("FoldConfigUtils", "settingConfig: rotation 90")
            setMarginStartEnd(settingListView, marginNegative, marginSearch)
        } else if (ScreenUtils.getRotation3() == 3) {
            FavoriteLog.debug("FoldConfigUtils", "settingConfig: rotation 270")
            setMarginStartEnd(settingListView, marginSearch, marginNegative)
        } else {
            FavoriteLog.debug("FoldConfigUtils", "settingConfig: rotation 0 or 180")
            setMarginStartEnd(settingListView, 0, 0)
        }
    }
}
