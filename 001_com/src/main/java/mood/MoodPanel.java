package mood;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.MoodInfoBean;

import java.util.List;

import helper.MoodConfig;

/**
 * The mood choice of a memory: one row a mood of MoodConfig.MOOD_LIST, the current one checked.
 * Picking a row closes the panel and tells the listener. On a small screen the panel sits at the
 * bottom, on a large one in the middle.
 */
public class MoodPanel {

    public interface OnMoodSelectedListener {
        void onMoodSelected(MoodInfoBean bean);
    }

    private final Context context;
    private final OnMoodSelectedListener listener;
    private AlertDialog dialog;

    public MoodPanel(Context context, OnMoodSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(long selectedMoodId, boolean isLargeScreen) {
        List<MoodInfoBean> moods = MoodConfig.MOOD_LIST;
        CharSequence[] names = new CharSequence[moods.size()];
        int checked = -1;
        for (int i = 0; i < moods.size(); i++) {
            names[i] = context.getString(moods.get(i).getName());
            if (moods.get(i).getId() == selectedMoodId) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.memory_mood_dialog_title)
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onMoodSelected(moods.get(which));
                    }
                })
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(isLargeScreen ? Gravity.CENTER : Gravity.BOTTOM);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
