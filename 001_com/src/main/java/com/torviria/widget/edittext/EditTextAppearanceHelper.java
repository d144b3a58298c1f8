/*
 * Keeps the style resource ids an edit text was built with and reapplies them later, skipping any
 * property the program has since set itself. readAttributes records the ids and sets the text
 * weight during construction. The edit text's setter overrides mark a property dirty or clear its
 * id. applyPending then reloads each property whose id is nonzero and which is not dirty.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import com.torviria.core.utils.VTextWeightUtils;

class EditTextAppearanceHelper {

    private final VEditText editText;

    /**
     * One state per reloadable property; their flags change only through the methods below.
     */
    private final ResourceState backgroundState = new ResourceState();
    private final ResourceState textColorState = new ResourceState();
    private final ResourceState hintColorState = new ResourceState();
    private final ResourceState highlightColorState = new ResourceState();
    private final ResourceState cursorDrawableState = new ResourceState();

    EditTextAppearanceHelper(VEditText editText) {
        this.editText = editText;
    }

    private static ColorStateList getColorState(Context context, int id) {
        // Resolves through the context's current theme and configuration, so a call after a uiMode
        // change can return different colors.
        return context.getColorStateList(id);
    }

    void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // No default style resource is given, so only the layout attributes, their style,
        // defStyleAttr and the theme's base values supply values.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VEditTextAppearance, defStyleAttr, 0);

        // A missing attribute gives id 0, which needsApply treats as nothing to reapply.
        backgroundState.resId = ta.getResourceId(R.styleable.VEditTextAppearance_android_background, 0);
        textColorState.resId = ta.getResourceId(R.styleable.VEditTextAppearance_android_textColor, 0);
        hintColorState.resId = ta.getResourceId(R.styleable.VEditTextAppearance_android_textColorHint, 0);
        highlightColorState.resId = ta.getResourceId(R.styleable.VEditTextAppearance_android_textColorHighlight, 0);
        cursorDrawableState.resId = ta.getResourceId(R.styleable.VEditTextAppearance_android_textCursorDrawable, 0);

        int fontWeight = ta.getInteger(R.styleable.VEditTextAppearance_android_textFontWeight, 0);
        ta.recycle();

        if (fontWeight != 0) {
            // Weights above 100 are divided by ten before use. For example, 700 becomes 70, while
            // 60 passes unchanged.
            int shiftWeight = (fontWeight > 100) ? (fontWeight / 10) : fontWeight;
            VTextWeightUtils.setTextWeightCustom(editText, shiftWeight);
        }
    }

    void applyPending() {
        if (backgroundState.needsApply()) {
            int resId = backgroundState.resId;
            // Resolved again from the id, so resources that vary with configuration are picked up.
            editText.setBackground(editText.getContext().getDrawable(resId));
            backgroundState.dirty = false;
        }
        if (textColorState.needsApply()) {
            int resId = textColorState.resId;
            editText.setTextColor(getColorState(editText.getContext(), resId));
            textColorState.dirty = false;
        }
        if (hintColorState.needsApply()) {
            int resId = hintColorState.resId;
            editText.setHintTextColor(getColorState(editText.getContext(), resId));
            hintColorState.dirty = false;
        }
        if (highlightColorState.needsApply()) {
            int resId = highlightColorState.resId;
            editText.setHighlightColor(editText.getContext().getColor(resId));
            highlightColorState.dirty = false;
        }
        if (cursorDrawableState.needsApply()) {
            int resId = cursorDrawableState.resId;
            // The id-based cursor setter exists only from API 29, so on older versions this state
            // is skipped silently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(resId);
            }
            cursorDrawableState.dirty = false;
        }
    }

    /**
     * Called after a drawable is set in code, so a later applyPending leaves that drawable alone.
     */
    void clearBackgroundRes() {
        backgroundState.resId = 0;
    }

    void markHighlightDirty() {
        highlightColorState.dirty = true;
    }

    void markTextColorDirty() {
        textColorState.dirty = true;
    }

    void clearCursorRes() {
        cursorDrawableState.resId = 0;
    }

    /**
     * True after any call to the edit text's setHighlightColor override.
     */
    boolean isHighlightUserSet() {
        return highlightColorState.isDirty();
    }

    private static class ResourceState {
        private int resId;
        private boolean dirty;

        boolean isDirty() {
            return dirty;
        }

        /**
         * A property is reapplied only when it has a style id and has not since been set by code.
         */
        public boolean needsApply() {
            return !isDirty() && resId != 0;
        }
    }
}
