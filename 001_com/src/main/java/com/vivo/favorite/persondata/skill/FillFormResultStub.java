/*
 * Binder-side receiver of the fill-form page's outcome; launchFillFormActivity hands it to that
 * page inside its bundle. onFail passes the message to requestFillToBlue on the UI thread.
 * onSuccess reports SUCCESS with resultTypeStateHooks 0 against the shared
 * asynchronousPersonalDataRequest, directly on the calling thread and without the thread switch
 * onFail uses.
 */
package com.vivo.favorite.persondata.skill;

import static com.vivo.favorite.persondata.skill.PersonalDataImpl.TAG;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.intentionkit.skill.SkillCallback;
import com.vivo.intentionkit.skill.StatusCode;

class FillFormResultStub extends remote.FillFormResultCallback.RemoteStub {
    @Override
    public void onFail(String msg) throws RemoteException {
        LogUtils.logInfo(TAG, "gotoFillForm runnable resultCallback onFail");
        ThreadUtils.runOnUiThread(() -> fillFormCallback.personalData.requestFillToBlue(callback, msg));
    }

    @Override
    public void onSuccess(String msg) throws RemoteException {
        LogUtils.logInfo(TAG, "gotoFillForm runnable resultCallback onSuccess");
        Bundle nbundle = new Bundle();
        nbundle.putInt("resultTypeStateHooks", 0);
        callback.notifyStatus(fillFormCallback.personalData.asynchronousPersonalDataRequest, StatusCode.SUCCESS, nbundle);
    }

    final FillFormCallback fillFormCallback;
    final SkillCallback callback;

    FillFormResultStub(FillFormCallback fillFormCallback, SkillCallback callback) {
        this.fillFormCallback = fillFormCallback;
        this.callback = callback;
    }
}
