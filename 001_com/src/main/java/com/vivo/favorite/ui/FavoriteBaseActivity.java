/*
 * Shared base for screens that show favorites in a list. It wires the adapter, click, long-click
 * and touch handling, and runs the rename, label-edit and delete flows started from the long-press
 * menu. The favorites list is shared state: the adapter is built on it, clicks read it by
 * position, and deletes remove from it before the stored record goes. Each flow writes the entity
 * through the Rx data access layer and refreshes the list when the write succeeds; subclasses
 * supply reloadData, which runs after a delete. initRecyclerView must run before the refresh
 * timer, the menu or any flow touches the adapter.
 */
package com.vivo.favorite.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.core.utils.VViewUtils;
import com.vivo.favorite.controller.MenuManager;
import com.vivo.favorite.controller.favouritemain.FavoriteAdapter;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.model.LabelEntity;
import com.vivo.favorite.sdk.rx.RxBus;
import com.vivo.favorite.utils.ClickUtils;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.NailOperateUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;
import com.vivo.favorite.widget.FavoriteRecyclerView;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;

import anim.FavoriteItemAnimator;

import dialog.DialogManager;
import dialog.LabelManager;
import dialog.MenuPopup;

import favorite.dialog.FavoriteEditDialog;

import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import labellist.LabelItem;

import app.label.LabelListDialogBuilder;

import app.favorite.report.CommonCollectData;

import request.HeavyWorker;


import app.edit.EditTouchHandler;

import app.util.FavoriteLog;
import app.util.ReflectUtils;
import app.util.FeatureUtils;

public abstract class FavoriteBaseActivity extends Activity implements View.OnTouchListener {
    /**
     * Backing list shared with the adapter. It is passed to setNewData on every refresh, and
     * clicks and deletes index into it by adapter position.
     */
    protected List<FavoriteEntity> favorites = new ArrayList();
    protected FavoriteAdapter adapter;
    protected TextView searchFooterView;
    protected FavoriteRecyclerView recyclerView;
    /**
     * Last touch point inside an item, recorded by onTouch on down and up events; the long-press
     * menu is placed at this point.
     */
    protected int touchX;
    protected int touchY;
    /**
     * Set by EditLabelCallback when the label dialog opens, so the dialog stays reachable from the
     * activity.
     */
    protected LabelListDialogBuilder labelDialog;
    /**
     * Handler bound to the thread that builds the activity; it runs refreshRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Re-binds the list and reposts itself every 60 seconds, so it keeps running until onPause
     * removes it. onResume removes any pending copy before posting, so only one is queued.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            FavoriteBaseActivity.this.adapter.setNewData(FavoriteBaseActivity.this.favorites);
            FavoriteBaseActivity.this.recyclerView.invalidate();
            FavoriteBaseActivity.this.handler.postDelayed(this, 60000);
        }
    };

    /**
     * Called after a delete has been stored, so the subclass can load its list again.
     */
    protected abstract void reloadData();

