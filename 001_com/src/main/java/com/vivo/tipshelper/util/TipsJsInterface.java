/*
 * Bridges JavaScript in a web page to the hosting Activity. Page callbacks for loading and errors
 * are posted to the UI thread when the host is a TipsJumperActivity. Click and exposure events
 * become report maps, and getters hand the page request parameters and device values as strings or
 * JSON. The Activity is held weakly, so each call either checks for it or tolerates its absence.
 * An FAQ call opens a feedback dialog that is built once, reused while alive and dropped on
 * dismiss or submit; a submit runs a FeedbackTask on a thread pool after cancelling an earlier one
 * that is still running.
 */
package com.vivo.tipshelper.util;

import device.DeviceTypeUtils;
import helper.DrawableLoader;
import tipscore.ExperienceJumpHelper;
import helper.FeedbackHelper;
import helper.FeedbackTask;
import tipscore.TipsRouter;
import helper.WindowUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vivo.tipshelper.R;
import com.vivo.tipshelper.TipsHelperSdk;
import com.vivo.tipshelper.data.bean.IntentInfo;
import com.vivo.tipshelper.ui.TipsJumperActivity;
import com.vivo.tipshelper.ui.EditControlHost;
import com.vivo.tipshelper.util.common.ReflectUtil;
import com.vivo.tipshelper.util.common.SLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import report.DateFormatter;

public class TipsJsInterface {
    private static final String TAG = "TipsJsInterface";
    /**
     * Held weakly so the page's bridge does not keep a finished Activity alive; each use reads it
     * again and may get null.
     */
    private final WeakReference<Activity> mRef;
    /**
     * Set by the page through titleBar and read by the host via getTitleName; null until the page
     * calls it.
     */
    private String mTitleName;
    /**
     * Entry id, -1 from the one-argument constructor. It is sent as control_id, entryId and id,
     * and is attached to feedback jump info only when above zero.
     */
    private int mJumpId;
    /**
     * Last feedback submission, kept so that a new submit can cancel one still running.
     */
    private FeedbackTask mTask;
    /**
     * Created lazily in showFeedbackDialog and set back to null on dismiss or submit, so the next
     * FAQ call builds a fresh dialog bound to that call's arguments.
     */
    private EditControlHost mFeedbackDialog;
    /**
     * Inverted into the request's filter value: true sends "0" and false sends "1".
     */
    private boolean needFilter = false;
    /**
     * Latched to true by the page; nothing here resets it.
     */
    private boolean needGoBack = false;

    /**
     * Reports whether the page has called needGoBack at least once on this instance.
     */
    public boolean isNeedGoBack() {
        return this.needGoBack;
    }

    /**
     * Used when there is no entry id: mJumpId becomes -1, so feedback carries no jump info and
     * reports carry control_id "-1".
     */
    public TipsJsInterface(Activity activity) {
        this.mRef = new WeakReference(activity);
        this.mJumpId = -1;
    }

    public TipsJsInterface(Activity activity, int jumpId, boolean needFilter) {
        this.mRef = new WeakReference(activity);
        this.mJumpId = jumpId;
        this.needFilter = needFilter;
    }

    @JavascriptInterface
    public void showLoading() {
        SLog.i("TipsJsInterface", "showLoading...");
        Activity activity = (Activity)this.mRef.get();
        // JavaScript bridge calls arrive off the main thread, so UI work is posted with
        // runOnUiThread; hosts of any other type are ignored.
        if (activity instanceof TipsJumperActivity) {
            activity.runOnUiThread(((TipsJumperActivity)activity)::onLoading);
        }

    }

    @JavascriptInterface
    public void onLoadComplete(String isLoadFailed) {
        SLog.i("TipsJsInterface", "onLoadComplete...");
        Activity activity = (Activity)this.mRef.get();
        // Only the exact string "false" counts as success; "true", null or any other value does
        // nothing here, so failures must come through the detail-page callbacks.
        if (activity instanceof TipsJumperActivity && TextUtils.equals(isLoadFailed, "false")) {
            activity.runOnUiThread(((TipsJumperActivity)activity)::onLoadSuccess);
        }
    }

    @JavascriptInterface
    public void needGoBack() {
        this.needGoBack = true;
    }

