package com.vivo.favorite.common.manager

import android.content.Context
import androidx.fragment.app.Fragment
import popup.ItemPopupMenu

/**
 * Keeps the pop-up menus of the pages so that one shows at a time: a menu handed in closes the
 * page's menu still open, and a page going away closes and drops all of its menus.
 */
class PopupQueueManager(private val context: Context) {

    private class Entry(val owner: Context, val popup: ItemPopupMenu)

    /** Queues the page's menu: the page's menus still showing are closed first. */
    fun enqueue(popup: ItemPopupMenu) {
        synchronized(entries) {
            entries.filter { it.owner == context && it.popup !== popup }.forEach {
                if (it.popup.isShowing()) {
                    it.popup.dismiss()
                }
            }
            entries.removeAll { it.owner == context }
            entries.add(Entry(context, popup))
        }
    }

    companion object {
        private val entries = ArrayList<Entry>()

        @Volatile
        private var instance: PopupQueueManager? = null

        /** The manager for the application's context; clear works for any page. */
        @JvmStatic
        fun getInstance(): PopupQueueManager =
            instance ?: synchronized(this) {
                instance ?: PopupQueueManager(app.AppContext.getContext()).also { instance = it }
            }
    }

    /**
     * Closes and drops the menus of the owner: a context, or a fragment (its activity's menus).
     */
    fun clear(owner: Any?) {
        val ownerContext: Any? = if (owner is Fragment) owner.activity ?: owner.context else owner
        synchronized(entries) {
            val gone = entries.filter { it.owner == ownerContext }
            gone.forEach {
                if (it.popup.isShowing()) {
                    it.popup.dismiss()
                }
            }
            entries.removeAll(gone)
        }
    }
}
