/*
 * Shows a list of favorites in a RecyclerView, with a count footer and an empty-state container,
 * and leaves reloading (onDataChanged) and deleting (deleteFavorites) to subclasses. onViewCreated
 * binds an adapter to the shared favorites list, and a handler re-sets that list on the adapter
 * every 60 seconds between onResume and onPause. onTouch records where each touch lands, and a
 * long click uses that point to place a popup menu for rename, edit labels and delete. Rename and
 * label edits change the entity and save it through DataAccessManager's Rx updateFavorite. Label
 * editing goes from getAllLabels to EditLabelCallback, then the dialog, LabelSelectCallback and
 * applyLabels.
 */
package com.vivo.favorite.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.core.utils.VViewUtils;
import com.vivo.favorite.controller.MenuManager;
import com.vivo.favorite.controller.favouritemain.FavoriteAdapter;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.ClickUtils;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.widget.FavoriteRecyclerView;

import anim.FavoriteItemAnimator;
import dialog.DialogManager;
import dialog.LabelManager;
import dialog.MenuPopup;
import favorite.dialog.FavoriteEditDialog;
import anim.EmptyViewAnimator;
import rx.functions.Action1;
import app.label.LabelListDialogBuilder;
import labellist.LabelItem;
import app.favorite.report.CommonCollectData;
import rx.Observable;
import app.util.BezierUtils;
import app.util.FavoriteLog;
import app.util.Md5Utils;
import app.util.PlatformUtils;
import app.util.FeatureUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseListFragment extends Fragment implements View.OnTouchListener {
    private static final String TAG = "BaseListFragment";
    /**
     * Assigned in initRecyclerView, so it is null until onViewCreated has run.
     */
    protected FavoriteRecyclerView recyclerView;
    /**
     * Created by addFooterView; updateListState fills it with the formatted count, or blanks it
     * for clipboard selections.
     */
    protected TextView footerText;
    //收藏数据源
    protected List<FavoriteEntity> favorites = new ArrayList<>();
    /**
     * Null until onViewCreated, which is why showEmptyView and showEmptyStateAnimated check it
     * before use.
     */
    private FrameLayout emptyContainer;
    /**
     * Built in initRecyclerView on the same favorites list instance that refreshRunnable and
     * refreshList later pass to setNewData.
     */
    protected FavoriteAdapter adapter;
    /**
     * Passed as the empty-view type on configuration changes; only the value 0 turns on the
     * exclusions in getDisplayCount.
     */
    protected int category;
    /**
     * touchX and touchY hold the position of the last ACTION_DOWN or ACTION_UP inside the touched
     * view, relative to that view, and become the popup anchor in showContextMenu.
     */
    public int touchX;
    public int touchY;
    /**
     * A no-argument Handler uses the Looper of the thread that constructs the fragment, so
     * refreshRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Used by showEmptyStateAnimated for non-search empty states; secondaryEmptyAnimator serves
     * the fromSearch case. Both are created in onViewCreated.
     */
    public EmptyViewAnimator emptyViewAnimator;
    public EmptyViewAnimator secondaryEmptyAnimator;
    /**
     * Last orientation seen, so that onConfigurationChanged reacts only to a real rotation.
     */
    private int orientation;
    /**
     * Easing curve from control points (0.25, 0.1) and (0.25, 1.0), built once and shared with
     * every FavoriteItemAnimator this class creates.
     */
    private static final PathInterpolator INTERPOLATOR = new PathInterpolator(BezierUtils.createPath(new PointF(0.25f, 0.1f),
            new PointF(0.25f, 1.0f)));
    /**
     * Set in onAttach to 2 minus the ratio of the current density to the device's stable density.
     */
    protected float scale = 1f;
    /**
     * Assigned by EditLabelCallback once the label list has loaded.
     */
    protected LabelListDialogBuilder mLabelsDialog;
    /**
     * 60秒定时刷新
     */
    private final Runnable refreshRunnable = new Runnable() {

        // The runnable re-posts itself on every path, so after onResume it keeps ticking until
        // onPause removes it.
        @Override
        public void run() {
            // When getUserVisibleHint() is false the refresh is skipped, but the next tick is still posted so
            // polling continues.
            if (!getUserVisibleHint()) {
                handler.postDelayed(this, 1000 * 60);
                return;
            }
            // While the adapter is in edit mode, the data is not re-set; only the next tick is
            // scheduled.
            if (!adapter.isEditMode()) {
                adapter.setNewData(favorites);
                recyclerView.invalidate();
            }
            handler.postDelayed(this, 1000 * 60);
        }
    };
    /**
     * Last value of FeatureUtils.isFolded(), used as the baseline for change detection in
     * onConfigurationChanged.
     */
    private boolean previousFlag = false;

    /**
     * Set in onAttach only when FeatureUtils.isFolded() is true and the context implements the
     * interface; otherwise it stays null. Cleared again in onDetach.
     */
    protected OnFavoriteActionListener callback = null;

    public interface OnFavoriteActionListener {

        void onFavoritesChanged(List<FavoriteEntity> favorites, int category, List<FavoriteEntity> comments);

        void onFavoriteSelected(FavoriteEntity favorite);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_list_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FavoriteLog.debug(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host listener so it is not reached after the fragment leaves
        // its activity.
        this.callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the periodic refresh only runs while the fragment is resumed.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {  
        super.onResume();
        updateBottomMargin();
        // Removing the callback before posting keeps a single pending refresh, even across
        // repeated resumes; the first refresh fires 60 seconds after resuming.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1000 * 60);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().closeContextMenu();
        getActivity().closeOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Both animators must exist before any showEmptyStateAnimated call, which uses them
        // without a null check.
        emptyViewAnimator = new EmptyViewAnimator();
        secondaryEmptyAnimator = new EmptyViewAnimator();
        // initRecyclerView must run before addFooterView, because the footer is added to the
        // adapter created there.
        initRecyclerView(view);
        initEmptyView(view);
        addFooterView();
        // Records the starting orientation and fold state as baselines for onConfigurationChanged.
        orientation = getActivity().getResources().getConfiguration().orientation;
        previousFlag = FeatureUtils.isFolded();
    }

    private void initEmptyView(View view) {
        emptyContainer = (FrameLayout) view.findViewById(R.id.empty_container);
    }

    public List<FavoriteEntity> getFavorites() {
        return favorites;
    }

    public FavoriteAdapter getAdapter() {
        return adapter;
    }

    public FavoriteRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void addFooterView() {
        // Inflated with no parent, so the layout params are set explicitly on the next line.
        View view = getLayoutInflater().inflate(R.layout.view_favorite_footer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerText = (TextView) view.findViewById(R.id.tv_favourite_search_footer);
        view.setFocusable(true);
        adapter.addFooterView(view);
    }

    protected void initRecyclerView(View view) {
        recyclerView = (FavoriteRecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter receives the favorites field itself, so changes to that list are what the
        // adapter later shows.
        adapter = new FavoriteAdapter(favorites, false);
        adapter.bindToRecyclerView(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The fragment acts as the context-menu listener for the list.
        recyclerView.setOnCreateContextMenuListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(adapter, view, position);
            }
        });
        // Sends item touches to onTouch, which records the coordinates used to anchor the
        // long-press popup.
        adapter.setTouchListener(this);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return handleItemLongClick(adapter, view, position);
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Replaces the default item animator with one driven by INTERPOLATOR; the add and change
        // durations are 350 ms.
        recyclerView.setItemAnimator(new FavoriteItemAnimator(INTERPOLATOR));
        recyclerView.getItemAnimator().setAddDuration(350);
        recyclerView.getItemAnimator().setChangeDuration(350);

        recyclerView.setAccessibilityDelegateCompat(new RecyclerViewAccessibilityDelegate(recyclerView) {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // After the default setup, overrides the reported collection info with 1 row, 1
                // column and non-hierarchical.
                info.setCollectionInfo(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(1, 1, false));
            }
        });

    }

    /**
     * Uses a fresh EmptyViewAnimator on each call rather than the stored ones. Does nothing before
     * the view exists or once the activity is gone. The list is set INVISIBLE, so it keeps its
     * layout space.
     */
    public void showEmptyView(int type) {
        if (emptyContainer == null || getActivity() == null) {
            return;
        }
        new EmptyViewAnimator().showEmpty(getActivity(), emptyContainer, type);
        emptyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * With animated false this is the same as showEmptyView; otherwise fromSearch picks
     * secondaryEmptyAnimator over emptyViewAnimator.
     */
    public void showEmptyStateAnimated(int type, boolean fromSearch, boolean animated) {
        if (!animated) {
            showEmptyView(type);
            return;
        }
        if (emptyContainer == null || getActivity() == null) {
            return;
        }
        if (fromSearch) {
            secondaryEmptyAnimator.showEmpty(getActivity(), emptyContainer, type);
        } else {
            emptyViewAnimator.showEmpty(getActivity(), emptyContainer, type);
        }
        emptyContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PlatformUtils.isFoldableProduct()) {
            if (orientation != newConfig.orientation) {
                orientation = newConfig.orientation;
                if (FavoriteUtils.isEmptyOrNonCollectable(favorites)) {
                    showEmptyView(category);
                }
            }
            boolean currentFlag = FeatureUtils.isFolded();
            if (currentFlag != previousFlag) {
                previousFlag = currentFlag;
                if (FavoriteUtils.isEmptyOrNonCollectable(favorites)) {
                    showEmptyView(category);
                }
            }
        }
    }

    //获取触屏位置
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (!VViewUtils.isTouchInTarget(view, ev)) {
            return false;
        }
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return false;
    }

    /**
     * Subclasses reload their data here; renameFavorite calls it after both success and failure.
     */
    protected abstract void onDataChanged();

    /**
     * Works on a copy of the list. Clipboard entries and classifications 8 and 9 are ignored.
     * Otherwise the click is reported and the deeplink, file, music and Weibo openers are tried in
     * that order, stopping at the first that returns true. If none opens the entity, the detail
     * view is opened.
     */
    protected void handleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAdded()) {
            FavoriteLog.error(TAG, "onItemClick: fragment is not attached!");
            return;
        }

        List<FavoriteEntity> listClone = new ArrayList<>(favorites);
        // Rejects indexes outside the copy; for example, position 5 in a list of 5 fails 5 > 4 and
        // is only logged.
        if (position < 0 || position > listClone.size() - 1) {
            FavoriteLog.error(TAG, "onItemClick: position:" + position + ", favoritesSize:" + listClone.size());
            return;
        }
        FavoriteEntity data = listClone.get(position);
        if (data.isFromClipboard()) {
            return;
        }
        if (data.getClassification() == 8 || data.getClassification() == 9) {
            return;
        }
        // Reporting happens before any opener runs, so the click is recorded even if nothing
        // opens.
        CollectFavoriteData.reportMainItemClick(data, true);//收藏夹手机端点击统计
        if (ClickUtils.openDeeplinkEntity(getActivity(), data)) { //打开Deeplink
            return;
        }

        // 文件类型直接跳转打开
        if (ClickUtils.openFileEntity(getActivity(), data)) {
            return;
        }
        if (ClickUtils.openMusicEntity(getActivity(), data)) {
            return;
        }
        if (ClickUtils.openWeiboEntity(getActivity(), data)) {
            return;
        }
        // When folded, the content opens inside the host, which this branch casts to
        // FavoriteMainActivity; otherwise the detail view is opened through FavoriteUtils.
        if (FeatureUtils.isFolded()) {
            ((FavoriteMainActivity) getActivity()).startContentMain(data);
        } else {
            FavoriteUtils.openDetailFromSearch(getActivity(), data, true);
        }

    }

    /**
     * Returns false when detached or out of range, so the long click is not consumed. Returns true
     * in every other case, including classifications 8 and 9 and cases where showContextMenu shows
     * nothing.
     */
    protected boolean handleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAdded()) {
            FavoriteLog.error(TAG, "onListItemLongClick: fragment is not attached!");
            return false;
        }
        List<FavoriteEntity> listClone = new ArrayList<>(favorites);
        if (position < 0 || position > listClone.size() - 1) {
            FavoriteLog.error(TAG, "onListItemLongClick: position:" + position + ", favoritesSize:" + listClone.size());
            return false;
        }
        FavoriteEntity data = listClone.get(position);
        if (data.getClassification() == 8 || data.getClassification() == 9) {
            return true;
        }
        showContextMenu(view, data, position);
        return true;
    }

    /**
     * Skips clipboard entries and edit mode. While the popup is open, the adapter holds the
     * long-pressed position; the dismiss listener resets it to -1. The popup is anchored at touchX
     * and touchY from onTouch.
     */
    private void showContextMenu(View view, FavoriteEntity data, int position) {
        if (data.isFromClipboard()) {
            return;
        }
        if (adapter != null && adapter.isEditMode()) {
            return; // 如果当前处于编辑状态，则不弹出菜单
        }

        if (adapter != null) {
            adapter.setEditLongClickPostion(position);
        }

        MenuManager.getInstance().showPopupWindow(getActivity(), view, touchX, touchY, data, new MenuManager.FavoriteActionCallback() {
            @Override
            public void onRename(@NonNull FavoriteEntity favorite) {
                showRenameDialog(favorite);
            }

            @Override
            public void onEditLabel(@NonNull FavoriteEntity favorite) {
                loadLabelsForEdit(favorite);
            }

            @Override
            public void deleteFavorite(@NonNull FavoriteEntity favorite) {
                List<FavoriteEntity> deleteList = new ArrayList<>();
                // The list position is stored on the entity before it goes into the single-item
                // delete list handed to the confirmation dialog.
                favorite.setDeletePosition(position);
                deleteList.add(favorite);
                showDeleteDialog(deleteList, null);
            }
        }, new MenuPopup.OnMenuDismissListener() {
            @Override
            public void onDismiss() {
                if (adapter != null) {
                    adapter.setEditLongClickPostion(-1);
                }
            }
        });
    }

    //编辑标签
    private void loadLabelsForEdit(final FavoriteEntity entity) {
        // Stops if the activity is gone or finishing, or the list is empty. The loaded labels go
        // to EditLabelCallback, which opens the selection dialog; errors are only logged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (favorites == null || favorites.isEmpty()) {
            return;
        }
        CommonCollectData.reportBtnClick(entity, ResUtils.getString(R.string.favorite_detail_edit_label), "mp");
        Observable labelsObservable = DataAccessManager.getInstance().getRxDataAccessMaker()
                .getAllLabels();
        labelsObservable.subscribe(new EditLabelCallback(this,entity),new Action1<Throwable>() {     //失败时的信息提示
            @Override
            public void call(Throwable error) {
                FavoriteLog.error(TAG, "call:[getAllLabels] RxJava Error  ", error);
            }
        });
    }

    /**
     * Clears the label string, then adds each selected name through LabelManager.addLabel, so the
     * stored labels become exactly the selection; an empty selection leaves "". The entity is then
     * saved. Reporting happens only if the activity is still alive, and failures are logged
     * without a reload.
     */
    final void applyLabels(FavoriteEntity favorite, ArrayList<LabelItem> labels) {
        favorite.setLabel("");// 重置
        for (LabelItem label : labels) {
            LabelManager.addLabel(favorite, label.getName());
        }
        Action1<Void> onCompletedAction = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CollectFavoriteData.reportLabelModify(favorite, "mp");
            }
        };
        Action1<Throwable> onErrorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                FavoriteLog.error(TAG, "call:[getCreateNewLabelConfirmCallback] add label:" + throwable.getMessage());
            }
        };
        Observable sObservable = DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(favorite);
        sObservable.subscribe(onCompletedAction, onErrorAction);
    }

    //重命名
    public void showRenameDialog(final FavoriteEntity favorite) {
        // Reports the dialog opening with "button"; renameFavorite reports the same favorite with
        // "succ" once the save completes.
        CollectFavoriteData.reportRenameFavourite(favorite, "mp", "button");
        DialogManager.showFavoriteEdit(getActivity(), favorite, null, ResUtils.getString(R.string.label_rename),
                ResUtils.getString(R.string.confirm),
                ResUtils.getString(R.string.cancel),
                new FavoriteEditDialog.FavoriteEditCallback() {
                    @Override
                    public void onConfirm(String newTitle) {
                        // A confirm that arrives after detach changes nothing.
                        if (!isAdded()) {
                            FavoriteLog.error(TAG, "showRenameFavoriteDialog: fragment is not attached!");
                            return;
                        }
                        favorite.setTitle(newTitle);
                        // The MD5 covers title plus summary, so it must be recomputed whenever the
                        // title changes.
                        favorite.setMd5(Md5Utils.md5(favorite.getTitle() + favorite.getSummary()));//更新Md5值
                        renameFavorite(favorite);
                    }
                });
    }

    /**
     * The entity's title is already changed in memory before this save. On success it shows a 2000
     * ms toast, reports the rename and calls onDataChanged; when detached it only logs.
     */
    protected void renameFavorite(final FavoriteEntity favorite) {
        Observable sObservable = DataAccessManager.getInstance().getRxDataAccessMaker().updateFavorite(favorite);
        Action1<Void> onCompletedAction = new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                FavoriteLog.debug(TAG, "call:[renameLabel2Db] rename favoriteTitle success! "+ "favorite : " + favorite.toString());
                if (!isAdded()) {
                    FavoriteLog.error(TAG, "renameLabel2Db: fragment is not attached!");
                    return;
                }
                ToastManager.showToast(getContext(), getString(R.string.title_rename_success), 2000);
                CollectFavoriteData.reportRenameFavourite(favorite, "mp", "succ");//收藏夹手机端重命名统计
                onDataChanged();
            }
        };
        Action1<Throwable> onErrorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the list is reloaded, so the stored title replaces the unsaved one.
                FavoriteLog.error(TAG, "call:[renameLabel2Db] failed", throwable);
                if (isAdded()) {
                    onDataChanged();
                }
            }
        };
        sObservable.subscribe(onCompletedAction, onErrorAction);
    }

    //删除
    public void showDeleteDialog(List<FavoriteEntity> favorites, String mTriggerType) {
        WeakReference<Context> contextRef = new WeakReference<>(getActivity());
        Context context = contextRef.get();

        DialogManager.showDialogWithCheck(context, ResUtils.getString(R.string.network_tip_title),
                ResUtils.getString(R.string.delete_selected_favourite_confirm),
                FavoriteUtils.isChineseLocale()?
                        ResUtils.getString(R.string.delete_favourite) : ResUtils.getString(R.string.delete),
                ResUtils.getString(R.string.network_tip_exit), new DialogManager.ButtonCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean which, boolean isCheck) {
                        if (!isAdded()) {
                            FavoriteLog.error(TAG, "showDeleteFavouritesDialog: fragment is not attached!");
                            return true;
                        }
                        if (which) {
                            CommonCollectData.reportFavoriteAction("0", getString(R.string.delete_favourite), getString(R.string.confirm));//移动端按钮点击统计
                            deleteFavorites(favorites,mTriggerType);
                        } else {
                            CommonCollectData.reportFavoriteAction("0", getString(R.string.delete_favourite), getString(R.string.cancel));//移动端按钮点击统计
                        }
                        return true;
                    }
                }, ResUtils.getColor(R.color.readme_text_color_ai), false);
    }
    /**
     * Does nothing here, so a confirmed delete only reports unless a subclass overrides this
     * method.
     */
    protected void deleteFavorites(List<FavoriteEntity> favorites,String mTriggerType) {
    }

    @Override
    public void onAttach(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        FavoriteLog.info(TAG, "onAttach: currentDensityDp: "+configuration.densityDpi+" deviceDefault: "+ DisplayMetrics.DENSITY_DEVICE_STABLE);
        // Example: densityDpi 480 with a stable density of 440 gives 1 - 1.0909 = -0.0909, then
        // plus 1 gives 0.909. Equal densities give 1.0.
        scale = 1 - (configuration.densityDpi / (float) DisplayMetrics.DENSITY_DEVICE_STABLE);
        FavoriteLog.debug(TAG, "scale = " + scale);
        scale += 1;
        if (FeatureUtils.isFolded() && context instanceof OnFavoriteActionListener) {
            callback = (BaseListFragment.OnFavoriteActionListener) context;
        }
        super.onAttach(context);
    }

    /**
     * 当数据发生变化时更新列表。
     */
    protected void refreshList() {
        // Visibility and the footer text are updated before the list goes to the adapter.
        updateListState();
        adapter.setNewData(favorites);
    }

    /**
     * Needs the view to exist, since emptyContainer and footerText are used without null checks.
     * An empty or non-collectable list hides the RecyclerView with GONE and leaves the footer
     * untouched.
     */
    protected void updateListState() {
        if (FavoriteUtils.isEmptyOrNonCollectable(favorites)) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            String favouriteSum = ResUtils.getString(R.string.sum_of_favourite);
            int count =  getDisplayCount();
            String countString;
            if (FavoriteUtils.isClipboardSelection(favorites)) {
                footerText.setText("");
            } else {
                // Fills the sum_of_favourite format with the count from getDisplayCount, in the
                // default locale.
                countString = String.format(Locale.getDefault(), favouriteSum, count);
                footerText.setText(countString);
            }
        }
    }

    /**
     * Only category 0 subtracts classification 8 or 9 and clipboard entries; null entries are
     * skipped but still counted. Example: 10 entries with 2 clipboard, 1 of classification 9 and 1
     * null give 10 - 3 = 7.
     */
    private int getDisplayCount() {
        int count = favorites.size();
        if (category == 0 && favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                FavoriteEntity data = favorites.get(i);
                if (data == null) {
                    continue;
                }
                if (data.getClassification() == 8
                        || data.getClassification() == 9
                        || data.isFromClipboard()) {
                    count--;
                }
            }
        }
        return count;
    }

    /**
     * Called from onResume. The margin equals the virtual-key navigation height when gesture
     * navigation is on and the device is not folded, and 0 otherwise. The cast requires the
     * RecyclerView to sit in a LinearLayout.
     */
    public void updateBottomMargin() {
        int bottomMargin;
        if (FeatureUtils.isNavGestureEnabled() && !FeatureUtils.isFolded()) {
            bottomMargin = FeatureUtils.getVirtualKeyNavHeight();
        } else {
            bottomMargin = 0;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        recyclerView.setLayoutParams(layoutParams);
    }
}
