/*
 * Source-retained annotation whose two int codes, 0 and 1, choose how an animation treats its
 * inactive layers.
 */
package com.torviria.widget.vfontsymbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FontSymbolConstant$AnimationInactiveLayersType {
    int ANIMATION_INACTIVE_LAYERS_DIM = 0;//将非活动组变暗
    int ANIMATION_INACTIVE_LAYERS_HIDE = 1;//将非活动组隐藏
}
