/*
 * Source-retained annotation with two int codes, cumulative (0) and iterative (1), for an
 * animation's style.
 */
package com.torviria.widget.vfontsymbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FontSymbolConstant$AnimationStyleType {
    int ANIMATION_STYLE_CUMULATIVE = 0;
    int ANIMATION_STYLE_ITERATIVE = 1;
}
