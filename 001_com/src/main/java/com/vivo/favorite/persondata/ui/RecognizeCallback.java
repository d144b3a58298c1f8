/*
 * Receives the answer to one recognition request from AsyncUtils.requestPicResponse for a
 * FillFormActivity. Each outcome is ignored once the page is finishing or destroyed and otherwise
 * runs on the UI thread. A non-empty result goes on to matchFillData with a FillResultConsumer
 * built from this listener.
 */
package com.vivo.favorite.persondata.ui;

import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.bean.aibeans.ImageResultData;
import com.vivo.favorite.persondata.utils.AsyncUtils;

import java.util.List;

import aifill.AiFillDataManager;

class RecognizeCallback implements AsyncUtils.ImageRecognizeListener {

    final FillFormActivity activity;
    final boolean fromScreenshot;

    RecognizeCallback(FillFormActivity activity, boolean fromScreenshot) {
        this.activity = activity;
        this.fromScreenshot = fromScreenshot;
    }

    @Override
    public void onEnd() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ThreadUtils.runOnUiThread(() -> {
                activity.endDataWait(false);
                activity.dismissLoadingView();
            });
        }
    }

    @Override
    public void onFail(int code) {
        LogUtils.debug("FillFormActivity", "getPicResponseData onFail: " + code);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ThreadUtils.runOnUiThread(() -> {
                activity.endDataWait(false);
                // -10 becomes 10018, which sends dismissScanLoadingView into the login or account
                // check; any other code passes through to the toast mapping.
                int resultCode = code == -10 ? 10018 : code;
                activity.dismissScanLoadingView(true, resultCode);
            });
        }
    }

    @Override
    public void onSuccess(List<ImageResultData> resultData) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            // A null or empty list counts as no result and closes the page with the 10019
            // not-filling toast.
            activity.noResult = CollectionUtils.isEmpty(resultData);
            if (activity.noResult) {
                activity.endDataWait(false);
                activity.dismissScanLoadingView(true, 10019);
            } else {
                // The dialog manager is created lazily here when none exists yet.
                if (activity.credentialManager == null) {
                    activity.initCredentialDialogManager();
                }
                // The consumer reaches the activity through this listener's activity field;
                // fromScreenshot is forwarded unchanged.
                AiFillDataManager.getInstance().matchFillData(resultData, fromScreenshot, activity.fillParams, new FillResultConsumer(this));
            }
        });
    }
}
