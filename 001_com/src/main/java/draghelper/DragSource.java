package draghelper;

import android.app.Activity;
import android.content.ClipData;
import android.view.View;

/**
 * A view that can be dragged out (to another window) with a long press: it supplies the data to
 * drag, the drag shadow and the animation played when the drag starts. By default dragging is
 * offered only while the window is in multi-window mode.
 */
public interface DragSource {
    ClipData getClipData();

    BaseDragShadowBuilder getDragShadowBuilder();

    ViewAnimatorBuilder getViewAnimatorBuilder();

    View getView();

    boolean isMultWindow();

    boolean isOnlyMultWindowDrag();

    void setActivity(Activity activity);

    /** The drawable the drag shadow is drawn from, for sources whose shadow is a drawable. */
    default void setDragDrawableRes(int dragDrawableRes) {
    }

    /** Starts a drag of the clip data on a long press, when dragging is allowed and there is data. */
    default void initDrag() {
        final View view = getView();
        view.setOnLongClickListener(v -> {
            if (isOnlyMultWindowDrag() && !isMultWindow()) {
                return false;
            }
            ClipData data = getClipData();
            if (data == null) {
                return false;
            }
            getViewAnimatorBuilder().playDragStart();
            return v.startDragAndDrop(data, getDragShadowBuilder(), null,
                    View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
        });
    }
}
