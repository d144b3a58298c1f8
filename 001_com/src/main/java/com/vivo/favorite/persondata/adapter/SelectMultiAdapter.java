/*
 * Binds check-box rows for MultiSelectItemBean items, keeping each box in step with the bean's
 * isSelected and isCanSelected and reporting user changes through
 * ContactPickerHelper.ItemCheckListener. A row click toggles the box only while it is enabled. A
 * per-box tag ties the enable listener to the item currently bound.
 */
package com.vivo.favorite.persondata.adapter;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.MultiSelectItemBean;

import java.util.List;

import listener.ClickListener;

import helper.ContactPickerHelper;

public class SelectMultiAdapter extends BaseQuickAdapter<MultiSelectItemBean, BaseViewHolder> {
    private ContactPickerHelper.ItemCheckListener itemCheckListener;

    public SelectMultiAdapter(List<MultiSelectItemBean> multiSelectItemList) {
        super(R.layout.select_muti_warn_dialog_view_item, multiSelectItemList);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiSelectItemBean item) {
        holder.setText(R.id.select_item_title_tv, StringUtil.safeText(item.itemTitle));
        VCheckBox checkBox = holder.getView(R.id.select_item_content_ck);
        // Cleared before setChecked, so restoring the bean's state on a recycled box does not run
        // the previous item's listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected.get());
        checkBox.setEnabled(item.isCanSelected.get());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Returns when the box already matches the bean, so only real changes update
            // isSelected and notify the listener.
            if(isChecked == item.isSelected.get()) { return; }
            checkBox.setChecked(isChecked);
            item.isSelected.set(isChecked);
            if (itemCheckListener != null) {
                itemCheckListener.onItemChecked(item);
            }
        });

        LinearLayoutCompat llView = holder.getView(R.id.select_item_ll);
        llView.setOnClickListener((ClickListener) v -> {
            if (checkBox.isEnabled()) {
                // Toggles from the bean's state; the change listener above writes the new value
                // back and notifies.
                checkBox.setChecked(!item.isSelected.get());
            }
        });
        VDivider divider = holder.getView(R.id.card_item_divider);
        // The last row hides its divider, and INVISIBLE keeps the divider's space so row heights
        // stay equal.
        divider.setVisibility(holder.getBindingAdapterPosition() == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // isCanSelected listeners stay on beans after their box is rebound; the tag check lets
        // only the item this box currently shows change its enabled state.
        checkBox.setTag(R.id.select_item_content_ck, item);
        item.isCanSelected.setOnValueChangedListener(newCanSelected -> {
            if (checkBox.getTag(R.id.select_item_content_ck) == item) {
                checkBox.setEnabled(newCanSelected);
            }
        });
    }

    public void setItemCheckListener(ContactPickerHelper.ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }
}
