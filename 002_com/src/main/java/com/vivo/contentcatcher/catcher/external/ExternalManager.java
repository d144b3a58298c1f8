/*
 * Keeps one external configuration text per package, obtained by a dump process when the focused
 * component changes, and answers blacklist and action queries from that text. onComponentChanged
 * runs a short delayed pipeline that checks config permission and whether the package already has
 * stored text, then enqueues a DumpExternalFileProcess. The dump reports back through the binder
 * listener, which stores the text keyed by the package name's hash code. isInVTouchBlackList and
 * getVTouchAction read the same map and parse its JSON with Gson on every call.
 */
package com.vivo.contentcatcher.catcher.external;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.contentcatcher.catcher.events.CatcherResult;
import com.vivo.contentcatcher.catcher.process.DumpExternalFileProcess;
import com.vivo.contentcatcher.catcher.process.ProcessManager;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchExternalBlackList;
import com.vivo.contentcatcher.sdk.helper.ActivityInfoHolder;
import com.vivo.contentcatcher.sdk.helper.rx.RxBus;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PackageUtil;
import com.vivo.contentcatcher.sdk.util.ProcessUtils;
import com.vivo.contentcatcher.server.IContentCatcherListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import vivo.contentcatcher.Node;

public class ExternalManager {
    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ExternalManager instance;
    private ComponentName component;
    /**
     * Keyed by packageName.hashCode(), not by the name itself; written by the listener and read by
     * the filter and both query methods.
     */
    private SparseArray<String> externalFiles = new SparseArray<>();

    public static ExternalManager getInstance() {
        if (instance == null) {
            synchronized (ExternalManager.class) {
                if (instance == null) {
                    instance = new ExternalManager();
                }
            }
        }
        return instance;
    }

