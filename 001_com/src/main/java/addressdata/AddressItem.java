package addressdata;

import android.util.ArrayMap;

import java.util.List;

/**
 * One place of the address picker (a province, city or district) with the places under it,
 * grouped by the first letter of their names.
 */
public class AddressItem {
    private final String name;
    private ArrayMap<String, List<AddressItem>> children;

    public AddressItem(String name, ArrayMap<String, List<AddressItem>> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public ArrayMap<String, List<AddressItem>> getChildren() {
        return children;
    }

    public void setChildren(ArrayMap<String, List<AddressItem>> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return name;
    }
}
