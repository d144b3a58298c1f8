/*
 * Binds Person entries into a single-choice dialog list. Each row shows the name, an optional
 * relationship in brackets, and a theme-tinted check mark on the selected row. The selection lives
 * in selectedPosition and changes on a row click, which also tells the OnPersonSelectedListener,
 * or through selectPerson; both then rebind every row. Row zero stands for no owner, so clicking
 * it reports an empty Person instead of its item.
 */
package com.vivo.favorite.persondata.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.Person;

import java.util.List;

public class SelectOwnerAdapter extends BaseQuickAdapter<Person, BaseViewHolder> {

    /**
     * Index of the checked row. It starts at 0, and selectPerson returns it to 0 when nothing
     * matches, so the first row is checked by default.
     */
    private int selectedPosition = 0;

    /**
     * When true, the last data row gets the bottom-rounded background and no divider. When false,
     * that row keeps the middle style.
     */
    private boolean hasFooter ;

    public SelectOwnerAdapter(List<Person> personList) {
        super(R.layout.select_owner_dialog_view_item, personList);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addPerson(Person newPerson) {
        getData().add(newPerson);
        // Size minus one reaches 20 once the list holds 21 entries, e.g. 20 people plus the new
        // one. At that point the footers are dropped and the last row switches to the bottom
        // style.
        if (getData().size() - 1 >= 20) {
            removeAllFooterView();
            setHasFooter(true);
        }
        // A full rebind is needed because the row that used to be last also changes background.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void convert(BaseViewHolder helper, Person item) {
        String relationName = item.getRelationshipDescription();
        // Appends e.g. "(Mother)" to the name. An empty relation, or one equal to the not-selected
        // label, adds nothing.
        String ownerName = StringUtil.isNotEmpty(relationName) && (!relationName.equals(ResourceUtils.getString(R.string.not_selected))) ? "(" + relationName + ")" : "";
        int selectorLlId = R.id.select_item_ll;
        int pand = R.id.select_item_content_ll;
        helper.setText(R.id.select_item_title_tv, StringUtil.toDisplayString(item.getPersonName()) + ownerName);
        FontUtils.setFontWeight((TextView) helper.getView(R.id.select_item_title_tv), 500);
        int color = ThemeUtils.getThemeColor();
        Drawable selectRightDrawable = VViewUtils.tintDrawableColor(VResUtils.getDrawable(mContext, R.drawable.select_right_icon), ColorStateList.valueOf(color));
        AppCompatImageView selectRightIv = (AppCompatImageView) helper.getView(R.id.select_item_arrow_iv);
        selectRightIv.setBackgroundDrawable(selectRightDrawable);
        // Only the row whose adapter position equals selectedPosition shows the check mark, so
        // each rebind moves it.
        selectRightIv.setVisibility(helper.getAdapterPosition() == selectedPosition ? View.VISIBLE : View.GONE);
        LinearLayoutCompat selectLl = helper.getView(selectorLlId);
        selectLl.setOnClickListener(view -> {
            // The position is read when the click happens, not when the row was bound.
            selectedPosition = helper.getAdapterPosition();
            if (selectListener != null) {
                if (selectedPosition == 0) {
                    selectListener.onPersonSelected(new Person());
                } else {
                    selectListener.onPersonSelected(item);
                }
            }
            // Rebinding every row hides the check mark on the previously selected row.
            notifyDataSetChanged();
        });
        View pandContent = helper.getView(pand);
        int cardDividerId = R.id.card_item_divider;
        helper.setVisible(cardDividerId, true);
        // The first row gets the top background. The bottom case also needs hasFooter, so while it
        // is false the last row falls through to the middle background.
        if (helper.getBindingAdapterPosition() == 0) {
            pandContent.setBackgroundResource(R.drawable.shape_rectangle_dialog_content_bg_top);
        } else if (hasFooter && (helper.getBindingAdapterPosition() == getData().size() - 1)) {
            pandContent.setBackgroundResource(R.drawable.shape_rectangle_dialog_content_bg_bottom);
            helper.setVisible(cardDividerId, false);
        } else {
            pandContent.setBackgroundResource(R.drawable.shape_rectangle_dialog_content_bg_middle);
        }

    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;

    }

    public interface OnPersonSelectedListener {
        void onPersonSelected(Person person);
    }

    private OnPersonSelectedListener selectListener;

    public void setOnPersonSelectedListener(OnPersonSelectedListener listener) {
        this.selectListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectPerson(Person person) {
        // Empty data returns early and leaves selectedPosition unchanged.
        if (getData().isEmpty()) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            Person p = getData().get(i);
            // A row matches when both people are marked as self, or when its non-empty name equals
            // the given name. The first match wins, e.g. a self entry at index 3 sets
            // selectedPosition to 3.
            if (p != null && ((person.getIsSelf() && p.getIsSelf())
                    || (StringUtil.isNotEmpty(p.getPersonName()) && p.getPersonName().equals(person.getPersonName())))) {
                selectedPosition = i;
                notifyDataSetChanged();
                return;
            }
        }
        // If no row matches, the selection falls back to row zero.
        selectedPosition = 0;

        notifyDataSetChanged();
    }

}
