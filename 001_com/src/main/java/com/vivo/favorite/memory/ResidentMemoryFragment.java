/*
 * Displays the memories whose guids arrive in the fragment arguments. It loads them through a
 * ListDataSource, sorts them, and applies the change to the adapter with DiffUtil. The list
 * switches between a one-column LinearLayoutManager and a two-column StaggeredGridLayoutManager as
 * fold status and freeform or multi-window state change; each switch is followed by refreshes of
 * the scroll blur, slid items and the item pop window. Menu buttons, callbacks and RxBus events
 * all edit memoryList in place and notify the adapter by position. A held touch schedules handler
 * message 1, which can start an image drag of the item. onDestroyView undoes the registrations
 * made while building the view.
 */
package com.vivo.favorite.memory;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.scrollbar.f_2;
import com.torviria.widget.scrollbar.g_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.ConfigManager;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

import app.AppContext;

import classification.ClassificationUtils;

import datasource.ListDataSource;
import datasource.MemoryDataSource;

import decoration.MemoryItemDecoration;

import drag.DragHelper;

import formatter.DateFormatter;

import adapter.MemoryAdapter;

import edit.EditControlHost;

import diff.MemoryDiffCallback;

import helper.MemoryOpReporter;

import memoryhelper.MemoryActionHelper;
import memoryhelper.MemorySortUtils;
import memoryhelper.SlideItemAnimator;

import top.TopMemoryHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import scroll.ScrollListener;

import statistics.StatisticsReporter;

import sync.AieSyncManager;

/**
 * Shows the list of memories that have been pinned to the top.
 */
public class ResidentMemoryFragment extends BaseFragment implements View.OnTouchListener {
    private static final String TAG = "ResidentMemoryFragment";

    /**
     * Scroll container whose scroll callbacks drive updateScrollBlur through scrollStateListener.
     */
    private SpringScrollLayout scrollLayout;
    private EmptyRecycleView recyclerView;
    /**
     * Created in initWidgets after initLayoutManagers, because its constructor takes
     * sideSlipManager.
     */
    private MemoryAdapter adapter;
    /**
     * Loads, unpins, shares, edits and deletes memories; set to null in onDestroyView after
     * release.
     */
    private MemoryDataSource pageLoader;
    /**
     * Handed to the adapter for date text and released in onDestroyView.
     */
    private DateFormatter memoryReleaseHelper;
    private VToolbar toolBar;
    private LinearLayout noContentLayout;
    private LottieAnimationView noContentAnimation;
    private TextView noContentText;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Ordered backing list that every adapter position notification in this class indexes into; it
     * is cleared and refilled rather than reassigned, and this same object is handed to the
     * adapter constructor.
     */
    private List<MemoryInfoBean> memoryList = new ArrayList<>();

    /** Guids of the memories to show, passed in by the caller */
    private String[] guidArray;
    /**
     * Read from the arguments and passed to the statistics report and to the adapter at the end of
     * initWidgets.
     */
    private String fromTab;
    /**
     * True while the list is dragged or settling; the long-press handler refuses to start a drag
     * while it is set.
     */
    private boolean isScrolling = false;
    /**
     * Set by the fold callback and consumed once by onConfigurationChanged or
     * refreshConfiguration.
     */
    private boolean needsRefresh;
    /**
     * Last seen screen orientation, compared in onConfigurationChanged to detect a rotation.
     */
    private int orientation;
    /**
     * Last fold status seen; the fold callback only acts when a new status differs from it.
     */
    private int foldStatus;

    private BlurStatusBarLayout statusBarLayout;
    private BlurNavigationBarLayout navigationBarLayout;
    /**
     * Drives the side-slip of list items; its state is checked before a drag starts and reset on
     * resume and on menu clicks.
     */
    private ListAnimatorManager sideSlipManager;
    private SideSlipListViewListener sideSlipListener;
    /**
     * Built in createScrollbar; updateListPadding calls it without a null check, so it must exist
     * before that method runs.
     */
    private f_2 scrollbar;
    /**
     * Both layout managers are created once and kept, so every later layout switch reuses the same
     * instances instead of building new ones.
     */
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    private void initToolBar() {
        // The divider starts hidden; updateScrollBlur shows it once the list scrolls past its top.
        toolBar.setTitleDividerVisibility(false);
        // preset navigation icon of VToolbar
        toolBar.setNavigationIcon(3859);
        toolBar.setTitle(ResourceUtils.getString(R.string.has_top_memory));
        // Back navigation closes the whole host activity rather than popping a back stack entry.
        toolBar.setNavigationOnClickListener(v -> getActivity().finish());
    }

    private boolean isScrolling() {
        return isScrolling;
    }


    /**
     * Unpins the bean; deleteCallback removes it from the list once the data source reports
     * success.
     */
    private void deleteMemory(MemoryInfoBean bean) {
        pageLoader.untopMemory(bean, deleteCallback);
    }


    /**
     * Pads the list so that its content stays clear of the top area and the navigation bar.
     */
    private void updateListPadding() {
        // Top padding comes only from the dimension; bottom padding also adds the navigation bar
        // height so the last card can scroll above it.
        int top = ResourceUtils.getDimensionPixelSize(R.dimen.scroller_padding_top);
        int bottom = ResourceUtils.getDimensionPixelSize(R.dimen.recycle_view_padding_bottom);
        // The bar height is zero until it has been laid out, which is why callers repeat this
        // after layout or after a short delay; for example a bottom dimension of 48px and a bar of
        // 132px give 180px.
        if (navigationBarLayout != null) {
            bottom += navigationBarLayout.getHeight();
        }

        if (recyclerView != null) {
            // Horizontal padding is a fixed 12dp on each side; top and bottom use the values
            // computed above.
            recyclerView.setPadding(DensityUtils.dp2px(12f), top, DensityUtils.dp2px(12f), bottom);
        }

        scrollbar.j0(top, bottom);

    }

