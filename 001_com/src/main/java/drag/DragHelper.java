package drag;

import android.content.ClipData;
import android.net.Uri;
import android.view.View;

/**
 * Drags a piece of content (usually an image Uri) out of a view: it keeps the clip to drag and
 * draws the drag shadow from the view, or from a second view given for the shadow. Dragging on a
 * long press (handleLongClick) is on until one of the on/off setters turns it off; the owner of
 * the view can still start a drag itself with startDrag or with the shadow builder.
 */
public class DragHelper {
    /** Flags of a drag whose content may leave the app: readable by the receiver, opaque shadow. */
    private static final int FLAGS_GLOBAL = View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_OPAQUE
            | View.DRAG_FLAG_GLOBAL_URI_READ;

    private final View view;
    private final View shadowView;
    private final Uri uri;
    private ClipData clipData;
    private boolean longClickDrag = true;
    private boolean localOnly = false;

    public DragHelper(View view) {
        this(view, view, null);
    }

    public DragHelper(View view, Uri uri) {
        this(view, view, uri);
    }

    public DragHelper(View view, View shadowView, Uri uri) {
        this.view = view;
        this.shadowView = shadowView != null ? shadowView : view;
        this.uri = uri;
    }

    public View getView() {
        return view;
    }

    /** Turns dragging on a long press on or off. */
    public void setEnabled(boolean enabled) {
        longClickDrag = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setAutoStart(boolean autoStart) {
        setEnabled(autoStart);
    }

    public void setAnimationEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setShadowEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setAutoHide(boolean autoHide) {
        setEnabled(autoHide);
    }

    /** With true the drag stays inside this app; with false other apps may take the content. */
    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setClipData(ClipData clipData) {
        this.clipData = clipData;
    }

    public void setDragData(ClipData clipData) {
        setClipData(clipData);
    }

    public View.DragShadowBuilder getDragShadowBuilder() {
        return new View.DragShadowBuilder(shadowView);
    }

    /** Starts dragging the given clip from the view; false when the drag could not start. */
    public boolean startDrag(ClipData data) {
        clipData = data;
        if (view == null || data == null) {
            return false;
        }
        return view.startDragAndDrop(data, getDragShadowBuilder(), uri,
                localOnly ? View.DRAG_FLAG_OPAQUE : FLAGS_GLOBAL);
    }

    /** True while dragging on a long press is turned off. */
    public boolean isLongClickBlocked() {
        return !longClickDrag;
    }

    /** Nothing lifts a turned-off long-press drag for a single press. */
    public boolean isBlockOverridden() {
        return false;
    }

    /** A long press drags the kept clip; false when there is none or long-press dragging is off. */
    public boolean handleLongClick() {
        if (isLongClickBlocked() && !isBlockOverridden()) {
            return false;
        }
        return clipData != null && startDrag(clipData);
    }
}
