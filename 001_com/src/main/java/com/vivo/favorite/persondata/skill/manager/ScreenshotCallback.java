/*
 * Handles a finished full-screen capture for a recognition request: the image is decoded,
 * compressed and uploaded, and an UploadCallback continues the card request. A failed capture
 * fails the request with 202 through the manager.
 */
package com.vivo.favorite.persondata.skill.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.utils.FullScreenShotUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.utils.CardTypeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class ScreenshotCallback implements FullScreenShotUtils.ScreenShotCallback {
    final PersonDataInputManager manager;
    /**
     * Failures and results are reported under this id.
     */
    final String personDataId;

    ScreenshotCallback(PersonDataInputManager manager, String personDataId) {
        this.manager = manager;
        this.personDataId = personDataId;
    }

    @Override
    public void onFail() {
        manager.toPersonDataFailedEvent(personDataId, 202,
                ResourceUtils.getString(R.string.skill_failed_information_Identification));
    }

    @Override
    public void onSuccess(String outputPath) {
        // A bounds-only decode reads the size for the log without loading pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(outputPath, options);
        LogUtils.logInfo("PersonalDataInputManager", "requestScreenShot width:" + options.outWidth + " height:" + options.outHeight);

        Map<String, String> tempMap = new HashMap<>();
        // A new UUID both names the upload and keys the screenshot path in the map later passed to
        // sendCardForData.
        String uuid = UUID.randomUUID().toString();
        tempMap.put(uuid, outputPath);

        if (manager.getCallback() != null) {
            manager.getCallback().onStart();
        }

        Bitmap bitmap1 = BitmapFactory.decodeFile(outputPath);
        CardTypeUtils.uploadScreenshot(uuid, StringUtil.getToken(), BitmapUtils.compressBitmap(bitmap1, 60), new UploadCallback(this, tempMap));
    }
}
