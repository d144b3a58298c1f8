package addressdata;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.List;

/**
 * The address picker's data kept in memory.
 */
public class AddressDataSource implements AddressDataModel {
    /** The title of the hot-city section. */
    public static final String HOT_SECTION = "#hot";

    private final int level;
    private ArrayMap<String, List<AddressItem>> addressData = new ArrayMap<>();
    private String[] hotCities = new String[0];
    private int hotLineCount = 1;
    private String[] sections = new String[]{HOT_SECTION};

    public AddressDataSource(int level) {
        this.level = level;
    }

    @Override
    public void setAddressData(ArrayMap<String, List<AddressItem>> data) {
        addressData = data == null ? new ArrayMap<>() : data;
        String[] s = new String[addressData.size() + 1];
        s[0] = HOT_SECTION;
        for (int i = 0; i < addressData.size(); i++) {
            s[i + 1] = addressData.keyAt(i);
        }
        sections = s;
    }

    @Override
    public ArrayMap<String, List<AddressItem>> getAddressData() {
        return addressData;
    }

    @Override
    public void setHotCities(String[] cities, int lineCount) {
        hotCities = cities == null ? new String[0] : cities;
        hotLineCount = Math.max(1, lineCount);
    }

    @Override
    public String[] getHotCities() {
        return hotCities;
    }

    @Override
    public int getHotLineCount() {
        return hotLineCount;
    }

    @Override
    public String[] getSections() {
        return sections;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public AddressItem findItem(String name, ArrayMap<String, List<AddressItem>> items) {
        if (TextUtils.isEmpty(name) || items == null) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            List<AddressItem> list = items.valueAt(i);
            if (list == null) {
                continue;
            }
            for (AddressItem item : list) {
                if (item != null && name.equals(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }
}
