/*
 * Receives the page-type result that PersonalDataImpl.gotoFillForm requests, and decides how the
 * fill-form request continues. On failure, or when hasNonOtherPageType is false, it shows a toast
 * and reports the message through requestFillToBlue. When isVisaRequest matches, it only sends a
 * broadcast carrying the traceId. Otherwise it collects web URL and component-name data into two
 * maps, either through WebInfoCallback after the keyboard call or straight through fulfillUrl.
 * Only then does launchFillFormActivity run, starting the fill-form page with that data and with a
 * binder that reports back through FillFormResultStub.
 */
package com.vivo.favorite.persondata.skill;

import static com.vivo.favorite.persondata.skill.PersonalDataImpl.TAG;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.ImageSaveUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;
import com.vivo.favorite.persondata.fillform.during.FillFormPaths;
import com.vivo.favorite.persondata.utils.PersonDataUtils;
import com.vivo.intentionkit.skill.SkillCallback;

import java.io.File;
import java.util.HashMap;

import app.AppContext;

import binder.BinderWrapper;

import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;

class FillFormCallback implements AccessEnhanceManager.ResultCallback<AccessibilityEnhanceInfo> {
    final PersonalDataImpl personalData;
    final String traceId;
    final SkillCallback callback;
    /**
     * Set from the constructor's isFromVisa argument; when true, onSuccess skips the keyboard call
     * and the WebInfoCallback step and goes straight to fulfillUrl.
     */
    final boolean isFromCopilot;
    final String fileId;
    final String sid;
    final String from;
    final String enterType;
    final String name;

    FillFormCallback(PersonalDataImpl personalData, String traceId,
            SkillCallback callback, boolean isFromVisa, String fileId, String sid,
            String from, String enterType, String name) {
        this.personalData = personalData;
        this.traceId = traceId;
        this.callback = callback;
        this.isFromCopilot = isFromVisa;
        this.fileId = fileId;
        this.sid = sid;
        this.from = from;
        this.enterType = enterType;
        this.name = name;
    }

    @Override
    public void onFail(boolean needTimeWait) {
        // The whole failure path runs on the UI thread because it shows a toast; needTimeWait is
        // not consulted, so every failure ends the request the same way.
        ThreadUtils.runOnUiThread(() -> {
            LogUtils.logInfo(TAG, "gotoFillForm: onFail");

            String msg = ResourceUtils.getString(R.string.toast_not_filling);
            ToastUtils.showToast(AppContext.getContext(), msg);
            personalData.requestFillToBlue(callback, msg);
        });
    }

    @Override
    public void onSuccess(AccessibilityEnhanceInfo accessibilityEnhanceInfo) {
        // Checked first: a page that isVisaRequest recognises gets only the broadcast, with no
        // toast and no activity launch.
        if (personalData.isVisaRequest(accessibilityEnhanceInfo)) {
            LogUtils.logInfo(TAG, "isVisaRequest true");
            ThreadUtils.runOnUiThread(() -> {
                Intent intent = new Intent();
                intent.setAction("com.vivo.favorite.requestVisaData");
                intent.setPackage("com.vivo.ai.copilot");//设置广播到指定的APP
                intent.putExtra("traceId", traceId);
                // Only the package set above receives the broadcast, and only if the receiver
                // holds the named permission; traceId goes with it so the receiver can match it to
                // its request.
                AppContext.getContext().sendBroadcast(intent, "vivo.favorite.permission.persondata");
            });
        } else if (!AccessEnhanceManager.getInstance().hasNonOtherPageType(accessibilityEnhanceInfo)) {
            LogUtils.logInfo(TAG, "gotoFillForm: canFillFrom false");

            ThreadUtils.runOnUiThread(() -> {
                String msg = ResourceUtils.getString(R.string.toast_not_filling);
                ToastUtils.showToast(AppContext.getContext(), msg);
                personalData.requestFillToBlue(callback, msg);
            });
        } else {
            LogUtils.logInfo(TAG, "gotoFillForm isFromCopilot=" + isFromCopilot);
            // Both maps start empty and are the same instances the runnable captures, so whatever
            // fulfillUrl and fulfillWXMiniName put into them is what the launched page receives.
            HashMap<String, String> urlComponentMap = new HashMap<>();
            HashMap<String, String> componentNameMap = new HashMap<>();

            Runnable runnable = () -> launchFillFormActivity(fileId, sid, traceId, from,
                    enterType, name, accessibilityEnhanceInfo, urlComponentMap, componentNameMap, callback);

            // When isFromCopilot is false, the keyboard call runs first on the UI thread and
            // WebInfoCallback continues into fulfillUrl; when it is true, fulfillUrl starts at
            // once on the current thread.
            if (!isFromCopilot) {
                ThreadUtils.runOnUiThread(() -> AccessEnhanceManager.getInstance().setKeyboardVisibility(false, new WebInfoCallback(this, accessibilityEnhanceInfo, urlComponentMap, componentNameMap, runnable)));
            } else {
                personalData.fulfillUrl(accessibilityEnhanceInfo, urlComponentMap, componentNameMap, runnable);
            }
        }
    }

