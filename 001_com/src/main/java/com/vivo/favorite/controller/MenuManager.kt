/*
 * Builds and shows a popup menu for one favorite, whose entries depend on the favorite's fields,
 * and sends the chosen entry either to sharing or to a caller-supplied callback. showPopupWindow
 * refills two parallel lists, the labels shown in the popup and the matching options, and then
 * showWindow creates and shows the popup. A clicked position indexes both lists, so the order of
 * the adds decides which action runs. While a menu is shown the single shared instance is
 * registered on RxBus, so a Configuration event dismisses the open popup; the dismiss listener
 * unregisters it and clears the popup reference.
 */
package com.vivo.favorite.controller

import android.content.Context
import android.content.res.Configuration
import android.view.View
import app.util.FavoriteLog
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.favorite.model.FavoriteEntity
import com.vivo.favorite.sdk.rx.RxBus
import com.vivo.favorite.ui.R
import com.vivo.favorite.utils.CollectFavoriteData
import com.vivo.favorite.utils.FavoriteUtils
import com.vivo.favorite.utils.ResUtils
import com.vivo.favorite.utils.ShareUtils
import dialog.MenuPopup
import popuphelper.ItemInfo

/**
 * The private constructor means callers reach the one shared object through instance.
 */
class MenuManager private constructor() {
    private var popupWindow: VListPopupWindow? = null
    /**
     * nailMenuItems and menuOptions are filled in step, so index i of the popup labels names the
     * action at index i of menuOptions.
     */
    private val nailMenuItems = ArrayList<ItemInfo>()
    private val menuOptions = ArrayList<MenuOption>()

    private enum class MenuOption {
        Share, // 分享
        Rename, // 重命名
        EditLabel, // 标签编辑
        Delete, // 删除
    }

    interface FavoriteActionCallback {
        fun deleteFavorite(favorite: FavoriteEntity)
        fun onRename(favorite: FavoriteEntity)
        fun onEditLabel(favorite: FavoriteEntity)
    }

    @Suppress("KotlinConstantConditions")
    fun showPopupWindow(
        context: Context?,
        view: View,
        left: Int,
        top: Int,
        favorite: FavoriteEntity,
        callback: FavoriteActionCallback,
        onPopupDismissCallback: MenuPopup.OnMenuDismissListener,
    ) {
        // A null context returns before registering on the bus, so no subscription is made for a
        // menu that is never shown.
        if (context == null) {
            FavoriteLog.error(TAG, "showPopupWindow: context null, do not show")
            return
        }

        // Registering lets dismissPopupWindow receive Configuration events while the menu is open.
        RxBus.getInstance().register(this)

        val share = ResUtils.getString(R.string.share_dialog_title)
        val rename = ResUtils.getString(R.string.label_rename)
        val editLabel = ResUtils.getString(R.string.favorite_detail_edit_label)
        // The delete label depends on the locale; the action it triggers is the same either way.
        val delete =
            if (FavoriteUtils.isChineseLocale()) ResUtils.getString(R.string.delete_favourite) else ResUtils.getString(R.string.delete)

        // Both lists are cleared before being refilled, so items from an earlier menu on this
        // shared instance cannot leak into this one.
        nailMenuItems.clear()
        menuOptions.clear()

        // Example: with classification 7 and type 4 the menu holds only Delete; with any other
        // values of both it holds Share, Rename, EditLabel and Delete.
        if (favorite.classification != 7) {
            nailMenuItems.add(ItemInfo(share))
            menuOptions.add(MenuOption.Share)
        }

        if (favorite.type != 4) {
            nailMenuItems.add(ItemInfo(rename))
            menuOptions.add(MenuOption.Rename)
            nailMenuItems.add(ItemInfo(editLabel))
            menuOptions.add(MenuOption.EditLabel)
        }

        // Delete is added unconditionally and last, so the menu always has at least one entry.
        nailMenuItems.add(ItemInfo(delete))
        menuOptions.add(MenuOption.Delete)

        showWindow(context, view, left, top, favorite, callback, onPopupDismissCallback)
    }

    private fun showWindow(
        context: Context,
        view: View,
        left: Int,
        top: Int,
        favorite: FavoriteEntity,
        popupDismissCallback: FavoriteActionCallback,
        popupWindowDismissListener: MenuPopup.OnMenuDismissListener,
    ) {
        // The click listener captures this favorite and callback, and position is an index into
        // nailMenuItems.
        popupWindow = MenuPopup.createPopMenuList(context, nailMenuItems,
            object : MenuPopup.ItemClickListener {
                override fun onItemSelected(position: Int) {
                    FavoriteLog.debug(TAG, "onDismiss: $position")
                    performOption(context, position, favorite, popupDismissCallback)
                }
            }
        )
        popupWindow?.let { popupWindow ->
            // Dismissal releases the popup and the subscription; the next show registers again.
            MenuPopup.showPopMenuList(context, popupWindow, view, left, top, object : MenuPopup.OnMenuDismissListener {
                override fun onDismiss() {
                    RxBus.getInstance().unregister(this@MenuManager)
                    this@MenuManager.popupWindow = null
                    popupWindowDismissListener.onDismiss()
                }
            })
        }
    }

    /**
     * The position is mapped through menuOptions rather than used directly; for example, when
     * Share was left out, position 0 is Rename.
     */
    private fun performOption(context: Context, position: Int, favorite: FavoriteEntity, popupDismissCallback: FavoriteActionCallback) {
        when (menuOptions[position]) {
            MenuOption.Share -> {
                // Share is handled here with the share dialog title, then the click is reported;
                // every other option goes to the callback.
                ShareUtils.shareFavorite(
                    context,
                    favorite,
                    ResUtils.getString(R.string.share_dialog_title), "1"
                )
                CollectFavoriteData.reportShareButtonClick(favorite, "mp", "1")
            }
            MenuOption.Rename -> {
                popupDismissCallback.onRename(favorite)
            }
            MenuOption.EditLabel -> {
                popupDismissCallback.onEditLabel(favorite)
            }
            MenuOption.Delete -> {
                popupDismissCallback.deleteFavorite(favorite)
            }
        }
    }

    /**
     * RxBus calls this on the main thread for Configuration events, and dismissing fires the
     * listener set in showWindow.
     */
    @RxBus.Subscribe(scheduler = RxBus.RunningThreadType.mainThread)
    private fun dismissPopupWindow(config: Configuration) {
        FavoriteLog.error(TAG, config.toString())
        popupWindow?.let {
            if (!it.isShowing) {
                return
            }
            it.dismiss()
        }
    }

    companion object {
        private const val TAG = "MenuManager"

        /**
         * One instance is shared by all callers, so only one menu's lists and popup are held at a
         * time.
         */
        @JvmStatic
        val instance: MenuManager = SingletonHolder.holder

        private object SingletonHolder {
            val holder = MenuManager()
        }
    }
}
