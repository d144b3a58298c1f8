/*
 * Source-retained annotation whose int codes choose whether an animation runs on the whole symbol
 * (0) or layer by layer (1).
 */
package com.torviria.widget.vfontsymbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FontSymbolConstant$AnimationRangeType {
    int ANIMATION_RANGE_WHOLE_SYMBOL = 0;
    int ANIMATION_RANGE_BY_LAYER = 1;
}
