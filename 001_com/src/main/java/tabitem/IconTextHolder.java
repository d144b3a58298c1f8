/*
 * Exposes an icon view and a text view, plus a selection-change hook that does nothing by default.
 */
package tabitem;

import android.widget.ImageView;
import android.widget.TextView;

public interface IconTextHolder {

    ImageView getIconView();

    TextView getTextView();

    default void onSelectionChanged(boolean selected) {

    }

}
