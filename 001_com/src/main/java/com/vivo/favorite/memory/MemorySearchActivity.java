/*
 * Runs the keyword search screen for memory cards: a typed query is searched on a pool thread,
 * sorted, and shown in a staggered grid, and stored search words appear as history tags while the
 * query is empty. Results live in two lists, allResults for the whole query and filteredList for
 * the selected category tab and intelligent-type filters. The adapter renders filteredList itself,
 * so every filter rebuilds that list in place. Item actions from the adapter become bus events,
 * some only after a confirmation dialog, and bus events coming back update the matching beans in
 * both lists. A touch schedules a delayed message that starts a cross-app drag of the card image,
 * unless the finger lifts or the card is swiped first, and side-slip progress fades the
 * neighbouring cards on tablets.
 */
package com.vivo.favorite.memory;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import adapter.MemoryAdapter;
import adapters.MemoryFileDialogAdapter;

import app.AppContext;

import calendar.CalendarUtils;

import classification.ClassificationUtils;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.searchhistory.VSearchHistoryView;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.ui.KeywordSearchActivity;
import com.vivo.favorite.common.utils.ColorUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageSaveUtils;
import com.vivo.favorite.common.utils.LongPressUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.databinding.DialogMemoryFileDeleteRemindBinding;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.MemorySearchHistoryBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.event.MemoryEvent;
import com.vivo.favorite.memory.event.MemorySearchEvent;
import com.vivo.favorite.memory.event.MemorySearchOptResultEvent;
import com.vivo.favorite.memory.view.CategoryTabLayout;
import com.vivo.favorite.memory.view.EmptyRecycleView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SideSlipListViewListener;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

import memoryhelper.MemoryActionHelper;
import memoryhelper.MemorySortUtils;
import record.MemoryRecordHelper;
import support.ThumbCache;

import drag.DragHelper;

import filter.CardItemFilter;
import filter.FilterBean;

import formatter.DateFormatter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

import statistics.StatisticsReporter;

/**
 * Search screen built on KeywordSearchActivity, with MemorySearchHistoryBean as the history record
 * type. It also acts as the touch listener for every adapter item, which is how long-press
 * dragging gets scheduled.
 */
public class MemorySearchActivity extends KeywordSearchActivity<MemorySearchHistoryBean> implements View.OnTouchListener {
    /**
     * Intent extra that carries the tab the screen was opened from. It is read once in
     * onSearchInit and then used for statistics, for the adapter, and to choose between notify and
     * remove in updateMemoryClassification.
     */
    private static final String KEY = "resident_memory_from_tab";
    /**
     * Intent extra that carries the tab order. updateCategoryTabs uses it to filter and order the
     * category tabs.
     */
    private static final String TAB_LIST = "ORIGINAL_TAB_LIST";
    private static final String TAG = "CollectSearchActivity";
    /**
     * allResults holds every result of the last keyword search. filteredList holds the subset
     * for the selected tab and filters, and it is the list the adapter renders. Events must locate
     * a bean in both before updating it.
     */
    private final List<MemoryInfoBean> allResults = new ArrayList<>();
    /**
     * Final, and the same instance is handed to the MemoryAdapter constructor and to every
     * setNewData call, so the list is cleared and refilled but never replaced.
     */
    private final List<MemoryInfoBean> filteredList = new ArrayList<>();
    /**
     * Maps a tab name to its classification value. LinkedHashMap keeps insertion order, so "all
     * content" always comes first and each other name keeps the position of its first bean; a
     * later bean with the same name only overwrites the value.
     */
    private final Map<String, String> categoryMap = new LinkedHashMap<>();
    /**
     * Filter beans last reported by the tab layout's onFilterBeansChanged callback. The field
     * stays null until that callback runs, and filterByIntelligentTypes treats null or empty as
     * "no type filter".
     */
    private FilterBean[] categories;
    /**
     * Date formatter shared with the adapter; onDestroy releases it.
     */
    private DateFormatter categoryHelper;
    /**
     * Delete confirmation dialog. Before a new one is built, any instance still showing is
     * dismissed, so only one is ever on screen.
     */
    protected com.torviria.widget.dialog.g_2 deleteDialog;
    /**
     * Dialog that lists invalid image or video attachments before a top or edit action. It follows
     * the same dismiss-before-rebuild rule as deleteDialog.
     */
    private com.torviria.widget.dialog.g_2 deleteFileDialog;
    /**
     * Tab name from the launching intent; it may be null when the starter passed none.
     */
    private String residentTab;
    private CategoryTabLayout categoryTabLayout;
    private MemoryAdapter adapter;
    /**
     * Preferred tab order from the intent. When null or empty, tabs keep the order in which the
     * search results produced them.
     */
    private ArrayList<String> tabList;
    private SideSlipListViewListener sideSlipListener;
    /**
     * Rebuilt only when the span count changes (see onFreeformChanged), so ordinary configuration
     * changes keep the current scroll state.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Kept so that the previous decoration can be removed before a new one is added when the
     * layout manager is rebuilt; otherwise the offsets would stack.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private ListAnimatorManager sideSlipManager;
    /**
     * True while the list is being dragged or is settling, per the scroll listener in
     * onSearchInit. A long-press message that fires in that state does not start a drag.
     */
    private boolean scrolling = false;


