package com.vivo.favorite.common.manager;

import android.content.Context;

import com.vivo.favorite.common.R;

import java.util.ArrayList;
import java.util.List;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;

/**
 * Builds the entries of a "more" menu, each with the action its click runs. The item id of an
 * entry is its place in the order the entries were made; attachMenu lets the menu run them.
 */
public class MenuFactory {
    private final Context context;
    private final List<Runnable> actions = new ArrayList<>();

    public MenuFactory(Context context) {
        this.context = context;
    }

    /** An entry with the title that runs action when clicked. */
    public PopupMenuItem createItem(String title, Runnable action) {
        PopupMenuItem item = new PopupMenuItem(title, actions.size());
        actions.add(action);
        return item;
    }

    /** The "change category" entry. */
    public PopupMenuItem createCategoryItem(Runnable action) {
        return createItem(context.getString(R.string.memory_change_category), action);
    }

    public PopupMenuItem createShareItem(String title, Runnable action) {
        return createItem(title, action);
    }

    /** The "delete" entry. */
    public PopupMenuItem createDeleteItem(Runnable action) {
        return createItem(context.getString(R.string.delete), action);
    }

    /** A click on one of this factory's entries in the menu runs that entry's action. */
    public void attachMenu(ItemPopupMenu menu) {
        if (menu == null) {
            return;
        }
        menu.setItemClickListener(new popup.PopupMenuListener() {
            @Override
            public void onItemClick(int position, int itemId) {
                if (itemId >= 0 && itemId < actions.size() && actions.get(itemId) != null) {
                    actions.get(itemId).run();
                }
            }
        });
    }
}
