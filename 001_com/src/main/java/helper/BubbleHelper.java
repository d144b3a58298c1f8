package helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.vivo.favorite.memory.R;

import bubble.BubbleWindow;

/**
 * The tip shown after memories were deleted: they stay in the recently deleted list, which the
 * toolbar's menu opens.
 */
public final class BubbleHelper {

    private BubbleHelper() {
    }

    /** Shows the tip below the anchor (the toolbar's first menu item) and gives it back. */
    public static BubbleWindow createBubble(Context context, View anchor) {
        BubbleWindow bubble = new BubbleWindow(context);
        bubble.setText(context.getString(R.string.memory_deleted_bubble_tip));
        bubble.setGravity(Gravity.BOTTOM | Gravity.END);
        bubble.show(anchor);
        return bubble;
    }
}
