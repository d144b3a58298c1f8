package popuphelper;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.torviria.widget.popup.VListPopupWindow;

/**
 * Keeps the colour the popup's rows are drawn in and redraws the showing rows when it changes.
 */
public class ItemColorHelper {
    private final VListPopupWindow popup;
    private final Context context;
    private int color;

    public ItemColorHelper(VListPopupWindow popup, Context context, int color) {
        this.popup = popup;
        this.context = context;
        this.color = color;
    }

    public void updateColor(int color) {
        if (this.color == color) return;
        this.color = color;
        if (popup.isShowing()) {
            ListAdapter adapter = popup.getEffectiveAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }
}
