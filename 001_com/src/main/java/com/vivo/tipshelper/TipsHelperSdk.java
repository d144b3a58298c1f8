/*
 * Provides one process-wide, lazily created instance that caches the application Context and the
 * app's own PackageInfo. Every other call is forwarded to TipsRouter, ExperienceJumpHelper,
 * TipsUtils, TipsExecutor or SLog. init must run before getContext, getCurPackageInfo or any
 * overload that omits a Context, or those calls throw a RuntimeException. Params can be fetched
 * asynchronously through a listener, or synchronously off the main thread.
 */
package com.vivo.tipshelper;

import tipscore.TipsParamsTask;
import tipscore.ExperienceJumpHelper;
import tipscore.TipsRouter;
import tipscore.TipsExecutor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.tipshelper.callback.OnResponseListener;
import com.vivo.tipshelper.data.NetEnv;
import com.vivo.tipshelper.util.common.SLog;
import com.vivo.tipshelper.util.common.TipsUtils;

public class TipsHelperSdk {
    /**
     * Set by every init call to the application context, so the singleton does not hold the
     * Context the caller passed in, such as an Activity.
     */
    private Context mContext;
    /**
     * Filled only once by init, or replaced at any time by setTestPackageInfo.
     */
    private PackageInfo curPackageInfo;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization guarantees it is created once even across threads.
     */
    private static class InstanceHolder {
        public static final TipsHelperSdk instance = new TipsHelperSdk();
    }

    private TipsHelperSdk() {
    }

    public static TipsHelperSdk getInstance() {
        return InstanceHolder.instance;
    }

    public int getAppJumpCompletedVer(Context context, int jumpId) {
        return TipsRouter.getAppJumpCompletedVer(context, jumpId);
    }

    public Context getContext() {
        if (this.mContext != null) {
            return this.mContext;
        }
        SLog.i("TipsHelperSdk", "mContext null");
        // Reached only when init has never run, because init sets mContext even when the package
        // lookup fails.
        throw new RuntimeException("you should TipsHelperSdk.getInstance().init() first.");
    }

    public PackageInfo getCurPackageInfo() {
        if (this.curPackageInfo != null) {
            return this.curPackageInfo;
        }
        SLog.i("TipsHelperSdk", "getCurPackageInfo null");
        // Also reached after init if the package lookup failed, since that case leaves the field
        // null.
        throw new RuntimeException("you should TipsHelperSdk.getInstance().init() first.");
    }

