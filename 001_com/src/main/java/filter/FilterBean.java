package filter;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of a list filter: its shown name, the kind of item it stands for, whether the user has
 * ticked it, whether that tick has been applied to the list, and the item types it lets through.
 * A card made without types (the saved-item filters) lets its single kind through.
 */
public class FilterBean {
    private String name;
    private int type;
    private boolean checked;
    private boolean confirmed;
    private List<Integer> types;

    public FilterBean(String name, int type, boolean checked, int... types) {
        this.name = name;
        this.type = type;
        this.checked = checked;
        this.confirmed = checked;
        this.types = new ArrayList<>();
        if (types != null) {
            for (int value : types) {
                this.types.add(value);
            }
        }
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The item types this card lets through; empty for a card of a single kind. */
    public List<Integer> getTypes() {
        if (types == null) {
            types = new ArrayList<>();
        }
        return types;
    }

    /** A card of a single kind lets no item types through by itself. */
    public boolean isEmpty() {
        return getTypes().isEmpty();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
