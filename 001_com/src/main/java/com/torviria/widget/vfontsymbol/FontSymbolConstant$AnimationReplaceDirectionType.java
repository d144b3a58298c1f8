/*
 * Source-retained annotation of three consecutive int codes, 0 to 2, for the direction variants of
 * a replace animation.
 */
package com.torviria.widget.vfontsymbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FontSymbolConstant$AnimationReplaceDirectionType {
    int ANIMATION_REPLACE_DIRECTION_DOWN_UP = 0;//自下而上
    int ANIMATION_REPLACE_DIRECTION_UP_UP = 1;
    int ANIMATION_REPLACE_DIRECTION_OFF_UP = 2;
}
