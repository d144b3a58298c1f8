// Stand-in for the torviria toolkit's tab item view contract (com.torviria.widget.tabs.b_2): a tab view with an icon
// and a text (the same contract as the tree's tabitem.IconTextHolder).
package com.torviria.widget.tabs;

import android.widget.ImageView;
import android.widget.TextView;

public interface b_2 {
    void setText(CharSequence text);

    ImageView getIconView();

    TextView getTextView();
}
