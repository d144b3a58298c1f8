/*
 * Mutable holder of view layout and text settings, filled in through setters. title, mode and
 * summary are public and start as null, -1 and null; the other fields are private and start at
 * Java defaults, 0 for ints and null for strings.
 */
package app.state;

public class ViewProperties {
    private int maxWidth;
    private int minWidth;
    private int count;
    private int position;
    private String tag;
    private String label;
    public String title = null;
    public int mode = -1;
    public String summary = null;
    private String hint;

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
