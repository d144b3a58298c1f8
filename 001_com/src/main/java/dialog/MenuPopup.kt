/*
 * Builds and shows a modal list popup menu anchored to a view. createPopMenuList comes first: it
 * makes the window and wires item clicks. showPopMenuList then sizes, positions and shows the
 * window and registers a dismiss listener. While the menu is shown, a key event or a call start
 * dismisses it through a KeyEventManager and a PhoneManager created for that show. Dismissing
 * restores the anchor icon, releases both managers and then notifies the caller's listener.
 */
package dialog

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import app.util.DisplayUtils
import app.util.LogUtils
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.favorite.manager.KeyEventManager
import com.vivo.favorite.manager.PhoneManager
import com.vivo.favorite.ui.R
import com.vivo.favorite.utils.ResUtils
import popuphelper.ItemInfo

object MenuPopup {
    @JvmStatic
    fun createPopMenuList(
        context: Context?,
        menus: List<ItemInfo>,
        listener: ItemClickListener?
    ): VListPopupWindow? {
        LogUtils.debug("PopupManager", "createPopMenuList: ")
        // Without a context no window is made, so callers must handle a null result before
        // showing.
        if (context == null) {
            LogUtils.error("PopupManager", "createPopMenuList: null")
            return null
        }
        val popupWindow = VListPopupWindow(context)
        popupWindow.setModal(true) // 设置模式，listview弹窗显示时滑动界面其他区域，弹框消失
        popupWindow.setItems(menus)
        popupWindow.setOnItemClickListener(
            AdapterView.OnItemClickListener { parent, view, position, id ->
                LogUtils.debug("PopupManager", "createPopMenuList: $position")
                // The window is dismissed after the callback, whether or not a listener was given.
                listener?.onItemSelected(position)
                popupWindow.dismiss()
            })
        return popupWindow
    }

    private fun registerDismissCallback(
        context: Context,
        popupWindow: VListPopupWindow, anchorView: View, listener: OnMenuDismissListener?
    ) {
        // New managers are created on every show and are released only in
        // PopupDismissListener.onDismiss.
        val keyEventManager = KeyEventManager(context, KeyEventHandler(popupWindow), null)
        val phoneManager = PhoneManager(context, PhoneStateHandler(popupWindow))
        val listener = PopupDismissListener(anchorView, phoneManager, keyEventManager, listener)
        popupWindow.setOnDismissListener(listener)
    }

    @JvmStatic
    fun showPopMenuList(
        context: Context?,
        popupWindow: VListPopupWindow?,
        anchorView: View,
        offsetX: Int,
        offsetY: Int,
        dismissListener: OnMenuDismissListener?
    ) {
        // A null context or window is logged and the method returns without showing, so no dismiss
        // listener is registered.
        if (context == null || popupWindow == null) {
            LogUtils.error(
                "PopupManager",
                "showPopMenuList: " + " null error, popupWindow= " + popupWindow + ", context=" + context
            )
            return
        }
        popupWindow.width = DisplayUtils.dpToPx(148f) // 设置ListPopupWindow的宽度
        popupWindow.setAnchorView(anchorView) //设置其anchorView，popupWindow依赖于该anchorView。
        popupWindow.setContentOffsets(offsetX, offsetY) //设置ListPopupWindow弹起的偏移
        popupWindow.setPositionMode(0)
        popupWindow.resetOffsetFlags()
        registerDismissCallback(context, popupWindow, anchorView, dismissListener)
        //展示弹窗
        popupWindow.show()
        // Deferred through the anchor's message queue so the list view is fetched after show()
        // returns; it may still be null, in which case the over-scroll change is skipped.
        anchorView.post(Runnable {
            val listView: ListView? = popupWindow.getListView()
            listView?.setOverScrollMode(View.OVER_SCROLL_NEVER)
        })
    }

    /**
     * 弹窗dismiss 回调
     *
     * @param view      控件
     */
    private class PopupDismissListener(
        private val view: View, private val phoneManager: PhoneManager,
        private val keyEventManager: KeyEventManager, private val listener: OnMenuDismissListener?
    ) :
        PopupWindow.OnDismissListener {
        override fun onDismiss() {
            // Runs before the caller is notified, so the caller's listener sees the anchor icon
            // already reset and both managers already released.
            ResUtils.setIconDrawable(view, R.drawable.more_selector, false)
            LogUtils.debug("PopupManager", "registerPopupDismissCallback[ListPopupWindow]: dismiss ")
            phoneManager.release()
            keyEventManager.release()
            listener?.onDismiss()
        }

    }

    private class KeyEventHandler internal constructor(private val popupWindow: VListPopupWindow) :
        KeyEventManager.KeyEventCallback {
        override fun onKeyEvent(keyCode: Int): Boolean {
            try {
                popupWindow.dismiss()
            } catch (e: Exception) {
                LogUtils.error("PopupManager", "popup dismiss ex : ", e)
            }
            // Always returns false, whether or not the dismiss succeeded; a dismiss exception is
            // only logged.
            return false
        }
    }

    private class PhoneStateHandler(private val popupWindow: VListPopupWindow) :
        PhoneManager.PhoneStateCallback {
        override fun onCallStarted() {
            popupWindow.dismiss()
        }
    }

    interface ItemClickListener {
        fun onItemSelected(position: Int)
    }

    interface OnMenuDismissListener {
        fun onDismiss()
    }
}
