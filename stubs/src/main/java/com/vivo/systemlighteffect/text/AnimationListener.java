/*
 * Stand-in for the light-effect kit's text-transition listener (the kit's class is not in this
 * tree): told when the transition has ended.
 */
package com.vivo.systemlighteffect.text;

public interface AnimationListener {
    void onAnimationEnd();
}