    /**
     * Orders by sortTime descending and breaks ties by summaryType descending; with sort times 200
     * and 100 the 200 item comes first, and for equal times a summaryType of 3 precedes 1. Used
     * when a type 10 event re-sorts the list.
     */
    Comparator<MemoryInfoBean> sortComparator = (item1, item2) -> {
        if (item1.getSortTime() == item2.getSortTime()) {
            return Integer.compare(item2.getSummaryType(), item1.getSummaryType());
        }
        return Long.compare(item2.getSortTime(), item1.getSortTime());
    };

    private void updateSlipEnabled() {
        // Only foldable devices reset slid items here; on other devices slid items stay as they
        // are.
        if (!DeviceUtils3.isFoldable()) {
            return;
        }
        sideSlipListener.resetSmoothly(true);
    }

    /**
     * Fades the action views of the item being slid and dims the rest of the visible grid as the
     * slide grows.
     */
    private void updateSlipAlpha(float realX, float realY, SlipCheckableListItem item) {
        // The sign of the translation tells which side is revealed: negative exposes the end view,
        // positive the start view.
        float translateX = item.getSlipView().getTranslationX();
        int slipViewWidth;

        if (translateX < 0) {
            // The full slide distance is the revealed view's width plus 33dp, so the ratio
            // translateX / slipViewWidth reaches 1 only after the view is fully exposed.
            slipViewWidth = item.getEndView().getWidth() + DensityUtils.dp2px(33f);
        } else {
            slipViewWidth = item.getStartView().getWidth() + DensityUtils.dp2px(33f);
        }

        // Example: an end view of 100px plus 33dp at density 3 gives 199px; a translation of
        // -99.5px sets the end view alpha to 0.5, and a translation past -199px caps it at 1.
        if (translateX == 0) {
            item.getStartView().setAlpha(0f);
            item.getEndView().setAlpha(0f);
        } else if (translateX > 0) {
            item.getStartView().setAlpha(Math.min(1f, Math.abs(translateX / slipViewWidth)));
            item.getEndView().setAlpha(0f);
        } else if (translateX < 0) {
            item.getStartView().setAlpha(0f);
            item.getEndView().setAlpha(Math.min(1f, Math.abs(translateX / slipViewWidth)));
        }

        // Dimming other items only happens in the two-column grid; with a linear layout or no
        // layout the method stops after setting the action view alphas.
        if (recyclerView == null || recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return;
        }
        int[] firstShow = staggeredLayoutManager.findFirstVisibleItemPositions(null);
        int[] lastShow = staggeredLayoutManager.findLastVisibleItemPositions(null);
        // Reads exactly two span entries, which matches the two-span StaggeredGridLayoutManager
        // built in initLayoutManagers.
        int min = Math.min(firstShow[0], firstShow[1]);
        int max = Math.max(lastShow[0], lastShow[1]);
        // Maps the slide ratio to an alpha for other items, going from 1 at rest down to a floor
        // of 0.2; a ratio of 0.5 gives 1 - 0.4 = 0.6.
        float temp = Math.max(Math.min(1f - 0.8f * (Math.min(Math.abs(translateX / slipViewWidth), 1f)), 1f), 0.2f);
        for (int i = min; i <= max; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            // fade the other visible items
            if (holder != null && holder.itemView != item) {
                holder.itemView.setAlpha(temp);
            } else {
                // blend the background of the item being slid
                if (holder instanceof MemoryAdapter.ItemHolder) {
                    // The slid card's background moves from memory_item_bg toward
                    // memory_item_full_bg by the same ratio used for the action view alpha.
                    int color = AppContext.get().getResources().getColor(R.color.memory_item_bg, null);
                    int fullColor = AppContext.get().getResources().getColor(R.color.memory_item_full_bg, null);

                    MemoryAdapter.ItemHolder mHolder = (MemoryAdapter.ItemHolder) holder;
                    Drawable background = mHolder.cardView.getBackground();
                    if (background instanceof VRoundedCornerDrawable) {
                        ((VRoundedCornerDrawable) background)
                                .setColor(androidx.core.graphics.ColorUtils.blendARGB(color, fullColor, Math.min(1f, Math.abs(translateX / slipViewWidth))));
                    }
                }
            }
        }
    }

    private void shareMemory(MemoryInfoBean bean) {
        // The literal "top" is passed as the share source for this list.
        pageLoader.shareMemory(getContext(), bean, "top");
    }

