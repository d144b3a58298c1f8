package com.vivo.favorite.widget.sideslip;

/**
 * One action button revealed when a row slides aside: its icon, its label and the label's colour,
 * all as resource ids.
 */
public class SideIconInfo {
    private final int iconId;
    private final int textId;
    private final int colorId;

    public SideIconInfo(int iconId, int textId, int colorId) {
        this.iconId = iconId;
        this.textId = textId;
        this.colorId = colorId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTextId() {
        return textId;
    }

    public int getColorId() {
        return colorId;
    }
}
