/*
 * Binds label items into rows built from the layout given to the constructor, with drag support
 * from its base adapter. Each row shows the label's name and its count in fixed font weights, an
 * icon chosen from the label info, a day or night background, and accessibility names made from
 * the name and the count.
 */
package com.vivo.favorite.controller.keywordsearch;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.TalkBackUtils;
import com.vivo.favorite.utils.LabelIconMapper;

import java.util.List;

import app.util.FontWeightUtil;

import app.favorite.adapter.LabelItem;

public class LabelSearchAdapter extends BaseItemDraggableAdapter<LabelItem, BaseViewHolder> {

    public LabelSearchAdapter(@LayoutRes int layoutResId, @Nullable List<LabelItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelItem item) {
        TextView labelName = helper.getView(R.id.tv_item_label_manager_name);
        labelName.setText(item.getLabelInfo().getLabel());
        FontWeightUtil.setFontWeight(labelName, "FZS");

        TextView labelSum = helper.getView(R.id.tv_item_label_manager_sum);
        FontWeightUtil.setFontWeight(labelSum, "VIVO_55");
        // The count is shown as plain digits; the same string value is passed to the accessibility
        // names below.
        labelSum.setText(String.valueOf(item.getCount()));
        ConstraintLayout labelItem =  helper.getView( R.id.cl_item_label_item);
        ResUtils.setViewBackground(labelItem, R.drawable.bg_label_manager_item, R.drawable.bg_label_manager_item_night);
        helper.setImageResource(R.id.iv_item_label_manager_icon,LabelIconMapper.getLabelIconRes(item.getLabelInfo()));
        // The row container, not the separate text views, carries the spoken name and count.
        TalkBackUtils.setAccessibilityNames(labelItem,item.getLabelInfo().getLabel(),String.valueOf(item.getCount()));

    }
}