    /**
     * Shows the toolbar divider once content has scrolled under the toolbar, and turns the
     * navigation bar blur on whenever content lies behind the bar.
     */
    private void updateScrollBlur() {
        int[] firstLocation = new int[2];

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The divider shows as soon as the first visible position is past item 0; in the grid the
        // first span's first fully visible item is checked instead.
        if (toolBar != null && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() > 0) {
            toolBar.setTitleDividerVisibility(true);
        } else if (toolBar != null && layoutManager instanceof StaggeredGridLayoutManager
                && ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(firstLocation)[0] > 0) {
            toolBar.setTitleDividerVisibility(true);
        } else {
            // When item 0 is still the first item, the divider depends only on whether the list's
            // top edge has moved above the screen top, so a negative y turns it on.
            recyclerView.getLocationOnScreen(firstLocation);
            toolBar.setTitleDividerVisibility(firstLocation[1] < 0);
        }

        int[] lastLocation = new int[2];
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

            int findLastVisibleItemPos = manager.findLastVisibleItemPosition();
            // If the last item is not yet visible there is more content below the bar, so the blur
            // is forced on at full strength without measuring.
            if (findLastVisibleItemPos < adapter.getItemCount() - 1) {
                navigationBarLayout.setBlurEnabled(true);
                navigationBarLayout.setBlurAlpha(1f);
                return;
            }

            View lastView = manager.findViewByPosition(findLastVisibleItemPos);

            if (lastView != null) {
                lastView.getLocationOnScreen(lastLocation);

                // Bottom of the last item's content, excluding its bottom padding, in screen
                // coordinates; the blur is shown only when this is below the top of the navigation
                // bar, for example a bottom of 2300 against a bar top of 2280.
                int mLastBottomY = lastLocation[1] + lastView.getHeight() - lastView.getPaddingBottom();
                navigationBarLayout.getLocationOnScreen(firstLocation);

                boolean show = mLastBottomY > firstLocation[1];
                navigationBarLayout.setBlurEnabled(show);
                if (show) {
                    navigationBarLayout.setBlurAlpha(1f);
                } else {
                    navigationBarLayout.setBlurAlpha(0f);
                }
            } else {
                // The last position has no attached view, so the blur is turned off.
                navigationBarLayout.setBlurEnabled(false);
                navigationBarLayout.setBlurAlpha(0f);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] findLastVisibleItemPositions = new int[2];
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;

            manager.findLastVisibleItemPositions(findLastVisibleItemPositions);
            // The grid uses the larger of the two span positions; only when that reaches the final
            // adapter item is the bottom of each column measured.
            if (Math.max(findLastVisibleItemPositions[0], findLastVisibleItemPositions[1]) < adapter.getItemCount() - 1) {
                navigationBarLayout.setBlurEnabled(true);
                navigationBarLayout.setBlurAlpha(1f);
                return;
            }

            View leftLastView = manager.findViewByPosition(findLastVisibleItemPositions[0]);
            View rightLastView = manager.findViewByPosition(findLastVisibleItemPositions[1]);

            // left column
            int mLastBottomY;
            // Either column reaching behind the bar is enough to enable the blur; only when
            // neither does is the blur switched off below.
            if (leftLastView != null) {
                leftLastView.getLocationOnScreen(lastLocation);
                mLastBottomY = lastLocation[1] + leftLastView.getHeight() - leftLastView.getPaddingBottom();

                navigationBarLayout.getLocationOnScreen(firstLocation);
                if (mLastBottomY > firstLocation[1]) {
                    navigationBarLayout.setBlurEnabled(true);
                    navigationBarLayout.setBlurAlpha(1f);
                    return;
                }
            }

            // right column
            if (rightLastView != null) {
                rightLastView.getLocationOnScreen(lastLocation);
                mLastBottomY = lastLocation[1] + rightLastView.getHeight() - rightLastView.getPaddingBottom();

                navigationBarLayout.getLocationOnScreen(firstLocation);
                if (mLastBottomY > firstLocation[1]) {
                    navigationBarLayout.setBlurEnabled(true);
                    navigationBarLayout.setBlurAlpha(1f);
                    return;
                }
            }
            navigationBarLayout.setBlurEnabled(false);
            navigationBarLayout.setBlurAlpha(0f);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshAdapter() {
        if (adapter != null && recyclerView != null) {
            // A full rebind is skipped while the adapter reports a layout pass in progress; it is
            // not retried later, so that call simply does nothing.
            boolean isComputing = adapter.isComputingLayout(recyclerView);
            if (!isComputing) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A pageType of -1 sends empty params. Otherwise 0 is reported as slide_right, 1 as slide_left
     * and any other value as touch, with the memory ids added when the bean is present.
     */
    private void reportMemoryAction(String action, int pageType, MemoryInfoBean memoryInfo) {
        String params = "";
        if (pageType != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (pageType == 0) {
                    jsonObject.put("type", "slide_right");
                } else if (pageType == 1) {
                    jsonObject.put("type", "slide_left");
                } else {
                    jsonObject.put("type", "touch");
                }

                if (memoryInfo != null) {
                    jsonObject.put("guid", memoryInfo.getGuid());
                    jsonObject.put("memoryId", memoryInfo.getAieMemoryId());
                    jsonObject.put("sessionId", memoryInfo.getAieSessionId());
                }
                params = jsonObject.toString();
            } catch (JSONException e) {
                params = "";
            }
        }
        StatisticsReporter.report("memento_top", action, fromTab, params);
    }


    private void refreshAdapterState() {
        // Only foldable devices dismiss the adapter pop window here.
        if (!DeviceUtils3.isFoldable()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        adapter.dismissPopWindow();
    }

    private f_2 createScrollbar(RecyclerView scrollView) {
        return new g_2(scrollView)
                .d(0, 0, 0, 0)
                .a();
    }

    private void startDeepLongPress(View itemView) {
        // Only item views tagged with their MemoryInfoBean can be dragged; other views are ignored
        // silently.
        if (itemView.getTag() instanceof MemoryInfoBean) {
            LogUtils.logInfo(TAG, "deepLongPressOperation ");
            // Capturing the bitmap, saving the image and starting the drag run on the main
            // thread.
            ThreadUtils.runOnUi(() -> {
                // The view captured for the drag image is stored on the item under
                // R.id.root_layout, not the item view itself.
                View itemLayoutView = (View) itemView.getTag(R.id.root_layout);
                if (itemLayoutView == null) {
                    LogUtils.logInfo(TAG, "itemLayoutView is null");
                    return;
                }
                // Each failure below (missing layout view, no bitmap, no saved Uri) logs and
                // returns, so no drag starts and nothing else changes.
                Bitmap bitmap = ViewUtils.INSTANCE.createBitmapFromView(itemLayoutView,
                        itemLayoutView.getWidth(), itemLayoutView.getHeight(), -1, Bitmap.Config.ARGB_8888);
                if (bitmap == null) {
                    LogUtils.logInfo(TAG, "Failed to create bitmap from view");
                    return;
                }
                Uri imageUri = ImageSaveUtils.saveBitmapToUri(activity, bitmap, "top_memory_list_card_images");

                if (imageUri == null) {
                    LogUtils.logInfo(TAG, "imageUri is null");
                    return;
                }

                // The receiving app is granted access to the saved image Uri before it is placed
                // in the clip.
                ShareUtils.grantUriPermission(activity, imageUri);
                ClipData.Item item = new ClipData.Item(imageUri);
                // The clip advertises both image and text MIME types, with the saved image Uri as
                // its only item.
                ClipData data = new ClipData("image",
                        new String[]{"image/*", "text/plain"}, item);
                DragHelper dragHelper = new DragHelper(itemLayoutView, imageUri);
                dragHelper.setAnimationEnabled(false);

                PersistableBundle bundle = new PersistableBundle();
                // The sending package name travels in the clip description extras, where a drop
                // target can read it.
                bundle.putString("PackageName", activity.getPackageName());
                data.getDescription().setExtras(bundle);

                dragHelper.setClipData(data);
                // The flags value is passed to startDragAndDrop as it stands, and the DragHelper's
                // shadow builder draws the drag image.
                itemView.startDragAndDrop(data, dragHelper.getDragShadowBuilder(), null, 769);
            });
        }
    }

    /**
     * Called by the data source after deleting a memory; on success it removes the bean, reports
     * the delete, and posts a type 2 MemoryEvent with the guid. A failure changes nothing.
     */
    private EditControlHost.OnDeleteListener classificationCallback = (memoryInfo, isSuccess) -> {
        if (isSuccess) {
            int position = memoryList.indexOf(memoryInfo);
            memoryList.remove(memoryInfo);
            adapter.notifyItemRemoved(position);
            MemoryOpReporter.report(memoryInfo, OpType.DELETE);

            // In the two-column grid, items after the removed one are rebound so the staggered
            // columns lay themselves out again.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                adapter.notifyItemRangeChanged(position, memoryList.size());
            }

            MemoryEvent memoryEvent = new MemoryEvent(2);
            memoryEvent.setGuid(memoryInfo.getGuid());
            RxBus.get().post(memoryEvent);
        }

    };

    private void deleteMemoryItem(MemoryInfoBean bean, String mCheckedClassification) {
        // Deletion passes an empty string as the third argument together with the classification
        // chosen in the menu.
        pageLoader.deleteMemory(getContext(), bean, "", mCheckedClassification, classificationCallback);
    }

    /**
     * Result of an unpin request. On success the bean leaves this list and a type 1 MemoryEvent
     * with its guid is posted; a failure leaves the list untouched.
     */
    private TopMemoryHelper.OnTopChangedListener deleteCallback = new TopMemoryHelper.OnTopChangedListener() {
        @Override
        public void onTopChanged(MemoryInfoBean memoryInfoBean, boolean deleteOk, boolean isTop) {
            if (deleteOk) {
                int position = memoryList.indexOf(memoryInfoBean);
                memoryList.remove(memoryInfoBean);
                adapter.notifyItemRemoved(position);
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    adapter.notifyItemRangeChanged(position, memoryList.size());
                }

                MemoryEvent memoryEvent = new MemoryEvent(1);
                memoryEvent.setGuid(memoryInfoBean.getGuid());
                RxBus.get().post(memoryEvent);
            }
        }
    };

    private void editMemory(MemoryInfoBean bean) {
        // Edit is started with a null third argument; results come back through onActivityResult.
        pageLoader.editMemory(getContext(), bean, null);
    }
    /**
     * Every scroll callback from the spring layout, whatever its arguments, just recomputes the
     * divider and bottom blur.
     */
    private final ScrollListener scrollStateListener = new ScrollListener() {
        @Override
        public void onScrollOffset(float progress) {
            updateScrollBlur();
        }

        @Override
        public void onScrollReset() {
            updateScrollBlur();
        }

        @Override
        public void onScrollStart() {
            updateScrollBlur();
        }

        @Override
        public void onScrollStop() {
            updateScrollBlur();
        }

        @Override
        public void onScrollChange(View child, int angle, int consumed, int currentY, int currentVelocityY) {
            updateScrollBlur();
        }
    };

    private void initData() {
        LogUtils.logFine(TAG, "initData>>>>>>>>");
        // Without arguments nothing is loaded and guidArray stays null, so later reload events
        // also pass null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            guidArray = bundle.getStringArray("resident_memory_guid_array");
            // Loading starts before fromTab is read; results arrive through the data callback set
            // in initWidgets.
            pageLoader.loadMemories(guidArray);
            fromTab = bundle.getString("resident_memory_from_tab");

        }
    }

