package helper;

import android.content.Context;
import android.graphics.RectF;
import android.view.HapticFeedbackConstants;

import com.vivo.favorite.memory.view.MemoryAttachmentInfoGroupView;
import com.vivo.favorite.memory.view.MemoryAttachmentInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Reorders the tiles of an attachment group by dragging. The dragged tile follows the finger; when
 * the finger enters the slot of another index, the tile moves to that index, the others close up
 * in order and every tile takes the shape of its new slot. The drop settles the tile into its slot.
 */
public class DragHelper {
    private static final long SETTLE_DURATION = 200L;
    private static final float LIFT_SCALE = 1.05F;
    private static final float LIFT_Z = 4.0F;

    private final Context context;
    private final MemoryAttachmentInfoGroupView group;
    private MemoryAttachmentInfoView draggedView;
    private boolean dragging;
    private boolean dragDrop;

    public DragHelper(Context context, MemoryAttachmentInfoGroupView group) {
        this.context = context;
        this.group = group;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Arms the next drop; a drop that was not armed (a plain lift of the finger) is ignored. */
    public void setDragDrop(boolean dragDrop) {
        this.dragDrop = dragDrop;
    }

    public void startDrag(MemoryAttachmentInfoView view) {
        if (view == null) {
            return;
        }
        draggedView = view;
        dragging = true;
        view.animate().cancel();
        view.setZ(LIFT_Z);
        view.animate().scaleX(LIFT_SCALE).scaleY(LIFT_SCALE).setDuration(SETTLE_DURATION).start();
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /** x and y are in the group's coordinates; dx and dy are the movement since the last event. */
    public void onDragMove(float x, float y, float dx, float dy) {
        if (!dragging || draggedView == null) {
            return;
        }
        draggedView.setTranslationX(draggedView.getTranslationX() + dx);
        draggedView.setTranslationY(draggedView.getTranslationY() + dy);
        int from = group.indexOfView(draggedView);
        for (Map.Entry<Integer, RectF> entry : group.getRectFMap().entrySet()) {
            if (entry.getKey() != from && entry.getValue().contains(x, y)) {
                moveTo(from, entry.getKey());
                break;
            }
        }
    }

    public void onDrop(MemoryAttachmentInfoView view, float x, float y) {
        if (!dragDrop || !dragging) {
            return;
        }
        dragDrop = false;
        dragging = false;
        final MemoryAttachmentInfoView settled = draggedView != null ? draggedView : view;
        draggedView = null;
        if (settled == null) {
            return;
        }
        settled.animate().translationX(0.0F).translationY(0.0F).scaleX(1.0F).scaleY(1.0F)
                .setDuration(SETTLE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        settled.setZ(0.0F);
                    }
                }).start();
    }

    public void release() {
        if (draggedView != null) {
            draggedView.animate().cancel();
            draggedView.setTranslationX(0.0F);
            draggedView.setTranslationY(0.0F);
            draggedView.setScaleX(1.0F);
            draggedView.setScaleY(1.0F);
            draggedView.setZ(0.0F);
        }
        draggedView = null;
        dragging = false;
        dragDrop = false;
    }

    private void moveTo(int from, int to) {
        SortedMap<Integer, MemoryAttachmentInfoView> tree = group.getTreeMap();
        List<MemoryAttachmentInfoView> order = new ArrayList<>(tree.values());
        if (from < 0 || from >= order.size() || to < 0 || to >= order.size()) {
            return;
        }
        MemoryAttachmentInfoView moved = order.remove(from);
        order.add(to, moved);
        tree.clear();
        for (int i = 0; i < order.size(); i++) {
            tree.put(i, order.get(i));
        }

        HashMap<MemoryAttachmentInfoView, RectF> shown = group.getMemoryAttachmentInfoViewRectFMap();
        RectF oldSlot = shown.get(moved);
        for (int i = 0; i < order.size(); i++) {
            RectF slot = group.getRectFMap().get(i);
            if (slot == null) {
                continue;
            }
            MemoryAttachmentInfoView view = order.get(i);
            view.setContainerType(typeOf(slot));
            shown.put(view, new RectF(slot));
        }
        // The dragged tile keeps its place under the finger while its slot changes.
        RectF newSlot = shown.get(moved);
        if (oldSlot != null && newSlot != null) {
            moved.setTranslationX(moved.getTranslationX() + oldSlot.left - newSlot.left);
            moved.setTranslationY(moved.getTranslationY() + oldSlot.top - newSlot.top);
        }
        group.copyFixedRectMap(group.getMemoryAttachmentInfoViewRectFixedMap());
        group.updateContentDescriptions();
        group.requestLayout();
    }

    /**
     * The container type of a slot from its shape: 1 full width by half tall, 2 full width by
     * quarter tall, 3 half by half, 4 half wide by quarter tall, 5 quarter by quarter.
     */
    private int typeOf(RectF slot) {
        float column = group.getColumnWidth();
        float half = group.getHalfWidth();
        float width = slot.width();
        float height = slot.height();
        if (Math.abs(width - column) < 1.0F) {
            return Math.abs(height - half) < 1.0F ? 1 : 2;
        }
        if (Math.abs(width - half) < 1.0F) {
            return Math.abs(height - half) < 1.0F ? 3 : 4;
        }
        return 5;
    }
}
