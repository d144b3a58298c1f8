package addressdata;

import android.util.ArrayMap;

import java.util.List;

/**
 * The data of an address picker: the places, the hot cities offered first, and how many levels
 * (province, city, district) a full address has.
 */
public interface AddressDataModel {
    void setAddressData(ArrayMap<String, List<AddressItem>> addressData);

    ArrayMap<String, List<AddressItem>> getAddressData();

    /** The hot cities, shown lineCount to a line. */
    void setHotCities(String[] hotCities, int lineCount);

    String[] getHotCities();

    int getHotLineCount();

    /** The list's sections: the hot section first, then the letters of the top level. */
    String[] getSections();

    int getLevel();

    /** The item named name among the grouped items, or null. */
    AddressItem findItem(String name, ArrayMap<String, List<AddressItem>> items);
}
