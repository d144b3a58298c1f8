package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.content.Context;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.memory.MemoryClassificationListActivity;
import com.vivo.favorite.ui.MemoryRecycleActivity;

import java.util.ArrayList;
import java.util.function.Consumer;

import classification.EditControl;
import popup.PopupMenuItem;
import stats.StatsReporter;

/**
 * The memory page's more menu: besides the shared entries, multiple choice, the classification
 * list and the recycle bin.
 */
public class MorePopupMenuManager extends FavoriteMenuHelper {
    private static final int ITEM_SELECT = -104;
    private static final int ITEM_EDIT_CLASSIFY = -105;
    private static final int ITEM_RECYCLE_BIN = -106;

    private Consumer<Integer> selectAction;
    private String category;

    public MorePopupMenuManager(Context context) {
        super(context);
    }

    /** Multiple choice: a click hands the entry's place in the menu to action. */
    public PopupMenuItem createSelectItem(String page, Consumer<Integer> action) {
        this.page = page;
        this.selectAction = action;
        return new PopupMenuItem(ResourceUtils.getString(R.string.select), ITEM_SELECT);
    }

    /** The classification list, opened from the category shown (reported with the click). */
    public PopupMenuItem createEditClassifyItem(String page, String category) {
        this.page = page;
        this.category = category;
        return new PopupMenuItem(ResourceUtils.getString(R.string.memory_classification_list_page_title), ITEM_EDIT_CLASSIFY);
    }

    public PopupMenuItem createRecycleBinItem(String page) {
        this.page = page;
        return new PopupMenuItem(ResourceUtils.getString(R.string.setting_recently_deleted), ITEM_RECYCLE_BIN);
    }

    @Override
    protected void handleItemClick(int position, int itemId) {
        switch (itemId) {
            case ITEM_SELECT:
                selectAction.accept(position);
                break;
            case ITEM_EDIT_CLASSIFY:
                StatsReporter.reportClickWithValue(page, "edit_classify", category);
                Activity activity = AppIconUtils.getActivity(context);
                if (activity != null) {
                    MemoryClassificationListActivity.start(activity,
                            new ArrayList<>(EditControl.getInstance().getClassificationMap().values()));
                }
                break;
            case ITEM_RECYCLE_BIN:
                StatsReporter.reportClick(page, "recycle_bin");
                startActivity(MemoryRecycleActivity.class);
                break;
            default:
                super.handleItemClick(position, itemId);
                break;
        }
    }
}
