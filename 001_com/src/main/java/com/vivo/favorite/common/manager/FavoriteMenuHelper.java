package com.vivo.favorite.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.collect.ui.CollectAboutFavoriteActivity;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.ui.SettingActivity;
import com.vivo.favorite.common.utils.AppIconUtils;

import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;
import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;
import stats.StatsReporter;

/**
 * The entries that a page's more menu shares with the other pages: the account, the settings and
 * the about page. Attached to the page's menu, the helper opens the entry's screen when it is
 * clicked and reports the click under the page name the entry was made with. Manager holds the
 * helpers of the open pages, so a page drops its own when it goes away.
 */
public class FavoriteMenuHelper {
    private static final int ITEM_ACCOUNT = -101;
    private static final int ITEM_SETTING = -102;
    private static final int ITEM_ABOUT = -103;

    protected final Context context;
    protected String page;
    private ItemPopupMenu popupMenu;

    public FavoriteMenuHelper(Context context) {
        this.context = context;
        Manager.getInstance().register(this);
    }

    public PopupMenuItem createAccountItem(String page, String accountName) {
        this.page = page;
        return new PopupMenuItem(TextUtils.isEmpty(accountName) ? ResourceUtils.getString(R.string.menu_account)
                : accountName, ITEM_ACCOUNT);
    }

    public PopupMenuItem createSettingItem(String page) {
        this.page = page;
        return new PopupMenuItem(ResourceUtils.getString(R.string.setting), ITEM_SETTING);
    }

    public PopupMenuItem createAboutItem(String page) {
        this.page = page;
        return new PopupMenuItem(ResourceUtils.getString(R.string.about_favorite), ITEM_ABOUT);
    }

    /** The menu's clicks on the shared entries open their screens. */
    public void attachPopupMenu(ItemPopupMenu menu) {
        popupMenu = menu;
        menu.setItemClickListener(new PopupMenuListener() {
            @Override
            public void onItemClick(int position, int itemId) {
                handleItemClick(position, itemId);
            }
        });
    }

    /** The screen reader was switched: an open menu is closed, so it is laid out again when reopened. */
    public void onAccessibilityChanged() {
        closeMenu();
    }

    private void closeMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    protected void handleItemClick(int position, int itemId) {
        Activity activity = AppIconUtils.getActivity(context);
        switch (itemId) {
            case ITEM_ACCOUNT:
                StatsReporter.reportClick(page, "account");
                if (activity != null && !AccountHelper.getInstance().isLogin()) {
                    AccountHelper.getInstance().login(activity, context.getPackageName(), page, 1, result -> {
                    });
                }
                break;
            case ITEM_SETTING:
                StatsReporter.reportClick(page, "setting");
                startActivity(SettingActivity.class);
                break;
            case ITEM_ABOUT:
                StatsReporter.reportClick(page, "about");
                startActivity(CollectAboutFavoriteActivity.class);
                break;
            default:
                break;
        }
    }

    protected void startActivity(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The helpers of the open pages, each under the context it was made with. */
    public static class Manager {
        private static final Manager INSTANCE = new Manager();
        private final List<FavoriteMenuHelper> helpers = new ArrayList<>();

        public static Manager getInstance() {
            return INSTANCE;
        }

        private synchronized void register(FavoriteMenuHelper helper) {
            helpers.add(helper);
        }

        /** Drops the helpers made with the owner (a page's context) or the owner itself; an open menu closes. */
        public synchronized void unregister(Object owner) {
            for (int i = helpers.size() - 1; i >= 0; i--) {
                FavoriteMenuHelper helper = helpers.get(i);
                if (helper == owner || helper.context == owner
                        || (owner instanceof androidx.fragment.app.Fragment
                        && helper.context == ((androidx.fragment.app.Fragment) owner).getContext())) {
                    helper.closeMenu();
                    helpers.remove(i);
                }
            }
        }
    }
}
