package memoryhelper;

import android.content.Context;
import android.view.View;

import bubble.BubbleWindow;
import helper.BubbleHelper;

/**
 * What the memory page shows after one of its memories was deleted.
 */
public final class MemoryEventHelper {

    private MemoryEventHelper() {
    }

    /** The same tip as after a delete of several memories. */
    public static BubbleWindow createScene(Context context, View anchor) {
        return BubbleHelper.createBubble(context, anchor);
    }
}
