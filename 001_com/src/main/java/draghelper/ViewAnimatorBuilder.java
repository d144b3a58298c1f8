package draghelper;

import android.view.View;

/**
 * The feedback a drag source plays when a drag starts: the view shrinks slightly and springs
 * back.
 */
public class ViewAnimatorBuilder {
    private final View view;

    public ViewAnimatorBuilder(DragSource source) {
        this.view = source.getView();
    }

    public void playDragStart() {
        view.animate().cancel();
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150).start())
                .start();
    }
}
