// Stand-in for the toolkit's search history entry (com.torviria.widget.searchhistory.HistoryTag): the text of one
// history tag or list row, whether it is shown, and which expand or collapse animation it plays next.
package com.torviria.widget.searchhistory;

public class HistoryTag {
    private String text;
    private boolean visible;
    private boolean expandAnim;
    private boolean collapseAnim;

    public HistoryTag(String text, boolean visible) {
        this.text = text;
        this.visible = visible;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isExpandAnim() { return expandAnim; }
    public void setExpandAnim(boolean expandAnim) { this.expandAnim = expandAnim; }
    public boolean isCollapseAnim() { return collapseAnim; }
    public void setCollapseAnim(boolean collapseAnim) { this.collapseAnim = collapseAnim; }
}
