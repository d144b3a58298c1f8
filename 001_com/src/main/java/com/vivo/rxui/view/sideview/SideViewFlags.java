/*
 * Plain holder of package-private side view flags with no logic; isSpringAnimate starts false and
 * the rest use Java defaults.
 */
package com.vivo.rxui.view.sideview;

class SideViewFlags {

    boolean animate;

    boolean enableSlide;

    boolean isSpringAnimate = false;

    int mode;
}