    /**
     * 长按拖拽消息Handler
     */
    private final Handler longPressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the touched item view. onTouch schedules it for down time plus the
            // long-press timeout plus an extra delay, and it is removed on up, cancel, a new down
            // or any side-slip movement. Because the handler runs on the main looper, the drag
            // always starts on the UI thread.
            if (msg.what == 1 && msg.obj instanceof View) {
                // A card that is slipped open or still animating means the slip manager is not in
                // its normal state; a drag started then would compete with the swipe.
                if (null != sideSlipManager && !sideSlipManager.isStateNormal()) {
                    LogUtils.logInfo(TAG, "ListAnimatorManager is not state normal");
                    return;
                }
                if(!isScrolling()) {
                    startDragForItem((View) msg.obj);
                    // The adapter is told only after startDragForItem returns. It is told even
                    // when that method bailed out early because of a missing tag, bitmap or URI.
                    adapter.onDragStarted();
                }
            }

        }
    };

    /**
     * Builds the statistics detail JSON only when slideTouchType is not -1: 0 gives "slide_right",
     * 1 gives "slide_left", and any other value, such as 2, gives "touch". guid, memoryId and
     * sessionId are added when a bean is given. If a JSONException is thrown, detail stays "" and
     * the event is still reported with the resident tab.
     */
    private void reportOperation(String type, int slideTouchType, MemoryInfoBean bean) {
        String detail = "";
        if (slideTouchType != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                if (slideTouchType == 0) {
                    jsonObject.put("type", "slide_right");
                } else if (slideTouchType == 1) {
                    jsonObject.put("type", "slide_left");
                } else {
                    jsonObject.put("type", "touch");
                }
                if (bean != null) {
                    jsonObject.put("guid", bean.getGuid());
                    jsonObject.put("memoryId", bean.getAieMemoryId());
                    jsonObject.put("sessionId", bean.getAieSessionId());
                }
                detail = jsonObject.toString();
            } catch (JSONException e) {
            }
        }
        StatisticsReporter.reportEvent("memento", type, residentTab, detail);
    }

    /**
     * 长按Item拖拽处理
     *
     * @param v item view
     */
    private void startDragForItem(@NonNull View v) {
        // Only item views whose tag is a MemoryInfoBean can be dragged. The card's root layout is
        // stored as a second tag under R.id.root_layout, and that root, not the touched view, is
        // rendered into the drag image.
        if (v.getTag() instanceof MemoryInfoBean) {
            LogUtils.logInfo(TAG, "deepLongPressOperation ");
            View itemLayoutView = (View) v.getTag(R.id.root_layout);
            if (null == itemLayoutView) {
                LogUtils.logInfo(TAG, "itemLayoutView is null");
                return;
            }
            // 根据view创建bitmap
            Bitmap bitmap = ViewUtils.INSTANCE.createBitmap(itemLayoutView, itemLayoutView.getWidth(),
                    itemLayoutView.getHeight(), -1, Bitmap.Config.ARGB_8888);
            // Each failure point returns before startDragAndDrop, so a missing bitmap or URI means
            // no drag at all and only a log line.
            if (null == bitmap) {
                LogUtils.logInfo(TAG, "Failed to create bitmap from view");
                return;
            }
            // The bitmap is saved under the "search_memory_list_card_images" folder name, and the
            // resulting content URI is what gets dragged, not the bitmap itself.
            Uri imageUri = ImageSaveUtils.saveBitmap(MemorySearchActivity.this, bitmap,
                    "search_memory_list_card_images");
            if (null == imageUri) {
                LogUtils.logInfo(TAG, "imageUri is null");
                return;
            }
            // Read permission on the URI is granted so that another app can open the image when it
            // is dropped there; DRAG_FLAG_GLOBAL_URI_READ below extends the grant to the drop
            // target.
            ShareUtils.grantUriPermission(MemorySearchActivity.this, imageUri);
            ClipData.Item item = new ClipData.Item(imageUri);
            //传递uri
            String[] acceptedMimeTypes = new String[]{"image/*", "text/plain"};
            // The clip is labelled "image" and advertises both image and plain-text MIME types
            // while holding only the URI item.
            ClipData clipData = new ClipData("image", acceptedMimeTypes, item);
            //创建部分自定义拖拽控件
            DragHelper dragHelper = new DragHelper(itemLayoutView, imageUri);
            dragHelper.setShadowEnabled(false);
            // 在 PersistableBundle 中添加包名
            PersistableBundle extras = new PersistableBundle();
            // The package name is stored in the clip description's extras so that a drop target
            // can tell which app the drag came from.
            extras.putString("PackageName", getPackageName());
            // 将包名信息附加到 ClipData 的 Description 中
            clipData.getDescription().setExtras(extras);
            // 设置拖拽数据
            dragHelper.setClipData(clipData);
            // 拖拽
            v.startDragAndDrop(clipData, dragHelper.getDragShadowBuilder(), null,
                    View.DRAG_FLAG_GLOBAL
                            | View.DRAG_FLAG_OPAQUE
                            | View.DRAG_FLAG_GLOBAL_URI_READ);
        }
    }

    /**
     * 点击“仍要删除”后执行删除流程
     */
    private void confirmAttachmentDelete(MemoryInfoBean bean,
                                         List<AttachmentInfoBean> attachments,
                                         int intentType,
                                         int operation) {
        // Runs when the user confirms continuing despite invalid files. The invalid attachments
        // are removed from the bean's own list at once on the UI thread. The database deletion and
        // the timestamp and top-info update run on a pool thread, and the event is posted right
        // after scheduling that work, so it carries the already-trimmed bean together with the
        // removed attachments.
        deleteFileDialog.dismiss();
        bean.getAttachmentInfoList().removeAll(attachments);
        ThreadUtils.executePool(() -> {
            MemoryDataManager.get().deleteAttachmentList(attachments);
            bean.setUpdateTime(System.currentTimeMillis());
            MemoryDataManager.get().updateMemoryTopInfo(bean);
        });
        RxBus.get().post(new MemorySearchEvent(intentType, operation, bean, attachments));
    }


    /**
     * Does nothing when there are no history tags, so no database call and no toast happen on an
     * empty history. Otherwise it clears the stored history, the in-memory tags and the history
     * beans, then shows status -1, the history view.
     */
    private void deleteAllSearchHistory() {
        if (historyTags == null || historyTags.isEmpty()) {
            return;
        }
        MemoryDataManager.get().removeAllMemorySearchHistory();
        historyTags.clear();
        searchResults.clear();
        ToastUtils.showToast(AppContext.get(), R.string.delete_success);
        showStatus(-1);
    }

    /**
     * Rebuilds filteredList for one tab. "all content" copies allResults unchanged. Any other name
     * keeps only the beans whose classification value maps to that name, so beans with an empty
     * value appear under "all content" alone. An empty name leaves the list untouched.
     */
    private void filterByCategory(String selectedCategory) {
        if (StringUtil.isEmpty(selectedCategory)) {
            return;
        }
        filteredList.clear();
        if (selectedCategory.equals(ResourceUtils.getString(R.string.all_content))) {
            filteredList.addAll(allResults);
            refreshList();
            return;
        }
        for (int i = 0; i < allResults.size(); i++) {
            MemoryInfoBean bean = allResults.get(i);
            if (null == bean || !StringUtil.isNotEmpty(bean.getMemoryClassificationValue())) {
                continue;
            }
            boolean selected = selectedCategory.equals(ClassificationUtils.getClassificationName(bean.getMemoryClassificationValue()));
            if (selected) {
                filteredList.add(bean);
            }
        }
        // Ordinary category tabs render now. The intelligent-memory tab is narrowed further by the
        // checked filter types, and that path calls refreshList itself.
        if (!selectedCategory.equals(ResourceUtils.getString(R.string.classification_intelligent_memory))) {
            refreshList();
            return;
        }
        filterByIntelligentTypes();
    }

    /**
     * Runs a search unless the keyword equals searchQuery and no force is asked. searchQuery is
     * assigned at the end, synchronously, before the pool task's UI callback can run, so that
     * callback compares against the newest query. Typing "a" and then "ab" means the results for
     * "a" arrive while searchQuery is "ab" and are dropped.
     */
    private void searchKeyword(String keyword, boolean canForceSearch) {
        if (!TextUtils.isEmpty(keyword)) {
            LogUtils.logInfo(TAG, "forceSearchFavourite keyword=" + keyword);
            // Only the state-restore path passes canForceSearch as true; submits from the search
            // box never do, so resubmitting the same text does not search again.
            if (TextUtils.equals(searchQuery, keyword) && !canForceSearch) {
                return;
            }
            // The query and sort run on a pool thread, and allResults is cleared and refilled
            // on the UI thread.
            // The result list is sorted by MemorySortUtils before it is stored, so "all content"
            // shows that order.
            ThreadUtils.executePool(() -> {
                List<MemoryInfoBean> memoryInfoBeans = MemoryDataManager.get().searchByKeyword(keyword);
                List<MemoryInfoBean> sortedBeans = new ArrayList<>();
                if (CollectionUtils.isCollectionNotEmpty(memoryInfoBeans)) {
                    sortedBeans.addAll(MemorySortUtils.sort(memoryInfoBeans));
                }
                ThreadUtils.runOnUi(() -> {
                    // A stale callback returns before touching either list, which keeps an older
                    // search from overwriting the results of a newer one.
                    if (!TextUtils.equals(keyword, searchQuery)) {
                        return;
                    }
                    allResults.clear();
                    allResults.addAll(sortedBeans);
                    filteredList.clear();
                    // With results: the adapter receives the query, status 1 shows the list with
                    // tabs, and the navigation bar highlight is switched off.
                    if (CollectionUtils.isCollectionNotEmpty(allResults)) {
                        adapter.setKeyword(searchQuery);
                        filteredList.addAll(allResults);
                        // Tabs are built from filteredList, which at this point equals the full
                        // allResults.
                        updateCategoryTabs();
                        LogUtils.logInfo(TAG, "forceSearchFavourite onSuccess, mFavoriteList size=" + filteredList.size());
                        showStatus(1);
                        setNavBarHighlight(false);
                    } else {
                        //没数据
                        LogUtils.logInfo(TAG, "forceSearchFavourite favoriteEntities is empty!");
                        // With no results, the tabs are cleared by passing null and status 0 shows
                        // the empty-result view with the tab layout still visible.
                        if (categoryTabLayout != null)
                            categoryTabLayout.setListCategory(null);
                        showStatus(0);
                    }
                    //设置adapter数据
                    adapter.setNewData(filteredList);

                    if (resultsVisible) {
                        resultsVisible = false;
                    }
                });
            });
        } else {
            // An empty keyword clears only the rendered list, shows the history view (status -1)
            // and turns the navigation bar highlight back on.
            filteredList.clear();
            adapter.setNewData(filteredList);
            showStatus(-1);
            setNavBarHighlight(true);
        }
        searchQuery = keyword;
    }

    /**
     * 检查文件类附件资源是否有效，并返回其中失效的文件类附件列表（用于删除确认）。
     *
     * @param bean
     * @return 失效资源列表
     */
    private List<AttachmentInfoBean> getDeletableAttachments(MemoryInfoBean bean) {
        // Always returns a new list, never null. Only IMAGE and VIDEO attachments whose info
        // object is a FileInfoBean are checked with ThumbCache.isFileValid, using both path and
        // URI. For example, an invalid image, a valid video and a text attachment give a
        // one-element list holding the image.
        List<AttachmentInfoBean> deletable = new ArrayList<>();
        if (bean == null) {
            return deletable;
        }

        List<AttachmentInfoBean> attachments = bean.getAttachmentInfoList();
        if (attachments == null || attachments.isEmpty()) {
            return deletable;
        }

        for (AttachmentInfoBean attachment : attachments) {
            if (attachment.getType() == AttachmentType.IMAGE || attachment.getType() == AttachmentType.VIDEO) {
                IAttachment iAttachment = attachment.getInfoObject(FileInfoBean.class);
                if (iAttachment instanceof FileInfoBean fileInfo) {
                    boolean isValid = ThumbCache.getInstance().isFileValid(AppContext.get(), fileInfo.getPath(), fileInfo.getUri());
                    if (!isValid) {
                        deletable.add(attachment);
                    }
                }
            }
        }
        return deletable;
    }

    /**
     * One column in small freeform windows and in multi-window mode, two columns otherwise.
     */
    private int getSpanCount() {
        if (ActivityUtils.isFreeformSmall(this)) {
            return 1;
        }
        return MultiWindowUtils.isInMultiWindow(this) ? 1 : 2;
    }

    /**
     * 进行智能分类标签过滤
     */
    private void filterByIntelligentTypes() {
        // Without filter beans, the intelligent tab shows everything filterByCategory already put
        // in filteredList.
        if (categories == null || categories.length == 0) {
            refreshList();
            return;
        }
        List<Integer> selectedTypes = new ArrayList<>();
        // Categories with no types are skipped, and their confirmed flag is left as it was. For
        // the others, confirmed mirrors checked, and the types of every checked category are
        // pooled.
        for (FilterBean category : categories) {
            if (category.getTypes().isEmpty()) {
                continue;
            }
            category.setConfirmed(category.isChecked());
            if (category.isChecked()) {
                selectedTypes.addAll(category.getTypes());
            }
        }
        // Nothing checked means no type filter, so the whole intelligent tab is shown.
        if (selectedTypes.isEmpty()) {
            refreshList();
            return;
        }
        // A copy is needed because filteredList is cleared and refilled in place; iterating the
        // adapter's own list while clearing it would lose the beans.
        List<MemoryInfoBean> tempList = new ArrayList<>(filteredList);
        filteredList.clear();
        for (int i = 0; i < tempList.size(); i++) {
            MemoryInfoBean bean = tempList.get(i);
            // selectedTypes is known to be non-empty at this point, so each bean is kept exactly
            // when CardItemFilter.matchesTypes accepts it against the pooled types.
            boolean shouldAdd = selectedTypes.isEmpty();
            // 已选择标签时进行过滤
            if (!selectedTypes.isEmpty()) {
                shouldAdd = CardItemFilter.matchesTypes(selectedTypes, bean);
            }
            if (shouldAdd) {
                filteredList.add(bean);
            }
        }
        refreshList();
    }

    // 通过事件总线的形式分发删除某条记录的操作，及Item中编辑的操作，并做出对应的处理
    private void initEvent() {
        // Every item action first passes a per-operation fast-click check, resets all slipped
        // cards and hides the keyboard. When a save prompt is pending, that prompt is shown and
        // the action is dropped. A position outside filteredList is also ignored, so a late
        // callback after the list shrank does nothing.
        adapter.setOnItemOperationListener(new MemoryAdapter.MemoryItemClickListener() {
            @Override
            public void onClick(int intentType, int operation, int position, String keyword) {
                if (FastClickUtils.isFastClick(operation)) {
                    return;
                }
                onStatusUpdate();
                hideKeyboard(searchEdit);
                if (SettingsUtils2.needSavePrompt(MemorySearchActivity.this)) {
                    showSavePropt(false, true);
                    return;
                }
                if (filteredList.size() <= position || position < 0) {
                    return;
                }
                MemoryInfoBean bean = filteredList.get(position);
                // Operation 3 asks for confirmation first; operations 0 and 2 first check for
                // invalid media files; every other operation is posted to the bus at once.
                switch (operation) {
                    case 3 -> {
                        if (null != deleteDialog && deleteDialog.isShowing()) {
                            deleteDialog.dismiss();
                        }
                        // The lambda paired with R.string.cancel dismisses the dialog and reports
                        // a cancel click with the bean's session, memory id and guid. The lambda
                        // paired with R.string.delete dismisses it and posts the same event that
                        // other operations post directly.
                        deleteDialog = new com.torviria.widget.dialog.h_2(MemorySearchActivity.this, -3)
                                .L(R.string.dialog_title_confirm_delete_one_update)
                                .w(R.string.dialog_message_confirm_delete_one)
                                .z(R.string.cancel, (dialog, which) -> {
                                    deleteDialog.dismiss();
                                    StatisticsReporter.reportDialogClick(4,
                                            "delete_memory", "cancel",
                                            bean.getAieSessionId(), "" + bean.getAieMemoryId(), bean.getGuid());
                                })
                                .H(R.string.delete, (dialog, which) -> {
                                    deleteDialog.dismiss();
                                    RxBus.get().post(new MemorySearchEvent(intentType, operation, keyword, bean));
                                })
                                .c();
                        deleteDialog.show();
                        // The report is sent when the dialog is shown, not when the user decides,
                        // and intentType is passed as the slide type, so 0 and 1 report as slides
                        // and other values as touch.
                        reportOperation(" delete", intentType, bean);
                    }
                    case 0, 2 -> {
                        // When no attachment is invalid, the action goes straight to the bus.
                        // Otherwise it proceeds only through the dialog's continue lambda, which
                        // trims the invalid files first.
                        List<AttachmentInfoBean> deletableList = getDeletableAttachments(bean);
                        if (CollectionUtils.isCollectionEmpty(deletableList)) {
                            RxBus.get().post(new MemorySearchEvent(intentType, operation, keyword, bean));
                            return;
                        }
                        if (null != deleteFileDialog && deleteFileDialog.isShowing()) {
                            deleteFileDialog.dismiss();
                        }
                        DialogMemoryFileDeleteRemindBinding binding = DialogMemoryFileDeleteRemindBinding.inflate(LayoutInflater.from(MemorySearchActivity.this), null, false);
                        binding.nslDialogFile.setIsViewPager(true);
                        binding.nslDialogFile.setIsDisplacement(false);

                        // 启用 ViewPager 滑动
                        binding.vpDialogFile.setUserInputEnabled(true);

                        // The pager's first child, when it is a RecyclerView, gets a
                        // PagerSnapHelper so that flings stop on one file. The same helper is
                        // handed to the nested scroll layout.
                        View child = binding.vpDialogFile.getChildAt(0);
                        if (child instanceof RecyclerView) {
                            PagerSnapHelper helper = new PagerSnapHelper();
                            helper.attachToRecyclerView((RecyclerView) child);
                            binding.nslDialogFile.setVivoPagerSnapHelper(helper);
                        }
                        // The lambda paired with R.string.memory_continue_edit calls
                        // confirmAttachmentDelete with the same bean, list, intent type and
                        // operation. The entry paired with R.string.cancel has no listener.
                        deleteFileDialog = new com.torviria.widget.dialog.h_2(MemorySearchActivity.this, -1)
                                .O(binding.getRoot())
                                .z(R.string.cancel, null)
                                .H(R.string.memory_continue_edit, (dialog, which) ->
                                        confirmAttachmentDelete(bean, deletableList, intentType, operation))
                                .s(false)
                                .c();

                        // Outside touches do not dismiss it, so the user must pick one of the two
                        // buttons.
                        deleteFileDialog.setCanceledOnTouchOutside(false);
                        // The page indicator is hidden for a single invalid file and shown for two
                        // or more.
                        if (deletableList.size() < 2) {
                            // 隐藏PageIndicatorView
                            binding.vpiDialogNum.setVisibility(View.GONE);
                        } else {
                            // 显示PageIndicatorView
                            binding.vpiDialogNum.setVisibility(View.VISIBLE);
                        }
                        MemoryFileDialogAdapter memoryFileDialogAdapter = new MemoryFileDialogAdapter();
                        memoryFileDialogAdapter.setData(deletableList);
                        binding.vpDialogFile.setAdapter(memoryFileDialogAdapter);

                        // size selects the plural form and is also the format argument; with 3
                        // files, the title uses the plural form for 3 and shows "3". Operation 0
                        // uses the top-related hint and title, and operation 2 the edit-related
                        // ones.
                        int size = deletableList.size();
                        binding.tvDialogHint.setText(operation == 0 ? R.string.memory_continue_top_delete_file_1 : R.string.memory_continue_edit_delete_file);
                        deleteFileDialog.setTitle(operation == 0
                                ? AppContext.get().getResources().getQuantityString(R.plurals.memory_delete_file_continue_top_1, size, size) :
                                AppContext.get().getResources().getQuantityString(R.plurals.memory_delete_file_continue_edit_1, size, size));

                        deleteFileDialog.show();
                    }
                    default -> RxBus.get().post(new MemorySearchEvent(intentType, operation, keyword, bean));
                }
            }
        });
        // Forwards the adapter's show status to ViewUtils.setShowState for the result list.
        adapter.setOnShowListener(status -> {
            LogUtils.logInfo(TAG, "isShow==" + status);
            ViewUtils.INSTANCE.setShowState(resultRecyclerView, status);
        });
    }

    private void initScrollBar() {
        // The scroll bar is bound to resultRecyclerView; its final call is posted to the view's
        // queue instead of being run immediately.
        com.torviria.widget.scrollbar.f_2 mScrollBar = new com.torviria.widget.scrollbar.g_2(resultRecyclerView).d(0, 0, 0, 0).a();
        mScrollBar.h0(true);
        mScrollBar.j0(DensityUtils.dp2px(this, 156), 0);
        resultRecyclerView.post(() -> mScrollBar.i0(true));
    }

    /**
     * 更新标签列表
     */
    private void updateCategoryTabs() {
        // The map is rebuilt on every call, with "all content" mapped to "0" first. When
        // filteredList is empty, the method returns before the tab layout is touched, so the old
        // tabs stay.
        categoryMap.clear();
        categoryMap.put(ResourceUtils.getString(R.string.all_content), "0");
        if (CollectionUtils.isCollectionEmpty(filteredList)) {
            return;
        }
        for (int i = 0; i < filteredList.size(); i++) {
            MemoryInfoBean bean = filteredList.get(i);
            if (bean == null) {
                continue;
            }
            String category = ClassificationUtils.getClassificationName(bean.getMemoryClassificationValue());
            // Beans whose classification has no display name add no tab.
            if (StringUtil.isNotEmpty(category)) {
                categoryMap.put(category, bean.getMemoryClassificationValue());
            }
        }
        if (categoryTabLayout != null && CollectionUtils.isCollectionNotEmpty(categoryMap.keySet())) {
            List<String> list;
            // With a tab order, only names that appear in tabList survive, sorted by their index
            // there. For example, tabList [all, B, A] and map keys [all, A, C] give [all, A]; C is
            // dropped. Without a tab order, the map's insertion order is used.
            if (CollectionUtils.isCollectionNotEmpty(tabList)) {
                list = categoryMap.keySet().stream()
                        .filter(tabList::contains)
                        .sorted(Comparator.comparingInt(tabList::indexOf))
                        .collect(Collectors.toList());
            } else
                list = categoryMap.keySet().stream().toList();
            List<String> oldList = categoryTabLayout.getCurrentListCategory();
            // When the tab names are unchanged and "all content" is already selected, nothing is
            // reset. In every other case the list is set again and position 0 is selected.
            if (list != null && list.equals(oldList)) {
                if (categoryTabLayout.getCurrentSelectedName().equals(ResourceUtils.getString(R.string.all_content))) {
                    return;
                }
            }
            categoryTabLayout.setListCategory(list);
            categoryTabLayout.setDefaultSelectedPosition(0);
        }
    }

    /**
     * This returns true when no non-null result in allResults has classification "209".
     */
    private boolean isIntelligentMemoryEmpty() {
        // 判断是否包含“智能识别碎片”标签
        boolean containsIntelligentTag = allResults.stream()
                .filter(Objects::nonNull)
                .anyMatch(bean -> "209".equals(bean.getMemoryClassification()));
        return !containsIntelligentTag;
    }

    /**
     * Read by the long-press handler to skip drags during scrolling.
     */
    private boolean isScrolling() {
        return scrolling;
    }

    /**
     * Empty words are ignored. A new word goes to the front of both the tags and the history
     * beans. A known word is removed from the database and moved to the front of the tags only;
     * the beans keep their order. The word is saved to the database in both cases, even when
     * historyTags is still null. Tags [x, y] plus "y" become [y, x].
     */
    private void saveSearchHistory(String searchQuery) {
        if (TextUtils.isEmpty(searchQuery)) return;
        if (historyTags != null) {
            if (!historyTags.contains(searchQuery)) {
                historyTags.add(0, searchQuery);
                searchResults.add(0, new MemorySearchHistoryBean(searchQuery));
            } else {
                MemoryDataManager.get().removeMemorySearchHistory(searchQuery);
                historyTags.remove(searchQuery);
                historyTags.add(0, searchQuery);
            }
        }
        MemoryDataManager.get().saveMemorySearchHistory(searchQuery);
    }

    /**
     * The slip distance is divided by the revealed side's width plus 33dp to give a 0 to 1 alpha
     * for that side. With an end view of 200px and 33dp equal to 99px, slideWidth is 299, and
     * translationX -150 sets the end view's alpha to about 0.50. At rest, both sides are set to
     * alpha 0.
     */
    private void updateSlipAlpha(float x, float y, SlipCheckableListItem item) {
        float translationX = item.getSlipView().getTranslationX();
        // 计算滑动距离与左右视图宽度的差值比例
        float slideWidth;
        if (translationX < 0) {
            // 向左滑动，使用右侧视图宽度
            slideWidth = item.getEndView().getWidth() + DensityUtils.dp2px(33);
        } else {
            // 向右滑动或静止，使用左侧视图宽度
            slideWidth = item.getStartView().getWidth() + DensityUtils.dp2px(33);
        }

        if (translationX == 0) {
            //视图复位则处理背景alpha恢复正常值
            item.getStartView().setAlpha(0);
            item.getEndView().setAlpha(0);
        } else if (translationX > 0) {
            //向右滑动设置起始背景0->1
            item.getStartView().setAlpha(Math.min(1.0f, Math.abs(translationX / slideWidth)));
            item.getEndView().setAlpha(0);
        } else if (translationX < 0) {
            //向左滑动设置结束背景0->1
            item.getStartView().setAlpha(0);
            item.getEndView().setAlpha(Math.min(1.0f, Math.abs(translationX / slideWidth)));
        }
        // Fading the other cards happens only on tablets and only when the list has a layout
        // manager.
        if (!ScreenUtils2.isTablet()) {
            return;
        }
        if (null == resultRecyclerView || null == resultRecyclerView.getLayoutManager()) {
            return;
        }
        // For a linear layout, every visible position except 0 is reset to full opacity rather
        // than faded.
        if (resultRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManger = (LinearLayoutManager) resultRecyclerView.getLayoutManager();
            int firstItemPos = layoutManger.findFirstVisibleItemPosition();
            int lastItemPos = layoutManger.findLastVisibleItemPosition();
            for (int lastVisibleItem = firstItemPos; lastVisibleItem <= lastItemPos; lastVisibleItem++) {
                if (lastVisibleItem != 0) {
                    RecyclerView.ViewHolder holder = resultRecyclerView.findViewHolderForAdapterPosition(lastVisibleItem);
                    if (holder != null) {
                        holder.itemView.setAlpha(1.0f);
                    }
                }
            }
        } else {
            // For a staggered grid with fewer than two spans, the method returns, so one-column
            // layouts never fade other cards. Otherwise, the visible range covers the first two
            // spans.
            StaggeredGridLayoutManager layoutManger = (StaggeredGridLayoutManager) resultRecyclerView.getLayoutManager();
            int[] firstItems = layoutManger.findFirstVisibleItemPositions(null);
            if (firstItems.length <= 1) {
                return;
            }
            int firstItem = Math.min(firstItems[0], firstItems[1]);
            int[] lastItems = layoutManger.findLastVisibleItemPositions(null);
            int lastItemPos = Math.max(lastItems[0], lastItems[1]);

            // The fade of the other cards is 1 - 0.8 * min(|progress|, 1), floored at 0.2.
            // Progress 0.5 gives 0.6, and progress 1 or more gives 0.2.
            float progress = (translationX)/ slideWidth;
            float alpha = Math.min(Math.abs(progress), 1);
            alpha = Math.max(Math.min(1 - alpha * 0.8f, 1), 0.2f);

            for (int lastVisibleItem = firstItem; lastVisibleItem <= lastItemPos; lastVisibleItem++) {
                RecyclerView.ViewHolder holder = resultRecyclerView.findViewHolderForAdapterPosition(lastVisibleItem);
                // The swiped card itself, and any position without a holder, is not faded. When
                // the holder is an ItemHolder, its rounded card background is blended from
                // memory_item_bg toward memory_item_full_bg by |progress|, capped at 1.
                if (holder == null || holder.itemView == item) {
                    if (holder instanceof MemoryAdapter.ItemHolder){
                        int startColor = AppContext.get().getResources().getColor(R.color.memory_item_bg, null);
                        int endColor = AppContext.get().getResources().getColor(R.color.memory_item_full_bg, null);
                        int currentColor = ColorUtils.blendColor(Math.min(1.0f, Math.abs(progress)), startColor, endColor);
                        Drawable background = ((MemoryAdapter.ItemHolder) holder).cardView.getBackground();
                        if (background instanceof VRoundedCornerDrawable) {
                            ((VRoundedCornerDrawable)background).setColor(currentColor);
                        }
                    }
                    continue;
                }
                //向左或者向右滑动时，其他卡片逐渐变淡
                holder.itemView.setAlpha(alpha);
            }
        }
    }

    /**
     * Both extras are read back in onSearchInit; a null tabList simply means tabs keep result
     * order.
     */
    public static void start(Context context, ArrayList<String> tabList, String residentTab) {
        Intent starter = new Intent(context, MemorySearchActivity.class);
        starter.putStringArrayListExtra(TAB_LIST, tabList);
        starter.putExtra(KEY, residentTab);
        context.startActivity(starter);
    }

    /**
     * Status follows the list: 0 shows the empty-result view, and 1 shows the results.
     */
    private void refreshList() {
        //设置adapter数据
        adapter.setNewData(filteredList);
        showStatus(CollectionUtils.isCollectionEmpty(filteredList) ? 0 : 1);
    }

    /**
     * 刷新列表指定项
     *
     * @param position       按照筛选类型filteredList找到的下标
     * @param searchPosition 按照全量搜索结果找到的下标
     * @param bean           最新数据
     */
    private void updateItem(int position, int searchPosition, MemoryInfoBean bean) {
        // Callers pass positions found by getPositionInList; -1 for either list, or a null bean,
        // means the bean is not present and nothing changes.
        if (position == -1 || searchPosition == -1 || bean == null) {
            return;
        }
        //主要操作filteredList数据
        if (CollectionUtils.isCollectionNotEmpty(filteredList) && filteredList.size() > position) {
            // The filtered-list replacement runs 200 ms later on the UI thread, where the bean's
            // position is looked up again. allResults is replaced immediately.
            ThreadUtils.postUiDelayed(() -> {
                int currentPosition = bean.getPositionInList(filteredList);
                if (currentPosition == -1) {
                    return;
                }
                filteredList.set(currentPosition, bean);
                adapter.notifyItemChanged(currentPosition);
            }, 200);
        }
        //次要操作searchResults2数据
        if (CollectionUtils.isCollectionNotEmpty(allResults) && allResults.size() > searchPosition) {
            allResults.set(searchPosition, bean);
        }
    }

    /**
     * 刷新Adapter
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshAdapter() {
        // Only an EmptyRecycleView list is refreshed, and never while its empty view is showing.
        if (null != adapter && resultRecyclerView instanceof EmptyRecycleView) {
            if (adapter.isEmptyViewShowing((EmptyRecycleView) resultRecyclerView)) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新标签布局
     */
    private void updateTagLayout() {
        // Freeform windows and landscape split screen use a 90dp cap on tag width; otherwise
        // tablets get 144dp and phones 90dp. The history layout is then laid out again with the
        // new cap.
        if (ActivityUtils.isFreeformMode(this) || (MultiWindowUtils.isSplitScreenMode(this) && ScreenUtils2.isLandscape(this))) {
            searchHistoryView.setTagMaxWidth(DensityUtils.dp2px(90));
        } else {
            searchHistoryView.setTagMaxWidth(DensityUtils.dp2px(ScreenUtils2.isTablet() ? 144 : 90));
        }
        searchHistoryView.refreshHistoryLayout();
    }

    @Override
    protected void onSearchInit() {
        // Reads the launching extras, builds and inserts the category tab layout, creates the slip
        // manager, adapter and layout manager, and wires the scroll, editor, focus and bus
        // listeners. The RxBus registration made here is undone in onDestroy.
        residentTab = getIntent().getStringExtra(KEY);
        tabList = getIntent().getStringArrayListExtra(TAB_LIST);

        if (null != getSearchParent()) {
            // The tab layout is created in code only when a search parent exists; every later use
            // checks categoryTabLayout for null because of this.
            categoryTabLayout = new CategoryTabLayout(this);
            categoryTabLayout.setPageName("search");
            categoryTabLayout.getImgClassification().setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryTabLayout.setLayoutParams(layoutParams);
            ViewUtils.INSTANCE.applyMargin(categoryTabLayout, DensityUtils.dp2px(12));

            getSearchParent().addView(categoryTabLayout);
            // On non-large screens, the search parent gets an opaque page background.
            if (!isLargeScreen) {
                getSearchParent().setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
                getSearchParent().setAlpha(1.0f);
            }

            categoryTabLayout.setOnFilterBtnSwitchCallback(new CategoryTabLayout.OnFilterSwitchCallback() {
                @Override
                public void onFilterLayoutToggled() {
                    // Toggling the filter bar changes the list's top padding, and the list then
                    // jumps to the first item, only when there are items, so no card sits hidden
                    // under the bar.
                    updateListPadding();
                    if (null != staggeredLayoutManager && null != adapter && adapter.getItemCount() > 0) {
                        staggeredLayoutManager.scrollToPositionWithOffset(0, 0);
                        searchParent.setScrollingState(false);
                    }
                }
            });
            categoryTabLayout.setOnCategorySelectListener(new CategoryTabLayout.OnCategorySelectListener() {
                @Override
                public void onFilterBeansChanged(FilterBean[] categories) {
                    // Storing the new filter beans first lets filterByCategory, through
                    // filterByIntelligentTypes, apply them to the current tab.
                    MemorySearchActivity.this.categories = categories;
                    if (null != categoryTabLayout) {
                        filterByCategory(categoryTabLayout.getCurrentSelectedName());
                    }
                }

                @Override
                public void onTabSelected(int position, String selectedCategory) {
                    if (StringUtil.isNotEmpty(selectedCategory)) {
                        boolean isIntelligentMemory = selectedCategory.equals(ResourceUtils.getString(R.string.classification_intelligent_memory));
                    }
                    // Slipped cards are reset before the list is refiltered. The filter bar is
                    // then refreshed with whether allResults lacks any intelligent-memory entry,
                    // and the layout parameters are updated.
                    onStatusUpdate();
                    filterByCategory(selectedCategory);
                    if (categoryTabLayout != null) {
                        categoryTabLayout.refreshLayoutFilter(isIntelligentMemoryEmpty());
                    }
                    refreshLayoutParams();
                }

                @Override
                public void onFirstIconClicked() {
                }

                @Override
                public void onFilterDialogReady(VBottomSheetDialog dialog) {

                }

                @Override
                public void onFilterSwitched(boolean selected) {
                }
            });
        }

        resultRecyclerView = findViewById(R.id.empty_slip_recycler_search);
        sideSlipManager = new ListAnimatorManager(this);
        sideSlipManager.setSlipEnabled(true);
        if (resultRecyclerView instanceof EmptyRecycleView) {
            ((EmptyRecycleView) resultRecyclerView).setListAnimatorManager(sideSlipManager);
        }
        // 设置滑动监听
        sideSlipListener = sideSlipManager.getSideSlipListener();
        // Any slip movement cancels a pending long press, so a swipe never turns into a drag, and
        // it updates the side and neighbour alphas.
        sideSlipListener.setOnSlipListener((x, y, item) -> {
            longPressHandler.removeMessages(1);
            updateSlipAlpha(x, y, item);
        });
        // The adapter is built on filteredList itself and receives this activity as its item touch
        // listener, so onTouch sees every card touch.
        adapter = new MemoryAdapter(this, filteredList, sideSlipManager);
        adapter.setOnItemTouchListener(this);
        categoryHelper = new DateFormatter(this);
        adapter.setDateFormatter(categoryHelper);
        adapter.setFromTab(residentTab);
        resultRecyclerView.setAdapter(adapter);

        // The result list gets 138dp of padding through ViewUtils.applyPadding.
        ViewUtils.INSTANCE.applyPadding(resultRecyclerView, DensityUtils.dp2px(this, 138));
        initScrollBar();
        // 设置布局管理器
        onFreeformChanged();

        // The empty-result text is set before showNoResult, so that view has its message from the
        // first time it appears.
        setSearchEmptyText(ResourceUtils.getString(com.vivo.favorite.common.R.string.no_search_results_tip));
        showNoResult();

        // Dragging the list hides the keyboard. The scrolling flag is true for dragging and
        // settling and false when idle, which is what blocks long-press drags during a fling.
        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(searchEdit);
                }
                switch (newState) {
                    //静止，没有滚动
                    case RecyclerView.SCROLL_STATE_IDLE -> scrolling = false;
                    //正在被拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING,
                            //由于惯性正在滚动
                         RecyclerView.SCROLL_STATE_SETTLING -> scrolling = true;
                }
            }
        });

        // The keyboard's search action saves the current query to history and consumes the event
        // by returning true; other actions fall through.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchHistory(searchQuery);
                    hideKeyboard(searchEdit);
                    return true;
                }
                return false;
            }
        });
        initEvent();
        // Registers onMemoryEvent and onMemorySearchEvent as bus subscribers.
        RxBus.get().register(this);
        if (searchView != null) {
            searchView.setSearchHint(ResourceUtils.getString(R.string.favourite_memory_search_hint_tip));
            // Losing focus also saves the query, so the same word can be saved twice;
            // saveSearchHistory then only moves it to the front.
            searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        saveSearchHistory(searchQuery);
                        hideKeyboard(searchEdit);
                    }
                }
            });
        }
    }

    @Override
    protected void onFirstResume() {
        // Both lists are created on the UI thread before the pool task runs. Stored history fills
        // searchResults and the tags on the UI thread, and empty words are skipped for the tags.
        searchResults = new ArrayList<>();
        historyTags = new ArrayList<>();
        ThreadUtils.executePool(() -> {
            List<MemorySearchHistoryBean> allMemorySearchHistory = MemoryDataManager.get().getAllMemorySearchHistory();
            ThreadUtils.runOnUi(() -> {
                searchResults.addAll(allMemorySearchHistory);
                if (CollectionUtils.isCollectionNotEmpty(allMemorySearchHistory)) {
                    for (int i = 0; i < allMemorySearchHistory.size(); i++) {
                        MemorySearchHistoryBean favouriteKeywordBean = allMemorySearchHistory.get(i);
                        String tag = favouriteKeywordBean.getSearchHistoryWord();
                        if (StringUtil.isNotEmpty(tag)) {
                            historyTags.add(tag);
                            searchHistoryView.addTag(tag);
                        }
                    }
                }
                // Status -1 is shown after loading, so the history view appears with the loaded
                // tags.
                showStatus(-1);
            });
        });
    }

    @Override
    protected void onPreSearchInit() {
        // Sets up the history view: night mode value 0, at most two lines of tags, a width cap of
        // 144dp on tablets and 90dp elsewhere, and the tag callbacks.
        searchHistoryView = findViewById(R.id.search_history);
        VReflectionUtils.setNightMode(searchHistoryView, 0);
        setEmptyText(ResourceUtils.getString(com.vivo.favorite.common.R.string.no_search_history));
        searchHistoryView.setTagMaxLine(2);
        searchHistoryView.setTagMaxWidth(DensityUtils.dp2px(ScreenUtils2.isTablet() ? 144 : 90));
        searchHistoryView.setTitleString(ResourceUtils.getString(com.vivo.favorite.common.R.string.search_history_title));
        searchHistoryView.setListener(new VSearchHistoryView.SearchHistoryListener() {
            @Override
            public void onTagLongClick(int i) {

            }

            @Override
            public void onDeleteAllClick() {
                // The first press enters delete mode; a press while already in delete mode opens
                // the clear-all confirmation, with repeated presses filtered by FastClickUtils.
                if (searchHistoryView.isDeleteMode()) {
                    if (FastClickUtils.isFastClickDefault()) {
                        return;
                    }
                    showClearHistoryDialog();
                } else {
                    searchHistoryView.setDeleteAllModes(true);
                }
            }

            @Override
            public void onDeleteModeExit() {
                if (searchHistoryView.isDeleteMode()) {
                    searchHistoryView.setDeleteAllModes(false);
                }
            }

            @Override
            public void onAllTagsDeleted() {
                // Removing the last tag in the view clears everything, through the same
                // early-return guard used by the confirmation dialog.
                deleteAllSearchHistory();
            }

            @Override
            public void onTagItemClick(int position, String tag, boolean deleteMode) {
                // In delete mode, the word at that position is removed from the database (unless
                // empty), from the tags and from every history bean with the same word, and status
                // -1 is shown when no tags remain. Otherwise the tag's word is put into the search
                // box and the keyboard is hidden.
                if (deleteMode) {
                    if (historyTags != null && historyTags.size() > position) {
                        String tagText = historyTags.get(position);
                        if (!TextUtils.isEmpty(tagText)) {
                            MemoryDataManager.get().removeMemorySearchHistory(tagText);
                        }
                        historyTags.remove(position);
                        searchResults.removeIf(item -> TextUtils.equals(item.getSearchHistoryWord(), tagText));
                        if (CollectionUtils.isCollectionEmpty(historyTags)) {
                            showStatus(-1);
                        }
                        ToastUtils.showToast(AppContext.get(), R.string.delete_success);
                    }
                } else {
                    if (historyTags != null && historyTags.size() > position) {
                        searchView.setSearchText(historyTags.get(position));
                        hideKeyboard(searchEdit);
                    }
                }
            }
        });
    }

    /**
     * 点击list或状态栏区域
     */
    @Override
    protected void onContainerClick() {
        // Clicking outside the list or status area asks the history view to leave delete mode
        // through checkOutDelete.
        LogUtils.logInfo(TAG, "onContainerClicked");
        if (null != searchHistoryView) {
            searchHistoryView.checkOutDelete();
        }
    }

    @Override
    public void onCancelClicked() {
        super.onCancelClicked();
    }

    @Override
    protected void onQuerySubmit(String query) {
        // Submissions are not forced, so the same text twice in a row does not search again.
        searchKeyword(query, false);
    }

    @Override
    protected void showStatus(int status) {
        // The tab layout is visible only for status 1 (results) and 0 (no result). The list
        // padding is updated to match before the base class switches views.
        if (null != categoryTabLayout) {
            categoryTabLayout.setVisibility((status == 1 || status == 0) ? View.VISIBLE : View.GONE);
            updateListPadding();
        }
        super.showStatus(status);
    }

    @Override
    public void onFreeformChanged() {
        // A new layout manager and decoration are made only when none exists yet or the span count
        // changed. The slip reset is always posted to the UI thread.
        if (staggeredLayoutManager == null || staggeredLayoutManager.getSpanCount() != getSpanCount()) {
            // 设置布局管理器：按窗口状态一列或两列显示
            staggeredLayoutManager = new StaggeredGridLayoutManager(
                    getSpanCount(),
                    StaggeredGridLayoutManager.VERTICAL);
            // Gap strategy 0 is GAP_HANDLING_NONE, so items are not moved between spans to fill
            // gaps.
            staggeredLayoutManager.setGapStrategy(0);
            resultRecyclerView.setLayoutManager(staggeredLayoutManager);
            // The previous decoration is removed first so that only one set of offsets applies.
            resultRecyclerView.removeItemDecoration(itemDecoration);
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Each card gets 16dp below it and 8dp on both sides. The margins are written
                    // into the item's StaggeredGridLayoutManager.LayoutParams on every offset
                    // query.
                    outRect.bottom = DensityUtils.dp2px(MemorySearchActivity.this, 16f);
                    // 获取当前 LayoutParams
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

                    // 设置左右边距
                    lp.setMarginStart(DensityUtils.dp2px(MemorySearchActivity.this, 8f));  // 左边距8dp
                    lp.setMarginEnd(DensityUtils.dp2px(MemorySearchActivity.this, 8f));    // 右边距8dp

                    view.setLayoutParams(lp);
                }
            };
            resultRecyclerView.addItemDecoration(itemDecoration);
        }
        ThreadUtils.runOnUi(() -> updateSideSlipEnabled());
    }

    @Override
    public boolean isMemoryRecordShow(@NonNull String memoryId) {
        // Delegates to MemoryRecordHelper with the list and adapter; returns false until the
        // adapter exists.
        if (null != adapter) {
            return MemoryRecordHelper.isRecordShown(resultRecyclerView, adapter, memoryId);
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logFine(TAG, "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Only request code 10000 is handled. It is handed to MemoryActionHelper together with
        // the adapter and filteredList.
        if(requestCode == 10000) {
            MemoryActionHelper.getInstance().handleActivityResult(this, data, adapter, filteredList);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logInfo(TAG, "onConfigurationChanged");
        // On foldables only: the search mode becomes 1 when unfolded and 0 when folded, and a
        // change rebuilds the layout manager after the list's next queued message. Slipped cards
        // are reset on any foldable configuration change. Tag layout and adapter refresh run on
        // all devices.
        if (DeviceUtils3.isFoldable()) {
            int newSearchMode = DeviceUtils3.isUnfolded(AppContext.get()) ? 1 : 0;
            if (searchMode != newSearchMode) {
                searchMode = newSearchMode;
                if (resultRecyclerView != null) {
                    resultRecyclerView.post(() -> onFreeformChanged());
                }
            }
            onStatusUpdate();
            updateSideSlipEnabled();
        }
        updateTagLayout();
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and cleared before the listeners are detached, so none of
        // their lambdas outlive the screen.
        if (null != deleteDialog) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (null != deleteFileDialog) {
            deleteFileDialog.dismiss();
            deleteFileDialog = null;
        }
        // Matches the register call in onSearchInit; after this no bus event reaches the lists.
        RxBus.get().unregister(this);
        if (categoryHelper != null) {
            categoryHelper.release();
        }
        if (categoryTabLayout != null) {
            categoryTabLayout.setOnCategorySelectListener(null);
        }
        if (null != searchHistoryView) {
            searchHistoryView.setListener(null);
        }
        if (null != adapter) {
            adapter.setOnItemTouchListener(null);
        }
    }

    @RxBus.Subscribe
    public void onMemoryEvent(MemoryEvent event) {
        // Events are dispatched by type: 6 marks association, 7 updates a classification label, 1
        // clears top, 0 sets top and 16 changes the classification. Other types are ignored.
        MemoryInfoBean bean;
        String guid;
        if (event.getType() == 6) {
            guid = event.getGuid();
            bean = null;
            // filteredList was filled from allResults with addAll, so both lists hold the same
            // bean objects; setting the status on the match from filteredList also changes the
            // copy in allResults.
            for (int i = 0; i < filteredList.size(); i++) {
                MemoryInfoBean candidate = filteredList.get(i);
                if (TextUtils.equals(candidate.getGuid(), guid)) {
                    bean = candidate;
                    break;
                }
            }
            if (bean != null) {
                bean.setAssociationStatus(1);
                int memoryCardPosition = filteredList.indexOf(bean);
                adapter.notifyItemChanged(memoryCardPosition);
            }
        } else if (event.getType() == 7) {
            bean = event.getMemoryInfo();
            if (bean == null) {
                return;
            }
            guid = bean.getGuid();
            if (StringUtil.isEmpty(guid)) {
                return;
            }
            LogUtils.logInfo(TAG, "update_classification_label guid = " + guid);
            //更新tab
            String category = ClassificationUtils.getClassificationName(bean.getMemoryClassification());
            if (!StringUtil.isEmpty(category)) {
                if (categoryTabLayout != null)
                    categoryTabLayout.addCategory(category);
            }
            int position = bean.getPositionInList(filteredList);

            int searchPosition = bean.getPositionInList(allResults);
            if (position == -1 || searchPosition == -1) {
                return;
            }
            updateItem(position, searchPosition, bean);
        } else if (event.getType() == 1) {
            // Type 1 clears the top flag on the first guid match in each list, and only the
            // filtered match triggers an item refresh, at its index.
            String cancelTopGuid = event.getGuid();
            if (StringUtil.isEmpty(cancelTopGuid)) {
                return;
            }
            // 更新搜索结果数据
            for (int i = 0; i < allResults.size(); i++) {
                MemoryInfoBean searchBean = allResults.get(i);
                if (TextUtils.equals(searchBean.getGuid(), cancelTopGuid)) {
                    searchBean.setIsTop(false);
                    break;
                }
            }
            // 更新筛选结果数据
            for (int i = 0; i < filteredList.size(); i++) {
                MemoryInfoBean filteredBean = filteredList.get(i);
                if (TextUtils.equals(filteredBean.getGuid(), cancelTopGuid)) {
                    filteredBean.setIsTop(false);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (event.getType() == 0) {
            bean = event.getMemoryInfo();
            if (bean == null) {
                return;
            }
            // Type 0 mirrors type 1 but sets the top flag, using the guid of the bean carried by
            // the event.
            String topGuid = bean.getGuid();
            if (StringUtil.isEmpty(topGuid)) {
                return;
            }
            // 更新搜索结果数据
            for (int i = 0; i < allResults.size(); i++) {
                MemoryInfoBean searchBean = allResults.get(i);
                if (TextUtils.equals(searchBean.getGuid(), topGuid)) {
                    searchBean.setIsTop(true);
                    break;
                }
            }
            // 更新筛选结果数据
            for (int i = 0; i < filteredList.size(); i++) {
                MemoryInfoBean filteredBean = filteredList.get(i);
                if (TextUtils.equals(filteredBean.getGuid(), topGuid)) {
                    filteredBean.setIsTop(true);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (event.getType() == 16) {
            // Type 16 passes the event's sort key as the checked classification name.
            updateMemoryClassification(event.getMemoryInfo(), event.getSortKey());
        }
    }

    @RxBus.Subscribe
    public void onMemorySearchEvent(MemorySearchOptResultEvent event) {
        // Results of item operations are applied only when filteredList has items, the bean has a
        // guid, and the bean is present in both lists.
        if (event == null || event.getMemoryInfo() == null || StringUtil.isEmpty(event.getMemoryInfo().getGuid()) || CollectionUtils.isCollectionEmpty(filteredList)) {
            return;
        }
        MemoryInfoBean bean = event.getMemoryInfo();
        int position = bean.getPositionInList(filteredList);
        int searchPosition = bean.getPositionInList(allResults);
        if (position == -1 || searchPosition == -1) {
            return;
        }
        switch (event.getOptType()) {
            // Operations 0 and 2 replace the bean; operation 0 also shows a toast chosen by the
            // bean's new top flag.
            case 0, 2 -> {
                updateItem(position, searchPosition, bean);
                if (event.getOptType() == 0) {
                    ToastUtils.showText(bean.getIsTop() ? ResourceUtils.getString(R.string.already_top_memory) : ResourceUtils.getString(R.string.already_top_memory_cancel));
                }
            }
            // Deletion removes the bean from both lists. An empty allResults shows the history
            // view (-1), while an empty filteredList alone shows the no-result view (0). For
            // example, with 3 results and 1 in the current tab, deleting that one leaves 2 results
            // and status 0.
            case 3 -> {
                filteredList.remove(position);
                adapter.notifyItemRemoved(position);
                allResults.remove(searchPosition);
                if (CollectionUtils.isCollectionEmpty(allResults)) {
                    showStatus(-1);
                } else {
                    if (CollectionUtils.isCollectionEmpty(filteredList)) {
                        showStatus(0);
                    }
                }
            }
            case 4 -> updateItem(position, searchPosition, bean);
            default -> {
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen resets slipped cards through onStatusUpdate.
        onStatusUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a permission result, ShareUtils runs the callback, which resumes
        // MemoryActionHelper's pending action only when a pending memory exists.
        ShareUtils.onRequestPermissionsResult(this, null, requestCode, permissions, grantResults,
                () -> {
                    MemoryInfoBean bean = MemoryActionHelper.getInstance().getPendingMemory();
                    if (bean == null) {
                        return;
                    }
                    MemoryActionHelper.getInstance().resumePendingAction(this, bean);
                });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On foldables, the saved query is put back into the box with the caret at its end. The
        // search is forced 200 ms later because searchQuery already equals the keyword, and an
        // unforced call would return without searching.
        if (DeviceUtils3.isFoldable() && savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("key_search_word");
            if (searchEdit != null && !TextUtils.isEmpty(searchQuery)) {
                searchEdit.setText(searchQuery);
                searchEdit.setSelection(searchQuery.length());
                searchEdit.postDelayed(() -> searchKeyword(searchQuery, true), 200);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only on foldables and only when there is a query, matching the restore path.
        if (DeviceUtils3.isFoldable() && !TextUtils.isEmpty(searchQuery)) {
            outState.putString("key_search_word", searchQuery);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Up and cancel drop a pending long press. Down replaces it with one due at the event's
        // down time plus the long-press timeout plus the extra delay; for example, down at 1000 ms
        // with 400 ms and 100 ms gives 1500 ms. Every path returns false, so the event always
        // continues to the view's own handlers.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            longPressHandler.removeMessages(1);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            longPressHandler.removeMessages(1);
            longPressHandler.sendMessageAtTime(longPressHandler.obtainMessage(1, v), event.getDownTime()
                    + ViewConfiguration.getLongPressTimeout() + LongPressUtils.getExtraTimeout(this));
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            if (VViewUtils.isTouchInTarget(v, event)) {
                return false;
            }
        }
        return false;
    }

    public void showClearHistoryDialog() {
        // Debounced confirmation; a confirm clears all history through deleteAllSearchHistory, and
        // the callback returns true whether or not the user confirmed.
        DialogManager.debounceShowConfirmDialog(this, ResourceUtils.getString(R.string.network_tip_title),
                ResourceUtils.getString(com.vivo.favorite.common.R.string.search_history_all_delete_confirm),
                ResourceUtils.getString(R.string.delete), ResourceUtils.getString(R.string.cancel),
                (dialog, isConfirm, selected) -> {
                    if (isConfirm) {
                        deleteAllSearchHistory();
                    }
                    return true;
                }, ResourceUtils.getColor(R.color.readme_text_color_ai), false);
    }

    @Override
    protected void refreshNavBarHeight() {
        // Navigation bar height changes also refresh the tag width and the adapter.
        super.refreshNavBarHeight();
        if (null != navBarLayout) {
            navBarLayout.refreshNavLayoutWithFlag(false);
        }
        updateTagLayout();
        refreshAdapter();
    }

    public void updateMemoryClassification(MemoryInfoBean bean, String checkedClassification) {
            // Requires the tab layout, the adapter and a non-empty filteredList. Only the first
            // bean with the same guid is handled. Its new value comes from the checked name, and
            // nothing changes when that value is empty or equal to the old one.
            if (categoryTabLayout == null || bean == null || adapter == null || filteredList == null || CollectionUtils.isCollectionEmpty(filteredList)) {
                LogUtils.logVerbose(TAG, "updateClassification error,mMemoryFilterList or mRecyclerAdapter is empty");
                return;
            }
            String realCategory="";
            for(int i=0; i< filteredList.size();i++){
                if(!StringUtil.isEqual(bean.getGuid(), filteredList.get(i).getGuid())) {
                    continue;
                }
                realCategory= ClassificationUtils.getClassificationValue(checkedClassification);
                String oldCategory= filteredList.get(i).getMemoryClassificationValue();
                LogUtils.logInfo(TAG, "checkedClassification:"+ realCategory +",oldClassification:"+oldCategory +",position:"+i);
                if(StringUtil.isEmpty(realCategory) || (StringUtil.isNotEmpty(realCategory) && realCategory.equals(oldCategory))) {
                    break;
                }
                // The bean is updated in memory and marked with sync state 1 before the database
                // write; the write's callback refreshes CalendarUtils.
                filteredList.get(i).setMemoryClassificationUpdate(realCategory);
                filteredList.get(i).setSyncAieState(1);
                MemoryDataManager.get().updateMemoryInfo(filteredList.get(i),() -> {
                    //更新清单栏数据
                    CalendarUtils.getInstance().refresh();
                });
                // With no resident tab, the list is not touched at all. With "all content", the
                // card is refreshed in place. For any other tab, the card is removed, and a single
                // remaining card triggers refreshBlurHelper instead of a removal animation. A
                // missing tab for the new name is added.
                if(StringUtil.isNotEmpty(residentTab)) {
                    if(ResourceUtils.getString(R.string.all_content).equals(residentTab)) {
                        adapter.notifyItemChanged(i);
                    } else {
                        if (filteredList.size() == 1) {
                            filteredList.remove(i);
                            refreshBlurHelper();
                        } else {
                            filteredList.remove(i);
                            adapter.notifyItemRemoved(i);
                        }
                    }
                    if(!categoryTabLayout.getCurrentListCategory().contains(checkedClassification) && !StringUtil.isEmpty(checkedClassification)) {
                        categoryTabLayout.addCategory(checkedClassification);
                    }
                }
                break;
            }
    }

    private void updateSideSlipEnabled() {
        // Only foldables reset slipped cards smoothly here.
        if (!DeviceUtils3.isFoldable()) {
            return;
        }
        sideSlipListener.resetSmoothly(true);
    }

    @Override
    public void onStatusUpdate() {
        // Every status update also resets all slipped cards so none stays open over a changed
        // list.
        super.onStatusUpdate();
        if (sideSlipManager != null) {
            sideSlipManager.resetAll();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the empty_slip_recycler_search list and the search_history view looked
        // up in the init methods.
        return R.layout.layout_memory_search;
    }
}
