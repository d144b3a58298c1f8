/*
 * Source-retained annotation listing eight int animation codes from 0 to 7, where 0 ends the
 * running animation and each other value selects one effect; being plain ints, values outside 0–7
 * are not rejected here.
 */
package com.torviria.widget.vfontsymbol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FontSymbolConstant$AnimationType {
    int ANIMATION_TYPE_NONE = 0;//结束当前动画
    int ANIMATION_TYPE_APPEAR = 1;//矢量图淡入
    int ANIMATION_TYPE_DISAPPEAR = 2;//矢量图淡出
    int ANIMATION_TYPE_BOUNCE = 3;//跳跃效果
    int ANIMATION_TYPE_SCALE = 4;//图缩放效果
    int ANIMATION_TYPE_VARIABLE_COLOR = 5;//图多级色改变效果
    int ANIMATION_TYPE_PULSE = 6;//当前可用图层整体变透明
    int ANIMATION_TYPE_REPLACE = 7;//替换效果
}
