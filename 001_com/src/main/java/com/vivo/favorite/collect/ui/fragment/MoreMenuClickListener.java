/*
 * Handles taps on the multi-select bottom menu. Rapid repeat taps and empty selections are
 * ignored, and the menu's order picks the action.
 */
package com.vivo.favorite.collect.ui.fragment;

import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.utils.CollectGroupDialogHelper;

import java.util.List;

class MoreMenuClickListener implements VLinearMenuView.OnMenuListener {

    final CollectGroupListFragment fragment;

    MoreMenuClickListener(CollectGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(Menu item) {
        if (FastClickUtils.isFastClickDefault()) {
            return;
        }
        final List<CollectInfoBean> selectedInfoList = fragment.adapter.getSelectedItems();
        if (CollectionUtils.isCollectionEmpty(selectedInfoList)) {
            return;
        }
        // Orders 1 and 0 are those given to the delete and move menus in initBottomMenu.
        int itemId = item.getOrder();
        if (itemId == 1) {
            fragment.deleteFavourites(selectedInfoList);
        } else if (itemId == 0) {
            // Once the move completes, the beans are unmarked and multi-select ends 500 ms later.
            // ExitMultiSelectRunnable rechecks the adapter, since the view may be gone by then.
            CollectGroupDialogHelper.INSTANCE.showMoveDialog(fragment.context, selectedInfoList, () -> {
                fragment.clearSelection(selectedInfoList);
                // 延迟退出多选
                ThreadUtils.postUiDelayed(new ExitMultiSelectRunnable(this), 500L);
                return null;
            }, "mp_more_select");
        }
    }
}
