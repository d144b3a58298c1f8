/*
 * Builds a modal list popup menu, shows it and cleans up after it closes. createPopMenuList
 * creates the window and sends each item click to the caller's listener before dismissing.
 * showPopupMenu then sizes, anchors and shows that window. Before showing, it creates a
 * KeyEventManager and a PhoneManager, each with a callback that dismisses the popup. The popup's
 * dismiss listener releases both managers and then notifies the caller's callback, so each
 * managers pair lives only while one shown popup does.
 */
package com.vivo.favorite.collect.manager

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import popuphelper.ItemInfo
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.manager.KeyEventManager
import com.vivo.favorite.manager.PhoneManager
import com.vivo.favorite.base.utils.DensityUtils

object PopupManager {
    private const val TAG: String = "PopupManager"

    /**
     * Despite its name, this fires on item click rather than on dismissal, and it receives the
     * clicked position just before the window is dismissed.
     */
    interface OnDismissListener {
        fun onItemSelected(position: Int)
    }

    @JvmStatic
    fun createPopMenuList(
        context: Context?,
        menus: List<ItemInfo>,
        listener: OnDismissListener?
    ): VListPopupWindow? {
        LogUtils.logInfo(TAG, "createPopMenuList: ")
        // A null result is tolerated downstream, because showPopupMenu returns early when it gets
        // a null popupWindow.
        if (context == null) {
            LogUtils.logVerbose(TAG, "createPopMenuList: null")
            return null
        }

        val popupWindow = VListPopupWindow(context)
        popupWindow.setModal(true)
        popupWindow.setItems(menus)
        popupWindow.setAutoHorizontalOffset(false)
        popupWindow.setAutoVerticalOffset(false)
        // The lambda captures this same popupWindow, so the click handler can close the window
        // that raised the click.
        popupWindow.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            onItemClick(
                listener,
                popupWindow,
                parent,
                view,
                position,
                id)
        }

        return popupWindow
    }

    private fun onItemClick(
        toDo: OnDismissListener?,
        popupWindow: VListPopupWindow,
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        LogUtils.logInfo(TAG, "createPopMenuList: $position")
        // The listener runs first, while the window is still open. dismiss() then fires the
        // dismiss listener that setupDismissHandlers installed, if the window was shown through
        // showPopupMenu.
        toDo?.onItemSelected(position)
        popupWindow.dismiss()
    }

    /**
     * 设置弹出菜单的关闭处理
     * @param context 上下文
     * @param popupWindow 弹出菜单
     * @param anchorView 锚点视图
     * @param callback 关闭回调
     */
    private fun setupDismissHandlers(
        context: Context,
        popupWindow: VListPopupWindow,
        anchorView: View,
        callback: OnPopupDismissCallback?
    ) {
        // Both managers are created here for this one popup. Their only references are these
        // locals and the dismiss listener below, which releases them.
        val keyEventManager = KeyEventManager(context, { dismissPopupSafely(popupWindow, it) }, null)
        val phoneManager = PhoneManager(context) { dismissPopup(popupWindow) }
        popupWindow.setOnDismissListener {
            onPopupDismissed(phoneManager, keyEventManager, callback)
        }
    }

    /**
     * 安全地关闭弹出菜单
     */
    private fun dismissPopupSafely(popupWindow: VListPopupWindow, keyCode: Int): Boolean {
        // Returns false whether dismiss() succeeds or throws. An exception is logged rather than
        // passed to KeyEventManager.
        return try {
            popupWindow.dismiss()
            false
        } catch (e: Exception) {
            LogUtils.logFatalWithThrowable(TAG, "popup dismiss ex : ", e)
            false
        }
    }

    /**
     * 关闭弹出菜单
     */
    private fun dismissPopup(popupWindow: VListPopupWindow) {
        popupWindow.dismiss()
    }

    /**
     * 弹出菜单关闭时的处理
     */
    private fun onPopupDismissed(
        phoneManager: PhoneManager,
        keyEventManager: KeyEventManager,
        callback: OnPopupDismissCallback?
    ) {
        LogUtils.logInfo(TAG, "registerPopupDismissCallback[ListPopupWindow]: dismiss ")
        // Releases both managers before notifying the caller, so the caller's onDismiss runs after
        // cleanup.
        phoneManager.release()
        keyEventManager.release()
        callback?.onDismiss()
    }

    @JvmStatic
    fun showPopupMenu(
        context: Context?,
        popupWindow: VListPopupWindow?,
        view: View,
        offsetX: Int,
        offsetY: Int,
        listPopWindowShowRangeView: View,
        callback: OnPopupDismissCallback?
    ) {
        if (context == null || popupWindow == null) {
            LogUtils.logVerbose(
                TAG, "showPopMenuList:  null error, "
                        + "popupWindow= " + popupWindow + ", context=" + context
            )
            return
        }

        // The width is fixed at 148 dp, converted to pixels by DensityUtils.
        popupWindow.setWidth(DensityUtils.dp2px(148F))
        popupWindow.setAnchorView(view)
        popupWindow.setContentOffsets(offsetX, offsetY)
        popupWindow.setPositionMode(0)

        // 设置dismiss处理
        setupDismissHandlers(context, popupWindow, view, callback)

        popupWindow.setParentView(listPopWindowShowRangeView)
        popupWindow.show()

        // 禁用过度滚动效果
        view.post { disableOverScroll(popupWindow) }
    }

    /**
     * 禁用列表过度滚动效果
     */
    private fun disableOverScroll(popupWindow: VListPopupWindow) {
        val listView: ListView? = popupWindow.listView
        listView?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * 弹出菜单关闭回调接口
     */
    interface OnPopupDismissCallback {
        /**
         * 当弹出菜单关闭时触发
         */
        fun onDismiss()
    }
}
