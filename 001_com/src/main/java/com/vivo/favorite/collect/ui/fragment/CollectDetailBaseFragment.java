package com.vivo.favorite.collect.ui.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torviria.widget.popup.a_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.utils.MultiWindowUtils;

import java.util.ArrayList;
import java.util.List;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;

/**
 * Base for detail pages. It keeps the toolbar margin in line with the fold state and retitles the
 * label entry of the more menu.
 */
public abstract class CollectDetailBaseFragment extends BaseFragment {
    protected final List<a_2> popupItems = new ArrayList<>();
    protected VToolbar toolbar;
    protected ItemPopupMenu morePopupWindow;
    protected CollectInfoBean collectInfo;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateToolbarLayout();
    }

    protected void updateToolbarLayout() {
        if (toolbar == null || activity == null) {
            return;
        }

        // The extra margin of 7 applies only on an unfolded foldable outside multi-window; every
        // other case resets it to 0.
        if (DeviceUtils3.isFoldable() && DeviceUtils3.isUnfolded(activity)
                && !MultiWindowUtils.isInMultiWindowMode(activity)) {
            CallerVerifier.adjustToolbarMargin(toolbar, activity, 7, 0);
        } else {
            CallerVerifier.adjustToolbarMargin(toolbar, activity, 0, 0);
        }
    }


    /**
     * Empty hooks; subclasses override only what they need.
     */
    public void onDataRefresh() {
        // Default implementation - empty
    }

    public void onPageVisibilityChanged(boolean isVisible) {
        // Default implementation - empty
    }

    /** The host activity reports that the user agreement has been accepted. */
    public void onAgreeRequest() {
    }

    /** Back pressed on the page; true when the page handled it. */
    protected boolean handleBackPressed() {
        return false;
    }

    /** The page shows one saved item. */
    protected boolean isDetailPage() {
        return false;
    }

    /** The page keeps its layout in landscape. */
    protected boolean supportsLandscape() {
        return false;
    }

    /** The page has a bottom bar of its own. */
    public boolean hasBottomBar() {
        return true;
    }

    /** The page edits the item's text. */
    protected boolean supportEdit() {
        return false;
    }

    protected void onCollectLabelUpdate2(CollectLabelUpdateEvent event) {
        if (CollectionUtils.isCollectionEmpty(popupItems)) {
            return;
        }

        // A tag that does not parse falls back to 0 and is then compared against the item's id
        // like any other value.
        long dbId = 0L;
        try {
            dbId = Long.parseLong(event.getFromTag());
        } catch (Exception e) {
            LogUtils.logVerbose("CollectDetailBaseFragment", "updatePopupWindowData " + e.getMessage());
        }
        if (collectInfo != null && dbId == collectInfo.getDbId()) {
            final long finalDbId = dbId;
            // The item is reloaded on a pool thread and the menu is rebuilt on the UI thread. The
            // list is checked again because it may have been cleared in between, and the page may
            // have been left (the fragment detached) by then.
            ThreadUtils.executePool(() -> {
                collectInfo = CollectDataManager.get().getCollectById(finalDbId);
                ThreadUtils.runOnUi(() -> {
                    if (!isAdded() || CollectionUtils.isCollectionEmpty(popupItems)) {
                        return;
                    }
                    for (int i = 0; i < popupItems.size(); i++) {
                        PopupMenuItem item = (PopupMenuItem) popupItems.get(i);
                        // The label entry has menu id 3 in AiSummaryDetailFragment and 2 in
                        // TextDetailsFragment. Only the first match is retitled, to create or edit
                        // depending on whether the item has a label.
                        if ((this instanceof AiSummaryDetailFragment && item.getMenuId() == 3) ||
                                (this instanceof TextDetailsFragment && item.getMenuId() == 2)) {
                            item.setTitle(getString(TextUtils.isEmpty(collectInfo.getLabel()) ?
                                    R.string.favorite_detail_create_label : R.string.favorite_detail_edit_label));
                            break;
                        }
                    }
                    // Pushes the changed title to the popup, if one has already been created.
                    if (morePopupWindow != null) {
                        morePopupWindow.setItems(popupItems);
                    }
                });
            });
        }
    }
}
