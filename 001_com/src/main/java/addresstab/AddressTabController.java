package addresstab;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.torviria.widget.address.R;
import com.torviria.widget.address.dialog.model.AddressViewModel;

import java.util.ArrayList;
import java.util.List;

import addressdata.AddressItem;
import addressdialog.DataModel;

/**
 * The tabs of the address picker, one per level picked so far plus the one being picked: each
 * tab keeps its title and the places it offers.
 */
public class AddressTabController {
    private final DataModel model;
    private final AddressViewModel viewModel;
    private final List<String> titles = new ArrayList<>();
    private final List<ArrayMap<String, List<AddressItem>>> levels = new ArrayList<>();
    private int current;

    public AddressTabController(DataModel model, AddressViewModel viewModel) {
        this.model = model;
        this.viewModel = viewModel;
    }

    /**
     * Starts with the first level and picks the given names level by level as far as they are
     * found.
     */
    public void initTabs(Context context, String[] tabs) {
        titles.clear();
        levels.clear();
        ArrayMap<String, List<AddressItem>> top = viewModel.getDataModel().getAddressData();
        titles.add(context.getString(R.string.vigour_please_choose));
        levels.add(top);
        current = 0;
        publish();
        if (tabs == null) {
            return;
        }
        ArrayMap<String, List<AddressItem>> items = top;
        for (int i = 0; i < tabs.length && items != null; i++) {
            AddressItem item = viewModel.getDataModel().findItem(tabs[i], items);
            if (item == null) {
                break;
            }
            viewModel.selectAddress(i, item);
            items = item.getChildren();
        }
    }

    /**
     * Sets tab index: an empty title removes it and the tabs after it; places replace the ones it
     * offers; makeCurrent shows its list.
     */
    public void updateTab(int index, String title, boolean makeCurrent, ArrayMap<String, List<AddressItem>> items,
                          boolean reset) {
        if (TextUtils.isEmpty(title)) {
            clearLevelsFrom(index);
            return;
        }
        while (titles.size() <= index) {
            titles.add("");
            levels.add(null);
        }
        titles.set(index, title);
        if (items != null || reset) {
            levels.set(index, items);
        }
        if (makeCurrent) {
            current = index;
        }
        publish();
    }

    /** The names of the first levelCount tabs make the address. */
    public void onSelectionComplete(int levelCount) {
        int n = Math.min(levelCount, titles.size());
        String[] address = new String[n];
        for (int i = 0; i < n; i++) {
            address[i] = titles.get(i);
        }
        model.onSelectionComplete(address);
    }

    public void clearLevelsFrom(int level) {
        while (titles.size() > level && titles.size() > 1) {
            titles.remove(titles.size() - 1);
            levels.remove(levels.size() - 1);
        }
        if (current >= titles.size()) {
            current = titles.size() - 1;
        }
        publish();
    }

    /** Shows the list of tab index. */
    public void selectTab(int index) {
        if (index >= 0 && index < titles.size()) {
            current = index;
            publish();
        }
    }

    public int getCurrent() {
        return current;
    }

    private void publish() {
        model.onTabsChanged(new ArrayList<>(titles), current);
        model.onShowLevel(current, current < levels.size() ? levels.get(current) : null);
    }
}
