/*
 * Holds integer identifiers for views such as the item roots, the anchor, the icon, the title, the
 * recycler view and its container, and a dim layer, together with ids named none, singleChoice,
 * multipleChoice, typeFloat and typeImmersive.
 */
package com.torviria.widget.vlinearmenu;

public final class R$id {
    public static final int icon = 2131296627;
    public static final int item_anchorview = 2131296651;
    public static final int item_root = 2131296661;
    public static final int item_root_container = 2131296662;
    public static final int multipleChoice = 2131296796;
    public static final int none = 2131296825;
    public static final int singleChoice = 2131297027;
    public static final int title = 2131297150;
    public static final int typeFloat = 2131297218;
    public static final int typeImmersive = 2131297219;
    public static final int vlinearmenuview_dim_layer = 2131297305;
    public static final int vlinearmenuview_recyclerview = 2131297306;
    public static final int vlinearmenuview_recyclerview_container = 2131297307;

    private R$id() {
        // This class is non-instantiable.
    }
}
