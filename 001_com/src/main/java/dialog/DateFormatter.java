package dialog;

import android.app.Activity;

import com.vivo.favorite.fdg.R;

/**
 * Asks before a label is taken off the content shown: the label's name is the question, and the
 * answer goes back with the label's position.
 */
public class DateFormatter {

    /**
     * onConfirm gets the position of the label to delete; onCancel runs when the user backs out.
     */
    public interface DeleteCallback {
        void onCancel();

        void onConfirm(int position);
    }

    private static final DateFormatter INSTANCE = new DateFormatter();

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public void showDeleteDialog(Activity activity, String tag, int position, DeleteCallback callback) {
        if (activity == null) {
            return;
        }
        new DeleteConfirmDialog(activity, activity.getString(R.string.delete_the_label_confirm), tag,
                new DeleteConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        if (callback != null) {
                            callback.onConfirm(position);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }).show();
    }
}
