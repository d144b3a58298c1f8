package adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.RecommendedMemoryFragment;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.view.AttachmentContainer;
import com.vivo.favorite.memory.view.MemoryHighLightTextView;
import com.vivo.favorite.widget.sideslip.ListAnimatorManager;
import com.vivo.favorite.widget.sideslip.SlipCheckableListItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import formatter.DateFormatter;

/**
 * The memory list adapter of the memory screens (recommended, resident, classification, search,
 * recycle bin and the top strip). It shows a list of {@link MemoryInfoBean}s, one card per memory,
 * whose layout follows the number of attachments (memory_item_0 ... memory_item_13, memory_item_full
 * beyond that; memory_top_item_0 ... memory_top_item_4 in the top strip). A long press opens the item
 * menu (0 untop, 1 share, 2 edit, 3 delete; restore in the recycle bin); in edit mode a tap toggles
 * the selection.
 */
public class MemoryAdapter extends RecyclerView.Adapter<MemoryAdapter.ItemHolder> {

    /** Guid of the placeholder row that stands for the top strip at the head of the list. */
    public static final String TOP_HOLDER_GUID = "top_holder";

    /** Trigger types handed to the listeners: slide right, slide left, touch (menu), none (tap). */
    public static final int TRIGGER_SLIDE_RIGHT = 0;
    public static final int TRIGGER_SLIDE_LEFT = 1;
    public static final int TRIGGER_TOUCH = 2;
    public static final int TRIGGER_NONE = -1;

    /** Menu types handed to the listeners. */
    public static final int MENU_UNTOP = 0;
    public static final int MENU_SHARE = 1;
    public static final int MENU_EDIT = 2;
    public static final int MENU_DELETE = 3;

    private static final int TYPE_TOP_HOLDER = -1;
    private static final int TYPE_FULL = 100;
    private static final int TYPE_TOP_BASE = 200;
    private static final int MAX_ATTACHMENTS = 13;
    private static final int MAX_TOP_ATTACHMENTS = 4;

    private static final int[] ATTACHMENT_IDS = {
            R.id.attachment_container_1, R.id.attachment_container_2, R.id.attachment_container_3,
            R.id.attachment_container_4, R.id.attachment_container_5, R.id.attachment_container_6,
            R.id.attachment_container_7, R.id.attachment_container_8, R.id.attachment_container_9,
            R.id.attachment_container_10, R.id.attachment_container_11, R.id.attachment_container_12,
            R.id.attachment_container_13};

    public interface OnMenuClickListener {
        void onMenuClick(int triggerType, int menuType, int position, String classification);
    }

    public interface MemoryItemClickListener {
        void onClick(int intentType, int operation, int position, String keyword);
    }