    public String getTipsAppInfoSync() {
        SLog.i("TipsHelperSdk", "getTipsParamsSync:");
        // Comparing the current Looper with the main one rejects only the main thread; a worker
        // thread without a Looper gets null and passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Don't call getTipsAppInfoSync on the main thread");
        }
        // Runs the task on the calling thread with no listener, so the call blocks until run
        // returns, and the result is then read from the task.
        TipsParamsTask tipsParamsTask = new TipsParamsTask(false, null);
        tipsParamsTask.run();
        return tipsParamsTask.getAppInfo();
    }

    public void getTipsParams(OnResponseListener onResponseListener) {
        SLog.i("TipsHelperSdk", "getTipsParams:");
        // Hands the same task, now carrying the listener, to TipsExecutor instead of running it
        // here, so this method does not wait for it to run.
        TipsExecutor.execute(new TipsParamsTask(false, onResponseListener));
    }

    public String getTipsParamsSync() {
        SLog.i("TipsHelperSdk", "getTipsParamsSync:");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("Don't call getTipsParamsSync on the main thread");
        }
        TipsParamsTask tipsParamsTask = new TipsParamsTask(false, null);
        tipsParamsTask.run();
        return tipsParamsTask.getParams();
    }

    public TipsHelperSdk init(Context context) {
        String packageName;
        // Keeps any PackageInfo already present, including one from setTestPackageInfo, so
        // repeated init calls do not query the package manager again.
        if (this.curPackageInfo == null) {
            SLog.i("TipsHelperSdk", "init");
            try {
                packageName = context.getPackageName();
                this.curPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                SLog.i("TipsHelperSdk", "curPackageInfo:" + this.curPackageInfo.packageName + " " + this.curPackageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // A lookup failure is only logged; init still returns normally, with
                // curPackageInfo left null.
                SLog.e("TipsHelperSdk", e);
            }
        }
        // Updated on every call, unlike the package info.
        this.mContext = context.getApplicationContext();
        return this;
    }

    public void installTips(Context context) {
        TipsRouter.installTips(context);
    }

    public boolean isShowJumpToExperience(Context context, String link) {
        return ExperienceJumpHelper.isShowJumpToExperience(context, link);
    }

    public boolean isShowJumpToExperience(String link) {
        // Uses the cached context, so this throws if init has not run; the same holds for the
        // other single-argument jump overloads.
        return ExperienceJumpHelper.isShowJumpToExperience(getInstance().getContext(), link);
    }

    public boolean isSupport(Context context, boolean doJarCheck, int versionCode) {
        return TipsUtils.helpGuideSupport(context, doJarCheck, versionCode);
    }

    public boolean isSupportTipsGather(Context context, boolean doJarCheck, int versionCode) {
        return TipsUtils.helpGuideSupportTipsGather(context, doJarCheck, versionCode);
    }

    public boolean isTipsGatherSupport(Context context) {
        return TipsUtils.tipsGatheringsSupport(context);
    }

    public boolean isTipsGatherSupportInstall(Context context) {
        return TipsUtils.tipsGatheringsSupportInstall(context);
    }

    public boolean isTipsSupport(Context context) {
        return TipsUtils.tipsHelpGuideSupport(context);
    }

    public boolean isTipsSupportInstall(Context context) {
        return TipsUtils.tipsHelpGuideSupportInstall(context);
    }

    public boolean jumpByDeeplink(Context context, String deeplink) {
        return ExperienceJumpHelper.jumpByDeeplink(context, deeplink);
    }

    public boolean jumpByDeeplink(String deeplink) {
        return ExperienceJumpHelper.jumpByDeeplink(getInstance().getContext(), deeplink);
    }

    public boolean jumpToExperience(Context context, String link) {
        return ExperienceJumpHelper.jumpToExperience(context, link);
    }

    public boolean jumpToExperience(String link) {
        return ExperienceJumpHelper.jumpToExperience(getInstance().getContext(), link);
    }

    public void jumpToTips(Context context, int jumpId, boolean needFilter) {
        TipsRouter.jumpToTips(context, jumpId, needFilter);
    }

    public void jumpToTips(Context context, int jumpId, boolean needFilter, boolean newTask) {
        TipsRouter.jumpToTips(context, jumpId, needFilter, newTask);
    }

    public void jumpToTips(Context context, int jumpId, boolean needFilter, boolean newTask, boolean clearTop) {
        TipsRouter.jumpToTips(context, jumpId, needFilter, newTask, clearTop);
    }

    public void jumpToTipsSupportGather(Context context, int jumpId, boolean needFilter) {
        TipsRouter.jumpToTipsSupportGather(context, jumpId, needFilter);
    }

    public void jumpToTipsSupportGather(Context context, int jumpId, boolean needFilter, boolean newTask) {
        TipsRouter.jumpToTipsSupportGather(context, jumpId, needFilter, newTask);
    }

    public void jumpToTipsSupportGather(Context context, int jumpId, boolean needFilter, boolean newTask, boolean clearTop) {
        TipsRouter.jumpToTipsSupportGather(context, jumpId, needFilter, newTask, clearTop);
    }

    public void reportContainerClickData(Context context, int containerId, int position) {
        TipsRouter.reportContainerClickData(context, containerId, position);
    }

    public void reportContainerExposureData(Context context, int containerId) {
        TipsRouter.reportContainerExposureData(context, containerId);
    }

    public void setDebugMode(boolean debugMode) {
        SLog.setDebugMode(debugMode);
    }

    public void setRunEnv(NetEnv netEnv) {
        TipsRouter.setRunEnv(netEnv);
    }

    /**
     * Overwrites the cached info; if set before init, it also stops init from looking up the real
     * package.
     */
    public void setTestPackageInfo(PackageInfo packageInfo) {
        this.curPackageInfo = packageInfo;
    }
}