    private void initListeners() {
        // Item menu actions; any click first snaps slid items back, then acts only when pos is
        // inside memoryList.
        adapter.setOnMenuClickListener(new MemoryAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int type, int whichButton, int pos, String classification) {
                if (sideSlipManager != null) {
                    sideSlipManager.resetAll();
                }
                if (pos >= 0 && memoryList.size() > pos) {
                    MemoryInfoBean bean = memoryList.get(pos);
                    switch (whichButton) {
                        case 0: {
                            reportMemoryAction("untop", type, bean);
                            // Type 2 is the touch path in reportMemoryAction; its unpin is delayed
                            // 350ms on the handler, while slide actions unpin at once.
                            if (type == 2) {
                                handler.postDelayed(() -> deleteMemory(bean), 350);
                            } else {
                                deleteMemory(bean);
                            }
                            break;
                        }

                        case 1: {
                            // Without storage permission the host activity's save prompt is shown,
                            // and the share is neither reported nor started.
                            if (!SettingsUtils2.hasStoragePermission(activity)) {
                                ((BaseActivity) activity).showSavePropt(false, true);
                            } else {
                                reportMemoryAction("share", type, bean);
                                shareMemory(bean);
                            }
                            break;
                        }
                        case 2: {
                            reportMemoryAction("edit", type, bean);
                            editMemory(bean);
                            break;
                        }
                        case 3: {
                            reportMemoryAction("delete", type, bean);
                            deleteMemoryItem(bean, classification);
                            break;
                        }
                    }
                }
            }
        });
        // While the item pop window shows or hides, the list view is updated through
        // handlePopShow.
        adapter.setOnPopShowListener(isShow -> {
            LogUtils.logInfo(TAG, "isShow==" + isShow);
            ViewUtils.INSTANCE.handlePopShow(recyclerView, isShow);
        });
    }

    private void initLayoutManagers() {
        // Both callbacks registered here are unregistered in onDestroyView, so this method must
        // run only once per view.
        ConfigManager.getInstance().registerFoldCallback(foldCallback);
        FreeformObserverRegistry.register(freeformListener);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setInitialPrefetchItemCount(4);

        // Two spans; updateSlipAlpha reads exactly two span positions and relies on this count.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        foldStatus = ConfigManager.getInstance().getFoldStatus();
        // Freeform always gets the single column; otherwise a fold status of 0 selects the linear
        // list and any other status the two-column grid.
        if (MultiWindowUtils.isInFreeform(getActivity())) {
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            recyclerView.setLayoutManager(foldStatus == 0 ? linearLayoutManager : staggeredLayoutManager);
        }

        recyclerView.addItemDecoration(new MemoryItemDecoration());

        sideSlipManager = new ListAnimatorManager(getActivity());
        sideSlipManager.setSlipEnabled(true);
        // The list and the slip listener below share this manager, so both see the same slip
        // state.
        recyclerView.setListAnimatorManager(sideSlipManager);
        sideSlipListener = sideSlipManager.getSideSlipListener();
        sideSlipListener.setOnSlipListener((realX, realY, item) -> {
            // Sliding cancels any pending long-press message, so a slide never turns into a drag.
            handler.removeMessages(1);
            updateSlipAlpha(realX, realY, item);
        });
    }

    /**
     * On a real change of fold status, multi-window selects the linear list and any other state
     * the grid. Then the scrollbar, blur, slid items and pop window are refreshed.
     */
    private ConfigManager.FoldStatusCallback foldCallback = new ConfigManager.FoldStatusCallback() {
        @Override
        public void onFoldStatusChange(int status) {
            if (foldStatus != status) {
                if (MultiWindowUtils.isInMultiWindowMode(activity)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                } else {
                    recyclerView.setLayoutManager(staggeredLayoutManager);
                }
                scrollbar.J();
                foldStatus = status;
                // The blur update is delayed 200ms so it measures the layout produced by the new
                // layout manager.
                handler.postDelayed(() -> updateScrollBlur(), 200L);
                updateSlipEnabled();
                refreshAdapterState();
                // Remembers whether the pop window was showing before it is dismissed, so
                // onConfigurationChanged or refreshConfiguration can refresh the adapter layout
                // once.
                needsRefresh = adapter.getPopWindowHelper().isShowing();
                adapter.getPopWindowHelper().dismiss();
            }
        }
    };


    /**
     * Chooses the layout from freeform state alone: freeform gets the linear list and anything
     * else the grid. The manager is only replaced when its type differs, which avoids resetting
     * the list needlessly.
     */
    protected void refreshConfiguration() {
        LogUtils.logInfo(TAG, "refreshConfiguration()");
        boolean isFreeForm = MultiWindowUtils.isInFreeform(activity);
        if (recyclerView != null) {
            if (isFreeForm) {
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    recyclerView.setLayoutManager(linearLayoutManager);
                }
            } else {
                if (!(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                    recyclerView.setLayoutManager(staggeredLayoutManager);
                }
            }
        }
        // wait for the new layout before updating the blur and decorations
        handler.postDelayed(() -> {
            updateScrollBlur();
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                recyclerView.invalidateItemDecorations();
            }
        }, 200L);

        // re-show or refresh the item pop window
        if (adapter != null && adapter.getPopWindowHelper().isShowing()) {
            adapter.getPopWindowHelper().update();
        } else if (needsRefresh) {
            needsRefresh = false;
            adapter.refreshLayout(isFreeForm);
        }
        navigationBarLayout.refreshNavLayoutWithFlag(false);
        // Padding waits 50ms so the navigation bar height reflects the refreshed layout.
        recyclerView.postDelayed(() -> updateListPadding(), 50);
    }

    /**
     * Adapts the list when this task enters or leaves a freeform window.
     */
    private FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdd(boolean isSmallFreeForm, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformAdd:" + isSmallFreeForm);
            // Freeform callbacks can concern other tasks, so each one acts only when the task id
            // matches this activity's task.
            if (getActivity() != null && (getActivity().getTaskId() == taskId)) {
                // The scrollbar call is moved to the UI thread because this callback may arrive on
                // another thread.
                ThreadUtils.runOnUi(() -> scrollbar.J());
            }
        }

        @Override
        public void onVivoFreeformRemove(boolean isSmallFreeForm, int taskId) {
            LogUtils.logError(TAG, "onVivoFreeformRemove:" + isSmallFreeForm);
            if (getActivity() != null && (getActivity().getTaskId() == taskId)) {
                ThreadUtils.runOnUi(() -> scrollbar.J());
            }
        }

        @Override
        public void onVivoFreeformAdded(boolean isSmallFreeForm, int taskId) {
            if (getActivity() != null && (getActivity().getTaskId() == taskId)) {
                // Entering freeform forces the linear list, and the navigation layout is refreshed
                // with the flag set to true.
                if (MultiWindowUtils.isInFreeform(activity) && recyclerView != null) {
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        recyclerView.setLayoutManager(linearLayoutManager);
                    }
                }
                navigationBarLayout.refreshNavLayoutWithFlag(true);
                updateSlipEnabled();
                refreshAdapterState();
                adapter.refreshLayout(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean isSmallFreeForm, int taskId) {
            if (getActivity() != null && (getActivity().getTaskId() == taskId)) {
                // Leaving freeform brings back the grid only on an unfolded device; otherwise the
                // current layout manager stays.
                if (!MultiWindowUtils.isInFreeform(activity) && DeviceUtils3.isUnfolded(activity)) {
                    if (recyclerView != null && !(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
                        recyclerView.setLayoutManager(staggeredLayoutManager);
                    }
                }
                navigationBarLayout.refreshNavLayoutWithFlag(false);
                updateScrollBlur();
                updateSlipEnabled();
                refreshAdapterState();
                adapter.refreshLayout(true);
            }
        }
    });

    /**
     * Starts the drag of a long-pressed item when message 1 carrying its view arrives.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 is scheduled by onTouch at the long-press deadline, and its obj is the
            // touched item view.
            if (msg.what == 1) {
                Object pressedItem = msg.obj;
                if (pressedItem instanceof View) {
                    // A slide in progress or an open item blocks the drag; the message is dropped,
                    // not retried.
                    if (sideSlipManager != null && !sideSlipManager.isStateNormal()) {
                        LogUtils.logInfo(TAG, "ListAnimatorManager is not state normal");
                        return;
                    }
                    // no drag while the list is scrolling or an item is slid open
                    if (!isScrolling() && !recyclerView.isSlipping()) {
                        startDeepLongPress((View) pressedItem);
                        // The pop window is dismissed after the drag is started.
                        adapter.dismissPopWindow();
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resident_memory;
    }

    @Override
    public void initWidgets() {
        orientation = getResources().getConfiguration().orientation;
        // Data callback: the new data is sorted, then diffed against the current list with move
        // detection. The diff must be computed before memoryList is cleared, because the callback
        // reads the old contents; the updates are dispatched only after the list holds the new
        // items.
        pageLoader = new ListDataSource(false, data -> {
            List<MemoryInfoBean> beans = MemorySortUtils.sort(data);
            DiffUtil.DiffResult ret = DiffUtil.calculateDiff(
                    new MemoryDiffCallback(memoryList, beans),
                    true);
            memoryList.clear();
            memoryList.addAll(beans);
            LogUtils.logInfo(TAG, "initView: mMemoryInfoBeanList.size() = " + memoryList.size());
            ret.dispatchUpdatesTo(adapter);
        });

        scrollLayout = rootView.findViewById(R.id.nested_scroll_layout);
        recyclerView = rootView.findViewById(R.id.memory_resident_recycler_view);

        // Must run before the adapter is built, because the adapter takes sideSlipManager, and
        // after recyclerView is found, because it sets the layout manager.
        initLayoutManagers();
        adapter = new MemoryAdapter(activity, memoryList, sideSlipManager);
        adapter.setFragment(this);
        memoryReleaseHelper = new DateFormatter(activity);
        adapter.setOnItemTouchListener(this);
        adapter.setDateFormatter(memoryReleaseHelper);
        // The view that bounds where the item pop window may appear.
        adapter.setPopShowRangeView(rootView.findViewById(R.id.list_pop_window_show_range));
        recyclerView.setAdapter(adapter);

        sideSlipManager.setSlipEnabled(true);
        toolBar = rootView.findViewById(R.id.common_tool_bar);

        noContentLayout = rootView.findViewById(R.id.no_content_layout);
        recyclerView.setEmptyView(noContentLayout);
        // When the empty view becomes visible its Lottie animation is picked by device capability
        // and played; if the animation view is not yet found, nothing plays.
        recyclerView.setOnEmptyViewVisibleListener(visibility -> {
            if (visibility == View.VISIBLE) {
                if (noContentAnimation != null) {
                    noContentAnimation.setAnimation(
                            DeviceUtils2.supportsFullAnimation() ? R.raw.content_no_page_guide : R.raw.content_no_page_guide_50);
                    noContentAnimation.playAnimation();
                }
            }
        });

        noContentAnimation = rootView.findViewById(R.id.lav_no_content);
        noContentText = rootView.findViewById(R.id.tv_no_content);
        statusBarLayout = (BlurStatusBarLayout) rootView.findViewById(R.id.blur_status_layout);
        // Background colours are applied in a post, after the bars have attached; onResume applies
        // them again the same way.
        statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(R.color.page_background_color));

        navigationBarLayout = rootView.findViewById(R.id.blur_navigation_bar);
        navigationBarLayout.post(() -> navigationBarLayout.setBackgroundColorResId(R.color.page_background_color));

        FontUtils.setFontWeight(noContentText, 500);
        initToolBar();
        // Runs after the adapter exists, since loaded data is dispatched to it.
        initData();
        initListeners();

        // fast scroll bar
        scrollbar = createScrollbar(recyclerView);
        scrollbar.h0(true);
        updateListPadding();
        recyclerView.post(() -> {
            scrollbar.i0(true);
        });

        SlideItemAnimator itemAnimator = new SlideItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // Registers this fragment for the @RxBus.Subscribe handler onMemoryEvent; it is
        // unregistered first thing in onDestroyView.
        RxBus.get().register(this);

        // Binds the scroll container, the list, the status bar and the scrollbar to the page
        // state; the two trailing arguments are zero.
        pageState.bind(scrollLayout,
                recyclerView,
                statusBarLayout,
                null,
                scrollbar,
                0, 0);
        scrollLayout.addListener(scrollStateListener);

        // On each insets dispatch a one-shot global layout listener recomputes the padding once
        // the navigation bar has its new height, then removes itself. The insets are returned
        // unchanged.
        rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                navigationBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateListPadding();
                        navigationBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                navigationBarLayout.refreshNavLayoutWithFlag(false);
                return insets;
            }
        });

        // track the scroll state of the list
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as scrolling, so a fling blocks a drag until
                // the list is idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollbar != null) {
                    scrollbar.i0(true);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        if (adapter != null) {
            // Done last so that fromTab has been read by initData.
            adapter.setFromTab(fromTab);
        }
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logFine(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only request code 10000 is handled; the helper receives the adapter and the list so it
        // can change them directly.
        if (requestCode == 10000) {
            MemoryActionHelper.getInstance().handleActivityResult(this.getActivity(), data, adapter, memoryList);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation schedules a blur update after 200ms, once the new layout exists.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            handler.postDelayed(() -> updateScrollBlur(), 200L);
        }
        if (DeviceUtils3.isFoldable()) {
            // On foldable devices a refresh left pending by the fold callback is consumed here,
            // using the current freeform state.
            if (needsRefresh) {
                needsRefresh = false;
                adapter.refreshLayout(MultiWindowUtils.isInFreeform(getActivity()));
            }

            if (scrollbar != null) {
                scrollbar.i0(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown reverses the registrations made in initWidgets and initLayoutManagers; clearing
        // the handler also drops a pending long-press message and delayed unpins.
        RxBus.get().unregister(this);
        if (pageLoader != null) {
            pageLoader.release();
            pageLoader = null;
        }
        pageState.release();
        scrollLayout.removeListener(scrollStateListener);
        ConfigManager.getInstance().unregisterFoldCallback(foldCallback);
        FreeformObserverRegistry.unregister(freeformListener);
        handler.removeCallbacksAndMessages(null);
        if (memoryReleaseHelper != null) {
            memoryReleaseHelper.release();
        }
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (adapter != null) {
            // Detaches the fragment from the adapter so the adapter no longer refers to this
            // view's fragment.
            adapter.setFragment(null);
        }
        super.onDestroyView();
    }

    @RxBus.Subscribe
    public void onMemoryEvent(MemoryEvent event) {
        LogUtils.logInfo(TAG, "onMemoryEvent eventType = " + event.getType());
        // these event types need the whole list to be reloaded
        if (event.getType() == 3 || event.getType() == 8) {
            pageLoader.loadMemories(guidArray);
            return;
        }

        // Type 1 removes the first memory with the event's guid. An empty guid is ignored, and
        // once the list is empty the empty view visibility is updated.
        if (event.getType() == 1) {
            String guid = event.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            for (int i = 0; i < memoryList.size(); i++) {
                MemoryInfoBean bean = memoryList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    memoryList.remove(bean);
                    adapter.notifyItemRemoved(i);
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        adapter.notifyItemRangeChanged(i, memoryList.size());
                    }
                    break;
                }
            }
            if (memoryList.isEmpty()) {
                recyclerView.updateEmptyViewVisibility();
            }
        } else if (event.getType() == 10) {
            MemoryInfoBean eventBean = event.getMemoryInfo();
            if (eventBean == null) {
                return;
            }
            String guid = eventBean.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            MemoryInfoBean targetBean = null;
            for (int i = 0; i < memoryList.size(); i++) {
                MemoryInfoBean bean = memoryList.get(i);
                if (TextUtils.equals(eventBean.getGuid(), bean.getGuid())) {
                    targetBean = bean;
                    break;
                }
            }
            // A bean that is not in this list is not added; the event is ignored.
            if (targetBean == null) {
                return;
            }

            int oldPos = memoryList.indexOf(targetBean);
            memoryList.remove(targetBean);
            memoryList.add(eventBean);
            memoryList.sort(sortComparator);
            int pos = memoryList.indexOf(eventBean);

            if (oldPos != pos) {
                adapter.notifyItemMoved(oldPos, pos);
            }
            adapter.notifyItemChanged(pos);

        } else if (event.getType() == 7) {
            MemoryInfoBean eventBean = event.getMemoryInfo();
            if (eventBean == null) {
                return;
            }
            String guid = eventBean.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            LogUtils.logInfo(TAG, "update_classification_label guid = " + guid);

            for (int i = 0; i < memoryList.size(); i++) {
                MemoryInfoBean bean = memoryList.get(i);
                if (bean != null && TextUtils.equals(bean.getGuid(), guid)) {
                    bean.setMemoryClassification(eventBean.getMemoryClassification());
                    bean.setLabel(eventBean.getLabel());
                    bean.setTitle(eventBean.getTitle());
                    bean.setExtraData(eventBean.getExtraData());
                    int pos = memoryList.indexOf(bean);

                    if (pos >= 0) {
                        adapter.notifyItemChanged(pos);
                    }
                    break;
                }
            }

        } else if (event.getType() == 6) {
            String guid = event.getGuid();
            MemoryInfoBean targetBean = null;
            for (int i = 0; i < memoryList.size(); i++) {
                MemoryInfoBean bean = memoryList.get(i);
                if (TextUtils.equals(bean.getGuid(), guid)) {
                    targetBean = bean;
                    break;
                }
            }
            if (targetBean != null) {
                targetBean.setAssociationStatus(1);

                int pos = memoryList.indexOf(targetBean);
                adapter.notifyItemChanged(pos);
            }
        } else if (event.getType() == 16) {
            updateClassification(event.getMemoryInfo(), event.getSortKey());
        }
    }

    /**
     * Finds the bean with the same guid and maps checked through ClassificationUtils. An empty
     * result, or the classification the bean already has, leaves everything unchanged.
     */
    public void updateClassification(MemoryInfoBean memoryInfoBean, String checked) {
        if (memoryList == null || CollectionUtils.isCollectionEmpty(memoryList) || adapter == null) {
            LogUtils.logVerbose(TAG, "updateClassification error,mMemoryFilterList or mRecyclerAdapter is empty");
            return;
        }


        for (int i = 0; i < memoryList.size(); i++) {
            if (StringUtil.isEqual(memoryInfoBean.getGuid(), memoryList.get(i).getGuid())) {

                String checkedClassification = ClassificationUtils.getClassificationValue(checked);
                String oldClassification = memoryList.get(i).getMemoryClassificationValue();
                LogUtils.logInfo(TAG, "checkedClassification:" +
                        checkedClassification +
                        ",oldClassification:" + oldClassification + ",position:" + i);
                if (StringUtil.isEmpty(checkedClassification) || checkedClassification.equals(oldClassification))
                    return;

                // mark the new classification as pending sync
                memoryList.get(i).setMemoryClassificationUpdate(checkedClassification);
                // The new value is stored as a pending update with sync state 1; the saved bean is
                // then synced when the save completes, and the item is rebound right away.
                memoryList.get(i).setSyncAieState(1);
                // save it, then trigger the sync
                MemoryDataManager.get().updateMemoryInfo(memoryList.get(i), () -> {
                    AieSyncManager.getInstance().startSync();
                });
                adapter.notifyItemChanged(i);
                break;
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a permissions result, the action the helper stored as pending is resumed; with no
        // pending memory nothing happens.
        ShareUtils.handlePermissionsResult(getActivity(), this,
                requestCode, permissions, grantResults, () -> {
                    // continue the action that was waiting for the permission
                    MemoryInfoBean bean = MemoryActionHelper.getInstance().getPendingMemory();
                    if (bean == null) {
                        return;
                    }
                    MemoryActionHelper.getInstance().resumePendingAction(this, bean);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sideSlipManager != null) {
            // Returning to the page closes any item left slid open.
            sideSlipManager.resetAll();
        }
        statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(R.color.page_background_color));
        navigationBarLayout.post(() -> navigationBarLayout.setBackgroundColorResId(R.color.page_background_color));
        navigationBarLayout.refreshNavLayoutWithFlag(false);
        // Padding waits 50ms so the refreshed navigation bar height is used.
        recyclerView.postDelayed(() -> updateListPadding(), 50);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting or cancelling the touch removes the pending long-press message, so a short tap
        // never starts a drag.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeMessages(1);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(1);
            // The message is due at the touch's down time plus the system long-press timeout and
            // the extra timeout from LongPressUtils; a new ACTION_DOWN replaces any earlier
            // message.
            handler.sendMessageAtTime(handler.obtainMessage(1, v), event.getDownTime()
                    + ViewConfiguration.getLongPressTimeout() + LongPressUtils.getExtraTimeout(activity));
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_DOWN) {
            VViewUtils.isTouchInTarget(v, event);
        }
        // Returns false so the item still receives clicks, long clicks and slips through its other
        // handlers.
        return false;
    }

    @Override
    public void onWindowInsetsChanged() {
        // The layout is re-chosen first, then the whole list is rebound if the adapter allows it.
        refreshConfiguration();
        refreshAdapter();
    }

    public EmptyRecycleView getRecyclerView() {
        return recyclerView;
    }

    public MemoryAdapter getAdapter() {
        return adapter;
    }
}
