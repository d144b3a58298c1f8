package labellist;

/**
 * One label shown in a flowing label list, with whether the user has selected it.
 */
public class LabelItem {
    private final String label;
    private boolean selected;

    public LabelItem(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    /** The label text, the same as {@link #getLabel()}. */
    public String getName() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
