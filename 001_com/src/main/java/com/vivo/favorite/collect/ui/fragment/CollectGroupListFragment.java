/*
 * Shows the saved items of one group, or, when pageType is not 0, the items outside that group so
 * the user can pick some to add to it. requestRefresh asks the view model for data. The observer
 * in bindListeners filters that data into collectList, and updateEmptyView and refreshList then
 * either show the empty view or diff the rows into the adapter. Most RxBus events, deletions and
 * onResume call requestRefresh; refreshRunning drops overlapping fetches and skipNextRefresh tells
 * refreshList to skip its theme check. Touches schedule a delayed drag-and-drop, long presses open
 * the item menu, and multi-select swaps the toolbar and bottom menu.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.popup.a_2;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import app.util.BezierUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.bean.NoteInfoBean;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.data.event.CollectGroupAddCollectsEvent;
import com.vivo.favorite.collect.data.event.CollectGroupDisbandEvent;
import com.vivo.favorite.collect.data.event.CollectGroupRenameEvent;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.data.event.CollectTagEvent;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.manager.PopupManager;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.collect.ui.ArticleDetailActivity;
import com.vivo.favorite.collect.ui.CollectAboutFavoriteActivity;
import com.vivo.favorite.collect.ui.CollectGroupAddActivity;
import com.vivo.favorite.collect.ui.TextDetailsActivity;
import com.vivo.favorite.collect.ui.adapter.CollectListAdapter;
import com.vivo.favorite.collect.ui.vm.CollectGroupContentViewModel;
import com.vivo.favorite.collect.utils.CollectFileUtils;
import com.vivo.favorite.collect.utils.CollectGroupDialogHelper;
import com.vivo.favorite.collect.utils.CollectItemAnimator;
import com.vivo.favorite.collect.utils.CollectListDiffUtilCallback;
import com.vivo.favorite.collect.utils.CollectShareUtils;
import com.vivo.favorite.collect.utils.CollectTextUtils;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.collect.utils.FileUriUtils;
import com.vivo.favorite.collect.widget.CollectRecyclerView;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchBean;
import com.vivo.favorite.common.globalsearch.event.NotifyDataEvent;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.manager.PopupQueueManager;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.SkinUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.manager.MenuManager;

import app.AppContext;
import databinding.CollectGroupHeaderBinding;
import dialogs.CollectDialogUtils;
import dialog.InputDialog;
import drag.DragHelper;
import host.DetailPanelHost;
import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;
import report.StatsReporter;
import scroll.ScrollListener;
import touch.SelectTouchInterceptor;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements OnTouchListener so the adapter can route item touches to onTouch. onTouch records the
 * touch point used to anchor the item menu and schedules the long-press drag.
 */
