// Stand-in for the torviria toolkit's symbol size tokens (com.torviria.vbaseres.token.SymbolType): the size (dp)
// and weight a symbol icon of a kind is drawn with.
package com.torviria.vbaseres.token;

public enum SymbolType {
    VTOOLBAR_ICON(24f, 400),
    VTOOLBAR_ICON_SLIDE(24f, 400);

    private final float size;
    private final int wght;

    SymbolType(float size, int wght) {
        this.size = size;
        this.wght = wght;
    }

    public float getSize() {
        return size;
    }

    public int getWght() {
        return wght;
    }
}
