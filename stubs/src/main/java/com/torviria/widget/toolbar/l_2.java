// Stand-in for the torviria toolkit's symbol icon registry (com.torviria.widget.toolbar.l_2): a page names, for a
// drawable resource, the symbol, colour and size the toolbar draws it with; the toolbar then tints that resource's
// icon with the registered colour. The short names are the toolkit's own as its callers write them.
package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;
import java.util.Map;

public class l_2 {
    private static final l_2 INSTANCE = new l_2();
    private final Map<Integer, ColorType> colors = new HashMap<>();

    public static l_2 f() {
        return INSTANCE;
    }

    /** Draws the drawable resId as the symbol, in the colour of colorType. */
    public synchronized void d(int symbol, ColorType colorType, SymbolType symbolType, int resId) {
        colors.put(resId, colorType);
    }

    synchronized ColorType colorFor(int resId) {
        return colors.get(resId);
    }
}
