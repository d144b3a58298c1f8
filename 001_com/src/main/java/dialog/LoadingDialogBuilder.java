package dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Builds the progress dialog shown while a memory's attachments are still being copied: the
 * given content layout, not cancelled by back or an outside touch.
 */
public class LoadingDialogBuilder {
    private final Activity activity;
    private final int theme;
    private int layoutResId;

    /**
     * @param theme a dialog theme, or -1 for the activity's default dialog theme
     */
    public LoadingDialogBuilder(Activity activity, int theme) {
        this.activity = activity;
        this.theme = theme;
    }

    public LoadingDialogBuilder setView(int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public Dialog create() {
        Dialog dialog = theme == -1 ? new Dialog(activity) : new Dialog(activity, theme);
        if (layoutResId != 0) {
            dialog.setContentView(layoutResId);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