    @JavascriptInterface
    public void onDetailPageLoadFail(final String errorMsg) {
        SLog.i("TipsJsInterface", "onDetailPageLoadFail...");
        Activity activity = mRef.get();
        if(activity instanceof TipsJumperActivity) {
            // The lambda captures the local activity rather than the reference, so it stays usable
            // even if the weak reference clears before the UI thread runs it.
            activity.runOnUiThread(() -> notifyLoadFail(activity, errorMsg));
        }
    }

    /**
     * The cast holds because the only caller checks instanceof TipsJumperActivity first.
     */
    private static void notifyLoadFail(Activity activity, String errorMsg) {
        ((TipsJumperActivity) activity).onDetailPageLoadFail(errorMsg);
    }

    @JavascriptInterface
    public void onDetailPageLoadError() {
        SLog.i("TipsJsInterface", "onDetailPageLoadError...");
        Activity activity = (Activity)this.mRef.get();
        if (activity instanceof TipsJumperActivity) {
            activity.runOnUiThread(((TipsJumperActivity)activity)::onDetailPageLoadError);
        }
    }
    @JavascriptInterface
    public void reportClickData(String params) {
        SLog.d("TipsJsInterface", "params = " + params);
        try {
            // A null or malformed string throws here or on the next put and lands in the catch, so
            // no event is sent.
            Map<String, String> formMap = new Gson().fromJson(params, HashMap.class);
            // control_id, show_pkg and show_pkg_name overwrite any keys of the same name sent by
            // the page.
            formMap.put("control_id", String.valueOf(this.mJumpId));
            // Package fields are added only while the Activity is alive; if it is gone, the report
            // below still runs without them.
            if (this.mRef.get() != null) {
                String packageName = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                formMap.put("show_pkg", packageName);
                formMap.put("show_pkg_name", TipsRouter.getAppName((Context)this.mRef.get(), packageName));
            }

            DateFormatter.getInstance().report((Context)this.mRef.get(), "46|38|1|10", 1, formMap);
        } catch (Exception e) {
            SLog.e("TipsJsInterface", "e = " + e.getMessage());
        }

    }
    @JavascriptInterface
    public void reportExporsureData(String params) {
        SLog.d("TipsJsInterface", "params = " + params);
        try {
            Map<String, String> formMap = new Gson().fromJson(params, HashMap.class);
            formMap.put("control_id", String.valueOf(this.mJumpId));
            if (this.mRef.get() != null) {
                String packageName = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                formMap.put("show_pkg", packageName);
                formMap.put("show_pkg_name", TipsRouter.getAppName((Context)this.mRef.get(), packageName));
            }

            // Same map-building steps as reportClickData; only the event code differs.
            DateFormatter.getInstance().report((Context)this.mRef.get(), "46|38|1|7", 1, formMap);
        } catch (Exception e) {
            SLog.e("TipsJsInterface", "e = " + e.getMessage());
        }

    }

    /**
     * Card events follow the same steps as the click and exposure reports above, under their own
     * event codes, and log at verbose level.
     */
    @JavascriptInterface
    public void reportH5CardClick(String params) {
        SLog.v("TipsJsInterface", "params = " + params);
        try {
            Map<String, String> formMap = new Gson().fromJson(params, HashMap.class);
            formMap.put("control_id", String.valueOf(this.mJumpId));
            if (this.mRef.get() != null) {
                String packageName = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                formMap.put("show_pkg", packageName);
                formMap.put("show_pkg_name", TipsRouter.getAppName((Context)this.mRef.get(), packageName));
            }

            DateFormatter.getInstance().report((Context)this.mRef.get(), "46|39|1|10", 1, formMap);
        } catch (Exception e) {
            SLog.e("TipsJsInterface", "e = " + e.getMessage());
        }

    }
    @JavascriptInterface
    public void reportH5CardExposure(String params) {
        SLog.v("TipsJsInterface", "params = " + params);
        try {
            Map<String, String> formMap = new Gson().fromJson(params, HashMap.class);
            formMap.put("control_id", String.valueOf(this.mJumpId));
            if (this.mRef.get() != null) {
                String packageName = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
                formMap.put("show_pkg", packageName);
                formMap.put("show_pkg_name", TipsRouter.getAppName((Context)this.mRef.get(), packageName));
            }

            // Exposure counterpart of reportH5CardClick, differing only in the event code.
            DateFormatter.getInstance().report((Context)this.mRef.get(), "46|39|1|7", 1, formMap);
        } catch (Exception e) {
            SLog.e("TipsJsInterface", "e = " + e.getMessage());
        }

    }
    @JavascriptInterface
    public void startFaqActivity(final String id, final String type, final String title, final String packageName, final boolean showExperienceButton) {
        SLog.d("TipsJsInterface", "title = " + title + " , packageName = " + packageName + " , showExperienceButton = " + showExperienceButton);
        // Ignored once the Activity is gone.
        if (this.mRef.get() != null) {
            Context context = (Context) this.mRef.get();
            ((Activity) context).runOnUiThread(() -> {
                // The dialog must be built and shown on the main thread.
                this.showFeedbackDialog(context, type, id, packageName, title, showExperienceButton);
            });
        }
    }