    /**
     * dump external file of the focus component
     *
     * @param context   context
     * @param component focus component
     */
    public void onComponentChanged(final Context context, ComponentName component) {
        // Compares references, so a distinct ComponentName object equal to the current one still
        // starts a new pipeline.
        if (component == this.component) return;
        this.component = component;
        // In RxJava 1, delay emits on the computation scheduler by default, so after half a second
        // the three filters run on that scheduler; each filter step runs only if the previous one
        // passed.
        Observable.just(component)
                .delay(500, TimeUnit.MILLISECONDS)
                .filter(new Func1<ComponentName, Boolean>() {
                    @Override
                    public Boolean call(ComponentName componentName) {
                        return isCatchable(componentName);
                    }
                })
                .filter(new Func1<ComponentName, Boolean>() {
                    @Override
                    public Boolean call(ComponentName componentName) {
                        // A package whose file has already been reported back is not dumped again.
                        return hasNoExternalFile(componentName);
                    }
                })
                .filter(new Func1<ComponentName, Boolean>() {
                    @Override
                    public Boolean call(ComponentName componentName) {
                        // dumpExternalFile returns true in both branches; this filter exists for
                        // its side effect of enqueuing the dump.
                        return dumpExternalFile(context, componentName);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ComponentName>() {
                    @Override
                    public void call(ComponentName componentName) {
                    }
                }, new Action1<Throwable>() {
                    // Both subscriber actions are empty, so an exception thrown in any filter ends
                    // this pipeline without any logging.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    private boolean isCatchable(ComponentName componentName) {
        return ConfigManager.getInstance().isExternalAllowed(componentName);
    }

    private boolean hasNoExternalFile(ComponentName componentName) {
        return externalFiles.get(componentName.getPackageName().hashCode()) == null;
    }

    private boolean dumpExternalFile(Context context, ComponentName componentName) {
        // Both branches need a non-empty process name; without one nothing is enqueued or posted.
        String processName = ProcessUtils.getCurrentProcessName(context);

        PackageInfo packageInfo = PackageUtil.getPackageInfo(context, componentName.getPackageName());
        ActivityInfoHolder activityInfoHolder = new ActivityInfoHolder(componentName, packageInfo);
        // If the package cannot be resolved, a failed CatcherResult carrying the same listener is
        // posted on the RxBus instead of running a dump.
        if (packageInfo != null && !TextUtils.isEmpty(processName)) {
            DumpExternalFileProcess process = new DumpExternalFileProcess(context,
                    processName, activityInfoHolder.componentName,
                    activityInfoHolder.packageInfo, 99,
                    System.currentTimeMillis(), listener);
            ProcessManager.getInstance().enqueue(process);
        } else if (!TextUtils.isEmpty(processName)) {
            RxBus.getInstance().post(new CatcherResult(false, processName, null, null, null, listener));
        }
        return true;
    }

    /**
     * Receives the dump result; this is the only place externalFiles is written.
     */
    private final IContentCatcherListener2 listener = new IContentCatcherListener2.Stub() {


        @Override
        public void onCaptured(Bundle bundle) {
            // Both keys must be non-empty; a later report for the same package overwrites the
            // earlier text.
            if (bundle != null) {
                String externalFile = bundle.getString("externalFile");
                String packageName = bundle.getString("packageName");
                if (!TextUtils.isEmpty(externalFile) && !TextUtils.isEmpty(packageName)) {
                    assert packageName != null;
                    externalFiles.put(packageName.hashCode(), externalFile);
                }
            }
        }
    };

    /**
     * Returns true when the stored config blacklists the whole package or the given activity name;
     * otherwise, and on missing or malformed text, returns false.
     */
    public boolean isInVTouchBlackList(String packageName, String fullName) {
        String content = externalFiles.get(packageName.hashCode());
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        VTouchExternalBlackList externalBlackList = null;
        // Parsing happens on each call; a JsonSyntaxException is logged and leaves the result
        // null, which returns false below.
        try {
            externalBlackList = new Gson().fromJson(content, VTouchExternalBlackList.class);
        } catch (JsonSyntaxException e) {
            final String errorStr = "JsonSyntaxException:" + e.getMessage();
            ContentLog.logWarn("ExternalManager", "[isInVTouchExternalBlackList] " + errorStr);
        }
        if (externalBlackList == null) return false;
        ContentLog.logWarn("ExternalManager", "[isInVTouchExternalBlackList] getVersion:" + externalBlackList.getVersion());

        List<VTouchExternalBlackList.ListBean> blackList = externalBlackList.getList();
        if (blackList != null) {
            for (VTouchExternalBlackList.ListBean app : blackList) {

                List<VTouchExternalBlackList.ListBean.ConfigBean> configBean = app.getConfig();
                // An entry with no configs blacklists its whole package, matched
                // case-insensitively: entry com.example.app matches com.Example.App.
                if (configBean == null || configBean.size() == 0) {
                    if (packageName.equalsIgnoreCase(app.getPackageName())) {
                        ContentLog.logInfo("ExternalManager",
                                "[isInVTouchExternalBlackList] shot packageName: " + packageName);
                        return true;
                    }
                    continue;
                }

                // Entries with configs are matched by activity name alone, without comparing the
                // entry's package name.
                for (VTouchExternalBlackList.ListBean.ConfigBean conf : configBean) {
                    String viewClassName = conf.getViewClassName();
                    String viewId = conf.getViewId();
                    // Only activity-wide configs count here; a config naming a view class or view
                    // id is ignored by this method.
                    if (TextUtils.isEmpty(viewClassName) && TextUtils.isEmpty(viewId)) {
                        if (fullName.equalsIgnoreCase(conf.getActivityName())) {
                            ContentLog.logInfo("ExternalManager",
                                    "[isInVTouchExternalBlackList] shot activityName: " + fullName);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the action of the first config that matches the component and node, or an empty
     * string if none does.
     */
    public String getVTouchAction(String callingPackage, ComponentName componentName, Node node) {
        // Only these two caller packages can receive an action; any other caller gets an empty
        // string.
        if (!"com.vivo.contentcatcher".equalsIgnoreCase(callingPackage)
                && !"com.vivo.vtouch".equalsIgnoreCase(callingPackage)) return "";

        String content = externalFiles.get(componentName.getPackageName().hashCode());
        if (TextUtils.isEmpty(content)) return "";
        VTouchExternalBlackList externalBlackList = null;
        try {
            externalBlackList = new Gson().fromJson(content, VTouchExternalBlackList.class);
        } catch (JsonSyntaxException e) {
            final String errorStr = "JsonSyntaxException:" + e.getMessage();
            ContentLog.logWarn("ExternalManager", "[isInVTouchExternalBlackList] " + errorStr);
        }
        if (externalBlackList == null) return "";
        ContentLog.logWarn("ExternalManager", "[isInVTouchExternalBlackList] getVersion:" + externalBlackList.getVersion());
        List<VTouchExternalBlackList.ListBean> blackList = externalBlackList.getList();
        if (blackList == null) return "";

        final String pkgName = componentName.getPackageName();
        final String activityName = componentName.getClassName();
        final String viewId = node.viewId;
        // Copied into a new list so the contains checks below run against a stable snapshot.
        final List<String> classPath = new ArrayList<>(node.getClassPath());

        for (VTouchExternalBlackList.ListBean app : blackList) {

            List<VTouchExternalBlackList.ListBean.ConfigBean> configBeans = app.getConfig();
            // Unlike isInVTouchBlackList, entries without configs are skipped here rather than
            // matching the whole package.
            if (configBeans == null) continue;
            if (!pkgName.equalsIgnoreCase(app.getPackageName())) continue;

            for (VTouchExternalBlackList.ListBean.ConfigBean conf : configBeans) {
                // An empty or "*" activity name matches any activity; otherwise it must equal the
                // component's class name exactly, case-sensitively.
                if (!TextUtils.isEmpty(conf.getActivityName()) &&
                        !TextUtils.equals(conf.getActivityName(), "*") &&
                        !TextUtils.equals(conf.getActivityName(), activityName)) continue;

                // A named view class only needs to appear somewhere in the node's class path, so a
                // config naming a base class can match subclasses listed there.
                if (!TextUtils.isEmpty(conf.getViewClassName()) &&
                        !TextUtils.equals(conf.getViewClassName(), "*") &&
                        !classPath.contains(conf.getViewClassName())) continue;

                // An empty view id matches any node; there is no "*" wildcard for ids. With
                // activity "*", class "android.widget.TextView" and id "", any node in the package
                // whose class path contains TextView matches.
                if (!TextUtils.isEmpty(conf.getViewId()) &&
                        !TextUtils.equals(conf.getViewId(), viewId)) continue;

                ContentLog.logInfo("ExternalManager",
                        "[isInVTouchExternalBlackList] shot viewId: " + viewId
                                + ", classPath: " + classPath);
                // The first match in list order wins, and later entries are not examined.
                return conf.getAction();
            }
        }
        return "";
    }
}
