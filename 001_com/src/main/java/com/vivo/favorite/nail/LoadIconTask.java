/*
 * Carries the manager, screenshot path, item and target point from FavoriteNailManager;
 * ApplyIconTask later reads the manager, item and point through its reference to this task.
 */
package com.vivo.favorite.nail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import app.menu.MenuItem2;

import request.HeavyWorker;

/**
 * Decodes the screenshot off the main thread, then hands it to the add animation on the main thread.
 */
class LoadIconTask implements Runnable {
    final String iconPath;
    final MenuItem2 menuItem;
    final PointF position;
    final FavoriteNailManager manager;

    LoadIconTask(FavoriteNailManager manager, String iconPath, MenuItem2 menuItem, PointF position) {
        this.manager = manager;
        this.iconPath = iconPath;
        this.menuItem = menuItem;
        this.position = position;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 1080x2400 screenshot decodes as 540x1200.
        // RGB_565 drops alpha and uses 2 bytes per pixel.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // A failed decode yields null, which is posted on unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(iconPath, options);
        HeavyWorker.getInstance().postToMain(new ApplyIconTask(this, bitmap));
    }
}
