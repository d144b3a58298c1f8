/*
 * RecyclerView adapter base that adds a normal mode and an edit mode with item selection.
 * Selection is kept in two places: each item's own selected flag together with mSelectedItems,
 * and, for single taps only, mSelectedItemPositions keyed by data position. changeMode clears all
 * selection, reports the count, switches item change animations and asks EditAnimDispatcher to
 * open or close every registered holder. convert then syncs each bound row with the mode and with
 * its item's flag. Items whose view type is in getShieldEditViewType are never selected and are
 * left out of the all-selected count.
 */
package com.vivo.favorite.widget.editor.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.edit.EditAnimDispatcher;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.vivo.favorite.widget.editor.EditSelectedView;

import favorite.edit.EditMenuStateListener;
import favorite.edit.EditModeChangeListener;
import favorite.edit.EditSelectedMonitor;
import favorite.edit.SelectableItem;

import app.util.CommonUtils;
import app.util.FavoriteLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑模式Adapter
 */
public abstract class BaseEditAdapter<T extends SelectableItem> extends BaseMultiItemQuickAdapter<T, BaseEditViewHolder> {

    private static final String TAG = BaseEditAdapter.class.getSimpleName();

    /**
     * Mode values passed to changeMode, holders and listeners.
     */
    public static final int NORMAL_MODE = 0x101;
    public static final int EDIT_MODE = 0x102;

    // 当前模式
    private int mCurMode = NORMAL_MODE;
    private List<T> mSelectedItems = new ArrayList<>();

    //切换动效工具
    private EditAnimDispatcher mSwitchHelper = new EditAnimDispatcher();
    /**
     * Filled only by selectedItem; emptied only by restoreUnSelected or by a single deselect.
     */
    private Map<Integer, T> mSelectedItemPositions = new HashMap<>();

    private EditSelectedMonitor mEditSelectedMonitor;

    private EditMenuStateListener mEditMenuMonitor;

    /**
     * Long-press or chosen position, stored for subclasses; -1 until one is set.
     */
    protected int mPosition = -1;
    private EditModeChangeListener mEditModeChange;

    public BaseEditAdapter(List<T> data) {
        super(data);
    }

    private void appendItemForSelectedList(T item) {
        item.setSelected(true);
        // contains uses equals, so an item already listed is not added twice; each check scans the
        // list.
        if (!mSelectedItems.contains(item)) {
            mSelectedItems.add(item);
        }
    }

    private void callBackSelectedCount() {
        int selectedCount = getSelectedItemCount();
        // Both listeners are optional, and each gets the same count.
        if (mEditSelectedMonitor != null) {
            mEditSelectedMonitor.onSelectedCountChanged(selectedCount);
        }
        if (mEditMenuMonitor != null) {
            mEditMenuMonitor.setChildrenInteractive(selectedCount);
        }
    }

    /**
     * 底层UI切换
     */
    private void editKernel(BaseEditViewHolder helper, T item) {
        // Layout follows the mode first, then the checkbox follows the item's flag.
        helper.adjustLocationByEditState(mCurMode);
        updateSelectedView(helper, item);
    }


    private int getSelectedItemCount() {
        if (mSelectedItems != null) {
            return mSelectedItems.size();
        } else {
            return 0;
        }
    }

    /**
     * 存放选中item
     *
     * @param item       选中对象
     * @param isSelected 当前选中或非选中状态
     */
    private void processSelected(T item, boolean isSelected) {
        if (isSelected) {
            // 存放所选中的item
            appendItemForSelectedList(item);
        } else {
            removeItemForSelectedList(item);
        }
    }

    /**
     * 存放选中item元素&元素位置信息
     *
     * @param item       选中对象
     * @param isSelected 当前选中或非选中状态
     * @param pos        目标位置
     */
    private void processSelectedPos(T item, boolean isSelected, Integer pos) {
        if (isSelected) {
            // 存放所选中的item
            if (!mSelectedItemPositions.containsKey(pos)) {
                mSelectedItemPositions.put(pos, item);
            }
        } else {
            // 移除该位置的记录
            mSelectedItemPositions.keySet().remove(pos);
        }
    }

    private void removeItemForSelectedList(T item) {
        item.setSelected(false);
        // Removes the first equal element; an item not in the list is a no-op.
        mSelectedItems.remove(item);
    }

    private void updateSelectedView(BaseEditViewHolder helper, T item) {
        EditSelectedView checkBox = helper.getEditSelectedView();
        if (checkBox != null) {
            // disable checkBox
            checkBox.setClickable(false);
            // 更改item选中状态
            checkBox.setChecked(item.isSelected());
        } else {
            FavoriteLog.warn(TAG, "updateSelectedView, checkBox is null!");
        }
    }

    /**
     * 切换模式
     */
    public void changeMode(int mode) {
        // The mode is set first so the listeners and the rebinds below already see it.
        mCurMode = mode;
        // 解除 item 选中状态
        restoreUnSelected();

        // 回调选中item个数
        callBackSelectedCount();

        // Needs the adapter bound with bindToRecyclerView; otherwise it only logs and skips the
        // animator change.
        if (getRecyclerView() == null) {
            FavoriteLog.error(TAG, "your adapter need call bindToRecyclerView method!");
        } else {
            RecyclerView.ItemAnimator itemAnimator = getRecyclerView().getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(mode != EDIT_MODE);
            }
        }

        if (mode == EDIT_MODE) {
            mSwitchHelper.openAll(this);
        } else {
            mSwitchHelper.closeAll(this);
        }

        // 编辑按钮状态通知监听者
        if (mEditMenuMonitor != null) {
            mEditMenuMonitor.applyStateWithAnimation(mode);
        }

