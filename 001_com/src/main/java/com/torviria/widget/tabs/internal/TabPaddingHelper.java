/*
 * Keeps two sets of tab paddings, one for tab mode 0 and one for every other mode, and answers
 * lookups from the set matching the layout's current mode. readAttributes fills the set for the
 * mode declared in XML from the padding attributes, and gives the other set a default start and
 * end from a dimension resource. Until it runs both sets are null and every lookup returns the
 * caller's fallback. Index 0 holds start and index 2 end; indices 1 and 3 never get a nonzero
 * value here and so always resolve to the fallback.
 */
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.widget.tabs.R;

/**
 * Manages tab start and end paddings for both tab modes.
 */
class TabPaddingHelper {
    private final VTabLayoutInternal tabLayout;

    private PaddingValues scrollablePadding;
    private PaddingValues fixedPadding;

    public TabPaddingHelper(VTabLayoutInternal tabLayout) {
        this.tabLayout = tabLayout;
    }

    void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a =
                context.obtainStyledAttributes(
                        attrs, R.styleable.VDesignTabLayout, defStyleAttr, defStyleRes);

        // vtabMode defaults to 1 when absent, so the attribute paddings go to the scrollable set
        // unless the mode is 0.
        final int mode = a.getInt(R.styleable.VDesignTabLayout_vtabMode, 1);
        final PaddingValues attributePadding = readPaddingAttributes(a);

        if (mode == 0) {
            fixedPadding = attributePadding;
            scrollablePadding = new PaddingValues();
            // Default start and end padding for the other tab mode.
            scrollablePadding.setStartEnd(context.getResources().getDimensionPixelSize(R.dimen.torviria_vtablayout_4_subtitle_tab_scrollable_padding));
        } else {
            scrollablePadding = attributePadding;
            fixedPadding = new PaddingValues();
            // Default start and end padding for the other tab mode.
            fixedPadding.setStartEnd(
                    context.getResources().getDimensionPixelSize(R.dimen.torviria_vtablayout_4_subtitle_tab_padding));
        }
        // Recycling returns the TypedArray to the system; it must not be read after this.
        a.recycle();
    }

    /**
     * Values of 0 or less count as unset and give the fallback; e.g. a stored start of 16 returns
     * 16, while a cleared start returns the fallback.
     */
    int getPadding(int index, int fallback) {
        PaddingValues currentPadding = getCurrentPadding();
        if (currentPadding == null) {
            return fallback;
        }
        return valueOrDefault(currentPadding.get(index), fallback);
    }

    /**
     * Zeroes the index only in the current mode's set, so the next getPadding there returns the
     * fallback rather than 0; the other mode's value is kept.
     */
    void clearPadding(int index) {
        PaddingValues currentPadding = getCurrentPadding();
        if (currentPadding == null) {
            return;
        }
        currentPadding.set(index, 0);
    }

    private PaddingValues getCurrentPadding() {
        // The mode is read on every call, so switching the tab mode at runtime switches which set
        // is used.
        if (tabLayout.getTabMode() == 0) {
            return fixedPadding;
        } else {
            return scrollablePadding;
        }
    }

    private PaddingValues readPaddingAttributes(final TypedArray attributeArray) {
        PaddingValues paddingValues = new PaddingValues();
        // vtabPadding is the default for each side separately; e.g. vtabPadding 8 px with
        // vtabPaddingEnd 12 px gives start 8 and end 12.
        int allDimension =
                attributeArray.getDimensionPixelSize(R.styleable.VDesignTabLayout_vtabPadding, 0);
        paddingValues.set(
                0,
                attributeArray.getDimensionPixelSize(
                        R.styleable.VDesignTabLayout_vtabPaddingStart, allDimension));
        paddingValues.set(
                2,
                attributeArray.getDimensionPixelSize(
                        R.styleable.VDesignTabLayout_vtabPaddingEnd, allDimension));
        return paddingValues;
    }

    private int valueOrDefault(int value, int defaultValue) {
        return value > 0 ? value : defaultValue;
    }

    private static class PaddingValues {
        int[] values = new int[4];

        int get(int index) {
            // Out-of-range indices read as 0 and writes to them are ignored, so lookups for them
            // fall back.
            return (index < 0 || index > 3) ? 0 : values[index];
        }

        void set(int index, int value) {
            if (!(index < 0 || index > 3)) {
                values[index] = value;
            }
        }

        void setStartEnd(int value) {
            values[0] = value;
            values[2] = value;
        }
    }
}
