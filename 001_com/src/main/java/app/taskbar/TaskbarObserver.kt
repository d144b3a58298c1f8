/*
 * Reacts to settings changes by recomputing the taskbar height and storing it under
 * "taskbar_height" through PrefsBridge. The real height is stored only when FeatureUtils reports
 * the device folded and the taskbar shown; otherwise 0 is written.
 */
package app.taskbar

import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import app.galteria.PrefsBridge
import app.util.FeatureUtils
import app.util.LogUtils

class TaskbarObserver(handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        try {
            val taskBarShow = FeatureUtils.isTaskBarShown()
            LogUtils.debug(TAG, "taskbar: show = $taskBarShow")
            if (FeatureUtils.isFolded() && taskBarShow) {
                val taskBarHeight = FeatureUtils.getTaskBarHeight()
                PrefsBridge.getInstance().putInt3("taskbar_height", taskBarHeight)
            } else {
                PrefsBridge.getInstance().putInt3("taskbar_height", 0)
            }
        } catch (e: Settings.SettingNotFoundException) {
            LogUtils.error(TAG, "taskbar show SettingNotFoundException", e)
        }
    }

    companion object {
        private const val TAG = "TaskbarObserver"
    }
}
