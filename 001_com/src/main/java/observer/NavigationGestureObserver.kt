package observer

import android.database.ContentObserver
import android.os.Handler
import app.util.FeatureUtils
import app.util.LogUtils
import com.vivo.favorite.event.NavChangeEvent
import com.vivo.favorite.sdk.rx.RxBus

/**
 * Posts the current navigation gesture state on the bus on every change callback, even when the
 * value has not changed.
 */
class NavigationGestureObserver(handler: Handler) : ContentObserver(handler) {
    private val tag = "NavigationGestureObserver"
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        val hasNavGesture = FeatureUtils.isNavGestureEnabled()
        LogUtils.debug(tag, "has nav = $hasNavGesture")
        RxBus.getInstance().post(NavChangeEvent(hasNavGesture))
    }
}
