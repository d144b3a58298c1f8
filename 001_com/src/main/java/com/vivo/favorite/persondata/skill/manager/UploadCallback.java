/*
 * Continues a screenshot recognition after upload: the returned request id becomes the only card
 * item, and the card request is sent through the manager as send type 3. An upload failure or an
 * empty request id fails the request with 202.
 */
package com.vivo.favorite.persondata.skill.manager;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardIntentionExtraData;
import com.vivo.favorite.persondata.utils.CardTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UploadCallback implements CardTypeUtils.SidCallback {
    final ScreenshotCallback screenshotCallback;
    final Map imageMap;

    UploadCallback(ScreenshotCallback screenshotCallback, Map imageMap) {
        this.screenshotCallback = screenshotCallback;
        this.imageMap = imageMap;
    }

    @Override
    public void onFail() {
        screenshotCallback.manager.toPersonDataFailedEvent(screenshotCallback.personDataId, 202, ResourceUtils.getString(R.string.skill_failed_information_Identification));
    }

    @Override
    public void onSuccess(String requestId, String sid) {
        if (TextUtils.isEmpty(requestId)) {
            screenshotCallback.manager.toPersonDataFailedEvent(screenshotCallback.personDataId, 202, ResourceUtils.getString(R.string.skill_failed_information_Identification));
            return;
        }
        List<CardIntentionExtraData> extraDataList = new ArrayList<>();
        CardIntentionExtraData cardIntentionExtraData = new CardIntentionExtraData();
        cardIntentionExtraData.setImageId(requestId);
        extraDataList.add(cardIntentionExtraData);

        // sendCardForData reads the sid back from this key, so it is put before the call; the map
        // still holds the screenshot path under its UUID.
        imageMap.put("sid", sid);
        screenshotCallback.manager.sendCardForData(extraDataList, imageMap, screenshotCallback.personDataId, 3);
    }
}