        if (this.mEditModeChange != null) {
            this.mEditModeChange.onModeChanged(mode);
        }

        if (CommonUtils.isTalkBackEnabled()) {
            // With TalkBack on, every row is rebound as well.
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseEditViewHolder helper, T item) {
        // 处理编辑子菜单
        editKernel(helper, item);

        if (mEditMenuMonitor != null) {
            // Menu state is reapplied with the current mode on every bind.
            mEditMenuMonitor.applyState(mCurMode);
        }
    }

    @Override
    protected BaseEditViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseEditViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // 判断被viewType是否屏蔽编辑
        holder.setShieldEditViewType(getShieldEditViewType() != null && getShieldEditViewType().contains(viewType));
        //初始化子项动效效果
        mSwitchHelper.addListener(holder);
        return holder;
    }

    /**
     * 由子类提供屏蔽编辑的viewType，在onCreateDefViewHolder() 进行判断
     *
     * @return shield viewType
     */
    protected List<Integer> getShieldEditViewType() {
        // The default shields nothing, and subclasses override it. It is called repeatedly, up to
        // twice per item in the loops below, so any cost an override has is paid per item.
        return new ArrayList<>();
    }

    public int getCurMode() {
        return mCurMode;
    }

    public Map<Integer, T> getSelectedItemPositions() {
        // Returns the live map, not a copy.
        return mSelectedItemPositions;
    }

    public List<T> getSelectedItems() {
        // Returns the live list, so changes made by callers change the adapter's selection.
        return mSelectedItems;
    }

    /**
     * 是否在编辑模式状态
     */
    public boolean isEditMode() {
        return mCurMode == EDIT_MODE;
    }

    /**
     * 判断是否已经wen全选item
     */
    public boolean isSelectedAllItem() {
        List<T> allItems = getData();
        int shieldNum = 0;
        for (T item : allItems) {
            if (getShieldEditViewType() != null && getShieldEditViewType().contains(item.getItemType())) {
                shieldNum++;
            }
        }
        int selectedNum = getSelectedItemCount();
        // Example: 10 items with 2 shielded need 8 selected to count as all; with no data and
        // nothing selected it returns true.
        return selectedNum == allItems.size() - shieldNum;
    }

    /**
     * 解除 item 选中状态
     */
    public void restoreUnSelected() {
        // Works on data only: neither the view nor the listeners are notified here.
        List<T> allItems = getData();
        int mSize = allItems.size();
        for (int i = 0; i < mSize; i++) {
            T item = allItems.get(i);
            // Each item's flag is cleared first; the clear below also drops listed items that are
            // no longer in the data.
            removeItemForSelectedList(item);
        }

        // 清楚历史记录
        if (mSelectedItems != null) {
            mSelectedItems.clear();
        }
        // 清除游标轨迹
        mSelectedItemPositions.clear();
    }

    /**
     * 全选
     */
    public void selectedAllItem() {
        List<T> allItems = getData();
        int mSize = allItems.size();
        for (int i = 0; i < mSize; i++) {
            T item = allItems.get(i);
            // Shielded items are skipped, and the position map is not filled.
            if (getShieldEditViewType() != null && getShieldEditViewType().contains(item.getItemType())) {
                FavoriteLog.debug(TAG, "selectedAllItem, shield type " + item.getItemType());
                // 过滤掉部分ITemview
                continue;
            }
            appendItemForSelectedList(item);
        }

        // A full refresh lets every checkbox pick up its new flag, and then the count is reported.
        notifyDataSetChanged();
        callBackSelectedCount();
    }

    /**
     * 选择 position 对应的item
     */
    public void selectedItem(int position) {
        List<T> allItems = getData();
        // Out-of-range positions, including negative ones, are only logged.
        if (position >= 0 && position <= allItems.size() - 1) {
            T item = allItems.get(position);
            if (getShieldEditViewType() != null && getShieldEditViewType().contains(item.getItemType())) {
                FavoriteLog.debug(TAG, "selectedItem, shield type " + item.getItemType());
                return;
            }
            // A tap toggles: selected items are deselected and unselected items are selected.
            boolean isSelected = !item.isSelected();
            processSelected(item, isSelected);
            processSelectedPos(item, isSelected, position);
            callBackSelectedCount();
            // The adapter position adds the header count; with one header, data position 3
            // refreshes row 4.
            notifyItemChanged(getHeaderLayoutCount() + position);
        } else {
            FavoriteLog.warn(TAG, "selectedItem, illegal position " + position + ", len " + allItems.size());
        }
    }

    /**
     * 记录长按位置
     */
    public void setEditLongClickPostion(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setEditMenuMonitor(EditMenuStateListener menuStateMonitor) {
        this.mEditMenuMonitor = menuStateMonitor;
    }

    /**
     * 模式切换监听器
     */
    public void setEditModeChange(EditModeChangeListener editModeChange) {
        this.mEditModeChange = editModeChange;
    }

    public void setEditSelectedMonitor(EditSelectedMonitor selectedMonitor) {
        this.mEditSelectedMonitor = selectedMonitor;
    }

    /**
     * 设置选中位置并刷新
     */
    public void setSelectPosition(int position) {
        // Unlike setEditLongClickPostion, this also rebinds every row.
        this.mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void unSelectedAllItem() {
        List<T> allItems = getData();
        int mSize = allItems.size();
        for (int i = 0; i < mSize; i++) {
            T item = allItems.get(i);
            // Clears flags and list entries for data items but leaves mSelectedItemPositions as it
            // is, unlike restoreUnSelected.
            removeItemForSelectedList(item);
        }

        notifyDataSetChanged();
        callBackSelectedCount();
    }


}
