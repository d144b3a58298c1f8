package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.NumberPicker;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;

/**
 * Picks a body height in centimetres, opened on the current value (or 170 when it is not a
 * number). Confirming hands the number on as text.
 */
public class NumberPickDialog {
    private static final int MIN = 50;
    private static final int MAX = 250;
    private static final int DEFAULT = 170;

    private final Activity activity;
    private final String current;
    private final InputDialog.Callback callback;
    private AlertDialog dialog;

    public NumberPickDialog(Activity activity, String current, InputDialog.Callback callback) {
        this.activity = activity;
        this.current = current;
        this.callback = callback;
    }

    static int initialValue(String current) {
        if (current != null) {
            String digits = current.replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && digits.length() <= 3) {
                int value = Integer.parseInt(digits);
                if (value >= MIN && value <= MAX) {
                    return value;
                }
            }
        }
        return DEFAULT;
    }

    /**
     * Does nothing when the activity is gone or finishing.
     */
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(MIN);
        picker.setMaxValue(MAX);
        picker.setValue(initialValue(current));
        picker.setWrapSelectorWheel(false);
        final boolean[] confirmed = {false};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getString(R.string.number_pick_height_title))
                .setView(picker)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    confirmed[0] = true;
                    if (callback != null) {
                        callback.onConfirm(String.valueOf(picker.getValue()));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (!confirmed[0] && callback != null) {
                callback.onCancel();
            }
        });
        dialog.show();
    }
}
