/*
 * Holds the picker state for one address dialog: an AddressDataSource built with the level count
 * keeps the address data and hot cities, and an AddressTabController receives every tab change.
 * loadData must run first to fill data, hot cities and tabs. selectAddress updates the tab at the
 * chosen position and those after it, and reports completion when the last level is reached or a
 * chosen item has no children. searchAndSelect finds a city under the top-level items and selects
 * that pair.
 */
package com.torviria.widget.address.dialog.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.torviria.widget.address.R;

import java.util.Collection;
import java.util.List;

import addressdata.AddressDataModel;
import addressdata.AddressDataSource;
import addressdata.AddressItem;

import addressdialog.DataModel;

import addresstab.AddressTabController;

public class AddressViewModel {

    public enum ViewType {
        HOT(0),
        NORMAL(1);
        private final int mValue;
        ViewType(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    @NonNull
    private final AddressTabController addressAdapter;
    private final AddressDataModel dataModel;
    @NonNull
    private final Context context;

    public AddressViewModel(@NonNull Context context, DataModel addressModel, int level) {
        addressAdapter = new AddressTabController(addressModel, this);
        dataModel = new AddressDataSource(level);
        this.context = context;
    }

    public void loadData(String[] hotCities, @NonNull ArrayMap<String, List<AddressItem>> addressData, String[] tabs) {
        dataModel.setAddressData(addressData);
        // How many hot cities go in a line comes from a resource integer.
        dataModel.setHotCities(hotCities, context.getResources().getInteger(R.integer.address_hot_line_num));
        addressAdapter.initTabs(context, tabs);
    }

    /**
     * One item per section, and 0 before sections exist.
     */
    public int getItemCount() {
        return dataModel.getSections() == null ? 0 : dataModel.getSections().length;
    }

    /**
     * Row 0 is always the hot-city row; every other row is normal.
     */
    public ViewType getViewType(int position) {
        if (position == 0) {
            return ViewType.HOT;
        } else {
            return ViewType.NORMAL;
        }
    }

    @NonNull
    public AddressDataModel getDataModel() {
        return dataModel;
    }

    /**
     * Example with three levels and position 0: tab 0 gets the name, tab 1 gets the please-choose
     * prompt with the item's children, tab 2 is cleared; if the item has no children, completion
     * is reported for 1 and tab 2 is left as is. Position 2 of 3 takes the else branch and reports
     * completion with 3.
     */
    public void selectAddress(int position, @NonNull AddressItem item) {
        if (TextUtils.isEmpty(item.getName())) {
            return;
        }
        int level = dataModel.getLevel();
        if (position < level - 1) {
            for (int i = position; i < level; i++) {
                if (i == position) {
                    addressAdapter.updateTab(i, item.getName(), false, null, false);
                } else if (i == position + 1) {
                    ArrayMap<String, List<AddressItem>> nextLevel = item.getChildren();
                    if (nextLevel == null || nextLevel.isEmpty()) {
                        addressAdapter.onSelectionComplete(position + 1);
                        return;
                    }
                    addressAdapter.updateTab(i, context.getString(R.string.vigour_please_choose), true, item.getChildren(), true);
                } else if (i > position + 1) {
                    addressAdapter.updateTab(i, "", false, null, true);
                }
            }
            // A top-level item whose only group holds one child with the same name selects that
            // child at position 1 automatically.
            if (position == 0) {
                ArrayMap<String, List<AddressItem>> levels = item.getChildren();
                if (levels != null && levels.size() == 1 && levels.valueAt(0) != null && levels.valueAt(0).size() == 1 && levels.valueAt(0).get(0) != null && item.getName().equals(levels.valueAt(0).get(0).getName())) {
                    selectAddress(1, levels.valueAt(0).get(0));
                }
            }
        } else {
            addressAdapter.updateTab(position, item.getName(), true, null, false);
            addressAdapter.onSelectionComplete(level);
        }
    }

    public void searchAndSelect(String city) {
        if (TextUtils.isEmpty(city)) {
            return;
        }
        Collection<List<AddressItem>> alphabetGroup = dataModel.getAddressData().values();
        for (List<AddressItem> list : alphabetGroup) {
            if (list == null) {
                continue;
            }
            for (AddressItem addressItem : list) {
                // Each top-level item's children are searched; the first hit selects its parent
                // and then itself.
                AddressItem targetAddressItem = dataModel.findItem(city, addressItem.getChildren());
                if (targetAddressItem == null) {
                    continue;
                }
                selectAddress(0, addressItem);
                selectAddress(1, targetAddressItem);
                // Stops at the first match, so later groups are not searched and cannot select
                // again.
                return;
            }
        }
    }

    public void clearLevelsFrom(int level) {
        addressAdapter.clearLevelsFrom(level);
    }
}
