/*
 * Binds relationship labels into a card-styled list with one selected row. convert picks the card
 * style from the row's position and gives the last row's title the theme color. The selected row
 * gets a tinted check icon built by createWidgetView, while other rows get widget type 1. Clicks
 * pass to the inherited item click listener, and the selection changes through setSelectedPosition
 * or selectRelationShip.
 */
package com.vivo.favorite.persondata.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.persondata.R;

import java.util.List;

public class SelectRelationShipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedPosition = 0;

    public SelectRelationShipAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_relation_ship_layout, data);
    }

    private View createWidgetView(int iconResId) {
        // Zero and -1 are treated as no icon and yield null instead of a view.
        if (iconResId == 0 || iconResId == -1) {
            return null;
        }
        AppCompatImageView selectRightIv = new AppCompatImageView(mContext);
        int widgetId = R.id.widget;
        selectRightIv.setId(widgetId);
        int color = ThemeUtils.getThemeColor();
        Drawable selectRightDrawable = VViewUtils.tintDrawableColor(VResUtils.getDrawable(mContext, iconResId), ColorStateList.valueOf(color));
        selectRightIv.setBackgroundDrawable(selectRightDrawable);
        return selectRightIv;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        VListContent vListContent = helper.getView(R.id.relation_ship_name);
        vListContent.setTitle(item);
        vListContent.setMarginStartAndEnd(VPixelUtils.dp2Px(14.0f));
        final int pos = helper.getBindingAdapterPosition();
        // Card styles 2, 3 and 4 are used for the first, last and middle rows. With a single row,
        // position 0 takes style 2 but still gets the last-row title color below.
        if (pos == 0) {
            vListContent.setCardStyle(2);
        } else if (pos == getItemCount() - 1) {
            vListContent.setCardStyle(3);
        } else {
            vListContent.setCardStyle(4);
        }
        if (pos == getItemCount() - 1) {
            vListContent.getTitleView().setTextColor(ThemeUtils.getThemeColor());
        } else {
            vListContent.setTitleColorResId(R.color.text_color);
        }
        if (pos == selectedPosition) {
            vListContent.setCustomWidgetView(createWidgetView(R.drawable.item_selected_right_icon));
        } else {
            vListContent.setWidgetType(1);
        }
        // The listener receives pos as captured when this row was last bound.
        vListContent.setOnClickListener(v -> {
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, pos);
            }
        });
    }

    /**
     * Does not notify, so the new selection shows only after the next rebind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void selectRelationShip(String relationShip) {
        // A label that is not in the data leaves the selection and the list untouched. A found
        // label, e.g. at index 2, moves the check there through a full rebind.
        int position = getData().indexOf(relationShip);
        if (position != -1) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

}
