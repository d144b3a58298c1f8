/*
 * Keeps the selection state of a multi-type list in edit mode and drives the edit-mode animation
 * of its rows. Selection changes set each item's selected flag and add it to or remove it from
 * selectedItems. They then send a partial refresh with the "checkbox_change" payload, so
 * convertPayloads rebinds only the checkbox and mode views of those rows. Each row holder is
 * registered with an EditAnimationHelper while it is attached, and setEditMode asks that helper to
 * run the enter or exit animation. Item types returned by getShieldedTypes are skipped by
 * selection and counting, and their holders are flagged at creation so they dim instead of
 * sliding.
 */
package com.vivo.favorite.collect.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.collect.widget.EditSelectedItem;

import animation.EditAnimationHelper;

import favorite.edit.SelectableItem;
import editing.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选编辑模式的基础适配器：可选中子项，切换编辑模式时清空选中项
 * <p>
 * 内置了编辑模式切换的动画效果
 */
public abstract class BaseEditAdapter<T extends SelectableItem, K extends BaseEditViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    private static final String TAG = "BaseEditAdapter";

    private SelectionListener selectionListener;
    /**
     * Marks a refresh as a checkbox or mode change; convertPayloads rebinds only when the first
     * payload's string equals this value.
     */
    private final String changePayload = "checkbox_change";
    /**
     * 257 means edit mode is off and 258 means it is on; isEditMode reports true only for 258.
     */
    private int editMode = 257;
    /**
     * Items in the order they were selected; selectItem keeps duplicates out, using equals.
     */
    private List<T> selectedItems = new ArrayList<>();
    private EditAnimationHelper animationHelper = new EditAnimationHelper();
    /**
     * Maps a data position to its item, only for selections made through toggleItem;
     * clearSelection empties it.
     */
    private Map<Integer, T> selectedByPosition = new HashMap<>();
    protected int lastPosition = -1;

    public BaseEditAdapter(List<T> data) {
        super(data);
    }

    public void setLastPosition(int position) {
        this.lastPosition = position;
    }

    /**
     * 设置编辑模式对选中数量变化的监听
     */
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Holders of shielded view types are flagged once here, so enterEditMode and exitEditMode
        // later fade them instead of sliding them.
        K holder = (K) super.onCreateDefViewHolder(parent, viewType);
        holder.setInEditMode(getShieldedTypes() != null && getShieldedTypes().contains(viewType));
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        // Only attached holders are handed to the animation helper, and detaching removes them
        // again.
        animationHelper.addHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull K holder) {
        super.onViewDetachedFromWindow(holder);
        animationHelper.removeHolder(holder);
    }

    /**
     * 选择所有项目
     */
    public void selectAll() {
        List<T> list = getData();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            SelectableItem item = list.get(i);
            // Shielded items keep their current state and are left out of selectedItems.
            if (getShieldedTypes() != null && getShieldedTypes().contains(item.getItemType())) {
                LogUtils.logInfo(TAG, "selectedAllItem, shield type " + item.getItemType());
                continue;
            }
            selectItem((T) item);
        }
        // The refresh range starts after the header rows, because data index 0 sits at adapter
        // position getHeaderLayoutCount().
        notifyItemRangeChanged(getHeaderLayoutCount(), list.size(), changePayload);
        notifySelectionChanged();
    }

    public void toggleItem(int position) {
        List<T> list = getData();
        // Valid positions are data indices from 0 to size - 1; any other value is logged and
        // ignored, with no notification.
        if (position < 0 || position > list.size() - 1) {
            LogUtils.logError(TAG, "selectedItem, illegal position " + position + ", len " + list.size());
            return;
        }
        SelectableItem item = list.get(position);
        if (getShieldedTypes() != null && getShieldedTypes().contains(item.getItemType())) {
            LogUtils.logInfo(TAG, "selectedItem, shield type " + item.getItemType());
            return;
        }
        // Flips the current state: a selected item becomes deselected and is removed from both
        // selectedItems and the position map.
        boolean bSelected = !item.isSelected();
        setItemSelected((T) item, bSelected);
        updatePositionMap((T) item, bSelected, position);
        notifySelectionChanged();
        // The adapter position is offset by the header rows, e.g. one header and position 3
        // refresh row 4.
        notifyItemChanged(getHeaderLayoutCount() + position, changePayload);
    }

    /**
     * 取消所有的选中
     */
    public void deselectAll() {
        List<T> list = getData();
        int listSize = list.size();
        // Unlike selectAll, this pass does not skip shielded types, so every item's flag is
        // cleared.
        for (int i = 0; i < listSize; i++) {
            deselectItem(list.get(i));
        }
        notifyItemRangeChanged(getHeaderLayoutCount(), list.size(), changePayload);
        notifySelectionChanged();
    }

    /**
     * 是否全部选中
     */
    public boolean isAllSelected() {
        List<T> list = getData();
        int count = 0;
        // Shielded items are counted because they can never be selected. With 10 items of which 2
        // are shielded, the list counts as all selected once getSelectedCount() is 8. An empty
        // list gives 0 == 0 and reports true.
        for (SelectableItem item : list) {
            if (getShieldedTypes() != null && getShieldedTypes().contains(item.getItemType())) {
                count++;
            }
        }

        return getSelectedCount() == list.size() - count;
    }

    /**
     * 设置当前{@link RecyclerView}列表的编辑模式，默认为 257（关闭）
     *
     * @param flag 编辑模式，258 为开启，257 为关闭
     */
    public void setEditMode(int flag) {
        // Any value other than 258 counts as off, both in the rest of this method and in
        // isEditMode.
        this.editMode = flag;

        // Every mode switch, on or off, drops the whole selection and reports a count of 0 to the
        // listener.
        clearSelection();
        notifySelectionChanged();

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            LogUtils.logVerbose(TAG, "your adapter need call bindToRecyclerView method!");
        } else {
            RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
            // Change animations are turned off in edit mode so payload rebinds of the checkboxes
            // do not cross-fade; any other flag turns them back on.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(flag != 258);
            }
        }

        if (flag == 258) {
            animationHelper.startEnterAnimation(this);
        } else {
            animationHelper.startExitAnimation(this);
        }

        if (DeviceUtils2.shouldRefreshAll()) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(K helper, T item) {
        bindItem(helper, item);
    }

    @Override
    protected void convertPayloads(@NonNull K helper, T item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);

        if (!payloads.isEmpty()) {
            // Only the first payload is examined; a null payload becomes the empty string and so
            // never matches.
            String payload = payloads.get(0) == null ? "" : payloads.get(0).toString();
            if (changePayload.equals(payload)) {
                bindItem(helper, item);
            }
        }
    }

    public int getSelectedCount() {
        return selectedItems != null ? selectedItems.size() : 0;
    }

    public List<T> getSelectedItems() {
        // Returns the internal list itself, so the caller sees later selection changes and the
        // emptying done by clearSelection.
        return selectedItems;
    }

    public void clearSelection() {
        // Resets every item flag and both collections without notifying the adapter or the
        // listener; setEditMode sends those notifications itself.
        List<T> list = getData();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            deselectItem(list.get(i));
        }
        if (selectedItems != null) {
            selectedItems.clear();
        }
        selectedByPosition.clear();
    }

    public boolean isEditMode() {
        return editMode == 258;
    }

    protected List<Integer> getShieldedTypes() {
        // Returns an empty list, so no type is shielded unless a subclass overrides this; callers
        // ask for it again on every check.
        return new ArrayList<>();
    }

    private void updatePositionMap(T item, boolean selected, Integer position) {
        if (selected) {
            // An existing entry for the same position is kept as it is.
            if (!selectedByPosition.containsKey(position)) {
                selectedByPosition.put(position, item);
            }
        } else {
            selectedByPosition.keySet().remove(position);
        }
    }

    private void selectItem(T item) {
        item.setSelected(true);
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        }
    }

    private void deselectItem(T item) {
        item.setSelected(false);
        selectedItems.remove(item);
    }

    private void setItemSelected(T item, boolean isSelected) {
        if (isSelected) {
            selectItem(item);
        } else {
            deselectItem(item);
        }
    }

    /**
     * 通知选中的变化
     */
    private void notifySelectionChanged() {
        int selectedCount = getSelectedCount();
        if (selectionListener != null) {
            selectionListener.onSelectedCountChanged(selectedCount);
        }
    }

    private void bindItem(K helper, T item) {
        // Only item views that are an EditSelectedItem receive the mode; for any other view this
        // is null and the step is skipped.
        EditSelectedItem selectedLayout = helper.getEditSelectedItem();
        if (selectedLayout != null) {
            selectedLayout.setEditMode(isEditMode());
        }

        // Passes the raw mode so the holder can set its views to the final layout for that mode.
        helper.updateViewsForMode(editMode);
        bindCheckBox(helper, item);
    }

    private void bindCheckBox(BaseEditViewHolder helper, T item) {
        VCheckBox checkBox = helper.getCheckBox();
        if (checkBox != null) {
            checkBox.setChecked(item.isSelected());
            // The handler reads the box's state after the click and sets the item to match it,
            // then reports the count straight to the listener; no payload refresh follows.
            checkBox.setOnClickListener(v -> {
                if (checkBox.isChecked()) {
                    selectItem(item);
                } else {
                    deselectItem(item);
                }

                if (selectionListener != null) {
                    selectionListener.onSelectedCountChanged(getSelectedCount());
                }
            });
        } else {
            LogUtils.logError(TAG, "updateSelectedView, checkBox is null!");
        }
    }
}
