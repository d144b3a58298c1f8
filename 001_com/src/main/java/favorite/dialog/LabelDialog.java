package favorite.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.vivo.favorite.R;
import com.vivo.favorite.model.LabelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions offered for one label in the label manager: rename, merge into another label (only
 * when there is another label) and delete. Choosing one closes the dialog and tells the callback.
 */
public class LabelDialog {

    public interface LabelCallback {
        void onDelete();

        void onMerge();

        void onRename();
    }

    private static final int ACTION_RENAME = 0;
    private static final int ACTION_MERGE = 1;
    private static final int ACTION_DELETE = 2;

    private final Context context;
    private final String title;
    private final List<LabelEntity> labels;
    private final LabelCallback callback;
    private Dialog dialog;

    public LabelDialog(Context context, String title, List<LabelEntity> labels, LabelCallback callback) {
        this.context = context;
        this.title = title;
        this.labels = labels;
        this.callback = callback;
    }

    public void showDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final List<Integer> actions = new ArrayList<>();
        final List<CharSequence> names = new ArrayList<>();
        actions.add(ACTION_RENAME);
        names.add(context.getString(R.string.label_dialog_rename));
        if (labels != null && labels.size() > 1) {
            actions.add(ACTION_MERGE);
            names.add(context.getString(R.string.label_dialog_merge));
        }
        actions.add(ACTION_DELETE);
        names.add(context.getString(R.string.label_dialog_delete));
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names.toArray(new CharSequence[0]), (d, which) -> {
                    d.dismiss();
                    if (callback == null) {
                        return;
                    }
                    switch (actions.get(which)) {
                        case ACTION_RENAME:
                            callback.onRename();
                            break;
                        case ACTION_MERGE:
                            callback.onMerge();
                            break;
                        default:
                            callback.onDelete();
                            break;
                    }
                })
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
