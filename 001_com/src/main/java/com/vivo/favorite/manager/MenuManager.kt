/*
 * Builds and shows a popup menu for one favorite item, choosing the entries from the item's
 * classification, label and package name, and sends the chosen entry back through a
 * MenuClickCallback. showMenuWithOptions fills two parallel lists: menuItems holds the labels and
 * menuOptions holds the actions, at the same indices. showPopupWindow passes menuItems to
 * PopupManager, and handleMenuOption looks up the selected position in menuOptions. The lists and
 * the current window belong to one shared instance, so each new menu clears and replaces the last
 * one. dismissAndClear closes the window and empties both lists.
 */
package com.vivo.favorite.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.favorite.base.utils.LogUtils
import com.vivo.favorite.base.utils.ResourceUtils
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.db.bean.CollectInfoBean
import com.vivo.favorite.collect.manager.PopupManager
import com.vivo.favorite.utils.FavoriteUtils
import popuphelper.ItemInfo

/**
 * 收藏项弹出菜单管理器
 */
class MenuManager private constructor() {
    /**
     * The last window created; null before the first show, after dismissAndClear, or when
     * PopupManager returned no window.
     */
    private var popupWindow: VListPopupWindow? = null
    /**
     * Kept parallel with menuOptions: entries are always added in pairs, so the label at index i
     * matches the action at index i.
     */
    private val menuItems = ArrayList<ItemInfo>()
    private val menuOptions = ArrayList<MenuOption>()

    /**
     * Each action method receives the favorite the menu was opened for; onPopupShowingChanged gets
     * true after showing and false on dismiss.
     */
    interface MenuClickCallback {
        fun onRename(favorite: CollectInfoBean)
        fun onShare(favorite: CollectInfoBean)
        fun onMove(favorite: CollectInfoBean)
        fun onDelete(favorite: CollectInfoBean)
        fun onEditLabel(favorite: CollectInfoBean)
        fun onEditNote(favorite: CollectInfoBean)
        fun onPopupShowingChanged(isShowing: Boolean)
    }

    /**
     * Same as showMenuWithOptions with isEnableClick set to true.
     */
    fun showMenu(
        context: Context?,
        view: View,
        clickX: Int,
        clickY: Int,
        listPopWindowShowRangeView: View,
        favorite: CollectInfoBean,
        callback: MenuClickCallback,
        onPopupDismissCallback: PopupManager.OnPopupDismissCallback
    ) {
        showMenuWithOptions(
            context, true,
            view, clickX, clickY,
            listPopWindowShowRangeView,
            favorite, callback, onPopupDismissCallback
        )
    }

    /**
     * isEnableClick is applied to every entry except Delete; a null context logs and returns
     * before the lists or window are touched.
     */
    fun showMenuWithOptions(
        context: Context?,
        isEnableClick: Boolean,
        view: View,
        clickX: Int,
        clickY: Int,
        listPopWindowShowRangeView: View,
        favorite: CollectInfoBean,
        callback: MenuClickCallback,
        onPopupDismissCallback: PopupManager.OnPopupDismissCallback
    ) {
        if (context == null) {
            LogUtils.logVerbose("MenuManager", "showPopupWindow: context or favorite null, do not show")
            return
        }

        val shareTitle = ResourceUtils.getString(R.string.share_dialog_title)
        val renameTitle = ResourceUtils.getString(R.string.label_rename)
        // TextUtils.isEmpty treats both null and empty as no label, so the entry offers to create
        // a label instead of editing one.
        val labelTitle = if (TextUtils.isEmpty(favorite.label)) {
            ResourceUtils.getString(R.string.favorite_detail_create_label)
        } else {
            ResourceUtils.getString(R.string.favorite_detail_edit_label)
        }
        val originTextTitle = ResourceUtils.getString(R.string.favorite_detail_edit_origin_text)
        // The Delete label depends on the locale.
        val deleteTitle = if (FavoriteUtils.isChineseLocale()) {
            ResourceUtils.getString(R.string.delete_favourite)
        } else {
            ResourceUtils.getString(R.string.delete)
        }

        menuItems.clear()
        menuOptions.clear()

        // Classification 1 gets Share unless packageName is "origin_inspiration_from"; 7, 10 and
        // 11 never get it; every other value does.
        if (favorite.classification == 1) {
            if (!TextUtils.equals(favorite.packageName, "origin_inspiration_from")) {
                menuItems.add(ItemInfo(shareTitle).apply { isEnabled = isEnableClick })
                menuOptions.add(MenuOption.Share)
            }
        } else if (favorite.classification != 7
            && favorite.classification != 10
            && favorite.classification != 11) {
            menuItems.add(ItemInfo(shareTitle).apply { isEnabled = isEnableClick })
            menuOptions.add(MenuOption.Share)
        }

        // Classification 7 skips Rename, Move and the label entry, and it gets no Share either, so
        // its menu holds only Delete.
        if (favorite.classification != 7) {
            menuItems.add(ItemInfo(renameTitle).apply { isEnabled = isEnableClick })
            menuOptions.add(MenuOption.Rename)
            menuItems.add(ItemInfo(ResourceUtils.getString(R.string.move)).apply { isEnabled = isEnableClick })
            menuOptions.add(MenuOption.Move)
            menuItems.add(ItemInfo(labelTitle).apply { isEnabled = isEnableClick })
            menuOptions.add(MenuOption.EditLabel)
        }

        // Only classification 6 adds EditNote; its menu is Share, Rename, Move, label, EditNote,
        // Delete, at positions 0 to 5.
        if (favorite.classification == 6) {
            menuItems.add(ItemInfo(originTextTitle).apply { isEnabled = isEnableClick })
            menuOptions.add(MenuOption.EditNote)
        }

        // Delete is always the last entry and never receives isEnableClick, so it keeps the
        // ItemInfo default.
        menuItems.add(ItemInfo(deleteTitle))
        menuOptions.add(MenuOption.Delete)

        showPopupWindow(
            context, view, clickX, clickY,
            listPopWindowShowRangeView,
            favorite, callback, onPopupDismissCallback
        )
    }

