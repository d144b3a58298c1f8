package com.vivo.favorite.persondata.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.ImportCardBean;
import com.vivo.favorite.persondata.bean.aibeans.ImportPersonBean;

import java.util.List;

import helper.ContactPickerHelper;

/**
 * The card fields of one person on the import screen: a title row per card (its type), a row per
 * field that can be checked for import, and hidden rows for the name fields, which the person row
 * shows. Checking or unchecking a field updates the person's selected count and selection status.
 */
public class ImportCardAdapter extends BaseMultiItemQuickAdapter<ImportCardBean, BaseViewHolder> {
    private final ImportPersonBean person;
    private final ContactPickerHelper contactPickerHelper;

    public ImportCardAdapter(List<ImportCardBean> data, ImportPersonBean person, ContactPickerHelper contactPickerHelper) {
        super(data);
        this.person = person;
        this.contactPickerHelper = contactPickerHelper;
        addItemType(ImportCardBean.ImportCardItemType.CARD_TITLE, R.layout.item_import_credential_card_title);
        addItemType(ImportCardBean.ImportCardItemType.CARD_INFO, R.layout.item_import_credential_card_info);
        addItemType(ImportCardBean.ImportCardItemType.CARD_INFO_HIDDEN, R.layout.item_import_credential_card_hidden);
        registerSelectListeners();
    }

    /**
     * Watches the selection of every card of this person: a change recounts the person's selected
     * fields and redraws that row.
     */
    public void registerSelectListeners() {
        List<ImportCardBean> cards = getData();
        for (ImportCardBean card : cards) {
            card.isSelected.setOnValueChangedListener(value -> {
                updatePersonSelection();
                int position = getData().indexOf(card);
                if (position >= 0) {
                    notifyItemChanged(position + getHeaderLayoutCount());
                }
            });
        }
        updatePersonSelection();
    }

    /**
     * Selected count is the number of checked field rows; the status is none (0), some (1) or all
     * (2) of them.
     */
    private void updatePersonSelection() {
        if (person == null) {
            return;
        }
        int total = 0;
        int selected = 0;
        for (ImportCardBean card : getData()) {
            if (card.getItemType() == ImportCardBean.ImportCardItemType.CARD_INFO) {
                total++;
                if (card.isSelected.get()) {
                    selected++;
                }
            }
        }
        person.selectedNum.set(selected);
        if (selected == 0) {
            person.selectedStatus.set(ImportPersonBean.ImportPersonStatusType.SELECT_TYPE_NONE);
        } else if (selected == total) {
            person.selectedStatus.set(ImportPersonBean.ImportPersonStatusType.SELECT_TYPE_ALL);
        } else {
            person.selectedStatus.set(ImportPersonBean.ImportPersonStatusType.SELECT_TYPE_PART);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ImportCardBean item) {
        if (item.getItemType() == ImportCardBean.ImportCardItemType.CARD_TITLE) {
            TextView title = holder.itemView.findViewById(R.id.card_type_title);
            title.setText(StringUtil.nullToEmpty(item.getCardType()));
        } else if (item.getItemType() == ImportCardBean.ImportCardItemType.CARD_INFO) {
            TextView name = holder.itemView.findViewById(R.id.property_name);
            TextView value = holder.itemView.findViewById(R.id.property_value);
            VCheckBox checkBox = holder.itemView.findViewById(R.id.card_check_box);
            name.setText(StringUtil.nullToEmpty(item.getPropertyStrName()));
            value.setText(StringUtil.nullToEmpty(item.propertyValue.get()));
            // A field that already has a value on this device is marked like the person's tip.
            value.setTextColor(item.isExistValue.get()
                    ? ResourceUtils.getColor(R.color.import_tip_high_light_color)
                    : ResourceUtils.getColor(R.color.content_card_content_color));
            checkBox.setChecked(item.isSelected.get());
            checkBox.setOnClickListener(v -> item.isSelected.set(!item.isSelected.get()));
            holder.itemView.setOnClickListener(v -> item.isSelected.set(!item.isSelected.get()));
        }
    }
}
