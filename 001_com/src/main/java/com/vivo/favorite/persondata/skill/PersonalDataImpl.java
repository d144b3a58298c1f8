/*
 * Implements three asynchronous skills, each of which returns the shared
 * asynchronousPersonalDataRequest at once and reports later through its SkillCallback.
 * asynchronousPersonalData, requestPersonDataImageUri and the dataJson branch of requestFillForm
 * attach an event listener to a catch-info object and pass that object to PersonDataInputManager
 * on a worker thread. The listeners turn result codes into notifyStatus or onResult bundles. The
 * other fill-form path goes through goToJudgeFill, which rejects some window modes, then
 * gotoFillForm, which sends an interim result and asks for the page type, then FillFormCallback,
 * fulfillUrl and fulfillWXMiniName, which gather page data before the form page starts.
 * requestFillToBlue, fulfillUrl and isVisaRequest are package-visible so those helper classes can
 * call back in.
 */
package com.vivo.favorite.persondata.skill;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.favorite.base.utils.ConfigManager;

import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.fillform.AccessEnhanceManager;
import com.vivo.favorite.persondata.skill.bean.FillFormCatchInfo;
import com.vivo.favorite.persondata.skill.bean.FillFormDataEvent;
import com.vivo.favorite.persondata.skill.bean.PersonDataCatchInfo;
import com.vivo.favorite.persondata.skill.bean.PersonDataContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonDataEvent;
import com.vivo.favorite.persondata.skill.bean.PersonDataImageContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonDataImplResultBean;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.skill.manager.PersonDataInputManager;
import com.vivo.intentionkit.skill.SkillCallback;
import com.vivo.intentionkit.skill.SkillRequest;
import com.vivo.intentionkit.skill.StatusCode;
import com.vivo.intentionkit.skill.annotation.ResultType;
import com.vivo.intentionkit.skill.annotation.SkillCallbackParam;
import com.vivo.intentionkit.skill.annotation.SkillDef;
import com.vivo.intentionkit.skill.annotation.SkillParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContext;

import vivo.accessibilityenhance.server.AccessibilityEnhanceInfo;

import cachedir.CacheDirProvider;

@Keep
public class PersonalDataImpl {

    private static final String APP_KEY_SERVICEID = "com.vivo.favorite";
    private static final String APP_KEY_OPERATIONID = "asynchronousPersonalData";
    private static final String APP_KEY_FILLFROM_OPERATIONID = "requestFillForm";
    /**
     * Shared log tag; FillFormCallback, FillFormResultStub and WebInfoCallback import it
     * statically.
     */
    public static final String TAG = "PersonalDataImpl";

    /**
     * Starts true and is cleared by onCancel of asynchronousPersonalDataRequest.
     */
    public boolean enable = true;

    /**
     * One request object shared by all three skills. Every skill returns it and every notifyStatus
     * uses it as the request, so onCancel clears enable for the whole instance, not for a single
     * call.
     */
    public SkillRequest asynchronousPersonalDataRequest = new SkillRequest() {
        @Override
        public void onCancel() {
            enable = false;
            LogUtils.logInfo(TAG, "Skill execution is cancelled.");
        }

        @Override
        public void onInform(Bundle info) {
            LogUtils.logInfo(TAG, "inform: info=" + info);
        }
    };

