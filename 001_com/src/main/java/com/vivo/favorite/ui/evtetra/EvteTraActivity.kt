package com.vivo.favorite.ui.evtetra

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.vivo.favorite.common.BaseActivity
import com.vivo.favorite.model.EvteTraEntity
import com.vivo.favorite.ui.R
import com.vivo.favorite.ui.fragment.EvteTraDetailFragment
import com.vivo.favorite.ui.fragment.EvteTraFragment

import app.util.FavoriteLog

/**
 * The history of what the floating nail saved. The list fills the page; on a folded (wide) screen
 * a chosen entry opens in the same page on top of the list, elsewhere the list starts
 * NailDetailActivity. Back, or the detail's navigation icon, returns to the list.
 */
class EvteTraActivity : BaseActivity(), EvteTraFragment.CallBacks, EvteTraDetailFragment.DetailCallback {

    private var listFragment: EvteTraFragment? = null
    private var detailFragment: EvteTraDetailFragment? = null

    override fun isImmersive(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evte_tra)
        val existing = supportFragmentManager.findFragmentById(R.id.evte_tra_list_container)
        listFragment = existing as? EvteTraFragment ?: EvteTraFragment().also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.evte_tra_list_container, it)
                .commit()
        }
    }

    /** Opens one saved entry over the list. */
    fun loadDetail(entity: EvteTraEntity?) {
        if (entity == null || isFinishing) {
            return
        }
        val fragment = detailFragment ?: EvteTraDetailFragment().also { detailFragment = it }
        val detailIntent = Intent().putExtra("crateId", entity.createId ?: 0L)
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.evte_tra_detail_container, fragment)
                .commitNow()
        }
        findViewById<View>(R.id.evte_tra_detail_container)?.visibility = View.VISIBLE
        fragment.loadFromIntent(detailIntent, NAV_ICON_BACK)
    }

    /** No entry is left to show: the detail pane closes and the list's empty state remains. */
    fun showEmptyContent() {
        closeDetail()
    }

    /** The detail covers the list whenever it is open. */
    fun isSplitViewExpanded(): Boolean = detailFragment?.isAdded == true

    fun collapseSplitView() {
        closeDetail()
    }

    fun resetSplitView() {
        closeDetail()
    }

    fun popSplitStack() {
        closeDetail()
    }

    private fun closeDetail() {
        val fragment = detailFragment ?: return
        if (fragment.isAdded && !supportFragmentManager.isStateSaved) {
            supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
        detailFragment = null
        findViewById<View>(R.id.evte_tra_detail_container)?.visibility = View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (isSplitViewExpanded()) {
            closeDetail()
            return
        }
        super.onBackPressed()
    }

    override fun onEditModeChanged(isEditMode: Boolean) {
        FavoriteLog.debug(TAG, "onEditModeChanged: $isEditMode")
        if (isEditMode) {
            closeDetail()
        }
    }

    override fun onItemsRemoved(
        removedItems: List<EvteTraEntity>,
        deletedIndex: Int,
        remainingItems: List<EvteTraEntity>
    ) {
        // The open entry may be among the removed ones: show the one now at its place, if any.
        if (!isSplitViewExpanded()) {
            return
        }
        if (remainingItems.isEmpty()) {
            closeDetail()
        } else {
            loadDetail(remainingItems[deletedIndex.coerceIn(0, remainingItems.size - 1)])
        }
    }

    override fun onItemRenamed(entity: EvteTraEntity) {
        if (isSplitViewExpanded()) {
            loadDetail(entity)
        }
    }

    override fun onNailUpdated(nail: EvteTraEntity) {
        FavoriteLog.debug(TAG, "onNailUpdated")
    }

    override fun onNailDeleted() {
        closeDetail()
    }

    companion object {
        private const val TAG = "EvteTraActivity"

        /** Navigation icon of the detail pane that closes it (the plain back arrow). */
        private const val NAV_ICON_BACK = 3859
    }
}
