/*
 * Runs when the menu's close animation ends. It empties the menu, posts RemoveMenuRunnable to the
 * main thread to take the window away, drops the set's listeners, and may show the ball again.
 */
package com.vivo.favorite.nail.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.res.Configuration;
import android.view.WindowManager;

import request.HeavyWorker;

import app.util.FeatureUtils;

class CloseAnimatorListener extends AnimatorListenerAdapter {

    final NailMenu menu;
    final WindowManager manager;
    final AnimatorSet set;

    CloseAnimatorListener(NailMenu menu, WindowManager manager, AnimatorSet set) {
        this.menu = menu;
        this.manager = manager;
        this.set = set;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.removeAllViews();
        HeavyWorker.getInstance().postToMain(new RemoveMenuRunnable(this));
        set.removeAllListeners();

        // The ball is shown unless isFolded() is false and the last orientation the menu saw is
        // landscape.
        if (FeatureUtils.isFolded() || menu.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            menu.nailManager.showBallIfHasItems();
        }
    }
}