    @SkillDef(description = "接收信息库", isAsync = true,
            minAppVersionCode = 10000000,
            operationId = APP_KEY_OPERATIONID, resultType = ResultType.Single,
            versionCode = 1)
    @Keep
    public SkillRequest asynchronousPersonalData(@SkillParam(description = "",
            required = false) int appVersionCode,
            @SkillParam(description = "", required = false) String content,
            @SkillParam(description = "", required = true) String packageName,
            @SkillParam(description = "", required = false) String source,
            @SkillParam(description = "", required = true) int actionType,
            @SkillParam(description = "", required = false) String pid,
            @SkillParam(description = "", required = false) int isInterrupt,
            @SkillCallbackParam SkillCallback skillCallback) {
        String log = "asynchronousPersonalData(): income calling from:" + packageName
                + ", content:" + content + ", actionType:" + actionType
                + ", appVersionCode:" + appVersionCode + ", packageName:" + source;
        LogUtils.logInfo(TAG, "requestPersonDataImageUri analyzeImageByDeviceModel start");
        // The start time is kept on the manager singleton, and each incoming call overwrites it.
        PersonDataInputManager.getInstance().startTime = System.currentTimeMillis();
        LogUtils.logInfo(TAG, log);
        // isInterrupt == 1 turns the call into a cancel for pid: its catch info is removed, the id
        // is recorded as canceled, and this branch sends no callback.
        if (isInterrupt == 1) {
            LogUtils.logInfo(TAG, "cancel: " + pid);
            PersonDataInputManager.getInstance().removeCatchInfo(pid);
            PersonDataInputManager.getInstance().addCanceledId(pid);
        } else {
            PersonDataCatchInfo personDataCatchInfo = new PersonDataCatchInfo();
            // The listener is attached before the catch info reaches startCatch on the worker
            // thread, so it is in place for every event from then on. Codes are checked in a fixed
            // order: 37, then 300, then anything other than 200, 205 and 400 as an error, then 205
            // as progress, and finally 200 or 400 as a result.
            personDataCatchInfo.setEventListener(personDataEvent -> {
                if (personDataEvent == null) {
                    return;
                }
                LogUtils.logInfo(TAG, "event Code: " + personDataEvent.getResultCode());
                if (personDataEvent.getResultCode() == 37) {
                    aboutJumpTo(personDataEvent, skillCallback);
                    ThreadUtils.runOnWorkerThreadDelayed(() -> onCallResult(skillCallback, 37),
                            250L);
                    return;
                }
                // Code 300 depends on actionType: 7 sends the same RUNNING step as code 37, 8
                // sends onResult with resultTypeStateHooks 3, and any other value sends nothing.
                if (personDataEvent.getResultCode() == 300) {
                    Bundle resultBuild = new Bundle();
                    if (actionType == 7) {
                        aboutJumpTo(personDataEvent, skillCallback);
                    } else if (actionType == 8) {
                        resultBuild.putInt("retCode", 0);
                        resultBuild.putString("resultType", "resultTypeStateHooks");
                        resultBuild.putInt("resultTypeStateHooks", 3);
                        resultBuild.putString("serviceId", APP_KEY_SERVICEID);
                        resultBuild.putString("operationId", APP_KEY_OPERATIONID);
                        toDoSkillCallbackResult(skillCallback, null, false, resultBuild);
                    }
                    return;
                }
                // Example: code 211 is reported FAILED through returnError and then gets
                // dismissBlueV. Codes 10023, 207, 10024 and 202 are reported FAILED and then get
                // onResult with resultTypeStateHooks 39. Any other code not listed gets only the
                // FAILED status.
                if (personDataEvent.getResultCode() != 200
                        && personDataEvent.getResultCode() != 205
                        && personDataEvent.getResultCode() != 400) {
                    returnError(skillCallback, personDataEvent);
                    if (personDataEvent.getResultCode() == 211) {
                        dismissBlueV(skillCallback);
                    } else if (personDataEvent.getResultCode() == 10023
                            || personDataEvent.getResultCode() == 207
                            || personDataEvent.getResultCode() == 10024
                            || personDataEvent.getResultCode() == 202) {
                        onCallResult(skillCallback, 39);
                    }
                    return;
                }
                // Code 205 sends a RUNNING status with message and progress, except for actionType
                // 7, 4 or 8, which get nothing.
                if (personDataEvent.getResultCode() == 205) {
                    if (actionType != 7
                            && actionType != 4
                            && actionType != 8) {
                        Bundle resultBuild = new Bundle();
                        PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
                        resultBean.setCode(personDataEvent.getResultCode());
                        resultBean.setMsg(personDataEvent.getResultMsg());
                        resultBean.setProgress(personDataEvent.getProgress());
                        resultBuild.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
                        toDoSkillCallbackNotify(skillCallback, asynchronousPersonalDataRequest,
                                StatusCode.RUNNING, resultBuild);
                    }
                    return;
                }
                // Only codes 200 and 400 reach here. Both send SUCCESS with the list from
                // fillLinks, but only 200 goes on to toPageEdit.
                List<PersonResultData> fillLinks = PersonDataInputManager.getInstance().fillLinks(
                        packageName, actionType, personDataEvent.getResultList(),
                        personDataEvent.getDeepLink());
                PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
                resultBean.setCode(personDataEvent.getResultCode());
                resultBean.setMsg(personDataEvent.getResultMsg());
                resultBean.setData(fillLinks);
                Bundle bundle = new Bundle();
                bundle.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
                toDoSkillCallbackNotify(skillCallback, asynchronousPersonalDataRequest,
                        StatusCode.SUCCESS, bundle);
                LogUtils.logInfo(TAG, "toPageEdit");
                if (personDataEvent.getResultCode() != 400) {
                    PersonDataInputManager.getInstance().toPageEdit(packageName, actionType, fillLinks);
                }
                // For actionType 7 or 8, a closing onResult with resultTypeStateHooks 0 follows
                // the SUCCESS status.
                if (actionType == 7 || actionType == 8) {
                    dismissBlueV(skillCallback);
                }
            });
            ThreadUtils.runOnWorkerThread(() -> {
                // Parsing and any image copying happen here on the worker thread, not on the
                // caller's thread.
                List<PersonDataContentInfo> personDataContentInfoList = getPersonDataContentInfo(content);
                personDataCatchInfo.setActionType(actionType);
                personDataCatchInfo.setContentList(personDataContentInfoList);
                personDataCatchInfo.setPackageName(packageName);
                personDataCatchInfo.setSource(source);

                // An empty pid gets a random UUID, so every catch carries an id.
                personDataCatchInfo.setPersonDataId(StringUtil.isEmpty(pid) ? UUID.randomUUID().toString() : pid);
                personDataCatchInfo.setInterrupt(isInterrupt);

                PersonDataInputManager.getInstance().startCatch(personDataCatchInfo);
            });
        }
        return asynchronousPersonalDataRequest;
    }