    public interface OnItemActionListener {
        void onItemAction(int action, int clickType, int position, String originClassify);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<MemoryInfoBean> selectedList, boolean selected);
    }

    public interface OnRestoreListener {
        void onRestore(MemoryInfoBean data);
    }

    public interface OnPopShowListener {
        void onPopShow(boolean isShow);
    }

    public interface OnTagShowListener {
        void onTagShow(boolean isShow);
    }

    public interface OnDataChangedListener {
        void onDataChanged(List<MemoryInfoBean> list, List<MemoryInfoBean> filtered);
    }

    private final Context context;
    private final List<MemoryInfoBean> memoryInfoList;
    private final List<MemoryInfoBean> selectedList = new ArrayList<>();
    private final ListAnimatorManager listAnimatorManager;
    private final boolean topStrip;
    private Fragment fragment;
    private RecyclerView recyclerView;
    private PopupWindow popWindow;
    private View popShowRangeView;
    private View.OnTouchListener onItemTouchListener;

    private OnMenuClickListener onMenuClickListener;
    private MemoryItemClickListener onItemOperationListener;
    private OnItemActionListener onItemActionListener;
    private OnSelectionChangedListener onSelectionChangedListener;
    private OnRestoreListener onRestoreListener;
    private OnPopShowListener onPopShowListener;
    private OnTagShowListener onTagShowListener;
    private OnDataChangedListener onDataChangedListener;

    private boolean editMode;
    private String keyword;
    private String fromTab;
    private String category;
    private boolean freeformMode;
    private boolean foldScreen;
    private int multiWindowMode;
    private boolean topItemsEnabled = true;
    private boolean cancelTopAnimating;
    private boolean animationPlayed;
    private int topCount;
    private int itemPadding;
    private DateFormatter dateFormatter;
    private final LayoutController layoutController = new LayoutController();

    public MemoryAdapter(Context context, List<MemoryInfoBean> memoryInfoList, ListAnimatorManager listAnimatorManager) {
        this.context = context;
        this.memoryInfoList = memoryInfoList != null ? memoryInfoList : new ArrayList<>();
        this.listAnimatorManager = listAnimatorManager;
        this.topStrip = false;
        if (listAnimatorManager != null) {
            // The manager's checks (select all walks the rows through it) are this list's selection.
            listAnimatorManager.setOnSelectedListener((positions, checked) -> {
                for (int position : positions) {
                    setSelected(position, checked);
                }
            });
        }
    }

    public MemoryAdapter(Fragment fragment, Context context, List<MemoryInfoBean> memoryInfoList,
                         ListAnimatorManager listAnimatorManager) {
        this(context, memoryInfoList, listAnimatorManager);
        this.fragment = fragment;
    }

    /** The top strip of pinned memories, laid out inside a list with this side padding. */
    public MemoryAdapter(Context context, List<MemoryInfoBean> memoryInfoList, int itemPadding) {
        this.context = context;
        this.memoryInfoList = memoryInfoList != null ? memoryInfoList : new ArrayList<>();
        this.listAnimatorManager = null;
        this.topStrip = true;
        this.topCount = computeTopCount(itemPadding);
    }

    // ---- data ----

    @Override
    public int getItemCount() {
        return memoryInfoList.size();
    }

    public MemoryInfoBean getItem(int position) {
        if (position < 0 || position >= memoryInfoList.size()) {
            return null;
        }
        return memoryInfoList.get(position);
    }

    public List<MemoryInfoBean> getData() {
        return memoryInfoList;
    }

    public List<MemoryInfoBean> getMemoryInfoList() {
        return memoryInfoList;
    }

    public int getDataCount() {
        return memoryInfoList.size();
    }

    public void setNewData(List<MemoryInfoBean> list) {
        if (list != memoryInfoList) {
            memoryInfoList.clear();
            if (list != null) {
                memoryInfoList.addAll(list);
            }
        }
        selectedList.retainAll(memoryInfoList);
        notifyDataSetChanged();
        if (onDataChangedListener != null) {
            onDataChangedListener.onDataChanged(memoryInfoList, filter(memoryInfoList));
        }
    }

    public void setCategory(String category) {
        this.category = category;
        notifyDataSetChanged();
    }

    public void setCategoryFilter(String category) {
        setCategory(category);
        if (onDataChangedListener != null) {
            onDataChangedListener.onDataChanged(memoryInfoList, filter(memoryInfoList));
        }
    }

    private List<MemoryInfoBean> filter(List<MemoryInfoBean> list) {
        List<MemoryInfoBean> filtered = new ArrayList<>();
        for (MemoryInfoBean bean : list) {
            if (TextUtils.isEmpty(category) || TextUtils.equals(category, bean.getMemoryClassificationValue())) {
                filtered.add(bean);
            }
        }
        return filtered;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The formatter of the card dates; without one the medium date format is used. */
    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    public void setFromTab(String fromTab) {
        this.fromTab = fromTab;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyItemRangeChanged(0, getItemCount());
    }

    public void refreshState() {
        notifyItemRangeChanged(0, getItemCount());
    }

    public void refreshLayout(boolean freeformMode) {
        this.freeformMode = freeformMode;
        dismissPopWindow();
        notifyDataSetChanged();
    }

    public void setFreeformMode(boolean freeformMode) {
        if (this.freeformMode != freeformMode) {
            this.freeformMode = freeformMode;
            layoutController.pendingChange = true;
        }
    }

    public void setFoldScreen(boolean foldScreen) {
        if (this.foldScreen != foldScreen) {
            this.foldScreen = foldScreen;
            layoutController.pendingChange = true;
        }
    }

    public void setMultiWindowMode(int multiWindowMode) {
        if (this.multiWindowMode != multiWindowMode) {
            this.multiWindowMode = multiWindowMode;
            layoutController.pendingChange = true;
        }
    }

    public LayoutController getLayoutController() {
        return layoutController;
    }

    /**
     * Holds a window-mode change (freeform, fold, multi-window) that the cards have not been laid
     * out for yet; the host applies it once its configuration is settled.
     */
    public class LayoutController {
        private boolean pendingChange;

        public boolean hasPendingChange() {
            return pendingChange;
        }

        public void applyPendingChange() {
            pendingChange = false;
            dismissPopWindow();
            notifyDataSetChanged();
        }
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        reshowPopWindow(isInMultiWindowMode);
    }

    // ---- selection / edit mode ----

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedList.clear();
        }
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        setEditMode(editable);
    }

    private boolean isEditMode() {
        return editMode || (listAnimatorManager != null && listAnimatorManager.isEditMode());
    }

    public List<MemoryInfoBean> getSelectedList() {
        return selectedList;
    }

    public List<MemoryInfoBean> getSelectedItems() {
        return selectedList;
    }

    private void toggleSelected(int position) {
        MemoryInfoBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        boolean selected = !selectedList.contains(bean);
        if (listAnimatorManager != null) {
            listAnimatorManager.setItemChecked(position, selected);
        }
        setSelected(position, selected);
    }

    /** Selects or deselects the row's memory; a change redraws the row and tells the listener. */
    private void setSelected(int position, boolean selected) {
        MemoryInfoBean bean = getItem(position);
        if (bean == null || selectedList.contains(bean) == selected) {
            return;
        }
        if (selected) {
            selectedList.add(bean);
        } else {
            selectedList.remove(bean);
        }
        notifyItemChanged(position);
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(selectedList, selected);
        }
    }

    // ---- hosts and listeners ----

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void attachFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public boolean isAttached(RecyclerView recyclerView) {
        return recyclerView != null && this.recyclerView == recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    public boolean isComputingLayout(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.isComputingLayout();
    }

    /** True while the list shows its empty view instead of items. */
    public boolean isEmptyViewShowing(View listView) {
        return getItemCount() == 0 || listView == null || listView.getVisibility() != View.VISIBLE;
    }

    public void setOnItemTouchListener(View.OnTouchListener onItemTouchListener) {
        this.onItemTouchListener = onItemTouchListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public void setOnItemOperationListener(MemoryItemClickListener listener) {
        this.onItemOperationListener = listener;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    public void setListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    /** The host that follows touches on the items (it fades the others while one slides). */
    public void setCallback(View.OnTouchListener callback) {
        this.onItemTouchListener = callback;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    public void setOnRestoreListener(OnRestoreListener listener) {
        this.onRestoreListener = listener;
    }

    public void setOnPopShowListener(OnPopShowListener listener) {
        this.onPopShowListener = listener;
    }

    public void setOnShowListener(OnPopShowListener listener) {
        this.onPopShowListener = listener;
    }

    public void setOnTagShowListener(OnTagShowListener listener) {
        this.onTagShowListener = listener;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public void setPopShowRangeView(View view) {
        this.popShowRangeView = view;
    }

    public void setPopWindowShowRange(View view) {
        this.popShowRangeView = view;
    }

    public void setPopWindowRangeView(View view) {
        this.popShowRangeView = view;
    }

    /** Hands an item action to whichever listener the host set. */
    private void dispatch(int triggerType, int menuType, int position) {
        MemoryInfoBean bean = getItem(position);
        String classification = bean != null ? bean.getMemoryClassificationValue() : null;
        if (onMenuClickListener != null) {
            onMenuClickListener.onMenuClick(triggerType, menuType, position, classification);
        }
        if (onItemOperationListener != null) {
            onItemOperationListener.onClick(triggerType, menuType, position, keyword);
        }
        if (onItemActionListener != null) {
            onItemActionListener.onItemAction(triggerType, menuType, position, classification);
        }
    }

    // ---- item menu ----

    public PopupWindow getPopWindowHelper() {
        if (popWindow == null) {
            popWindow = new PopupWindow(context);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.setBackgroundDrawable(new ColorDrawable(context.getColor(R.color.memory_item_bg)));
            popWindow.setOnDismissListener(() -> {
                if (onPopShowListener != null) {
                    onPopShowListener.onPopShow(false);
                }
            });
        }
        return popWindow;
    }

    public PopupWindow getMenuHelper() {
        return getPopWindowHelper();
    }

    public void dismissPopWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    /** Lays the open menu out again, for instance after a window mode change. */
    public void reshowPopWindow(boolean multiWindow) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.update();
        }
    }

    public void onDragStarted() {
        dismissPopWindow();
    }

    private void showMenu(View anchor, int position) {
        MemoryInfoBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        PopupWindow window = getPopWindowHelper();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        if (onRestoreListener != null) {
            addMenuItem(menu, R.string.memory_restore, v -> {
                window.dismiss();
                onRestoreListener.onRestore(bean);
            });
        } else {
            if (bean.getIsTop()) {
                addMenuItem(menu, R.string.cancel_top_memory, v -> onMenuItem(window, MENU_UNTOP, position));
            }
            addMenuItem(menu, R.string.share, v -> onMenuItem(window, MENU_SHARE, position));
            addMenuItem(menu, R.string.edit, v -> onMenuItem(window, MENU_EDIT, position));
            addMenuItem(menu, R.string.delete, v -> onMenuItem(window, MENU_DELETE, position));
        }
        window.setContentView(menu);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The menu stays inside the range view the host gave, when there is one.
        if (popShowRangeView != null && popShowRangeView.isAttachedToWindow()) {
            int[] range = new int[2];
            int[] item = new int[2];
            popShowRangeView.getLocationInWindow(range);
            anchor.getLocationInWindow(item);
            int y = Math.max(range[1], Math.min(item[1] + anchor.getHeight() / 2,
                    range[1] + popShowRangeView.getHeight()));
            window.showAtLocation(anchor, Gravity.TOP | Gravity.START, item[0], y);
        } else {
            window.showAsDropDown(anchor);
        }
        if (onPopShowListener != null) {
            onPopShowListener.onPopShow(true);
        }
    }

    private void addMenuItem(LinearLayout menu, int textRes, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(textRes);
        item.setOnClickListener(listener);
        menu.addView(item);
    }

    private void onMenuItem(PopupWindow window, int menuType, int position) {
        window.dismiss();
        dispatch(TRIGGER_TOUCH, menuType, position);
    }

    // ---- pinned (top) state ----

    public void setTopItemsEnabled(boolean enabled) {
        this.topItemsEnabled = enabled;
    }

    public void setCancelTopAnimating(boolean animating) {
        this.cancelTopAnimating = animating;
    }

    public void markAnimationPlayed() {
        this.animationPlayed = true;
    }

    /** Shows or hides the pinned mark of a bound row. */
    public void bindTopState(ItemHolder holder, MemoryInfoBean bean) {
        boolean top = bean.getIsTop() && topItemsEnabled;
        if (holder.topLayout != null) {
            holder.topLayout.setVisibility(top ? View.VISIBLE : View.GONE);
        }
        if (holder.imgTop != null) {
            holder.imgTop.setVisibility(top ? View.VISIBLE : View.GONE);
        }
    }

    /** Updates the rest of the row that follows the pinned state: the long-press menu entries. */
    public void bindTopStateDetail(ItemHolder holder, MemoryInfoBean bean) {
        if (holder.tvTop != null) {
            holder.tvTop.setVisibility(bean.getIsTop() ? View.VISIBLE : View.GONE);
        }
    }

    public void bindItemState(ItemHolder holder, MemoryInfoBean bean) {
        boolean selected = selectedList.contains(bean);
        holder.itemView.setActivated(selected);
        if (holder.itemView instanceof android.widget.Checkable) {
            ((android.widget.Checkable) holder.itemView).setChecked(selected);
        }
    }

    public void setTopState(ItemHolder holder, MemoryInfoBean bean) {
        bindTopState(holder, bean);
        bindTopStateDetail(holder, bean);
    }

    // ---- the top strip ----

    /** Height in pixels the strip takes (0 while there is nothing pinned). */
    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
        notifyDataSetChanged();
    }

    public int getItemPadding() {
        return itemPadding;
    }

    /**
     * Height of the strip for this side padding: the pinned cards stand two to a row as squares
     * across the width left between the paddings.
     */
    public int computeTopCount(int padding) {
        this.itemPadding = padding;
        if (memoryInfoList.isEmpty()) {
            return 0;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        return Math.max(0, width / 2);
    }

    /** Height of the strip's cards, measured from the laid-out children. */
    public int getItemsHeight() {
        int height = 0;
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                height = Math.max(height, recyclerView.getChildAt(i).getHeight());
            }
        }
        return height;
    }

    public int getContentHeight() {
        return getItemsHeight() + itemPadding;
    }

    /** Rounds the strip's outer corners: only the first and last cards keep a fillet. */
    public void updateFillet() {
        notifyItemRangeChanged(0, getItemCount());
    }

    // ---- binding ----

    @Override
    public int getItemViewType(int position) {
        MemoryInfoBean bean = memoryInfoList.get(position);
        if (TOP_HOLDER_GUID.equals(bean.getGuid())) {
            return TYPE_TOP_HOLDER;
        }
        List<AttachmentInfoBean> attachments = bean.getAttachmentInfoList();
        int count = attachments == null ? 0 : attachments.size();
        if (topStrip) {
            return TYPE_TOP_BASE + Math.min(count, MAX_TOP_ATTACHMENTS);
        }
        if (count > MAX_ATTACHMENTS) {
            return TYPE_FULL;
        }
        return count;
    }

    private static int layoutFor(int viewType) {
        switch (viewType) {
            case 0: return R.layout.memory_item_0;
            case 1: return R.layout.memory_item_1_short;
            case 2: return R.layout.memory_item_2;
            case 3: return R.layout.memory_item_3;
            case 4: return R.layout.memory_item_4;
            case 5: return R.layout.memory_item_5;
            case 6: return R.layout.memory_item_6;
            case 7: return R.layout.memory_item_7;
            case 8: return R.layout.memory_item_8;
            case 9: return R.layout.memory_item_9;
            case 10: return R.layout.memory_item_10;
            case 11: return R.layout.memory_item_11;
            case 12: return R.layout.memory_item_12;
            case 13: return R.layout.memory_item_13;
            case TYPE_TOP_BASE: return R.layout.memory_top_item_0;
            case TYPE_TOP_BASE + 1: return R.layout.memory_top_item_1;
            case TYPE_TOP_BASE + 2: return R.layout.memory_top_item_2;
            case TYPE_TOP_BASE + 3: return R.layout.memory_top_item_3;
            case TYPE_TOP_BASE + 4: return R.layout.memory_top_item_4;
            default: return R.layout.memory_item_full;
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP_HOLDER) {
            View placeholder = new View(parent.getContext());
            placeholder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new ItemHolder(fragment instanceof RecommendedMemoryFragment ? ((RecommendedMemoryFragment) fragment).getTopView() : placeholder);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutFor(viewType), parent, false);
        ItemHolder holder = new ItemHolder(view);
        if (view instanceof SlipCheckableListItem) {
            // The slip list slides the card over the start and end layouts behind it.
            ((SlipCheckableListItem) view).attachStartLayout(holder.cardView);
            ((SlipCheckableListItem) view).attachEndLayout(holder.cardView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MemoryInfoBean bean = memoryInfoList.get(position);
        if (TOP_HOLDER_GUID.equals(bean.getGuid())) {
            return;
        }
        if (topStrip) {
            // The pinned cards stand two to a row: each takes half the width the row gives the strip.
            holder.itemView.getLayoutParams().width = recyclerView.getLayoutManager().getWidth() / 2;
        }
        String title = !TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : bean.getSummaryTitle();
        if (holder.titleFold != null) {
            holder.titleFold.setKeyword(keyword);
            holder.titleFold.setHighlightText(title, keyword, !TextUtils.isEmpty(keyword));
        }
        if (holder.titleUnfold != null) {
            holder.titleUnfold.setKeyword(keyword);
            holder.titleUnfold.setHighlightText(title, keyword, !TextUtils.isEmpty(keyword));
        }
        if (holder.titleView != null) {
            holder.titleView.setText(title);
        }
        if (holder.sourceLabel != null) {
            holder.sourceLabel.setText(bean.getSource());
        }
        if (holder.date != null) {
            long time = bean.getStartTime() > 0 ? bean.getStartTime() : bean.getCreateTime();
            holder.date.setText(dateFormatter != null ? dateFormatter.format(time)
                    : DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time)));
        }
        List<AttachmentInfoBean> attachments = bean.getAttachmentInfoList();
        for (int i = 0; i < holder.attachments.length; i++) {
            AttachmentContainer container = holder.attachments[i];
            if (container == null) {
                continue;
            }
            if (attachments != null && i < attachments.size()) {
                container.setVisibility(View.VISIBLE);
                container.bind(attachments.get(i), false, false);
            } else {
                container.setVisibility(View.GONE);
            }
        }
        bindTopState(holder, bean);
        bindItemState(holder, bean);
        if (onTagShowListener != null && holder.tagView != null) {
            onTagShowListener.onTagShow(holder.tagView.getVisibility() == View.VISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (isEditMode()) {
                toggleSelected(pos);
            } else {
                dispatch(TRIGGER_NONE, MENU_EDIT, pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || isEditMode() || topStrip) {
                return false;
            }
            showMenu(v, pos);
            return true;
        });
        holder.itemView.setOnTouchListener(onItemTouchListener);
    }

    /** One memory card. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        /** The card whose background the hosts tint while an item slides. */
        public final View cardView;
        public final MemoryHighLightTextView titleFold;
        public final MemoryHighLightTextView titleUnfold;
        public final TextView titleView;
        public final TextView sourceLabel;
        public final TextView date;
        public final View topLayout;
        public final View imgTop;
        public final View tvTop;
        public final View tagView;
        public final AttachmentContainer[] attachments = new AttachmentContainer[ATTACHMENT_IDS.length];

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            View container = itemView.findViewById(R.id.container);
            cardView = container != null ? container : itemView;
            titleFold = itemView.findViewById(R.id.title_fold);
            titleUnfold = itemView.findViewById(R.id.title_unfold);
            titleView = itemView.findViewById(R.id.tv_title);
            sourceLabel = itemView.findViewById(R.id.source_label);
            date = itemView.findViewById(R.id.date);
            topLayout = itemView.findViewById(R.id.top_layout);
            imgTop = itemView.findViewById(R.id.img_top);
            tvTop = itemView.findViewById(R.id.tv_top);
            tagView = itemView.findViewById(R.id.memory_tag_view);
            for (int i = 0; i < ATTACHMENT_IDS.length; i++) {
                attachments[i] = itemView.findViewById(ATTACHMENT_IDS[i]);
            }
        }
    }
}