    /**
     * While a dialog is still alive, its listeners keep the arguments of the call that created it;
     * only the experience button state follows each new call.
     */
    private void showFeedbackDialog(final Context context, final String type, final String id, final String packageName, final String title, boolean showExperienceButton) {
        if (this.mFeedbackDialog == null) {
            this.mFeedbackDialog = new EditControlHost(context);
            this.mFeedbackDialog.setOnSubmitListener((view) -> {
                this.submitFeedback(context, type, id, packageName, title, view);
            });
            this.mFeedbackDialog.setOnSkipListener((view) -> {
                onFeedbackSkipClick(title, id, type, context, view);
            });
            this.mFeedbackDialog.setOnCancelClickListener((view) -> {
                onFeedbackCancelClick(title, id, type, context, view);
            });
            this.mFeedbackDialog.setOnFeedbackDismissListener((dialog) -> {
                this.onFeedbackDismiss(dialog);
            });
        }

        if (!this.mFeedbackDialog.isShowing()) {
            HashMap<String, String> formMap = new HashMap();
            formMap.put("title", title);
            formMap.put("id", id);
            // Type "4" is reported as "5", and every other value, null included, passes through.
            // The open event is sent only when the dialog actually appears, so repeat calls while
            // it is showing are not counted twice.
            formMap.put("type", TextUtils.equals(type, "4") ? "5" : type);
            formMap.put("source", "sdk");
            DateFormatter.getInstance().report(context, "46|35|1|7", 1, formMap);
            this.mFeedbackDialog.show();
        }

        // Runs even when the dialog was already showing, so a second call can toggle the button.
        if (showExperienceButton) {
            this.mFeedbackDialog.showExperienceButton();
        } else {
            this.mFeedbackDialog.hideExperienceButton();
        }

    }

    /**
     * button_name 1 marks cancel, 3 skip and 2 submit, all under the same event code.
     */
    private static void onFeedbackCancelClick(String title, String id, String type, Context context, View v) {
        HashMap<String, String> formMap = new HashMap();
        formMap.put("title", title);
        formMap.put("id", id);
        if (TextUtils.equals(type, "4")) {
            formMap.put("type", "5");
        } else {
            formMap.put("type", type);
        }

        formMap.put("source", "sdk");
        formMap.put("button_name", String.valueOf(1));
        DateFormatter.getInstance().report(context, "46|35|2|10", 1, formMap);
        // Cancel also notifies FeedbackHelper; skip does not.
        FeedbackHelper.notifyCancel(context);
    }

    private static void onFeedbackSkipClick(String title, String id, String type, Context context, View v) {
        HashMap<String, String> formMap = new HashMap();
        formMap.put("title", title);
        formMap.put("id", id);
        if (TextUtils.equals(type, "4")) {
            formMap.put("type", "5");
        } else {
            formMap.put("type", type);
        }

        formMap.put("source", "sdk");
        formMap.put("button_name", String.valueOf(3));
        DateFormatter.getInstance().report(context, "46|35|2|10", 1, formMap);
    }

    /**
     * Clearing the field makes the next showFeedbackDialog create a new dialog with fresh
     * listeners.
     */
    private void onFeedbackDismiss(DialogInterface dialog) {
        this.mFeedbackDialog = null;
    }