    /**
     * Shorthand that sends the state-hook-0 result under the asynchronousPersonalData operation
     * id.
     */
    private void dismissBlueV(SkillCallback skillCallback) {
        dismissBlueV(skillCallback, APP_KEY_OPERATIONID);
    }

    /**
     * Sends onResult with isReturnSuccess false, retCode 0 and resultTypeStateHooks 0, tagged with
     * the service id and the given operation id; requestFillForm passes its own operation id.
     */
    private void dismissBlueV(SkillCallback skillCallback, String operationId) {
        Bundle resultBuild = new Bundle();
        resultBuild.putInt("retCode", 0);
        resultBuild.putString("resultType", "resultTypeStateHooks");
        resultBuild.putString("serviceId", APP_KEY_SERVICEID);
        resultBuild.putString("operationId", operationId);
        resultBuild.putInt("resultTypeStateHooks", 0);
        toDoSkillCallbackResult(skillCallback, null, false, resultBuild);
    }

    /**
     * 给蓝心返回结果。
     */
    private void toDoSkillCallbackResult(SkillCallback skillCallback, IGptLinkRequest request,
            boolean isReturnSuccess, Bundle resultBuild) {
        // A null callback drops the result silently. Otherwise the call is posted to the UI
        // thread, and any exception from it is logged and passed to the manager's registered
        // callback through onCallbackFailed, if such a callback exists.
        if (skillCallback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            try {
                skillCallback.onResult(request, isReturnSuccess, resultBuild);
            } catch (Exception exception) {
                LogUtils.logVerbose(TAG, "toDoSkillCallbackResult Callback Exception: " + exception);
                if (PersonDataInputManager.getInstance().getCallback() != null) {
                    LogUtils.logVerbose(TAG, "fill form toDoSkillCallbackResult callback");
                    PersonDataInputManager.getInstance().getCallback().onCallbackFailed();
                }
            }
        });
    }

    /**
     * 给蓝心返回结果。
     */
    private void toDoSkillCallbackNotify(SkillCallback skillCallback,
            SkillRequest skillRequest, StatusCode status, Bundle resultBuild) {
        if (skillCallback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            try {
                skillCallback.notifyStatus(skillRequest, status, resultBuild);
            } catch (Exception exception) {
                LogUtils.logVerbose(TAG, "toDoSkillCallbackNotify Callback Exception: " + exception);
                if (PersonDataInputManager.getInstance().getCallback() != null) {
                    LogUtils.logVerbose(TAG, "fill form toDoSkillCallbackNotify callback");
                    PersonDataInputManager.getInstance().getCallback().onCallbackFailed();
                }
            }
        });
    }

    /**
     * Sends FAILED with the event's code and message; a null event gives code 0 and an empty
     * message.
     */
    private void returnError(SkillCallback skillCallback, PersonDataEvent personDataEvent) {
        PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
        resultBean.setCode(personDataEvent == null ? 0 : personDataEvent.getResultCode());
        resultBean.setMsg(personDataEvent == null ? "" : StringUtil.nullToEmpty(personDataEvent.getResultMsg()));
        Bundle nbundle = new Bundle();
        nbundle.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
        toDoSkillCallbackNotify(skillCallback, asynchronousPersonalDataRequest,
                StatusCode.FAILED, nbundle);
    }

    /**
     * Sends a RUNNING status with a fixed localized message instead of the event's own, plus the
     * event's code and progress. Used for code 37 and for code 300 with actionType 7.
     */
    private void aboutJumpTo(PersonDataEvent personDataEvent, SkillCallback skillCallback) {
        Bundle nbundle = new Bundle();
        PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
        resultBean.setCode(personDataEvent.getResultCode());
        resultBean.setMsg(ResourceUtils.getString(R.string.skill_start_request_content_to_v));
        resultBean.setProgress(personDataEvent.getProgress());
        nbundle.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
        toDoSkillCallbackNotify(skillCallback, asynchronousPersonalDataRequest,
                StatusCode.RUNNING, nbundle);
    }

    /**
     * Like dismissBlueV under the asynchronousPersonalData operation id, but with the given value
     * as resultTypeStateHooks, for example 37 or 39.
     */
    private void onCallResult(SkillCallback mSkillCallback, int code) {
        Bundle resultBuild = new Bundle();
        resultBuild.putInt("retCode", 0);
        resultBuild.putString("resultType", "resultTypeStateHooks");
        resultBuild.putString("serviceId", APP_KEY_SERVICEID);
        resultBuild.putString("operationId", APP_KEY_OPERATIONID);
        resultBuild.putInt("resultTypeStateHooks", code);
        toDoSkillCallbackResult(mSkillCallback, null,
                false, resultBuild);
    }

    /**
     * Parses content as a JSON array of objects; null or empty content yields an empty list. A
     * JSONException stops the loop but keeps what was already parsed: for [{...}, 5] the first
     * object is returned and getJSONObject fails on the 5.
     */
    private List<PersonDataContentInfo> getPersonDataContentInfo(String content) {
        List<PersonDataContentInfo> contentInfoList = new ArrayList<>();
        if (StringUtil.isNotEmpty(content)) {
            try {
                JSONArray personDataArray = new JSONArray(content);

                for (int i = 0; i < personDataArray.length(); i++) {
                    JSONObject personDataObject = personDataArray.getJSONObject(i);

                    PersonDataContentInfo contentInfo = new PersonDataContentInfo();
                    // optString returns an empty string for a missing key, so absent fields become
                    // empty strings rather than null.
                    String imgUriStr = personDataObject.optString("imageUri");
                    if (StringUtil.isNotEmpty(imgUriStr)) {
                        // A readable image is copied into a new .jpg in the cache, and the copy's
                        // path, not the incoming URI, is stored; an unreadable one leaves imageUri
                        // unset.
                        Uri imgUri = toReadableImageUri(imgUriStr);
                        if (imgUri != null) {
                            String imgFileName = CacheDirProvider.getInstance().getCacheFilePath(FileUtils.createFileName() + ".jpg");
                            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
                            imgUriStr = FileUtils.copyUriToFile(imgUri, contentResolver, imgFileName);
                            contentInfo.setImageUri(imgUriStr);
                        } else {
                            LogUtils.logInfo(TAG, "getPersonDataContentInfo imageUri not readable");
                        }
                    }
                    contentInfo.setImageUriNet(personDataObject.optString("imageUriNet"));
                    contentInfo.setContent(personDataObject.optString("content"));
                    contentInfo.setRecognizeId(personDataObject.optString("recognizeId"));
                    contentInfo.setType(personDataObject.optString("type"));
                    contentInfo.setRequestId(personDataObject.optString("requestId"));

                    contentInfo.setSid(personDataObject.optString("sid"));
                    contentInfo.setTraceid(personDataObject.optString("traceid"));
                    contentInfo.setPersonId(personDataObject.optString("personId"));
                    // tagSource arrives as a string, and an empty or non-numeric value leaves 0:
                    // "3" gives 3, while "x" gives 0 after the parse error is logged.
                    int tagSourceInt = 0;
                    try {
                        String tagSource = personDataObject.optString("tagSource");
                        if (StringUtil.isNotEmpty(tagSource)) {
                            tagSourceInt = Integer.parseInt(tagSource);
                        }
                    } catch (Exception e) {
                        LogUtils.logInfo(TAG, "tagSourceStr parseInt error: " + e);
                    }
                    contentInfo.setTagSource(tagSourceInt);

                    contentInfoList.add(contentInfo);
                }

            } catch (JSONException e) {
                LogUtils.logInfo(TAG, "getPersonDataContentInfo JSONException e:" + e);
            }
        }

        return contentInfoList;
    }

    private Uri toReadableImageUri(String imgUriStr) {
        Uri uri = imgUriStr.startsWith("/storage/emulated") ? Uri.parse("file://" + imgUriStr)
                : Uri.parse(imgUriStr);
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            if (path == null || !path.startsWith("/storage/emulated")
                    || uri.getPathSegments().contains("..")) {
                return null;
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            String authority = uri.getAuthority();
            if (authority == null) {
                return null;
            }
            ProviderInfo providerInfo = AppContext.getContext().getPackageManager()
                    .resolveContentProvider(authority, 0);
            if (providerInfo != null
                    && AppContext.getContext().getPackageName().equals(providerInfo.packageName)) {
                return null;
            }
        }
        // Any other scheme, or no scheme at all, is returned as parsed.
        return uri;
    }


    @SkillDef(description = "拉起填表技能", isAsync = true,
            minAppVersionCode = 10000000, operationId = APP_KEY_FILLFROM_OPERATIONID,
            resultType = ResultType.Single, versionCode = 1)
    @Keep
    public SkillRequest requestFillForm(@SkillParam(description = "", required = false)
            int appVersionCode, @SkillParam(description = "", required = true) String from,
            @SkillParam(description = "", required = false) String name,
            @SkillParam(description = "", required = false) String dataJson,
            @SkillParam(description = "", required = false) String enterType,
            @SkillParam(description = "", required = false) String fileId,
            @SkillParam(description = "", required = false) String traceId,
            @SkillParam(description = "", required = false) String sid,
            @SkillCallbackParam SkillCallback callback) {
        LogUtils.logInfo(TAG, "requestFillForm():" + " income calling"
                + " from:" + from + ", name:" + name + ", fileId:" + fileId
                + ", traceId:" + traceId + ", sid:" + sid
                + ", appVersionCode:" + appVersionCode + ", enterType:" + enterType + Thread.currentThread());
        // from selects the source: copilot_float sets both flags, the package string checked next
        // sets only isFromCopilot, and anything else sets neither.
        boolean isFromCopilotFloat = "copilot_float".equals(from);
        boolean isFromCopilot = isFromCopilotFloat || "com.vivo.ai.copilot".equals(from);
        // With isFromCopilot and a non-empty dataJson, the form is filled from that data through
        // startFillForm and the method returns early, without the page-type flow below.
        if (isFromCopilot && !TextUtils.isEmpty(dataJson)) {
            LogUtils.logInfo(TAG, "visa fill form");
            FillFormCatchInfo fillFormCatchInfo = new FillFormCatchInfo();

            fillFormCatchInfo.setEventListener(fillFormDataEvent -> {
                if (fillFormDataEvent == null) {
                    LogUtils.logInfo(TAG, "event is null");
                    return;
                }
                // Result code -1000 is answered with onResult carrying the plain dialog bundle;
                // every other code sends SUCCESS with the event's data JSON as the message.
                if (fillFormDataEvent.getResultCode() == -1000) {
                    runOnUiThreadSafe(() -> {
                        Bundle resultBundle = createFillformDialogBundle();
                        try {
                            callback.onResult(null, true, resultBundle);
                        } catch (Exception exception) {
                            LogUtils.logFatalWithThrowable(TAG, "gotoVisaFillActivity Callback Exception: ", exception);
                        }
                    });
                } else {
                    runOnUiThreadSafe(() -> {
                        Bundle resultBundle = createFillformReturnBundle(fillFormDataEvent);
                        try {
                            callback.notifyStatus(asynchronousPersonalDataRequest, StatusCode.SUCCESS, resultBundle);
                        } catch (Exception exception) {
                            LogUtils.logFatalWithThrowable(TAG, "sendVisaCallback Callback Exception: ", exception);
                        }
                    });
                }
            });
            ThreadUtils.runOnWorkerThread(() -> {
                fillFormCatchInfo.setDataJson(dataJson);
                fillFormCatchInfo.setSource(from);
                // An empty traceId is replaced by a random UUID.
                fillFormCatchInfo.setTraceId(StringUtil.isEmpty(traceId) ? UUID.randomUUID().toString() : traceId);

                PersonDataInputManager.getInstance().startFillForm(fillFormCatchInfo);
            });
            return asynchronousPersonalDataRequest;
        }
        // Before the page-type flow, callers with isFromCopilot set get the state-hook-0 result
        // under the requestFillForm operation id.
        if (isFromCopilot) {
            dismissBlueV(callback, APP_KEY_FILLFROM_OPERATIONID);
        }
        // For copilot_float, the flow starts 700 ms later on a worker thread and passes the
        // package string instead of copilot_float as from, so the deep link built later carries
        // that package string.
        if (isFromCopilotFloat) {
            boolean finalIsFromCopilot = isFromCopilot;
            ThreadUtils.runOnWorkerThreadDelayed(() -> goToJudgeFill(finalIsFromCopilot, "com.vivo.ai.copilot",
                    name, enterType, fileId, traceId, sid, callback), 700L);
        } else {
            goToJudgeFill(isFromCopilot, from, name, enterType, fileId, traceId, sid, callback);
        }
        return asynchronousPersonalDataRequest;
    }

    /**
     * Result for code -1000: retCode and the two ids only, with no resultType and no state hook.
     */
    private Bundle createFillformDialogBundle() {
        Bundle resultBuild = new Bundle();
        resultBuild.putInt("retCode", 0);
        resultBuild.putString("serviceId", APP_KEY_SERVICEID);
        resultBuild.putString("operationId", APP_KEY_FILLFROM_OPERATIONID);
        return resultBuild;
    }

    /**
     * Packs the event's data JSON as msg, together with its result code, into rspForUpstream.
     */
    private Bundle createFillformReturnBundle(FillFormDataEvent fillFormDataEvent) {
        Bundle nbundle = new Bundle();
        PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
        resultBean.setMsg(fillFormDataEvent.getDataJson());
        resultBean.setCode(fillFormDataEvent.getResultCode());
        nbundle.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
        return nbundle;
    }

    /**
     * Posts to the UI thread and ignores a null runnable.
     */
    private void runOnUiThreadSafe(Runnable runnable) {
        if (runnable != null) {
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    private void goToJudgeFill(boolean isFromVisa, String from, String name, String enterType, String fileId,
            String traceId, String sid,
            SkillCallback mSkillCallback) {
        // Reads a system setting and treats it as off when it is absent, since the default is 0.
        boolean isInMultiWindowSearch = Settings.System.getInt(AppContext.getContext().getContentResolver(), "in_multi_window", 0) == 1;

        // Example: in multi-window search on a large screen split left and right, filling goes
        // ahead. A top/bottom split, or a screen that is not large, gets a toast and the message
        // through requestFillToBlue instead.
        if (isInMultiWindowSearch) {
            if (ScreenUtils2.isLargeScreen() && ScreenUtils2.isLeftRightSplitScreen(AppContext.getContext())) {
                gotoFillForm(isFromVisa, from, name, enterType, fileId, traceId, sid, mSkillCallback);
            } else {
                ThreadUtils.runOnUiThread(() -> {
                    String msg = ResourceUtils.getString(R.string.toast_not_filling_multi_window_on_top_bottom);
                    ToastUtils.showToast(AppContext.getContext(), msg);
                    requestFillToBlue(mSkillCallback, msg);
                });
            }
        } else if (ScreenUtils2.isInFreeformWindow(AppContext.getContext())
                && ConfigManager.getInstance().isSmartMultiWindowEnabled()) {
            ThreadUtils.runOnUiThread(() -> {
                String msg = ResourceUtils.getString(R.string.toast_not_filling_smartmultiwindow_freeform);
                ToastUtils.showToast(AppContext.getContext(), msg);
                requestFillToBlue(mSkillCallback, msg);
            });
        } else {
            // Reached when not in multi-window search, and not in a freeform window while smart
            // multi-window is enabled.
            gotoFillForm(isFromVisa, from, name, enterType, fileId, traceId, sid, mSkillCallback);
        }
    }

    /**
     * Reports msg as a SUCCESS status with resultTypeStateHooks 0 on the caller's thread. Any
     * exception from notifyStatus, including one from a null callback, is only logged.
     */
    final void requestFillToBlue(SkillCallback skillCallback, String msg) {
        Bundle resultBuild = new Bundle();
        resultBuild.putInt("resultTypeStateHooks", 0);
        PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
        resultBean.setMsg(msg);
        resultBuild.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
        try {
            skillCallback.notifyStatus(asynchronousPersonalDataRequest, StatusCode.SUCCESS, resultBuild);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "requestFillToBlue Callback Exception: " + e);
        }
    }

    /**
     * Writes the state hook and message into the caller's bundle, changing the bundle passed in,
     * then sends it through onResult with isReturnSuccess false.
     */
    private void requestFillToBlue(SkillCallback skillCallback, Bundle resultBuild, String msg) {
        resultBuild.putInt("resultTypeStateHooks", 0);
        PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
        resultBean.setMsg(msg);
        resultBuild.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
        try {
            skillCallback.onResult(null, false, resultBuild);
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "requestFillToBlue Callback Exception: " + e);
        }
    }

    private void gotoFillForm(boolean isFromVisa, String from, String name, String enterType, String fileId,
            String traceId, String sid,
            SkillCallback callback) {
        // Runs on a worker thread, 200 ms later when isFromVisa is set and at once otherwise. The
        // interim onResult with retCode 3 and the start message goes out before the page type is
        // requested, so the caller hears back before FillFormCallback does.
        ThreadUtils.runOnWorkerThreadDelayed(() -> {
            Bundle nbundle = new Bundle();
            nbundle.putInt("retCode", 3);
            requestFillToBlue(callback, nbundle, ResourceUtils.getString(R.string.skill_start_request_content_to_v));

            // FillFormCallback takes over from here and gets this instance so it can call
            // requestFillToBlue, isVisaRequest and fulfillUrl.
            AccessEnhanceManager.getInstance().getPageType2(new FillFormCallback(this, traceId,
                    callback, isFromVisa, fileId, sid, from, enterType, name), true);
        }, isFromVisa ? 200L : 0L);
    }

    /**
     * Fills urlComponentMap from the web view only when the page info includes the WebPage type.
     * It then moves on to fulfillWXMiniName whether the grab fails or succeeds, so missing web
     * data never blocks next.
     */
    final void fulfillUrl(AccessibilityEnhanceInfo accessibilityEnhanceInfo, HashMap<String, String> urlComponentMap,
            HashMap<String, String> componentNameMap, Runnable next) {
        LogUtils.logInfo(TAG, "fulfillUrl start");
        if (!AccessEnhanceManager.getInstance().hasPageType(accessibilityEnhanceInfo,
                AccessEnhanceManager.PageType.WebPage.getType())) {
            LogUtils.logInfo(TAG, "fulfillUrl WebPage");
            fulfillWXMiniName(accessibilityEnhanceInfo, componentNameMap, next);
            return;
        }
        AccessEnhanceManager.getInstance().grabWebViewInfo(
                new AccessEnhanceManager.ResultCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> map) {
                        LogUtils.logInfo(TAG, "fulfillUrl grabWebViewInfo onSuccess");
                        // Merges into the caller's map; an entry from the grab replaces an
                        // existing value under the same key.
                        urlComponentMap.putAll(map);
                        fulfillWXMiniName(accessibilityEnhanceInfo, componentNameMap, next);
                    }

                    @Override
                    public void onFail(boolean needTimeWait) {
                        LogUtils.logInfo(TAG, "fulfillUrl grabWebViewInfo onFail");
                        fulfillWXMiniName(accessibilityEnhanceInfo, componentNameMap, next);
                    }
                });
    }

    /**
     * Same pattern for the MiniApp type: componentNameMap is filled on success, and every branch
     * ends by running next when it is non-null, which is where the fill-form launch resumes.
     */
    private void fulfillWXMiniName(AccessibilityEnhanceInfo accessibilityEnhanceInfo,
            HashMap<String, String> componentNameMap, Runnable next) {
        if (!AccessEnhanceManager.getInstance().hasPageType(accessibilityEnhanceInfo,
                AccessEnhanceManager.PageType.MiniApp.getType())) {
            LogUtils.logInfo(TAG, "fulfillWXMiniName MiniApp");
            if (next != null) {
                next.run();
            }
            return;
        }
        AccessEnhanceManager.getInstance().getWXMiniProgramName(
                new AccessEnhanceManager.ResultCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> map) {
                        LogUtils.logInfo(TAG, "fulfillWXMiniName getWXMiniProgramName onSuccess");
                        componentNameMap.putAll(map);
                        if (next != null) {
                            next.run();
                        }
                    }

                    @Override
                    public void onFail(boolean needTimeWait) {
                        LogUtils.logInfo(TAG, "fulfillWXMiniName getWXMiniProgramName onFail");
                        if (next != null) {
                            next.run();
                        }
                    }
                });
    }

    /**
     * True only when data holds a non-empty enhanceInfoList in which some entry's component is the
     * VisaEditActivity class in the package checked below. Null info, null data, a missing key or
     * an empty list all give false.
     */
    final boolean isVisaRequest(AccessibilityEnhanceInfo accessibilityEnhanceInfo) {
        if (accessibilityEnhanceInfo != null && accessibilityEnhanceInfo.getData() != null
                && accessibilityEnhanceInfo.getData().containsKey("enhanceInfoList")) {
            ArrayList<AccessibilityEnhanceInfo> enhanceInfoList = accessibilityEnhanceInfo.getData()
                    .getParcelableArrayList("enhanceInfoList", AccessibilityEnhanceInfo.class);
            if (CollectionUtils.isEmpty(enhanceInfoList)) {
                return false;
            }
            for (int i = 0; i < enhanceInfoList.size(); i++) {
                ComponentName componentName = enhanceInfoList.get(i).getComponentName();
                if (componentName != null && "com.vivo.ai.copilot".equals(componentName.getPackageName())
                        && "com.vivo.ai.copilot.business.visa.VisaEditActivity".equals(componentName.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param url picurl
     */
    @SkillDef(description = "查询信息库图片地址", isAsync = true,
            minAppVersionCode = 10000000, operationId = "requestPersonDataImageUri",
            resultType = ResultType.Single, versionCode = 1)
    @Keep
    public SkillRequest requestPersonDataImageUri(@SkillParam(description = "", required = false) int appVersionCode,
            @SkillParam(description = "", required = true) String url,
            @SkillParam(description = "", required = true) String packageName,
            @SkillCallbackParam SkillCallback skillCallback) {
        String log = "asynchronousPersonalData(): income calling from:" + packageName
                + ", content:" + url + ", appVersionCode:" + appVersionCode;
        LogUtils.logInfo(TAG, log);

        // Unlike asynchronousPersonalData, every event is passed on as SUCCESS with the image
        // result data attached, whatever its result code. notifyStatus is called directly on the
        // event's thread, with no null check and no exception handling.
        PersonDataCatchInfo personDataCatchInfo = new PersonDataCatchInfo();
        personDataCatchInfo.setEventListener(personDataEvent -> {
            if (personDataEvent == null) {
                return;
            }
            LogUtils.logInfo(TAG, "event Code: " + personDataEvent.getResultCode());
            PersonDataImplResultBean resultBean = new PersonDataImplResultBean();
            resultBean.setCode(personDataEvent.getResultCode());
            resultBean.setMsg(personDataEvent.getResultMsg());
            resultBean.setImageResultData(personDataEvent.getPersonImageResultData());
            Bundle resultBuild = new Bundle();
            resultBuild.putString("rspForUpstream", JsonUtils2.toJson(resultBean));
            skillCallback.notifyStatus(asynchronousPersonalDataRequest, StatusCode.SUCCESS, resultBuild);
            LogUtils.logInfo(TAG, "toPageEdit");
        });
        ThreadUtils.runOnWorkerThread(() -> {
            PersonDataImageContentInfo contentInfo = new PersonDataImageContentInfo();
            List<String> imgPathList = new ArrayList<>();
                try {
                    // url is a JSON array of objects whose imagePath values are collected in
                    // order. A missing key adds an empty string, and a parse error keeps the paths
                    // read so far.
                    JSONArray imgPathJSON = new JSONArray(url);
                    for (int i = 0; i < imgPathJSON.length(); i++) {
                        JSONObject object = imgPathJSON.getJSONObject(i);
                        imgPathList.add(object.optString("imagePath"));
                    }
                } catch (Exception e) {
                    LogUtils.logInfo(TAG, e.getMessage());
                }
            contentInfo.setImagePath(imgPathList);

            // Action type 10 is fixed for this skill.
            personDataCatchInfo.setActionType(10);
            personDataCatchInfo.setPackageName(packageName);
            personDataCatchInfo.setPicPath(contentInfo);

            PersonDataInputManager.getInstance().startCatchImageUri(personDataCatchInfo, true);
        });
        return asynchronousPersonalDataRequest;
    }
}
