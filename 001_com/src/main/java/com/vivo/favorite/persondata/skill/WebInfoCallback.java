/*
 * Continuation for the keyboard call in FillFormCallback.onSuccess; it carries the page info, the
 * two maps and the launch runnable into fulfillUrl. On success it posts a FulfillUrlRunnable to
 * the UI thread after 200 ms. On failure it calls fulfillUrl at once on the calling thread, so the
 * fill-form launch goes ahead either way.
 */
package com.vivo.favorite.persondata.skill;

import static com.vivo.favorite.persondata.skill.PersonalDataImpl.TAG;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;

import java.util.HashMap;

import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;

class WebInfoCallback implements AccessEnhanceManager.ResultCallback<String> {
    @Override
    public void onFail(boolean b) {
        LogUtils.logInfo(TAG, "onFail delay=" + b);
        fillFormCallback.personalData.fulfillUrl(info, urlComponentMap, componentNameMap, next);
    }

    final FillFormCallback fillFormCallback;
    final AccessibilityEnhanceInfo info;
    /**
     * The maps are declared with raw types, but they are the same HashMap<String, String>
     * instances FillFormCallback created, so fulfillUrl fills the maps the launch runnable reads.
     */
    final HashMap urlComponentMap;
    final HashMap componentNameMap;
    final Runnable next;

    WebInfoCallback(FillFormCallback fillFormCallback, AccessibilityEnhanceInfo accessibilityEnhanceInfo,
            HashMap urlComponentMap, HashMap componentNameMap, Runnable runnable) {
        this.fillFormCallback = fillFormCallback;
        this.info = accessibilityEnhanceInfo;
        this.urlComponentMap = urlComponentMap;
        this.componentNameMap = componentNameMap;
        this.next = runnable;
    }

    @Override
    public void onSuccess(String s) {
        LogUtils.logInfo(TAG, "onSuccess " + s);
        ThreadUtils.runOnUiThreadDelayed(new FulfillUrlRunnable(this), 200L);
    }
}