    private void submitFeedback(Context context, String type, String id, String packageName, String title, View v) {
        // Only a task still RUNNING is cancelled; a pending or finished one is simply replaced.
        if (this.mTask != null && this.mTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.mTask.cancel(true);
        }

        // The reason and text are read from the dialog before the field is cleared below; a null
        // package name becomes an empty string.
        this.mTask = new FeedbackTask(context, type, id, this.mFeedbackDialog.getSelectedReason(), this.mFeedbackDialog.getInputContent().toString(), packageName == null ? "" : packageName);
        // Jump info is attached only for a positive entry id; with the default -1, or with 0, the
        // task is sent without it.
        if (this.mJumpId > 0) {
            this.mTask.setJumpInfo(String.valueOf(this.mJumpId), TipsHelperSdk.getInstance().getCurPackageInfo().packageName, String.valueOf(TipsHelperSdk.getInstance().getCurPackageInfo().versionCode));
        }

        this.mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        // Dropping the reference here means the next FAQ call builds a new dialog.
        this.mFeedbackDialog = null;
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, context.getResources().getString(R.string.tips_sdk_feedback_commit_toast), 1).show();
        HashMap<String, String> formMap = new HashMap();
        formMap.put("title", title);
        formMap.put("id", id);
        formMap.put("type", TextUtils.equals(type, "4") ? "5" : type);
        formMap.put("source", "sdk");
        formMap.put("button_name", String.valueOf(2));
        DateFormatter.getInstance().report(context, "46|35|2|10", 1, formMap);
    }

    public String getTitleName() {
        return this.mTitleName;
    }

    @JavascriptInterface
    public void titleBar(String titleName) {
        this.mTitleName = titleName;
        SLog.d("TipsJsInterface", "mTitleName：" + this.mTitleName);
    }

    /**
     * Tries to open the target described by an openapp URL and returns whether
     * ExperienceJumpHelper reports success; an empty or non-openapp URL, or any exception, gives
     * false.
     */
    @JavascriptInterface
    public boolean isShowExperience(String jumpUrl) {
        SLog.d("TipsJsInterface", "url:" + jumpUrl);
        if (TextUtils.isEmpty(jumpUrl)) {
            return false;
        } else {
            try {
                if (!jumpUrl.startsWith("openapp")) {
                    return false;
                } else {
                    Uri jumpUri = Uri.parse(jumpUrl);
                    String intentAction = jumpUri.getQueryParameter("intentAction");
                    String intentCategory = jumpUri.getQueryParameter("intentCategory");
                    String jumpPackage = jumpUri.getQueryParameter("jumpPackage");
                    String jumpPage = jumpUri.getQueryParameter("jumpPage");
                    String jumpType = jumpUri.getQueryParameter("jumpType");
                    String intentExtra = jumpUri.getQueryParameter("intentExtra");
                    String jumpPermission = jumpUri.getQueryParameter("jumpPermission");
                    // the parsed extra may be cut off; take it from the raw uri instead
                    if (intentExtra == null || intentExtra.equals("") || intentExtra.endsWith("intentExtra=")
                            || jumpUri.getQuery() != null && !jumpUri.getQuery().endsWith("end")) {
                        String[] queryParts = jumpUri.toString().split("&");
                        if (queryParts.length > 0) {
                            for(int i = 0; i < queryParts.length; ++i) {
                                if (queryParts[i] != null && queryParts[i].startsWith("intentExtra=") && queryParts[i].length() > 12) {
                                    intentExtra = queryParts[i];
                                    intentExtra = intentExtra.substring(12, intentExtra.length());
                                    break;
                                }
                            }
                        }
                    }

                    String fullExtra = "";
                    String[] extraParts = jumpUri.toString().split("intentExtra=");
                    if (extraParts.length > 1) {
                        fullExtra = extraParts[1];
                    }

                    if (fullExtra.length() > (intentExtra == null ? 0 : intentExtra.length())) {
                        intentExtra = fullExtra;
                    }

                    // Marked available and filled from the query values; any parameter missing
                    // from the URL is passed as null.
                    IntentInfo jumpIntent = new IntentInfo();
                    jumpIntent.setAvailable(true);
                    jumpIntent.setAction(intentAction);
                    jumpIntent.setCategory(intentCategory);
                    jumpIntent.setPackageName(jumpPackage);
                    jumpIntent.setComponentName(jumpPage);
                    jumpIntent.setIntentUri(intentExtra);
                    jumpIntent.setPermission(jumpPermission);
                    SLog.d("TipsJsInterface", "action:" + intentAction + ", category:" + intentCategory + ", pkg:" + jumpPackage + ", cls:" + jumpPage + ", type:" + jumpType + ", extra:" + intentExtra + ", permission:" + jumpPermission);
                    // Uses the Activity if it is still alive; otherwise the helper receives null.
                    return ExperienceJumpHelper.jump((Context)this.mRef.get(), jumpIntent, jumpType, false);
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    @JavascriptInterface
    public String getSpaceSystemSupportVersion() {
        // Returns the system property's value, or the default "0" supplied here.
        return ReflectUtil.getSystemProperties("vivo.software.spacesystem", "0");
    }

    @JavascriptInterface
    public String getReqParams() {
        SLog.d("TipsJsInterface", "getReqParams...");
        // Returns an empty string rather than JSON when the Activity is gone or any step throws,
        // so the page must handle both cases.
        if (this.mRef.get() == null) {
            return "";
        } else {
            try {
                // init is called on every request, before appInfo and metaDataInfo are read.
                DrawableLoader.init();
                // The device-info map is the base, so the keys added below overwrite any of the
                // same name.
                Map<String, String> formMap = DeviceTypeUtils.getDeviceInfo((Context)this.mRef.get());
                formMap.put("appInfo", DrawableLoader.getAppInfo((Context)this.mRef.get()));
                formMap.put("metaDataInfo", DrawableLoader.getMetaData((Context)this.mRef.get()));
                formMap.put("entryId", String.valueOf(this.mJumpId));
                formMap.put("appPackageName", TipsHelperSdk.getInstance().getCurPackageInfo().packageName);
                formMap.put("appName", TipsRouter.getAppName((Context)this.mRef.get(), TipsHelperSdk.getInstance().getCurPackageInfo().packageName));
                formMap.put("versionCode", String.valueOf(TipsHelperSdk.getInstance().getCurPackageInfo().versionCode));
                formMap.put("filter", this.needFilter ? "0" : "1");
                formMap.put("type", "2");
                SLog.d("TipsJsInterface", "getReqParams = " + formMap.toString());
                return (new JSONObject(formMap)).toString();
            } catch (Exception e) {
                SLog.d("TipsJsInterface", "getReqParams:", e);
                return "";
            }
        }
    }

    @JavascriptInterface
    public void exit() {
        SLog.i("TipsJsInterface", "exit...");
        Activity activity = (Activity)this.mRef.get();
        // Finishing closes the page's host; this does nothing if the Activity is already gone.
        if (activity != null) {
            activity.finish();
        }

    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        SLog.i("TipsJsInterface", "getStatusBarHeight...");
        // Both helpers receive the Activity read straight from the weak reference, with no null
        // check here.
        return DeviceTypeUtils.toPixel((Context) this.mRef.get(), WindowUtils.getDisplayMetrics((Context)this.mRef.get()));
    }
    @JavascriptInterface
    public String getHelpGuideParams() {
        SLog.v("TipsJsInterface", "getHelpGuideParams...");
        // Unlike getReqParams, this always returns JSON. The jump id goes under id, and
        // versionCode comes from the SDK rather than the Activity, so it is added even when the
        // Activity is gone.
        Map<String, String> formMap = new HashMap();
        formMap.put("id", String.valueOf(this.mJumpId));
        if (this.mRef.get() != null) {
            String packageName = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
            formMap.put("show_pkg", packageName);
            formMap.put("show_pkg_name", TipsRouter.getAppName((Context)this.mRef.get(), packageName));
        }

        formMap.put("versionCode", String.valueOf(TipsHelperSdk.getInstance().getCurPackageInfo().versionCode));

        // An exception while building the JSON returns an empty string instead.
        try {
            return new JSONObject(formMap).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
