// Stand-in for the torviria toolkit's icon colour tokens (com.torviria.vbaseres.token.ColorType): the colour a symbol
// icon of a kind is drawn in.
package com.torviria.vbaseres.token;

public enum ColorType {
    ICON_G2(0xFF333333);

    private final int color;

    ColorType(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
