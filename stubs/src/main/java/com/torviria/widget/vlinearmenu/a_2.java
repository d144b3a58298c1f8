// Stand-in for the torviria toolkit's linear menu callbacks holder (com.torviria.widget.vlinearmenu.a_2).
package com.torviria.widget.vlinearmenu;

public class a_2 {
    /** Told when the menu's show or hide animation ends (isShowEnd: it ended shown). */
    public interface e_2 {
        void a(boolean isShowEnd);
    }
}
