// Stand-in for the toolkit's search history button callback (com.torviria.widget.searchhistory.ButtonClickListener).
package com.torviria.widget.searchhistory;

import android.view.View;

public interface ButtonClickListener {
    void onButtonClick(View view, boolean expanded);
}
