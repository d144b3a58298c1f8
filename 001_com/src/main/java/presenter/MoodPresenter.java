package presenter;

import android.content.Context;

import mood.MoodPanel;

/**
 * Opens and closes the mood panel of the memory edit page and passes the picked mood on. After a
 * layout change an open panel is opened again in the new layout.
 */
public class MoodPresenter {
    private Context context;
    private MoodPanel.OnMoodSelectedListener listener;
    private MoodPanel panel;
    private long moodId;
    private boolean largeScreen;

    public MoodPresenter(Context context) {
        this.context = context;
    }

    public void setOnMoodSelectedListener(MoodPanel.OnMoodSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return panel != null && panel.isShowing();
    }

    /** Opens the panel with the memory's mood checked; an open panel is replaced. */
    public void show(long moodId, boolean isLargeScreen) {
        if (context == null) {
            return;
        }
        this.moodId = moodId;
        this.largeScreen = isLargeScreen;
        dismiss();
        panel = new MoodPanel(context, bean -> {
            this.moodId = bean.getId();
            if (listener != null) {
                listener.onMoodSelected(bean);
            }
        });
        panel.show(moodId, isLargeScreen);
    }

    public void dismiss() {
        if (panel != null) {
            panel.dismiss();
            panel = null;
        }
    }

    /**
     * The memory's mood is now moodId. With isUpdateLayoutConfig an open panel is laid out again
     * (opened anew) for the current screen.
     */
    public void refresh(long moodId, boolean isUpdateLayoutConfig) {
        this.moodId = moodId;
        if (isUpdateLayoutConfig && isShowing()) {
            show(moodId, largeScreen);
        }
    }

    /** An open panel is opened again in the new configuration. */
    public void onConfigChanged() {
        if (isShowing()) {
            show(moodId, largeScreen);
        }
    }

    public void release() {
        dismiss();
        listener = null;
        context = null;
    }
}
