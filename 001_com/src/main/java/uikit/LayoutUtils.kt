package uikit

import android.app.Activity
import android.view.View
import com.vivo.favorite.base.utils.DeviceUtils3
import com.vivo.favorite.common.utils.ViewUtils

/**
 * Margins and widths of the parts of a page that adapts to pads and unfolded foldables.
 */
object LayoutUtils {

    fun setTopMargin(view: View?, top: Int) = ViewUtils.setTopMargin(view, top)

    fun setBottomMargin(view: View?, bottom: Int) = ViewUtils.setBottomMargin(view, bottom)

    /** Gives the view a fixed width in pixels, for example the content column of a split page. */
    fun setContentWidth(view: View?, width: Int) {
        val params = view?.layoutParams ?: return
        if (params.width != width) {
            params.width = width
            view.layoutParams = params
        }
    }

    /** The large-screen layout applies on a pad and on an unfolded foldable. */
    @JvmStatic
    fun isPadLayout(activity: Activity?): Boolean =
        DeviceUtils3.isPad() || (DeviceUtils3.isFoldable() && DeviceUtils3.isUnfolded(activity))
}
