package dialogs;

import android.content.Context;

import filter.FilterBean;
import filterdialog.FilterDialog;

/**
 * Opens the content filter sheet of a memory list over the given cards.
 */
public final class FilterDialogs {
    private FilterDialogs() {
    }

    public static void show(Context context, FilterBean[] filterBeans, FilterDialog.Listener listener) {
        new FilterDialog(context, filterBeans, listener).show();
    }
}
