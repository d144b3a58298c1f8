/*
 * Source-retained annotation holding the two int codes, 0 and 1, for the direction of an up-down
 * animation.
 */
package com.torviria.widget.vfontsymbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FontSymbolConstant$AnimationDirectionType {
    int ANIMATION_DIRECTION_UP = 0;//上下动画的向上方向
    int ANIMATION_DIRECTION_DOWN = 1;//上下动画的向下方向
}