public class CollectGroupListFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Set to this fragment in initViews and cleared in onDestroyView. Because it is a soft
     * reference, the static field does not by itself keep the fragment from being
     * garbage-collected when memory runs short.
     */
    public static SoftReference<CollectGroupListFragment> instanceRef;

    private static final PathInterpolator interpolator = new PathInterpolator(BezierUtils.createCubicPath(
            new PointF(0.25f, 0.1f), new PointF(0.25f, 1f)));

    private static final String TAG = "CollectGroupListFragment";

    /**
     * The only message kind uiHandler acts on. onTouch posts it on ACTION_DOWN and removes it on
     * ACTION_UP or ACTION_CANCEL, so it fires only when the finger stays down past the long-press
     * timeout.
     */
    private static final int MSG_START_DRAG = 1;

    private CollectRecyclerView recyclerView;

    Context context;

    private RecyclerView.ItemDecoration itemDecoration;

    private DetailPanelHost foldDetailHost;

    private SpringScrollLayout springContainer;
    private BlurStatusBarLayout blurStatusBar;
    private BlurNavigationBarLayout blurNavigationBar;
    private SpringScrollLayout noContentSpringLayout;
    private VFastNestedScrollView noContentScrollView;
    private LinearLayout noContentView;
    private LottieAnimationView guideAnimationView;
    private VToolbar toolbar;
    protected VLinearMenuView bottomLinearMenu;

    /**
     * Package-private so MoreMenuClickListener and ExitMultiSelectRunnable can reach it.
     * onDestroyView sets it to null, which is why the delayed callbacks check it before use.
     */
    CollectListAdapter adapter;

    /**
     * The rows currently shown, after clearOtherData has filtered them; adapter positions are
     * these indices plus the single header. The observer replaces this reference whenever new data
     * arrives. On the picker page it holds the items of other groups.
     */
    protected List<CollectInfoBean> collectList = new ArrayList<>();
    /**
     * The items of other groups on the normal page; null on the picker page. It only decides
     * whether the toolbar's add item is enabled.
     */
    protected List<CollectInfoBean> secondaryCollectList = new ArrayList<>();

    /**
     * Rebuilt by showGroupMenu whenever it is not showing, then displayed by showPopupMenu
     * anchored to the toolbar's more item.
     */
    private ItemPopupMenu popupMenu;

    private f_2 scrollBar;

    /**
     * Taken from the fragment arguments. When it is null, groupId stays "unclassified", the
     * toolbar gets no more item, and the empty view hides its add button.
     */
    private AIClassificationBean groupBean;

    private CollectGroupContentViewModel viewModel;

    private CollectGroupHeaderBinding headerBinding;

    /**
     * Kept so that a second rename or disband dialog is not opened while one of them is still
     * showing.
     */
    private g_2 renameDialog;
    private g_2 disbandDialog;

    /**
     * Ids returned when the add and select items are created in initToolbar. The toolbar click
     * listener and updateMenuItems compare against them.
     */
    private int selectMenuItemId;
    private int addMenuItemId;

    // 待分享的收藏项（用于分享功能）
    private CollectInfoBean pendingShareBean;

    /**
     * True until the empty view has been shown once, so the guide animation plays only the first
     * time the group appears empty in this fragment instance.
     */
    private boolean firstShowPending = true;

    /**
     * Mirrors onResume and onPause so that onPermissionChecked refetches only while the page is in
     * the foreground.
     */
    private boolean isResumed = false;
    /**
     * Written to the saved-instance bundle and read back in onCreate, with -1 when the key is
     * missing.
     */
    private long lastHighLightId;

    private int lastHighlightIndex = -1;

    /**
     * Set by event handlers and database writes and cleared by refreshList. While it is true,
     * refreshList does not call needRefreshData and skips its night-mode rebind check, but it
     * still diffs the list. The field is volatile because it is also written from lambdas posted
     * through ThreadUtils.
     */
    private volatile boolean skipNextRefresh = false;

    /**
     * Last ACTION_DOWN or ACTION_UP coordinates that fell inside the touched item, in that view's
     * local coordinates. showItemMenu passes them to MenuManager to place the menu.
     */
    public int touchDownX;
    public int touchDownY;

    /**
     * When true, the next RecyclerView state change to dragging or idle turns off the child
     * highlight and resets the flag.
     */
    private boolean showHighLight = false;

    /**
     * True while the RecyclerView is dragging or settling (states 1 and 2) and false once it is
     * idle (state 0). uiHandler refuses to start a drag while it is true.
     */
    private boolean scrolling = false;

    private int pendingPosition = -1;

    private int travelGuideSupport;
    private String deviceType;
    /**
     * The image share URIs created for drags. onPause deletes them through the content resolver
     * on a worker thread.
     */
    private final List<Uri> tempUris = new ArrayList<>();

    /**
     * Refreshed in initViews and onConfigurationChanged. updateViewBottom relayouts the adapter
     * only when both isMultiWindow and isMultiWindowLandScape are true.
     */
    private boolean isSmallWindow;
    private boolean isMultiWindow;
    private boolean isMultiWindowLandScape;
    /** The night-mode bits of the configuration the list was last bound in. */
    private int uiMode;

    /**
     * A main-looper handler for the delayed drag start. When MSG_START_DRAG arrives with a View,
     * the drag begins only if the list is not scrolling, and any open item menu is then dismissed.
     * A message that arrives during a fling is dropped and not retried. onDestroyView removes
     * every pending message.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_START_DRAG) {
                Object obj = msg.obj;
                if (obj instanceof View) {
                    View v = (View) obj;
                    if (!isScrolling()) {
                        startDraggingView(v);
                        MenuManager.getInstance().dismissAndClear();
                    }
                }
            }
        }
    };

    /**
     * A guard set by requestRefresh and cleared by the page-data observer. Any fetch requested
     * while one is outstanding is ignored rather than queued.
     */
    private boolean refreshRunning = false;

    /**
     * Each spring-scroll callback only recomputes the toolbar divider. onResume adds this listener
     * to springContainer and onPause removes it.
     */
    private final ScrollListener springScrollListener = new ScrollListener() {

        @Override
        public void onScrollChange(View view, int dx, int dy, int scrollX, int scrollY) {
            refreshToolbarDivider();
        }

        @Override
        public void onScrollStart() {
            refreshToolbarDivider();
        }

        @Override
        public void onScrollOffset(float offset) {
            refreshToolbarDivider();
        }

        @Override
        public void onScrollStop() {
            refreshToolbarDivider();
        }

        @Override
        public void onScrollReset() {
            refreshToolbarDivider();
        }
    };

    /**
     * The ConfigManager value seen last. It is seeded in initViews, so layoutChangeListener reacts
     * only to real changes.
     */
    private int configValue;

    /**
     * On a changed value the whole list is rebound, but only in a small window. The new value is
     * stored either way, so repeating the same value does nothing.
     */
    private final ConfigManager.OnConfigChangeListener layoutChangeListener = new ConfigManager.OnConfigChangeListener() {
        @Override
        public void onChanged(int newValue) {
            if (configValue != newValue) {
                boolean smallWindow = ActivityUtils.isInSmallWindow(getActivity());
                if (smallWindow) {
                    adapter.notifyDataSetChanged();
                }
                configValue = newValue;
            }
        }
    };

    /**
     * Freeform windows opening or closing in other tasks are ignored. Only events whose task id
     * matches this activity's task refresh the divider.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean isInMultiWindowMode, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                refreshToolbarDivider();
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isInMultiWindowMode, int taskId) {
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                refreshToolbarDivider();
            }
        }
    });

    private VBottomSheetDialog bottomSheetDialog;

    /**
     * 跳转进入页面传递的参数
     */
    private int pageType = 0;
    /**
     * The id passed to the view model and to addCollectsToGroup. It stays "unclassified" when no
     * group bean is supplied.
     */
    private String groupId = "unclassified";
    private String pageSource = "";

    /**
     * On the normal page, back first leaves multi-select and only a second press finishes the
     * activity. On the picker page, back clears the selection and finishes at once.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (isNormalPageType()) {
                if (adapter != null && adapter.isEditMode()) {
                    exitMultiSelect();
                } else {
                    requireActivity().finish();
                }
            } else {
                if (adapter != null && adapter.isEditMode()) {
                    adapter.deselectAll();
                }
                requireActivity().finish();
            }
        }
    };

    /**
     * Removing the callback before adding it again keeps the repeated registration from onResume
     * from stacking duplicates. Adding it with this fragment as lifecycle owner also ties it to
     * the fragment's lifecycle.
     */
    private void registerBackCallback2() {
        backPressedCallback.remove();
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    // 移除不支持展示的收藏类型
    private void clearOtherData(List<CollectInfoBean> list) {
        if (list != null && !list.isEmpty()) {
            // Keeps classifications 1 to 8, 10, 11 and 100, and removes everything else in place,
            // from the list object the view model delivered. For example, items classified [1, 9,
            // 100] become [1, 100]. A null or empty list is left untouched.
            list.removeIf(bean -> bean.getClassification() != 1 && bean.getClassification() != 2
                    && bean.getClassification() != 5 && bean.getClassification() != 4
                    && bean.getClassification() != 6 && bean.getClassification() != 3
                    && bean.getClassification() != 100 && bean.getClassification() != 7
                    && bean.getClassification() != 8 && bean.getClassification() != 10
                    && bean.getClassification() != 11);
        }
    }

    /**
     * Called from uiHandler once a long press has outlasted the timeout. The dragged view's tag
     * must be the item's bean; otherwise nothing happens. The payload is chosen by item type, not
     * by classification.
     */
    private void startDraggingView(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof CollectInfoBean)) {
            return;
        }
        CollectInfoBean bean = (CollectInfoBean) tag;
        // The item's root view is stored as a second tag under R.id.root_layout. The drag shadow
        // is taken from its title view or picture view, depending on the type.
        View itemRoot = (View) view.getTag(R.id.root_layout);
        switch (bean.getItemType()) {
            case 1:
            case 100:
                if (!TextUtils.isEmpty(bean.getRealUrl())) {
                    String text = CollectTextUtils.getDragText(bean);
                    if (!TextUtils.isEmpty(text)) {
                        // Types 1 and 100 drag text only when the item has a real URL. The text
                        // itself comes from CollectTextUtils.getDragText, and an empty result
                        // starts no drag.
                        startDragging(1, view, text, "TEXT_VIEW_DRAG_LABEL", new String[]{"text/plain"},
                                itemRoot.findViewById(R.id.tv_item_collect_title));
                    }
                }
                return;
            case 2:
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    File file = FileUriUtils.getFile(bean.getUrl());
                    // Image items need a share URI for the stored file. A null URI aborts before
                    // anything is recorded or written.
                    Uri uri = FileUriUtils.getShareUri(context, bean.getUrl(), "image/*");
                    if (uri == null) {
                        return;
                    }
                    // Kept so onPause can delete the entry.
                    tempUris.add(uri);
                    // The share URI is rewritten into a media-style URI by swapping its "/file/"
                    // segment for "/images/media/". For example, ".../file/12" becomes
                    // ".../images/media/12". That URI's _data column is then pointed at the file's
                    // absolute path, and the rewritten URI becomes the clip item.
                    Uri mediaUri = Uri.parse(uri.toString().replace("/file/", "/images/media/"));
                    ContentValues values = new ContentValues();
                    values.put("_data", file.getAbsolutePath());
                    activity.getContentResolver().update(mediaUri, values, null, null);
                    ClipData.Item item = new ClipData.Item(mediaUri);
                    ClipData clipData = new ClipData("image", new String[]{"image/*", "text/plain"}, item);
                    DragHelper shadowHelper = new DragHelper(itemRoot.findViewById(R.id.iv_item_collect_picture));
                    shadowHelper.setAutoHide(false);
                    PersistableBundle bundle = new PersistableBundle();
                    bundle.putString("PackageName", activity.getPackageName());
                    clipData.getDescription().setExtras(bundle);
                    shadowHelper.setClipData(clipData);
                    view.startDragAndDrop(clipData, shadowHelper.getDragShadowBuilder(), null, 769);
                }
                return;
            case 3:
            case 4:
                // Types 3 and 4 drag their real URL as plain text, with the title view as the
                // shadow.
                if (!TextUtils.isEmpty(bean.getRealUrl())) {
                    String realUrl = bean.getRealUrl();
                    if (!TextUtils.isEmpty(realUrl)) {
                        startDragging(1, view, realUrl, "TEXT_VIEW_DRAG_LABEL", new String[]{"text/plain"},
                                itemRoot.findViewById(R.id.tv_item_collect_title));
                    }
                }
                return;
            case 5:
                // Type 5 hands its stored URL to startDragging, which turns it into a PDF share
                // URI.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    String url = bean.getUrl();
                    if (url != null) {
                        startDragging(5, view, url, "drag document", new String[]{"application/*"},
                                itemRoot.findViewById(R.id.iv_item_collect_picture));
                    }
                }
                return;
            case 6: {
                // A note needs either a URL or a summary. The URL is preferred as the path to
                // read; the file's content is parsed as a JSON NoteInfoBean, and only non-empty
                // note content is dragged as text.
                if (TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getSummary())) {
                    return;
                }
                NoteInfoBean noteInfoBean = JsonUtils2.fromJson(CollectFileUtils.readFileContent(
                        TextUtils.isEmpty(bean.getUrl()) ? bean.getSummary() : bean.getUrl()), NoteInfoBean.class);
                if (noteInfoBean != null && !TextUtils.isEmpty(noteInfoBean.getContent())) {
                    String content = noteInfoBean.getContent();
                    if (content != null) {
                        startDragging(6, view, content, "TEXT_VIEW_DRAG_LABEL", new String[]{"text/plain"},
                                itemRoot.findViewById(R.id.tv_item_collect_title));
                    }
                }
                return;
            }
            // Any other item type, such as 7, 8, 10 or 11, starts no drag.
            default:
        }
    }

    /**
     * Switches the adapter into multi-select with an empty selection. Row animations stay off for
     * 100 ms while every row rebinds. The custom touch interceptor and select listener keep the
     * title and bottom menu in step with the selection. The toolbar layout depends on the page
     * type.
     */
    private void enterMultiSelect() {
        adapter.setAnimateEnabled(false);
        // 258：多选模式
        adapter.setEditMode(258);
        adapter.clearSelection();

        // The adapter may have been released in the meantime, hence the null check.
        recyclerView.postDelayed(() -> {
            if (adapter != null) adapter.setAnimateEnabled(true);
        }, 100);
        recyclerView.setTouchInterceptor(new SelectTouchInterceptor());
        recyclerView.setSelectListener(() -> {
            updateMultiSelectTitle();
            updateBottomMenuState();
        });

        if (isNormalPageType()) {
            toolbar.setEditMode(true);
            toolbar.setCenterTitleText(getString(R.string.select_item));
            toolbar.setLeftButtonText(getString(R.string.title_select_all));
            toolbar.setRightButtonText(getString(R.string.cancel));
            // The left button toggles. If its current label equals the unselect-all string,
            // everything is deselected; otherwise everything is selected. The title and menu are
            // then recomputed, which also flips the label.
            toolbar.setLeftButtonClickListener(v -> {
                if (context.getString(R.string.title_unselect_all).equals(toolbar.getLeftButtonText().toString())) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
                updateMultiSelectTitle();
                updateBottomMenuState();
            });
            toolbar.setRightButtonClickListener(v -> exitMultiSelect());
        } else {
            toolbar.setEditMode(true);
            toolbar.setCenterTitleText(getString(R.string.select_item));
            toolbar.setLeftButtonText(getString(R.string.cancel));
            toolbar.setRightButtonText(getString(R.string.finish_text));
            // On the picker page, cancel drops the selection and closes the activity. The finish
            // button starts disabled until updateMultiSelectTitle sees a movable selection.
            toolbar.setLeftButtonClickListener(v -> {
                adapter.clearSelection();
                activity.finish();
            });
            toolbar.setRightButtonEnable(false);
            toolbar.setRightButtonClickListener(v -> {
                // The count is captured before the completion callback clears the selection, so a
                // move of 3 items still reports "3" in the toast. The statistics are sent
                // immediately, not after the move completes.
                List<CollectInfoBean> selectedItems = adapter.getSelectedItems();
                int size = selectedItems.size();
                if (size == 0) return;
                viewModel.addCollectsToGroup(selectedItems, groupId, () -> {
                    adapter.clearSelection();
                    activity.finish();
                    RxBus.get().post(new CollectGroupAddCollectsEvent(""));
                    if (groupBean != null) {
                        ToastUtils.showTextToast(activity,
                                activity.getResources().getString(R.string.collect_group_content_move_toast, String.valueOf(size), groupBean.getName()));
                    }
                    return null;
                });
                String simpleDetail = StatsReporter.getGroupParams(groupBean);
                StatsReporter.reportMoveCollects(pageSource, simpleDetail, String.valueOf(selectedItems.size()));
            });
        }

        // The bottom move and delete menu exists only on the normal page.
        if (isNormalPageType()) updateBottomMenu(true);

        // Each row is notified with the "edit_change" payload at its adapter position, which is
        // offset past the header. For example, with one header and 5 items, positions 1 to 5 are
        // notified.
        for (int i = 0; i < collectList.size(); i++) {
            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i, "edit_change");
        }
    }

    /**
     * Showing the menu also refreshes its enabled state. In both directions the menu's bottom
     * margin plus its measured height is passed along with the show flag, and the list's bottom
     * padding is recomputed to match.
     */
    private void updateBottomMenu(boolean shouldShow) {
        if (bottomLinearMenu == null) return;
        if (shouldShow) {
            bottomLinearMenu.setVisibility(View.VISIBLE);
            updateBottomMenuState();
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLinearMenu.getLayoutParams();
        int bottomPos = params.bottomMargin + bottomLinearMenu.getMeasuredHeight();
        bottomLinearMenu.a0(shouldShow, bottomPos, true);
        setRvPaddingBottom();
    }

    /**
     * Package-private and final because the back callback and ExitMultiSelectRunnable call it.
     * Only fold devices suppress row animations, for 100 ms, while every row rebinds with the
     * "edit_change" payload.
     */
    final void exitMultiSelect() {
        if (DeviceUtils3.isFoldDevice()) adapter.setAnimateEnabled(false);
        // 257：普通模式
        adapter.setEditMode(257);
        toolbar.setEditMode(false);
        if (isNormalPageType()) updateBottomMenu(false);
        if (DeviceUtils3.isFoldDevice()) {
            recyclerView.postDelayed(() -> {
                if (adapter != null) adapter.setAnimateEnabled(true);
            }, 100);
        }
        for (int i = 0; i < collectList.size(); i++) {
            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i, "edit_change");
        }
    }

    /**
     * Maps search results to collectList indices by matching each result's favorite id with a
     * row's database id. Only the first match per result counts, unmatched results are skipped,
     * and a null input yields an empty list. The indices exclude the header, which the caller
     * adds.
     */
    @NonNull
    private List<Integer> findSelectedPositions(List<GlobalSearchBean> selectedList) {
        List<Integer> selectedPositionList = new ArrayList<>();
        if (selectedList == null) return selectedPositionList;

        for (int i = 0; i < selectedList.size(); i++) {
            GlobalSearchBean selectedItem = selectedList.get(i); // 被选中的条目

            for (int j = 0; j < collectList.size(); j++) {
                CollectInfoBean currentItem = collectList.get(j); // 当前正在遍历的条目

                // 比较 getFavoriteId 是否相等
                if (Objects.equals(currentItem.getDbId(), selectedItem.getFavoriteId())) {
                    selectedPositionList.add(j);
                    break;
                }
            }
        }
        return selectedPositionList;
    }

    /**
     * The order values 0 for move and 1 for delete are what MoreMenuClickListener dispatches on.
     * updateBottomMenuState also reads the menus back by list index 0 and 1, so the insertion
     * order must stay move first, delete second.
     */
    private void initBottomMenu() {
        if (bottomLinearMenu == null) return;

        // 构建菜单项，每个 Menu 都有唯一的 id
        Menu menuExport = new Menu(VResUtils.getDrawable(activity, R.drawable.group_move_img)
                , getString(R.string.move), 0);
        Menu menuDelete = new Menu(VResUtils.getDrawable(activity, R.drawable.torviria_vtoolbar_icon_delete_rom13_5)
                , getString(R.string.delete_favourite), 1);

        bottomLinearMenu.addMenu(menuExport);
        bottomLinearMenu.addMenu(menuDelete);
        bottomLinearMenu.setOnMenuListener(new MoreMenuClickListener(this));
        bottomLinearMenu.refreshMenus();
        updateBottomMargin();
    }

    /**
     * Without blur support, the root gets a flat background colour. With blur support, the blurred
     * drawable (a separate one on fold devices) is built on a worker thread and applied on the UI
     * thread only if it loaded.
     */
    private void initLayoutBackground() {
        if (activity == null || rootView == null) return;
        if (!BlurUtils.isSupported()) {
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
        } else {
            ThreadUtils.runOnWorker(() -> {
                int resId = DeviceUtils3.isFoldDevice()
                        ? R.drawable.svg_memory_bg_fold
                        : R.drawable.svg_memory_bg;
                Drawable loaded = BitmapUtils.getBlurDrawable(resId, 21.25f, 0.1f);
                ThreadUtils.runOnUi(() -> {
                    if (loaded != null) rootView.setBackground(loaded);
                });
            });
        }
    }

    /**
     * Picks a one-column linear layout or a two-span staggered grid from the current window.
     * onConfigurationChanged calls this again, which is why the old decoration is removed before a
     * new one is added.
     */
    private void initLayoutManager() {
        boolean smallWindow = MultiWindowUtils.isSingleColumn(activity);
        if (smallWindow) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setInitialPrefetchItemCount(4);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        int radius = DensityUtils.dp2px(8f);
        int headerBottomMargin = DensityUtils.dp2px(11f);
        int defaultMargin = DensityUtils.dp2px(16f);

        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                view.setLayoutParams(layoutParams);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.top = childAdapterPosition == 0 ? radius : 0;
                outRect.left = outRect.right = radius;
                if (childAdapterPosition == 0) { // header
                    outRect.bottom = headerBottomMargin;
                } else if (childAdapterPosition == state.getItemCount() - 1) { // last item
                    outRect.bottom = radius;
                } else { // normal items
                    outRect.bottom = defaultMargin;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Builds a fresh popup with rename (id 0) and disband (id 1) and queues it through a new
     * PopupQueueManager, unless the previous popup is still showing. The click statistics are sent
     * even when no dialog opened, with an empty event name, for example when groupBean is null.
     */
    private void showGroupMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            return;
        }
        List<a_2> menuItems = new ArrayList<>();
        PopupMenuItem renameItem = new PopupMenuItem(ResourceUtils.getString(R.string.label_rename), 0);
        menuItems.add(renameItem);

        PopupMenuItem disbandItem = new PopupMenuItem(ResourceUtils.getString(R.string.collect_group_disband), 1);
        menuItems.add(disbandItem);

        PopupQueueManager queueManager = new PopupQueueManager(context);
        popupMenu = new ItemPopupMenu(activity, menuItems, new PopupMenuListener() {
            @Override
            public void onItemClick(int menuId, int itemId) {
                String statsEvent = "";
                if (itemId == 1) {
                    if (disbandDialog == null || !disbandDialog.isShowing()) {
                        if (groupBean != null) {
                            List<AIClassificationBean> list = new ArrayList<>();
                            list.add(groupBean);
                            // Whatever the dialog reports, the disband event carries the success
                            // flag and the activity then finishes.
                            disbandDialog = CollectGroupDialogHelper.INSTANCE.showDisbandDialog(activity, list, 1, isSuccess -> {
                                RxBus.get().post(new CollectGroupDisbandEvent("", groupBean, isSuccess));
                                activity.finish();
                                return null;
                            });
                            statsEvent = "dissolution";
                        }
                    }
                } else if (itemId == 0) {
                    if (renameDialog == null || !renameDialog.isShowing()) {
                        if (groupBean != null) {
                            // A rename changes groupBean in memory, broadcasts it to other pages
                            // and updates the toolbar title; the view model is not involved.
                            renameDialog = CollectGroupDialogHelper.INSTANCE.showRenameDialog(activity, groupBean.getName(), newName -> {
                                groupBean.setName(newName);
                                RxBus.get().post(new CollectGroupRenameEvent("", groupBean));
                                toolbar.setTitle(newName);
                                return null;
                            });
                            statsEvent = "rename";
                        }
                    }
                }
                StatsReporter.reportCategoryDetailClick("mp_category_detail", statsEvent,
                        StatsReporter.getGroupParams(groupBean));
            }
        });
        queueManager.enqueue(popupMenu);
    }

    /**
     * Only while the empty layout is visible, pageState is rebound to the empty-state spring and
     * scroll views together with the blur bars, using offsets of 6 dp and 8 dp, and then
     * refreshed.
     */
    private void hideNoContentLayout() {
        if (noContentSpringLayout != null && noContentSpringLayout.getVisibility() == View.VISIBLE) {
            pageState.bind(noContentSpringLayout, noContentScrollView, blurStatusBar, blurNavigationBar, null,
                    DensityUtils.dp2px(6f), DensityUtils.dp2px(8f));
            pageState.refresh();
        }
    }

    private void initScrollBar() {
        scrollBar = new com.torviria.widget.scrollbar.g_2(recyclerView)
                .d(0, 0, 0, 0)
                .a();
        scrollBar.h0(true);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollBar.i0(false);
            }
        });
    }

    /**
     * The same rebinding as hideNoContentLayout, but for the list container and the RecyclerView,
     * and only while the list container is visible.
     */
    protected void hideSpringLayout() {
        if (springContainer != null && springContainer.getVisibility() == View.VISIBLE) {
            pageState.bind(springContainer, recyclerView, blurStatusBar, blurNavigationBar, null,
                    DensityUtils.dp2px(6f), DensityUtils.dp2px(8f));
            pageState.refresh();
        }
    }

    @SuppressLint("RestrictedApi")
    private void initAccessibility() {
        initToolbarTitle();
        if (recyclerView != null) {
            recyclerView.setAccessibilityDelegateCompat(new PreferenceRecyclerViewAccessibilityDelegate(recyclerView));
        }
    }

    /**
     * The add and select items are always created. The more item exists only for real groups; for
     * "unclassified", finalMoreMenuId keeps the placeholder 999. Tapping the title scrolls to the
     * top.
     */
    private void initToolbar(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        if (groupBean != null) {
            toolbar.setTitle(groupBean.getName());
        }
        toolbar.setHeadingLevel(2);
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
        toolbar.setOnTitleClickListener(v -> scrollToTop());
        // 添加、多选、更多
        addMenuItemId = toolbar.m(3874);
        selectMenuItemId = toolbar.m(3878);
        int moreMenuId = 999;
        if (!TextUtils.equals(groupId, "unclassified")) {
            moreMenuId = toolbar.m(3861);
        }
        int finalMoreMenuId = moreMenuId;
        toolbar.setMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == addMenuItemId) {
                String statsSource = "plus";
                // Statistics tag the add action "none_plus" when the group is empty and "plus"
                // otherwise.
                if (collectList.isEmpty()) {
                    statsSource = "none_plus";
                }
                CollectGroupAddActivity.Companion.start(activity, groupBean, statsSource);
                StatsReporter.reportAddCollectClick("mp_category_detail", statsSource);
            } else if (itemId == selectMenuItemId) {
                enterMultiSelect();
            } else if (itemId == finalMoreMenuId) {
                // The popup must be built before it is anchored to the more item's view. The fold
                // host is also told that a popup is showing.
                showGroupMenu();
                checkShareDialog();
                showPopupMenu(toolbar.M(itemId));
                StatsReporter.reportCategoryDetailClick("mp_category_detail", "more", StatsReporter.getGroupParams(groupBean));
            }
            return true;
        });
    }

    /**
     * Blanks the activity title with a single space, sets toolbar accessibility descriptions, and
     * 100 ms later sends a hover-enter accessibility event from the toolbar.
     */
    @SuppressLint("RestrictedApi")
    private void initToolbarTitle() {
        if (activity != null) {
            activity.setTitle(" ");
        }
        if (toolbar == null) {
            return;
        }
        toolbar.S0();
        toolbar.setCenterTitleContentDescription(getString(R.string.collect_multi_choice_tips));
        toolbar.G0(0, getString(R.string.collect_search_title));
        toolbar.G0(1, getString(R.string.favorite_filter_title));
        toolbar.G0(2, getString(R.string.talk_back_more_tips));
        toolbar.postDelayed(() -> {
            // 手动请求无障碍服务
            toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }, 100);
    }

    // 选中项中包含分类为 7 的收藏时不可移动
    private boolean containsMoveableItem() {
        if (adapter != null && !CollectionUtils.isCollectionEmpty(adapter.getSelectedItems())) {
            List<CollectInfoBean> selectedList = adapter.getSelectedItems();
            for (int i = 0; i < selectedList.size(); i++) {
                CollectInfoBean item = selectedList.get(i);
                if (item != null && 7 == item.getClassification()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isNormalPageType() {
        return pageType == 0;
    }

    private boolean isScrolling() {
        return scrolling;
    }

    /**
     * Lists of different sizes always need a refresh. For equal sizes, items are compared index by
     * index on title, label, tag JSON and L2 tag JSON, stopping at the first difference. Other
     * fields are not compared, and two empty lists need no refresh.
     */
    private boolean needRefreshData(List<CollectInfoBean> newCollectList,
                                    List<CollectInfoBean> oldCollectInfoList) {
        boolean needRefresh = false;
        int newDataSize = newCollectList.size();
        int oldDataSize = oldCollectInfoList.size();
        if (oldDataSize == newDataSize) {
            // 比较数据
            if (!newCollectList.isEmpty()) {
                for (int i = 0; i < newCollectList.size(); i++) {
                    CollectInfoBean newCollectInfoBean = newCollectList.get(i);
                    CollectInfoBean oldCollectInfoBean = oldCollectInfoList.get(i);
                    if (!TextUtils.equals(newCollectInfoBean.getTitle(), oldCollectInfoBean.getTitle())) {
                        needRefresh = true;
                        LogUtils.logInfo(TAG, "title diff ");
                        break;
                    } else if (!TextUtils.equals(newCollectInfoBean.getLabel(), oldCollectInfoBean.getLabel())) {
                        needRefresh = true;
                        LogUtils.logInfo(TAG, "label diff ");
                        break;
                    } else if (!TextUtils.equals(newCollectInfoBean.getTagsJson(), oldCollectInfoBean.getTagsJson())) {
                        needRefresh = true;
                        LogUtils.logInfo(TAG, "TagsJson diff ");
                        break;
                    } else if (!TextUtils.equals(newCollectInfoBean.getL2TagsJson(), oldCollectInfoBean.getL2TagsJson())) {
                        needRefresh = true;
                        LogUtils.logInfo(TAG, "L2TagsJson diff ");
                        break;
                    }
                }
            } else {
                LogUtils.logInfo(TAG, "list null ");
            }
        } else {
            LogUtils.logInfo(TAG, "size diff ");
            needRefresh = true;
        }
        LogUtils.logInfo(TAG, "needRefreshData = " + needRefresh);
        return needRefresh;
    }

    /**
     * The position is an adapter position, header included. Out-of-range positions are ignored,
     * and a row is rebound only if it lies between the first and last visible positions. For a
     * staggered grid, the range runs from the smallest first-visible span position to the largest
     * last-visible one; for example, first [4, 3] and last [9, 10] give 3 to 10.
     */
    private void refreshItemAt(int position) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        if (adapter == null || adapter.getItemCount() <= position) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisibleItemPosition = -1;
        int lastVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;

            int[] firstVisibleItemPositions = new int[manager.getSpanCount()];
            manager.findFirstVisibleItemPositions(firstVisibleItemPositions);
            firstVisibleItemPosition = Arrays.stream(firstVisibleItemPositions).min().getAsInt();

            int[] lastVisibleItemPositions = new int[manager.getSpanCount()];
            manager.findLastVisibleItemPositions(lastVisibleItemPositions);
            lastVisibleItemPosition = Arrays.stream(lastVisibleItemPositions).max().getAsInt();
        }
        if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * A no-op when settings forbid loading or a fetch is already outstanding. The page type
     * decides which part of the view model's data the observer later uses.
     */
    private void requestRefresh() {
        if (!SettingsUtils2.canLoadData(context)) {
            return;
        }
        if (refreshRunning) {
            return;
        }
        refreshRunning = true;
        viewModel.fetchCollectsByGroupId(groupId, isNormalPageType());
    }

    /**
     * The navigation bar layout is flagged for small windows, and for tablets in multi-window.
     */
    private void refreshNavBarHeight() {
        if (blurNavigationBar == null) {
            LogUtils.logError(TAG, "refreshNavBarHeight Invalid mBlurNavigationBar!");
            return;
        }
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindow(activity);
        boolean smallWindow = ActivityUtils.isInSmallWindow(getActivity());
        LogUtils.logInfo(TAG, "refreshNavBarHeight isSmallWindow: " + smallWindow + " isMultiWindow:" + isMultiWindow);
        blurNavigationBar.refreshNavLayoutWithFlag(smallWindow || (ScreenUtils2.isPad() && isMultiWindow));
    }

    /**
     * The list's top padding is the status bar plus the measured toolbar plus 6 dp; the empty view
     * gets the same without the extra 6 dp. Because setRvPaddingBottom reads the adapter, this
     * must run after the adapter exists.
     */
    private void refreshListPadding() {
        // 更新列表内容Padding
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        viewUtils.setPaddingTop(recyclerView, ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight() + DensityUtils.dp2px(6f));

        setRvPaddingBottom();

        viewUtils.setPaddingTop(noContentScrollView, ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight());
    }

    @SuppressLint("RestrictedApi")
    private void updateMultiSelectTitle() {
        int selectedCount = adapter.getSelectedItems().size();
        Resources resources = context.getResources();
        if (selectedCount > 0) {
            String text = resources.getQuantityString(R.plurals.selected_multi_items, selectedCount, selectedCount);
            toolbar.setCenterTitleText(text);
        } else {
            toolbar.setCenterTitleText(getString(R.string.select_item));
        }
        if (isNormalPageType()) {
            int totalCount = adapter.getData().size();
            if (totalCount == 0) {
                toolbar.setLeftButtonText(getString(R.string.title_select_all));
                toolbar.setLeftButtonEnable(false);
            } else {
                if (selectedCount == totalCount) {
                    toolbar.setLeftButtonText(getString(R.string.title_unselect_all));
                } else {
                    toolbar.setLeftButtonText(getString(R.string.title_select_all));
                }
            }
        } else {
            toolbar.setRightButtonEnable(!containsMoveableItem() && selectedCount != 0);
        }
    }

    /**
     * Selecting is possible only with rows present. On the normal page, adding is possible only
     * when other groups hold items, which is never true on the picker page because its secondary
     * list is null.
     */
    private void updateMenuItems(List<CollectInfoBean> collectList, List<CollectInfoBean> otherCollectList) {
        MenuItem selectMenuItem = toolbar.J(selectMenuItemId);
        if (selectMenuItem != null) {
            selectMenuItem.setEnabled(!collectList.isEmpty());
        }
        if (isNormalPageType()) {
            MenuItem addMenuItem = toolbar.J(addMenuItemId);
            if (addMenuItem != null) {
                boolean enabled = otherCollectList != null && !otherCollectList.isEmpty();
                addMenuItem.setEnabled(enabled);
            }
        }
    }

    /**
     * Unmarks each bean itself as well as the adapter's selection. MoreMenuClickListener calls
     * this after a move completes.
     */
    final void clearSelection(List<CollectInfoBean> curCollectInfoBeanList) {
        for (CollectInfoBean bean : curCollectInfoBeanList) {
            bean.setSelected(false);
        }
        adapter.clearSelection();
    }

    private void showContentLayout() {
        noContentSpringLayout.setVisibility(View.GONE);
        springContainer.setVisibility(View.VISIBLE);
    }

    /**
     * For a null or empty list, the empty layout replaces the list. Its add tip and button show
     * only on the normal page for a group bean that is not a non-collect group. A running guide
     * animation is cut to its last frame, and it plays only on the first empty display. Both
     * branches then diff the list.
     */
    private void updateEmptyView(List<CollectInfoBean> list) {
        if (list == null || list.isEmpty()) {
            noContentSpringLayout.setVisibility(View.VISIBLE);
            springContainer.setVisibility(View.GONE);
            hideNoContentLayout();
            if (!isNormalPageType() || groupBean == null || groupBean.isNonCollectGroup()) {
                noContentSpringLayout.findViewById(R.id.tip_add).setVisibility(View.GONE);
                noContentSpringLayout.findViewById(R.id.btn_add).setVisibility(View.GONE);
            } else {
                noContentSpringLayout.findViewById(R.id.tip_add).setVisibility(View.VISIBLE);
                noContentSpringLayout.findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
                noContentSpringLayout.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CollectGroupAddActivity.Companion.start(activity, groupBean, "none_collect");
                        StatsReporter.reportAddCollectClick("mp_category_detail", "none_collect");
                    }
                });
            }
            if (guideAnimationView.isAnimating()) {
                guideAnimationView.cancelAnimation();
                guideAnimationView.setProgress(1.0f);
            }
            if (firstShowPending) {
                guideAnimationView.playAnimation();
            }
            firstShowPending = false;
        } else {
            showContentLayout();
        }
        refreshList();
    }

    /**
     * Marks the detail host's popup as showing, but only on an unfolded foldable device whose host
     * is set.
     */
    private void checkShareDialog() {
        if (foldDetailHost != null && DeviceUtils3.isFoldDevice() && DeviceUtils3.isFoldUnfolded(context)) {
            foldDetailHost.setPopupShowing(true);
        }
    }

    /**
     * In normal-page multi-select, the padding waits for a layout pass so the menu is measured; it
     * is the menu height plus its bottom margin plus 16 dp. For example, a 56 px menu with an 80
     * px margin at 3x density gives 184 px. Otherwise the padding is the navigation bar height
     * plus 8 dp.
     */
    private void setRvPaddingBottom() {
        if (isNormalPageType() && adapter.isEditMode() && bottomLinearMenu != null) {
            bottomLinearMenu.post(() -> {
                int menuHeight = bottomLinearMenu.getMeasuredHeight()
                        + ((ViewGroup.MarginLayoutParams) bottomLinearMenu.getLayoutParams()).bottomMargin;
                ViewUtils.INSTANCE.setPaddingBottom(recyclerView, menuHeight + DensityUtils.dp2px(16f));
            });
            return;
        }
        int paddingBottom = NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true) + DensityUtils.dp2px(8f);
        ViewUtils.INSTANCE.setPaddingBottom(recyclerView, paddingBottom);
    }

    /**
     * Opens only while the activity is alive and the list is not empty. Confirming stores the
     * label on the bean, persists it, and broadcasts the bean's database id as a string.
     */
    private void showEditRemarkDialog(CollectInfoBean bean) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (collectList != null && !collectList.isEmpty()) {
                CollectDialogUtils.showEditLabelDialog(getActivity(), bean, ResourceUtils.getString(R.string.complete), new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                        StatsReporter.reportCardEvent("mp_card", "edit_close", bean);
                    }

                    @Override
                    public void onConfirm(String label) {
                        bean.setLabel(label);
                        updateRemarkLabelList(bean);
                        RxBus.get().post(new CollectLabelUpdateEvent(String.valueOf(bean.getDbId())));
                        StatsReporter.reportCardEvent("mp_card", "edit_save", bean);
                    }
                });
            }
        }
    }

    /**
     * The popup opens anchored to the given view rather than following the touch; a null anchor
     * shows nothing.
     */
    private void showPopupMenu(@Nullable View view) {
        if (view == null) {
            return;
        }
        popupMenu.setFollowTouch(false);
        popupMenu.show(view);
    }

    /**
     * Item menus are suppressed in multi-select and while another menu is showing. Outside fold
     * devices, the pressed row is highlighted and cleared again when the menu is dismissed. The
     * menu opens at the coordinates onTouch recorded.
     */
    private void showItemMenu(View view, CollectInfoBean bean, int position) {
        if (adapter != null && adapter.isEditMode()) {
            return;
        }
        if (adapter != null && !DeviceUtils3.isFoldDevice()) {
            adapter.setPressedPosition(position);
        }
        if (MenuManager.getInstance().isShowing2()) {
            return;
        }
        checkShareDialog();
        StatsReporter.reportCardEvent("mp", "tap_card", bean);
        MenuManager.getInstance().showMenu(getActivity(), view, touchDownX, touchDownY, getPopWindowRangeView(), bean,
                new MenuManager.MenuClickCallback() {
                    @Override
                    public void onRename(@NonNull CollectInfoBean bean) {
                        showRenameDialog(bean);
                        StatsReporter.reportCardEvent("mp_card", "rename", bean);
                    }

                    @Override
                    public void onShare(@NonNull CollectInfoBean bean) {
                        // Without storage permission, the bean is parked in pendingShareBean and
                        // the activity shows its permission prompt; onPermissionChecked finishes
                        // the share later.
                        if (SettingsUtils2.hasStoragePermission(activity)) {
                            CollectShareUtils.share(activity, bean);
                        } else {
                            pendingShareBean = bean;
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).showSavePropt(false, true);
                            }
                        }
                        StatsReporter.reportCardEvent("mp_card", "share", bean);
                    }

                    @Override
                    public void onMove(@NonNull CollectInfoBean bean) {
                        List<CollectInfoBean> list = new ArrayList<>();
                        list.add(bean);
                        // A single-item move whose completion callback does nothing; the list
                        // updates through the events the move produces.
                        CollectGroupDialogHelper.INSTANCE.showMoveDialog(context, list, () -> null, "mp_list_touch");
                    }

                    @Override
                    public void onDelete(@NonNull CollectInfoBean bean) {
                        ArrayList<CollectInfoBean> list = new ArrayList<>();
                        list.add(bean);
                        deleteFavourites(list);
                        StatsReporter.reportCardEvent("mp_card", "cancel", bean);
                    }

                    @Override
                    public void onPopupShowingChanged(boolean showing) {
                        LogUtils.logInfo(TAG, "isShowing==" + showing);
                        ViewUtils.INSTANCE.handlePopShow(recyclerView, showing);
                    }

                    @Override
                    public void onEditLabel(@NonNull CollectInfoBean bean) {
                        showEditRemarkDialog(bean);
                        StatsReporter.reportCardEvent("mp_card", "edit", bean);
                    }

                    @Override
                    public void onEditNote(@NonNull CollectInfoBean bean) {
                        // On fold devices the note opens in the side detail host, if one is set;
                        // elsewhere a separate text-details screen opens.
                        if (DeviceUtils3.isFoldDevice()) {
                            if (foldDetailHost != null) {
                                foldDetailHost.showTextDetail(bean);
                            }
                        } else {
                            TextDetailsActivity.start(context, true, bean);
                        }
                    }
                }, new PopupManager.OnPopupDismissCallback() {
                    @Override
                    public void onDismiss() {
                        if (adapter != null && !DeviceUtils3.isFoldDevice()) {
                            adapter.setPressedPosition(-1);
                        }
                    }
                });
    }

    /**
     * Builds the clip and starts the drag on the UI thread. Classifications 1, 3, 4, 6 and 100
     * drag content as plain text. Classification 5 treats content as a file, turns it into a PDF
     * share URI and grants access to it; a null URI aborts the drag. Exceptions from the drag call
     * are logged.
     */
    private void startDragging(int classification, View view, String content, String labelContent,
                               String[] mimeTypes, View dragShadowView) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ThreadUtils.runOnUi(() -> {
            DragHelper shadowHelper = new DragHelper(dragShadowView);
            ClipDescription description = new ClipDescription(labelContent, mimeTypes);
            ClipData clipData;
            if (classification != 6 && classification != 1 && classification != 100
                    && classification != 4 && classification != 3) {
                if (classification == 5) {
                    Uri uri = FileUriUtils.getShareUri(context, content, "application/pdf");
                    if (uri == null) {
                        return;
                    }
                    clipData = new ClipData(description, new ClipData.Item(uri));
                    ShareUtils.grantUriPermission(context, uri);
                } else {
                    clipData = null;
                }
            } else {
                clipData = new ClipData(description, new ClipData.Item(content));
            }
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("PackageName", activity.getPackageName());
            clipData.getDescription().setExtras(bundle);
            try {
                view.startDragAndDrop(clipData, shadowHelper.getDragShadowBuilder(), null, 769);
            } catch (Exception e) {
                LogUtils.logError(TAG, "---startDragDocument Exception !---" + e.getMessage());
            }
        });
    }

    /**
     * Lifts the bottom menu 20 dp above the activity's navigation bar. updateViewBottom repeats
     * this whenever the bottom insets change.
     */
    private void updateBottomMargin() {
        if (bottomLinearMenu != null && activity != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomLinearMenu.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(20f) + NavBarUtils.getActivityNavBarHeight(activity);
            bottomLinearMenu.setLayoutParams(params);
        }
    }

    /**
     * Does nothing while the menu is hidden. An empty selection disables both move and delete.
     * Otherwise delete is enabled, and move is enabled only when no selected item has
     * classification 7.
     */
    private void updateBottomMenuState() {
        if (bottomLinearMenu == null || bottomLinearMenu.getVisibility() != View.VISIBLE) {
            return;
        }
        Menu menuExport = bottomLinearMenu.getListMenu().get(0);
        Menu menuDelete = bottomLinearMenu.getListMenu().get(1);
        if (menuExport != null && menuDelete != null) {
            if (adapter.getSelectedItems().isEmpty()) {
                menuExport.setEnabled(false);
                menuDelete.setEnabled(false);
            } else {
                menuExport.setEnabled(!containsMoveableItem());
                menuDelete.setEnabled(true);
            }
        }
    }

    private void refreshList() {
        if (recyclerView == null) {
            LogUtils.logInfo(TAG, "mRecyclerView == null ");
            return;
        }
        List<CollectInfoBean> newList = collectList;
        List<CollectInfoBean> oldList = adapter.getOldData();
        LogUtils.logInfo(TAG, "new size :" + newList.size() + ", old size:" + oldList.size());
        // The night-mode check runs only when no refresh was flagged and the rows are unchanged.
        // Identical data yields no diff updates, so a full rebind is the only way new theme
        // colours reach the rows. After the check, the flag is reset whichever branch ran.
        if (!skipNextRefresh && !needRefreshData(newList, oldList)) {
            int currentUiMode = ThemeUtils.getUiMode();
            if (uiMode != currentUiMode) {
                uiMode = currentUiMode;
                adapter.notifyDataSetChanged();
            }
        }
        skipNextRefresh = false;
        ArrayList<CollectInfoBean> newData = new ArrayList<>(collectList);
        // DiffUtil compares the adapter's current rows with a fresh copy of collectList, with move
        // detection on. The callback here only logs, and setNewDiffData applies the result
        // together with the copy. Because the adapter gets a copy, later in-place edits of
        // collectList do not change the adapter's list directly.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CollectListDiffUtilCallback(adapter.getData(),
                newData), true);
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                LogUtils.logInfo(TAG, "onInsert " + position + " " + count);
            }

            @Override
            public void onInserted(int position, int count) {
                LogUtils.logInfo(TAG, "onInsert " + position + " " + count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                LogUtils.logInfo(TAG, "onInsert " + fromPosition + " " + toPosition);
            }

            @Override
            public void onRemoved(int position, int count) {
                LogUtils.logInfo(TAG, "onInsert " + position + " " + count);
            }
        });
        adapter.setNewDiffData(result, newData);
    }

    /**
     * Shows the title divider once the first completely visible position is past 0; a fully
     * visible header, or no fully visible row (-1), hides it. With the staggered grid the layout
     * manager is not a LinearLayoutManager, so nothing changes.
     */
    private void refreshToolbarDivider() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (recyclerView != null && adapter != null && toolbar != null) {
            if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (toolbar != null && layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                toolbar.setTitleDividerVisibility(true);
            } else {
                toolbar.setTitleDividerVisibility(false);
            }
        }
    }

    /**
     * Fold devices only: the adapter is told to lay out its rows again on the next bind.
     */
    public void updateAdapterLayout() {
        if (DeviceUtils3.isFoldDevice()) {
            if (adapter != null) {
                adapter.setNeedRelayout(true);
            }
        }
    }

    /**
     * Removes the items on a worker thread, then continues on the UI thread. If the list is still
     * attached, the group's list is fetched again, a toast is shown and multi-select is
     * left. A failure is only logged.
     */
    public void deleteFavourites2Db(List<CollectInfoBean> items) {
        ThreadUtils.runOnWorker(() -> {
            try {
                CollectDataManager.get().removeListCollects(items);
                ThreadUtils.runOnUi(() -> {
                    // The flag is set even when the view has gone, before refetching, so the
                    // refresh that follows does not run needRefreshData or the theme check.
                    skipNextRefresh = true;
                    if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                        requestRefresh();
                        ToastUtils.showToast(activity, R.string.remove_favorite_toast);
                        if (adapter.isEditMode()) {
                            exitMultiSelect();
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.logError(TAG, "deleteFavourites2Db failed!" + e.getMessage());
            }
        });
    }

    /**
     * A pending share takes precedence: once permission is granted, the parked bean is shared,
     * cleared, and no refetch happens. Otherwise the list is refetched, but only while resumed.
     */
    @Override
    public void onPermissionChecked() {
        super.onPermissionChecked();
        if (SettingsUtils2.hasStoragePermission(activity)) {
            CollectInfoBean bean = pendingShareBean;
            if (bean != null) {
                CollectShareUtils.share(activity, bean);
                pendingShareBean = null;
                return;
            }
        }
        if (isResumed) {
            requestRefresh();
        }
    }

    @Override
    public void onPermissionCancelled() {
        super.onPermissionCancelled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_group_list;
    }

    @Override
    public View getPopWindowRangeView() {
        return rootView.findViewById(R.id.list_pop_window_show_range);
    }

    /**
     * The observer is tied to this fragment's lifecycle. On the normal page it shows the group's
     * items and keeps the other groups' items for the add button; on the picker page it shows the
     * other groups' items. Both lists are filtered, the views and menus updated, and the header
     * shows a plural count or the picker tip. refreshRunning is released last so another fetch can
     * start.
     */
    @Override
    protected void bindListeners() {
        Observer<CollectGroupContentViewModel.CollectGroupListPageData> observer = data -> {
            if (isNormalPageType()) {
                collectList = data.getGroupData();
                secondaryCollectList = data.getOtherGroupData();
            } else {
                collectList = data.getOtherGroupData();
                secondaryCollectList = null;
            }
            clearOtherData(collectList);
            clearOtherData(secondaryCollectList);
            updateEmptyView(collectList);
            updateMenuItems(collectList, secondaryCollectList);
            if (headerBinding != null) {
                if (isNormalPageType()) {
                    headerBinding.tvCount.setText(getResources().getQuantityString(
                            R.plurals.collect_group_content_count, collectList.size(), collectList.size()));
                } else {
                    headerBinding.tvCount.setText(getResources().getString(R.string.collect_group_content_tip));
                }
            }
            refreshRunning = false;
        };
        viewModel.getPageData().observe(this, observer);
    }

    /**
     * The position is used directly as an index into collectList; out-of-range values are logged
     * and ignored. In multi-select a click toggles the row. Otherwise classifications 1 to 6, 10,
     * 11 and 100 open the summary detail, 7 opens the about-favorite page, and any other, for
     * example 8, opens the article detail.
     */
    protected void onListItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        LogUtils.logInfo(TAG, "onItemClick: " + position);
        if (!isAdded()) {
            LogUtils.logError(TAG, "onItemClick: fragment is not attached!");
            return;
        }
        List<CollectInfoBean> list = collectList;
        if (position < 0 || position > list.size() - 1) {
            LogUtils.logError(TAG, "onItemClick: position:" + position + ", favoritesSize:" + list.size());
            return;
        }
        CollectInfoBean bean = list.get(position);
        if (adapter.isEditMode()) {
            LogUtils.logInfo(TAG, "onItemClick:  isEditMode");
            adapter.toggleItem(position);
            updateMultiSelectTitle();
            updateBottomMenuState();
            return;
        }
        StatsReporter.reportItemClick(bean, true);
        int classification = bean.getClassification();
        if (1 != classification && 100 != classification && 2 != classification
                && 6 != classification && 5 != classification && 3 != classification
                && 4 != classification && 10 != classification && 11 != classification) {
            if (7 == classification) {
                CollectAboutFavoriteActivity.start(context, bean);
            } else {
                ArticleDetailActivity.start(context, bean);
            }
        } else {
            AiSummaryDetailActivity.start(activity, bean, "mp_category_detail");
        }
        StatsReporter.reportItemClickEnd();
    }

    /**
     * Classifications 8 and 9 consume the long press without showing a menu. Any in-range position
     * returns true, and an out-of-range one returns false after logging.
     */
    @SuppressLint("WrongConstant")
    protected boolean onListItemLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (!isAdded()) {
            LogUtils.logError(TAG, "onListItemLongClick: fragment is not attached!");
            return false;
        }
        List<CollectInfoBean> list = collectList;
        if (position >= 0 && position <= list.size() - 1) {
            CollectInfoBean bean = list.get(position);
            if (bean.getClassification() != 8 && bean.getClassification() != 9) {
                showItemMenu(view, bean, position);
            }
            return true;
        }
        LogUtils.logError(TAG, "onListItemLongClick: position:" + position + ", favoritesSize:" + list.size());
        return false;
    }

    /**
     * The order matters here. Arguments are read before initToolbar, which uses groupBean and
     * groupId. The adapter is created before refreshListPadding, which reads its edit mode. The
     * picker page enters multi-select before the bottom menu is looked up; that path never touches
     * the bottom menu.
     */
    @Override
    public void initViews() {
        LogUtils.logInfo(TAG, "initView Start!");
        if (getArguments() != null) {
            pageType = getArguments().getInt("PARAM_COLLECT_GROUP_PAGE_TYPE", 0);
            groupBean = getArguments().getSerializable("PARAM_COLLECT_GROUP_BEAN", AIClassificationBean.class);
            pageSource = getArguments().getString("PARAM_COLLECT_PAGE_SOURCE", "");
            groupId = groupBean != null ? groupBean.getDbId() : "unclassified";
        }
        instanceRef = new SoftReference<>(this);
        travelGuideSupport = AppJumpUtils.getMetaDataInt(context, "copilot_support_travel_guide");
        deviceType = DeviceUtils3.getDeviceType();
        isSmallWindow = ActivityUtils.isSmallWindow(activity);
        isMultiWindow = MultiWindowUtils.isInMultiWindow(activity);
        isMultiWindowLandScape = ScreenUtils2.isLeftRightSplitScreen(activity);
        initToolbar(rootView);
        noContentSpringLayout = rootView.findViewById(R.id.no_content_spring_layout);
        noContentScrollView = rootView.findViewById(R.id.no_content_scroll_layout);
        noContentView = rootView.findViewById(R.id.no_content_view);
        guideAnimationView = rootView.findViewById(R.id.iv_guide_click);
        springContainer = rootView.findViewById(R.id.recycler_view_nested_layout_container);
        recyclerView = rootView.findViewById(R.id.favorite_recycler_view);
        // Keeps at most two off-screen item views cached for reuse without rebinding.
        recyclerView.setItemViewCacheSize(2);
        initLayoutManager();
        // The adapter gets its own copy of the still-empty list, and a single header view is
        // added. onCollectEvent's "+ 1" offset relies on there being exactly one header.
        adapter = new CollectListAdapter(getActivity(), new ArrayList<>(collectList), true);
        adapter.setHeaderAndEmpty(true);
        headerBinding = CollectGroupHeaderBinding.inflate(getLayoutInflater(), null, false);
        adapter.addHeaderView(headerBinding.getRoot());
        adapter.setSelectionListener(count -> {
            updateMultiSelectTitle();
            updateBottomMenuState();
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                onListItemClick(quickAdapter, view, position);
            }
        });
        adapter.setOnItemTouchListener(this);
        // In multi-select, a long press acts like a click and toggles the row instead of opening
        // the menu.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter quickAdapter, View view, int position) {
                if (adapter != null && adapter.isEditMode()) {
                    onListItemClick(quickAdapter, view, position);
                    return true;
                }
                return onListItemLongClick(quickAdapter, view, position);
            }
        });
        recyclerView.setAdapter(adapter);
        CollectItemAnimator itemAnimator = new CollectItemAnimator();
        // The divider is rechecked after item animations, because inserts and removals shift the
        // first fully visible row. Moves take 500 ms.
        itemAnimator.setOnAnimationEndListener(() -> refreshToolbarDivider());
        itemAnimator.setMoveDuration(500L);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                LogUtils.logInfo(TAG, "onScrollStateChanged:  " + newState + "     mShowHighLight:" + showHighLight);
                // A new drag or the list coming to rest removes any pending row highlight.
                if ((newState == 1 || newState == 0) && showHighLight) {
                    recyclerView.setChildHighlight(false);
                    showHighLight = false;
                }
                if (newState != 0) {
                    if (newState == 1 || newState == 2) {
                        scrolling = true;
                    }
                } else {
                    scrolling = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (scrollBar != null) {
                    scrollBar.h0(true);
                }
            }
        });
        LogUtils.logInfo(TAG, "initView end!");
        refreshListPadding();
        // White is used only when neither blur nor a theme is active. The colour is applied to
        // both blur bars after they are laid out.
        int colorResId = !BlurUtils.isSupported() && !SkinUtils.isThemeApplied()
                ? com.vivo.favorite.common.R.color.white
                : com.vivo.favorite.common.R.color.page_background_color;
        blurStatusBar = rootView.findViewById(R.id.blur_status_layout);
        blurNavigationBar = rootView.findViewById(R.id.blur_navigation_layout);
        blurStatusBar.post(new Runnable() {
            @Override
            public void run() {
                blurStatusBar.setBackgroundColorResId(colorResId);
            }
        });
        blurStatusBar.setBlurEnabled(true);
        blurNavigationBar.post(new Runnable() {
            @Override
            public void run() {
                blurNavigationBar.setBackgroundColorResId(colorResId);
            }
        });
        blurNavigationBar.refreshNavLayoutWithFlag(false);
        hideSpringLayout();
        initScrollBar();
        // Baselines for the night-mode check in refreshList and for layoutChangeListener, taken
        // before the listener is registered.
        uiMode = ThemeUtils.getUiMode();
        configValue = ConfigManager.getInstance().getValue();
        ConfigManager.getInstance().register(layoutChangeListener);
        FreeformObserverRegistry.register(freeformListener);
        initAccessibility();
        // The picker page opens straight into selection, with its cancel and finish buttons.
        if (!isNormalPageType()) {
            enterMultiSelect();
        }
        initLayoutBackground();
        bottomLinearMenu = rootView.findViewById(R.id.bottom_linear_menu);
        initBottomMenu();
    }

    protected boolean isFullScreenPage() {
        return false;
    }

    /**
     * The flag is raised before the worker starts. After the database update, classifications 10
     * and 11 also push the new title to the travel-guide provider, using the bean's extras as the
     * id. A toast confirms the rename only if the list is still attached, and failures are only
     * logged.
     */
    protected void renameLabel2Db(CollectInfoBean bean) {
        skipNextRefresh = true;
        ThreadUtils.runOnWorker(() -> {
            try {
                CollectDataManager.get().update(bean);
                if (bean.getClassification() == 10 || bean.getClassification() == 11) {
                    updateRoadBookFromUrl("content://com.vivo.ai.copilot.travelguide/TravelGuide", bean.getExtras(), bean.getTitle());
                }
                ThreadUtils.runOnUi(() -> {
                    if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                        ToastUtils.showToast(activity, R.string.title_rename_success);
                    }
                });
            } catch (Exception e) {
                LogUtils.logError(TAG, "renameLabel2Db failed!" + e.getMessage());
            }
        });
    }

    protected boolean needBlurLayout() {
        return true;
    }

    /**
     * Within the first 30 positions the list scrolls smoothly to the top; farther down it jumps
     * there, for example at 12 versus 45. With the staggered grid nothing happens.
     */
    public void scrollToTop() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() < 30) {
                recyclerView.smoothScrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
    }

    public void deleteFavourites(List<CollectInfoBean> items) {
        // With every row selected, the message is the generic all-items tip; otherwise a plural
        // with the count, for example the string for 2 items. The confirm label depends on whether
        // the locale is Chinese.
        String message = adapter.isAllSelected()
                ? AppContext.getContext().getString(R.string.delete_selected_favourite_confirm_tip_2)
                : AppContext.getContext().getResources().getQuantityString(
                R.plurals.delete_selected_favourite_confirm_tip_1, items.size(), items.size());
        DialogManager.debounceShowConfirmDialog(context, ResourceUtils.getString(R.string.network_tip_title), message,
                ResourceUtils.getString(FavoriteUtils.isChineseLocale() ? R.string.delete_favourite : R.string.delete),
                ResourceUtils.getString(R.string.network_tip_exit), new DialogManager.ConfirmCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean confirmed, boolean checked) {
                        // Only a confirmation deletes anything. Either way, the statistics record
                        // "1" or "0" under is_cancel and the item count under num.
                        if (confirmed) {
                            deleteFavourites2Db(items);
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("is_cancel", confirmed ? "1" : "0");
                        params.put("num", String.valueOf(items.size()));
                        StatsReporter.reportEvent("mp", "multiple_choice_result", params);
                        return true;
                    }
                }, ResourceUtils.getColor(R.color.readme_text_color_ai), true);
    }

    /**
     * The context and the RxBus registration live from attach to detach, which is longer than the
     * view; the event handlers therefore reach the adapter and views.
     */
    @Override
    public void onAttach(@NonNull Context attachContext) {
        super.onAttach(attachContext);
        context = attachContext;
        RxBus.get().register(this);
    }

    /**
     * Result codes other than 1801 and 1802 trigger a full refetch. For those two codes, the
     * event's bean replaces the matching entry in both the adapter data and collectList. A found
     * entry at data index 2 rebinds adapter position 3, one past the header. A null bean changes
     * nothing.
     */
    @RxBus.Subscribe
    public void onCollectEvent(CollectEvent event) {
        LogUtils.logInfo(TAG, "onCollectEvent(): " + event.getResultCode() + ", msg: " + event.getResultMsg());
        if (event.getResultCode() != 1801 && event.getResultCode() != 1802) {
            skipNextRefresh = true;
            requestRefresh();
            return;
        }
        if (event.getCollectInfo() == null) {
            return;
        }
        long dbId = event.getCollectInfo().getDbId();
        List<CollectInfoBean> data = adapter.getData();
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getDbId() == dbId) {
                data.set(i, event.getCollectInfo());
                index = i;
                break;
            }
        }
        if (index >= 0) {
            refreshItemAt(index + 1);
        }
        for (int i = 0; i < collectList.size(); i++) {
            if (collectList.get(i).getDbId() == dbId) {
                collectList.set(i, event.getCollectInfo());
                return;
            }
        }
    }

    /**
     * Only the normal page refetches; the picker page ignores these events.
     */
    @RxBus.Subscribe
    public void onCollectGroupAddCollectsEvent(CollectGroupAddCollectsEvent event) {
        if (isNormalPageType()) {
            skipNextRefresh = true;
            requestRefresh();
        }
    }

    @RxBus.Subscribe
    public void onCollectTagEvent(CollectTagEvent event) {
        LogUtils.logInfo(TAG, "CollectTagEvent(): " + event.getResultCode() + ", msg: " + event.getResultMsg());
        skipNextRefresh = true;
        requestRefresh();
    }

    /**
     * Window flags are recomputed and the layout manager is rebuilt at once for the new window
     * shape. 50 ms later, decorations are invalidated and every row rebinds. Fold devices recheck
     * the divider after 200 ms, and an open bottom sheet is passed the new configuration.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isSmallWindow = ActivityUtils.isSmallWindow(activity);
        isMultiWindow = MultiWindowUtils.isInMultiWindow(activity);
        isMultiWindowLandScape = ScreenUtils2.isLeftRightSplitScreen(activity);
        LogUtils.logInfo(TAG, "onConfigurationChanged: isSmallWindow:" + isSmallWindow
                + ",mIsIsMultiWindowLandScape==" + isMultiWindowLandScape);
        pageState.onConfigChanged();
        if (DeviceUtils3.isFoldDevice()) {
            ThreadUtils.postUiDelayed(() -> refreshToolbarDivider(), 200L);
        }
        if (scrollBar != null) {
            scrollBar.i0(false);
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.a0(newConfig);
        }
        ThreadUtils.postUiDelayed(() -> {
            if (recyclerView != null) {
                updateAdapterLayout();
                recyclerView.invalidateItemDecorations();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }, 50L);
        initLayoutManager();
        updateAdapterLayout();
        hideSpringLayout();
        hideNoContentLayout();
    }

    /**
     * The highlight id is restored before the base class runs; a bad bundle is logged and leaves
     * it at 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                lastHighLightId = savedInstanceState.getLong("last_high_light_id", -1L);
            } catch (Exception e) {
                LogUtils.logError(TAG, "savedInstanceState error");
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The view model is scoped to this fragment and obtained before the base class builds the
     * view.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(CollectGroupContentViewModel.class);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (springContainer != null) {
            springContainer.clearNestedListeners();
        }
    }

    /**
     * Tears down in reverse of initViews: it unhooks the adapter, removes listeners and pending
     * drag messages, dismisses item menus and clears the static reference. Callbacks still queued
     * afterwards see a null adapter.
     */
    @Override
    public void onDestroyView() {
        if (rootView != null) {
            rootView.setOnDragListener(null);
        }
        if (adapter != null) {
            adapter.setOnItemTouchListener(null);
            adapter.release(recyclerView);
            adapter = null;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog = null;
        }
        PopupQueueManager.Companion.getInstance().clear(this);
        pageState.release();
        ConfigManager.getInstance().unregister(layoutChangeListener);
        FreeformObserverRegistry.unregister(freeformListener);
        MenuManager.getInstance().dismissAndClear();
        uiHandler.removeCallbacksAndMessages(null);
        if (instanceRef != null) {
            instanceRef.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    /**
     * The URI list is copied and cleared on the UI thread, so the worker deletes a snapshot while
     * new drags can add to the field. A URI is skipped if the activity is gone by then, and is not
     * retried.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (springContainer != null) {
            springContainer.removeListener(springScrollListener);
        }
        // Runs on every pause. Each URI is deleted once and then forgotten.
        List<Uri> uris = new ArrayList<>(tempUris);
        tempUris.clear();
        ThreadUtils.runOnWorker(() -> {
            for (Uri uri : uris) {
                if (activity != null) {
                    if (activity.getContentResolver().delete(uri, null, null) > 0) {
                        LogUtils.logInfo(TAG, "Deleted successfully");
                    } else {
                        LogUtils.logInfo(TAG, "Delete failed");
                    }
                }
            }
        });
    }

    /**
     * Every resume refetches and re-registers the back callback. The divider is rechecked after
     * the next layout pass, once the list has positions to report.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        requestRefresh();
        registerBackCallback2();
        if (springContainer != null) {
            springContainer.addListener(springScrollListener);
            springContainer.post(new Runnable() {
                @Override
                public void run() {
                    refreshToolbarDivider();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("last_high_light_id", lastHighLightId);
    }

    /**
     * Outside multi-select, ACTION_DOWN schedules the drag at the down time plus the long-press
     * timeout plus an extra delay. For example, a down at 10,000 ms uptime with 400 ms and 100 ms
     * fires at 10,500; UP or CANCEL removes it. Coordinates are recorded only for DOWN or UP
     * inside the view. Returning false lets the click and long-click listeners still run.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (adapter != null && !adapter.isEditMode()) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    uiHandler.removeMessages(MSG_START_DRAG);
                }
            } else {
                // 长按超时后开始拖拽
                long downTime = event.getDownTime();
                Message message = Message.obtain();
                message.obj = view;
                message.what = MSG_START_DRAG;
                uiHandler.removeMessages(MSG_START_DRAG);
                uiHandler.sendMessageAtTime(message,
                        downTime + ViewConfiguration.getLongPressTimeout() + LongPressUtils.getExtraTimeout(context));
            }
        }
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (!VViewUtils.isTouchInTarget(view, event)) {
            return false;
        }
        touchDownX = (int) event.getX();
        touchDownY = (int) event.getY();
        return false;
    }

    /**
     * The picker page ignores these events. Type 2 rebinds the matching visible rows in place,
     * adding the header offset to each collectList index; any other type refetches the whole list.
     */
    @RxBus.Subscribe
    public void onUpdateCollectEvent(NotifyDataEvent event) {
        if (!isNormalPageType()) {
            return;
        }
        if (event.getType() == 2) {
            for (Integer position : findSelectedPositions(event.getFavorites())) {
                refreshItemAt(adapter.getHeaderLayoutCount() + position);
            }
        } else {
            skipNextRefresh = true;
            requestRefresh();
        }
    }

    /**
     * 50 ms after the bottom insets change, the adapter is relaid out in left-right split
     * multi-window and the divider is rechecked. The navigation bar, list padding and bottom menu
     * margin are updated immediately.
     */
    @Override
    public void updateViewBottom() {
        super.updateViewBottom();
        LogUtils.logInfo(TAG, "updateViewBottom");
        ThreadUtils.postUiDelayed(() -> {
            if (isMultiWindow && isMultiWindowLandScape) {
                updateAdapterLayout();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            refreshToolbarDivider();
        }, 50L);
        refreshNavBarHeight();
        refreshListPadding();
        updateBottomMargin();
    }

    /**
     * Confirming stores the new title as both the display title and the user-defined title, then
     * persists it through renameLabel2Db.
     */
    public void showRenameDialog(CollectInfoBean bean) {
        CollectDialogUtils.showRenameDialog(getActivity(), "mp_card", bean, ResourceUtils.getString(R.string.label_rename),
                ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                        StatsReporter.reportCardEvent("mp_card", "rename_cancel", bean);
                    }

                    @Override
                    public void onConfirm(String title) {
                        bean.setTitle(title);
                        bean.setUserDefinedTitle(title);
                        renameLabel2Db(bean);
                        StatsReporter.reportCardEvent("mp_card", "rename_enter", bean);
                    }
                });
    }

    /**
     * The flag is raised before the worker writes the bean. A toast confirms only if the list is
     * still attached, and failures are only logged.
     */
    public void updateRemarkLabelList(CollectInfoBean bean) {
        skipNextRefresh = true;
        ThreadUtils.runOnWorker(() -> {
            try {
                CollectDataManager.get().update(bean);
                ThreadUtils.runOnUi(() -> {
                    if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                        ToastUtils.showToast(activity, R.string.edit_notes_success_tip);
                    }
                });
            } catch (Exception e) {
                LogUtils.logError(TAG, "update failed!" + e.getMessage());
            }
        });
    }

    /**
     * The id is added both as an "id" query parameter and as a column value; for id "42" the
     * target is the given URL with "?id=42". Any exception is logged and swallowed.
     */
    public void updateRoadBookFromUrl(String url, String id, String name) {
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("id", id);
            Uri uri = builder.build();
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            contentResolver.update(uri, values, null, null);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "updateRoadBookFromUrl err:" + e.getMessage());
        }
    }
}