    /**
     * The mode switch runs on the main thread through HeavyWorker. Nothing changes when the
     * adapter is null or not in edit mode.
     */
    protected void exitEditMode() {
        HeavyWorker.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                BaseEditAdapter editAdapter = FavoriteBaseActivity.this.adapter;
                if (editAdapter != null && editAdapter.isEditMode()) {
                    FavoriteBaseActivity.this.adapter.changeMode(257);
                }
            }
        });
    }

    /**
     * Builds the adapter on the shared favorites list and attaches click, long-click and touch
     * handlers. The footer is added after the adapter exists, because addSearchFooter adds to it.
     */
    protected void initRecyclerView(int recyclerViewId) {
        this.recyclerView = (FavoriteRecyclerView) findViewById(recyclerViewId);
        TalkBackUtils.clearAccessibilityDelegate(this.recyclerView);
        this.adapter = new FavoriteAdapter(this.favorites, true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FavoriteBaseActivity.this.handleItemClick(adapter, view, position);
            }
        });
        this.adapter.setTouchListener(this);
        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return FavoriteBaseActivity.this.handleItemLongClick(view, position);
            }
        });
        addSearchFooter();
        this.recyclerView.setTouchInterceptor(new EditTouchHandler());
        this.recyclerView.setItemAnimator(new FavoriteItemAnimator());
        // Removals animate for 350 ms; the delete path starts this animation through
        // notifyItemRemoved.
        this.recyclerView.getItemAnimator().setRemoveDuration(350);
        this.recyclerView.setAccessibilityDelegateCompat(new RecyclerViewAccessibilityDelegate(this.recyclerView) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Announce the list to accessibility services as a single-cell collection
                info.setCollectionInfo(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(1, 1, false));
            }
        });
    }

    /**
     * Hands the current list to the adapter again; used after each successful write.
     */
    protected void refreshList() {
        this.adapter.setNewData(this.favorites);
    }

    /**
     * Works on a copy of the list, so the bounds check and the lookup see the same size. Positions
     * outside 0..size-1 are logged and ignored. Clipboard items open nothing. For other items the
     * openers are tried in the order shown, and the first that returns true ends the click; the
     * detail page is the fallback.
     */
    protected void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<FavoriteEntity> favoritesCopy = new ArrayList(this.favorites);
        if (position < 0 || position > favoritesCopy.size() - 1) {
            FavoriteLog.error("FavoriteBaseActivity", "onItemClick: position:" + position + ", favoritesSize:" + favoritesCopy.size());
            return;
        }
        if (!isItemClickBlocked(position)) {
            FavoriteEntity entity = (FavoriteEntity) favoritesCopy.get(position);
            if (!entity.isFromClipboard()) {
                if (ClickUtils.openDeeplinkEntity(this, entity)) {
                    return;
                }
                if (ClickUtils.openFileEntity(this, entity)) {
                    return;
                }
                if (ClickUtils.openMusicEntity(this, entity)) {
                    return;
                }
                if (ClickUtils.openWeiboEntity(this, entity)) {
                    return;
                }
                FavoriteUtils.openDetail(this, entity, "fromKeywordSearch");
            }
        }
    }

    /**
     * Hook for subclasses to ignore clicks at a position; the base class blocks none.
     */
    protected boolean isItemClickBlocked(int i) {
        return false;
    }

    /**
     * Records the pressed position on the adapter, shows the action menu at the last touch point,
     * and resets the position to -1 when the menu is dismissed. The delete action captures this
     * position for removeFavorite. Returns true to report the long press as handled.
     */
    protected boolean handleItemLongClick(View view, int i) {
        FavoriteEntity entity = (FavoriteEntity) this.favorites.get(i);
        if (this.adapter != null) {
            this.adapter.setEditLongClickPostion(i);
        }
        MenuManager.getInstance().showPopupWindow(this, view, this.touchX, this.touchY, entity, new MenuManager.FavoriteActionCallback() {
            @Override
            public void onRename(@NonNull FavoriteEntity entity) {
                FavoriteBaseActivity.this.showRenameDialog(entity);
            }

            @Override
            public void onEditLabel(@NonNull FavoriteEntity entity) {
                FavoriteBaseActivity.this.showLabelEditor(entity);
            }

            @Override
            public void deleteFavorite(@NonNull FavoriteEntity entity) {
                FavoriteBaseActivity.this.showDeleteConfirm(entity, i);
            }
        }, new MenuPopup.OnMenuDismissListener() {
            @Override
            public void onDismiss() {
                BaseEditAdapter editAdapter = FavoriteBaseActivity.this.adapter;
                if (editAdapter != null) {
                    editAdapter.setEditLongClickPostion(-1);
                }
            }
        });
        return true;
    }

    /**
     * Opens the label dialog only when at least one label exists; an empty or null result is
     * dropped by the filter, so nothing appears. Errors are only logged.
     */
    private void showLabelEditor(FavoriteEntity entity) {
        DataAccessManager.getInstance().getRxDataAccessMaker().getAllLabels().filter(new Func1<List<LabelEntity>, Boolean>() {
            @Override
            public Boolean call(List<LabelEntity> list) {
                FavoriteLog.debug("FavoriteBaseActivity", "label is empty!");
                return list != null && list.size() > 0;
            }
        }).subscribe(new EditLabelCallback(this, entity), new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error("FavoriteBaseActivity", "Throwable", throwable);
            }
        });
    }

    /**
     * Resets the label field, then adds each selected name through LabelManager in list order; an
     * empty selection adds nothing after the reset. The list refreshes and the change is reported
     * only when the write succeeds and the activity is not finishing.
     */
    final void applyLabels(final FavoriteEntity entity, ArrayList<LabelItem> labels) {
        entity.setLabel("");
        Iterator it = labels.iterator();
        while (it.hasNext()) {
            LabelManager.addLabel(entity, ((LabelItem) it.next()).getName());
        }
        DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(entity).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (FavoriteBaseActivity.this.isFinishing()) {
                    return;
                }
                FavoriteBaseActivity.this.refreshList();
                CollectFavoriteData.reportLabelModify(entity, "mp");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error("FavoriteBaseActivity", "call:[editFavoriteLabel] add label:" + throwable.getMessage());
            }
        });
    }

    /**
     * Reports the delete click, then asks for confirmation. On confirm, the favorite is removed
     * locally and from storage, the cancel is reported, and the entity is posted on RxBus under
     * the tag shown, for subscribers to that tag. The callback returns true in both branches.
     */
    protected void showDeleteConfirm(final FavoriteEntity entity, final int position) {
        CommonCollectData.reportFavoriteClick("0", getString(R.string.delete_favourite), CommonCollectData.getFavoriteType(entity));
        DialogManager.showDialogWithCheck(this, null, getString(R.string.delete_selected_favourite_confirm), getString(R.string.confirm), getString(R.string.cancel), new DialogManager.ButtonCallback() {
            @Override
            public boolean onResult(DialogInterface dialog, boolean confirm, boolean check) {
                if (confirm) {
                    CommonCollectData.reportFavoriteAction("0", FavoriteBaseActivity.this.getString(R.string.delete_favourite), FavoriteBaseActivity.this.getString(R.string.confirm));
                    FavoriteBaseActivity.this.removeFavorite(entity, position);
                    CollectFavoriteData.reportCancelFavourite(entity, "cmp", "1");
                    RxBus.getInstance().post(entity, "com.vivo.favorite");
                } else {
                    CommonCollectData.reportFavoriteAction("0", FavoriteBaseActivity.this.getString(R.string.delete_favourite), FavoriteBaseActivity.this.getString(R.string.cancel));
                }
                return true;
            }
        }, ResUtils.getColor(R.color.readme_text_color_ai), false);
    }

    /**
     * Only the in-memory entity changes before the write. The old title and md5 are captured
     * first, so renameFavorite can restore them if the store fails. The md5 field is set to the
     * new title followed by the summary.
     */
    protected void showRenameDialog(final FavoriteEntity entity) {
        CollectFavoriteData.reportRenameFavourite(entity, "mp", "button");
        DialogManager.showFavoriteEdit(this, entity, null, getString(R.string.label_rename), getString(R.string.confirm), getString(R.string.cancel), new FavoriteEditDialog.FavoriteEditCallback() {
            @Override
            public void onConfirm(String newTitle) {
                final String oldTitle = entity.getTitle();
                final String oldMd5 = entity.getMd5();
                entity.setTitle(newTitle);
                entity.setMd5(entity.getTitle() + entity.getSummary());
                FavoriteBaseActivity.this.renameFavorite(entity, oldTitle, oldMd5);
            }
        });
    }

    /**
     * Clears the nail flag, then removes and animates the row at the given position before the
     * stored record is deleted, so the row vanishes at once; reloadData runs after the delete
     * succeeds. The position must still match the entity's index, or a different row animates out.
     */
    private void removeFavorite(final FavoriteEntity entity, final int position) {
        NailOperateUtils.clearNailFavoriteFlag(entity);
        this.favorites.remove(entity);
        this.adapter.notifyItemRemoved(position);
        FavoriteUtils.deleteCachedFiles(entity);
        DataAccessManager.getInstance().getRxDataAccessMaker().deleteFavorite(entity).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FavoriteBaseActivity.this.reloadData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error("FavoriteBaseActivity", "Throwable", throwable);
            }
        });
    }

    /**
     * On success, and only if the activity is not finishing, this shows a toast for 2000 ms,
     * reports success, refreshes and leaves edit mode. The failure path also refreshes and leaves
     * edit mode, with no finishing check.
     */
    private void renameFavorite(final FavoriteEntity entity, final String oldTitle, final String oldMd5) {
        DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(entity).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!FavoriteBaseActivity.this.isFinishing()) {
                    FavoriteLog.debug("FavoriteBaseActivity", "call:[renameFavoriteTitle2Db] rename favoriteTitle success! favorite : " + entity.toString());
                    ToastManager.showToast(FavoriteBaseActivity.this, FavoriteBaseActivity.this.getString(R.string.title_rename_success), 2000);
                    CollectFavoriteData.reportRenameFavourite(entity, "mp", "succ");
                    FavoriteBaseActivity.this.refreshList();
                    FavoriteBaseActivity.this.exitEditMode();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error("FavoriteBaseActivity", "call:[renameLabel2Db] failed", throwable);
                // The stored title is put back in the list so the user sees it was not saved.
                entity.setTitle(oldTitle);
                entity.setMd5(oldMd5);
                FavoriteBaseActivity.this.refreshList();
                FavoriteBaseActivity.this.exitEditMode();
            }
        });
    }

    /**
     * The footer is inflated without a parent, so match-parent width and wrap-content height are
     * set explicitly. searchFooterView keeps its text view for subclasses.
     */
    private void addSearchFooter() {
        View footerView = getLayoutInflater().inflate(R.layout.view_favorite_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.searchFooterView = (TextView) footerView.findViewById(R.id.tv_favourite_search_footer);
        this.adapter.addFooterView(footerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
    }

    /**
     * If super.onResume throws, the field named mCalled is set to true by reflection and both
     * failures are logged, so the method still goes on to restart the 60-second refresh. Removing
     * before posting keeps a single pending copy.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            try {
                ReflectUtils.setFieldValue(this, "mCalled", Boolean.valueOf(true));
            } catch (Exception e2) {
                FavoriteLog.error("FavoriteBaseActivity", "onResume", e2);
            }
            FavoriteLog.error("FavoriteBaseActivity", "onResume", e);
        }
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.postDelayed(this.refreshRunnable, 60000);
    }

    @Override
    protected void onPause() {
        // Stops the periodic refresh while the screen is not in front.
        super.onPause();
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    /**
     * Closes any open menus and leaves edit mode when the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeContextMenu();
        closeOptionsMenu();
        exitEditMode();
    }

    /**
     * Status bar color and window mode are applied only when applyImmersiveStatusBar returns a
     * window.
     */
    private void setStatusBarTransparent() {
        Window window = ResUtils.applyImmersiveStatusBar(this);
        if (window != null) {
            window.setStatusBarColor(0);
            FeatureUtils.applyWindowMode(window, 0);
        }
    }

    /**
     * Records coordinates only for down and up events that land inside the view. Always returns
     * false, so the adapter's own click and long-click handling still receive the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ((event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN) || !VViewUtils.isTouchInTarget(view, event)) {
            return false;
        }
        this.touchX = (int) event.getX();
        this.touchY = (int) event.getY();
        return false;
    }
}