    /**
     * start填表页
     */
    private void launchFillFormActivity(String fileId, String sid, String traceId, String from,
            String enterType, String name, AccessibilityEnhanceInfo accessibilityEnhanceInfo,
            HashMap<String, String> urlComponentMap, HashMap<String, String> componentNameMap,
            SkillCallback callback) {
        LogUtils.logInfo(TAG, "gotoFillForm runnable");

        // The data is a deep link to FillFormActivity, and setPackage limits resolution of this
        // view intent to the package named here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.vivo.favorite");
        String imagePath = null;
        String uriPath = "favorite://com.vivo.favorite/FillFormActivity?from=" + Uri.encode(from);
        // The screenshot and the file_id, trace_id and sid parameters go together. If any of the
        // three ids is empty, or shouldSkipScreenshot is true, no image is saved and the URI keeps
        // only from, plus enterType and name below.
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(sid) || TextUtils.isEmpty(traceId)) {
            // 只带from参数
        } else if (!PersonDataUtils.shouldSkipScreenshot()) {
            // 新建临时缓存文件
            imagePath = FillFormPaths.screenshotDir + File.separator +
                    FileUtils.createFileName() + ".jpg";
            File dir = new File(FillFormPaths.screenshotDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ImageSaveUtils.saveBitmap(imagePath, ScreenUtils2.takeScreenshot(AppContext.getContext()));
            uriPath = "favorite://com.vivo.favorite/FillFormActivity?from=" + Uri.encode(from) +
                    "&file_id=" + Uri.encode(fileId) +
                    "&trace_id=" + Uri.encode(traceId) +
                    "&sid=" + Uri.encode(sid);
        }

        // Appending with & is valid in every case, because uriPath always already holds the ?from=
        // query.
        if (!TextUtils.isEmpty(enterType)) {
            uriPath += "&enterType=" + Uri.encode(enterType);
        }
        if (!TextUtils.isEmpty(name)) {
            uriPath += "&name=" + Uri.encode(name);
        }
        Uri uri = Uri.parse(uriPath);
        intent.setData(uri);
        // The start timestamp goes to the launched page. Android requires FLAG_ACTIVITY_NEW_TASK
        // when an activity is started from a context that is not an Activity.
        intent.putExtra("go_start_time", System.currentTimeMillis());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putParcelable("pageType", accessibilityEnhanceInfo);
        bundle.putSerializable("urlComponentMap", urlComponentMap);
        bundle.putSerializable("componentNameMap", componentNameMap);
        // originalImagePath is present only when a screenshot was saved above.
        if (!TextUtils.isEmpty(imagePath)) {
            bundle.putSerializable("originalImagePath", imagePath);
        }
        // The launched page reports its outcome through this binder, which wraps a
        // FillFormResultStub holding the same SkillCallback.
        bundle.putBinder("resultCallback", new BinderWrapper(new FillFormResultStub(this, callback)));
        intent.putExtra("bundle", bundle);
        AppContext.getContext().startActivity(intent);

        LogUtils.logInfo(TAG, "gotoFillForm startActivity");
    }

}
