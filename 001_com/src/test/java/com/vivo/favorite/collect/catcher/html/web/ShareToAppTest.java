package com.vivo.favorite.collect.catcher.html.web;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** An image shared to the app (its share target) is saved as an image (a shared text: ShareFromOtherAppTest). */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ShareToAppTest {

    private static boolean saved(int classification) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            List<CollectInfoBean> list = CollectDataManager.get().getCollectListByClassification(classification);
            if (list != null && !list.isEmpty()) {
                return true;
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return false;
    }

    @Test
    public void sharedImageIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The user has agreed to the privacy terms and saving is on.
        Settings.System.putInt(context.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_BASE);
        SettingsUtils2.setFavoriteEnabled(true);
        UiProcess.start();

        File png = new File(context.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png));
        Robolectric.buildActivity(IntentReceiveActivity.class, image).create();
        assertTrue("the shared image is saved", saved(2));
    }
}
