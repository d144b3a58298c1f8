package com.vivo.rxui.view.sideview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The states of a side view: 2/3 main side shown (3 while it opens), 4/5 supply side shown,
 * 6/7 both, 8/9 hidden (9 while it closes).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SideState {
}
