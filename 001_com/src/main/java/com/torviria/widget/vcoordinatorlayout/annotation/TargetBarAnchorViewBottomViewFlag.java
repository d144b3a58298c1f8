/*
 * Source-retained int bit flags for how a bar view, its anchor view and a bottom view are bound
 * together (background, blur alpha, scroll padding, divider and blur binding). A nested helper
 * class tests a combined flags word for single bits by passing it and one constant to
 * VStringUtils.hasFlag.
 */
package com.torviria.widget.vcoordinatorlayout.annotation;

import com.torviria.core.utils.VStringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Single-bit flags that may be combined.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TargetBarAnchorViewBottomViewFlag {
    /**
     * 使用默认的bind策略
     */
    static final int BindDefault = 0xffff;
    /**
     * 0xffff sets the low sixteen bits, so the default value contains every flag here; each other
     * constant is one bit, from bit 0 (blur alpha, value 1) to bit 5 (value 32).
     */
    static final int bindBarViewBackground = (1 << 1);
    static final int bindBarViewBlurAlpha = 1;
    static final int scrollViewPaddingBarPlusAnchorView = (1 << 2);
    static final int SearchResultScrollViewPaddingBarPlusAnchorView = (1 << 3);
    static final int dividerBindAnchorView = (1 << 4);
    static final int blurBindAnchorView = (1 << 5);

    /**
     * Each check hands the caller's combined flags and one constant to VStringUtils.hasFlag; the
     * search-result padding bit (value 8) has no check method in this class.
     */
    class BarAnchorFlagChecks {
        public static boolean hasBindBarViewBlurAlpha(int flags) {
            return VStringUtils.hasFlag(flags, bindBarViewBlurAlpha);
        }

        public static boolean hasBindBarViewBackground(int flags) {
            return VStringUtils.hasFlag(flags, bindBarViewBackground);
        }

        public static boolean hasScrollViewPaddingBarPlusAnchorView(int flags) {
            return VStringUtils.hasFlag(flags, scrollViewPaddingBarPlusAnchorView);
        }

        public static boolean hasDividerBindAnchorView(int flags) {
            return VStringUtils.hasFlag(flags, dividerBindAnchorView);
        }

        public static boolean hasBlurBindAnchorView(int flags) {
            return VStringUtils.hasFlag(flags, blurBindAnchorView);
        }
    }
}
