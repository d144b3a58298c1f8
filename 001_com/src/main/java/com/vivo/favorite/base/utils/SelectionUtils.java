package com.vivo.favorite.base.utils;

import android.view.ActionMode;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Text selection on the edit fields: takes the selection and insertion handles off a field, and
 * marks a floating text toolbar as hidden or shown again.
 */
public final class SelectionUtils {
    private static final String TAG = "SelectionUtils";

    private SelectionUtils() {
    }

    /**
     * Hides the selection and insertion handles the field shows now. The text and its selection
     * stay as they are.
     */
    public static void hideHandles(TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(textView);
            if (editor == null) {
                return;
            }
            Method hide = editor.getClass().getDeclaredMethod("hideCursorAndSpanControllers");
            hide.setAccessible(true);
            hide.invoke(editor);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.logWarn(TAG, "hideHandles: " + e);
        }
    }

    /** Records on the mode whether its toolbar is hidden at the moment. */
    public static void setActionModeHidden(ActionMode mode, boolean hidden) {
        if (mode == null) {
            return;
        }
        mode.setTag(hidden);
    }
}
