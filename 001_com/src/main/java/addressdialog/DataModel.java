package addressdialog;

import android.util.ArrayMap;

import java.util.List;

import addressdata.AddressItem;

/**
 * What the address picker's tabs tell the picker's screen.
 */
public interface DataModel {
    /** The tabs changed; current is the tab whose list is shown. */
    void onTabsChanged(List<String> tabs, int current);

    /** The list shows these places (the hot cities too on the first level). */
    void onShowLevel(int level, ArrayMap<String, List<AddressItem>> items);

    /** A full address was picked, one name per level. */
    void onSelectionComplete(String[] address);
}