    private fun showPopupWindow(
        context: Context,
        anchorView: View,
        rawX: Int,
        rawY: Int,
        listPopWindowShowRangeView: View,
        favoriteInfoBean: CollectInfoBean,
        callback: MenuClickCallback,
        dismissCallback: PopupManager.OnPopupDismissCallback
    ) {
        // The position is resolved against menuOptions only when an item is picked, so the lists
        // must still hold this menu's entries then.
        val onDismissListener = object : PopupManager.OnDismissListener {
            override fun onItemSelected(position: Int) {
                LogUtils.logInfo("MenuManager", "onDismiss: $position")
                handleMenuOption(context, position, favoriteInfoBean, callback)
            }
        }
        // If no window comes back, popupWindow becomes null, nothing is shown and
        // onPopupShowingChanged is never called.
        val window = PopupManager.createPopMenuList(context, menuItems, onDismissListener)
        popupWindow = window
        if (window != null) {
            // Set before showing, so any later dismiss reports false to the callback.
            window.setOnDismissListener {
                callback.onPopupShowingChanged(false)
            }
            PopupManager.showPopupMenu(
                context, window,
                anchorView, rawX, rawY,
                listPopWindowShowRangeView,
                dismissCallback
            )
            // Reported after showPopupMenu returns.
            callback.onPopupShowingChanged(true)
        }
    }

    private fun handleMenuOption(
        context: Context?,
        position: Int,
        favoriteInfoBean: CollectInfoBean,
        callback: MenuClickCallback
    ) {
        // position indexes menuOptions because it lines up with the menuItems list the popup was
        // built from.
        when (menuOptions[position]) {
            MenuOption.Share -> callback.onShare(favoriteInfoBean)
            MenuOption.Move -> callback.onMove(favoriteInfoBean)
            MenuOption.Rename -> callback.onRename(favoriteInfoBean)
            MenuOption.EditLabel -> callback.onEditLabel(favoriteInfoBean)
            MenuOption.Delete -> callback.onDelete(favoriteInfoBean)
            MenuOption.EditNote -> callback.onEditNote(favoriteInfoBean)
        }
    }

    /**
     * False when no window has been kept.
     */
    fun isShowing2(): Boolean = popupWindow?.isShowing ?: false

    /**
     * Dismisses only a showing window, but in every case it drops the reference and empties both
     * lists.
     */
    fun dismissAndClear() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        popupWindow = null
        menuItems.clear()
        menuOptions.clear()
    }

    /**
     * Declaration order has no effect on menu order; showMenuWithOptions sets the order by
     * insertion.
     */
    private enum class MenuOption { Share, Move, Rename, EditLabel, Delete, EditNote }

    companion object {
        /**
         * The private constructor is called only in SingletonHolder, so every caller shares this
         * one instance and its lists.
         */
        @JvmStatic
        val instance: MenuManager = SingletonHolder.getMenuManager()

        private object SingletonHolder {
            private val menuManager = MenuManager()
            fun getMenuManager(): MenuManager = menuManager
        }
    }
}
