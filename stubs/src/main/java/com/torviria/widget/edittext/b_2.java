// Stand-in for the torviria toolkit's edit-text tip animation listener (com.torviria.widget.edittext.b_2): told of
// the start, each frame and the end of the animation VEditText.t runs when its tip state changes.
package com.torviria.widget.edittext;

import android.animation.Animator;
import android.animation.ValueAnimator;

public interface b_2 extends Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
}
