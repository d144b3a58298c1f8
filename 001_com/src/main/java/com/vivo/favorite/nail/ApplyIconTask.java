/*
 * Runs on the main thread after LoadIconTask has decoded the screenshot. It prepares the shared
 * NailAnimManager with the item, the ball, the bitmap and the target point, then shows it with a
 * StartNailTask that starts the animation.
 */
package com.vivo.favorite.nail;

import android.graphics.Bitmap;

import favorite.nail.anim.NailAnimManager;

class ApplyIconTask implements Runnable {
    final LoadIconTask loadTask;
    final Bitmap bitmap;

    ApplyIconTask(LoadIconTask loadTask, Bitmap bitmap) {
        this.loadTask = loadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        NailAnimManager animManager = NailAnimManager.getInstance(loadTask.manager.context);
        animManager.prepare(loadTask.menuItem, loadTask.manager.nailBall, bitmap, loadTask.position);
        animManager.show(loadTask.manager.windowManager, new StartNailTask(this, animManager));
    }
}
