/*
 * Receives the matched fill positions from AiFillDataManager.matchFillData for the recognition
 * answer that RecognizeCallback passed on. An empty match ends the wait as a failure and dismisses
 * the page with code 10019, the not-filling toast. Otherwise it switches to the fill stage and
 * starts the dialog's fill; on completion it notifies blueCallback on a pool thread and shows the
 * dialog 283 ms later.
 */
package com.vivo.favorite.persondata.ui;

import android.os.RemoteException;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.persondata.bean.aibeans.AiPositionStyleBean;

import java.util.List;
import java.util.function.Consumer;

class FillResultConsumer  implements Consumer<List<AiPositionStyleBean>> {

    final RecognizeCallback callback;

    FillResultConsumer(RecognizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(List<AiPositionStyleBean> aiPositionStyleBeans) {
        FillFormActivity activity = callback.activity;

        // This overwrites the value RecognizeCallback set, so an empty match still finishes the
        // page in dismissScanLoadingView.
        activity.noResult = activity.credentialManager.isResultEmpty(aiPositionStyleBeans);
        if (activity.noResult) {
            activity.endDataWait(false);
            activity.dismissScanLoadingView(true, 10019);
        } else {
            // The stage is set before endDataWait so the success is reported under "fill".
            activity.stage = "fill";
            activity.endDataWait(true);

            // Phones drop the loading view now; pads keep it until the fill completes.
            if (!ScreenUtils2.isPad()) {
                activity.dismissLoadingView();
            }
            activity.credentialManager.startFill(aiPositionStyleBeans, activity.fillParams,
                    activity.pageName, () -> {
                        // The binder call runs on a pool thread, off the UI thread.
                        ThreadUtils.executePool(() -> {
                            try {
                                if (activity.blueCallback != null) {
                                    activity.blueCallback.onSuccess("");
                                }
                            } catch (RemoteException e) {
                                LogUtils.error("FillFormActivity", "mFillBlueCallback e: " + e);
                            }

                        });
                        ThreadUtils.runOnUiThreadDelayed(() -> {
                            // 平板上填充完成后再结束加载
                            if (ScreenUtils2.isPad()) {
                                activity.dismissLoadingView();
                            }
                            activity.showCredentialDialog();
                            activity.setContentBgAnim(true);
                        }, 283L);

                    });
        }
    }
}
