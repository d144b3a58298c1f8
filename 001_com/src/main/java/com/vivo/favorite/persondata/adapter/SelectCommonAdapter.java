/*
 * Shows a list of strings in which at most one row shows a theme-tinted tick, tracked by
 * selectedPosition (-1 while nothing is selected). A row click or setSelectedItem moves the
 * selection and redraws every row so the old tick disappears. Row clicks also report the chosen
 * string to ItemSelectListener.
 */
package com.vivo.favorite.persondata.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.persondata.R;

import java.util.List;

import listener.ClickListener;

public class SelectCommonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private ItemSelectListener itemSelectListener;
    private int selectedPosition = -1;

    public SelectCommonAdapter(List<String> nationalityList) {
        super(R.layout.select_nation_dialog_view_item, nationalityList);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.select_item_title_tv, StringUtil.safeText(item));
        int color = ThemeUtils.getThemeColor();
        Drawable drawable = VResUtils.getDrawable(mContext, R.drawable.select_right_icon);
        drawable = VViewUtils.tintDrawableColor(drawable, ColorStateList.valueOf(color));
        AppCompatImageView ivGo = holder.getView(R.id.select_item_arrow_iv);
        ivGo.setBackgroundDrawable(drawable);
        // The tick is tinted with the theme colour on each bind and shown only on the row at
        // selectedPosition.
        ivGo.setVisibility(holder.getBindingAdapterPosition() == selectedPosition ? View.VISIBLE : View.GONE);
        LinearLayoutCompat llView = holder.getView(R.id.select_item_ll);
        llView.setOnClickListener((ClickListener) v -> {
            // The position is read when the click happens, so it stays correct after rows above
            // have moved.
            selectedPosition = holder.getBindingAdapterPosition();
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(item);
            }
            notifyDataSetChanged();
        });
    }

    public void setOnItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedItem(String value) {
        // indexOf finds the first equal string; a value not in the list leaves the current
        // selection unchanged.
        int pos = this.getData().indexOf(value);
        if (pos != -1) {
            selectedPosition = pos;
            notifyDataSetChanged();
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(String item);
    }
}
