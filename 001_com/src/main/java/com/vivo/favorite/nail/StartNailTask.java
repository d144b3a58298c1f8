/*
 * The callback ApplyIconTask hands to NailAnimManager.show. When run, it starts the animation on
 * the manager's WindowManager, reached through the apply and load tasks.
 */
package com.vivo.favorite.nail;

import favorite.nail.anim.NailAnimManager;

class StartNailTask implements Runnable {
    final ApplyIconTask applyTask;
    final NailAnimManager animManager;

    StartNailTask(ApplyIconTask applyTask, NailAnimManager animManager) {
        this.applyTask = applyTask;
        this.animManager = animManager;
    }

    @Override
    public void run() {
        animManager.startAnimation(applyTask.loadTask.manager.windowManager);
    }
}
