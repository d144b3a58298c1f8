/*
 * Answers configuration queries by matching a window's package and activity, and a view node's
 * class path, ids and text, against whitelist and blacklist singletons. Most lookups follow one
 * pattern: fetch the singleton's list, and if it holds entries, rebuild a SparseArray keyed by the
 * String.hashCode of a package or class name, then clear the source list. The list therefore acts
 * as a one-shot handoff, and later calls read the cached map until something refills the list.
 * Many methods first compare the caller package against fixed names and give any other caller a
 * neutral result (null, empty string or false). Hits in the view and widget blacklists are
 * reported through DataReportUtils before the result is returned.
 */
package com.vivo.contentcatcher.configuration;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.contentcatcher.configuration.config.ConfigHelper;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherActivityChangeWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherImageViewWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherMapViewWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherTextViewWhiteList;
import com.vivo.contentcatcher.configuration.config.catcher.CatcherWebViewWhiteList;
import com.vivo.contentcatcher.configuration.config.favorite.FavoriteTouchWhiteList;
import com.vivo.contentcatcher.configuration.config.favorite.FavoriteWindowWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchChunkViewWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchClipBoardWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchContentBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchExternalWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchGameAppBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchImageViewBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchMallWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchTextViewBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchVideoWidgetBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchViewBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchViewPriorityWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchWebImageWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchWidgetBlackList;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.DataReportUtils;

import java.util.ArrayList;
import java.util.List;

import vivo.contentcatcher.Node;

/**
 * Implements ConfigApi; the fields below are per-list caches, each rebuilt only inside the methods
 * that read it, so their contents depend on which methods ran since the source lists were last
 * filled.
 */
public class Configurations implements ConfigApi {
    /**
     * Hash codes of whitelisted web view class names; refilled only when CatcherWebViewWhiteList
     * hands over a non-empty list, otherwise the previous hashes stay in force.
     */
    private List<Integer> webViewNameHashes = new ArrayList<>();
    /**
     * Hash codes of whitelisted map view class names, refreshed the same way as the web view
     * hashes.
     */
    private List<Integer> mapViewNameHashes = new ArrayList<>();
    /**
     * Image view whitelist entries keyed by package name hash; during a rebuild a later entry with
     * the same hash replaces an earlier one.
     */
    private SparseArray<CatcherImageViewWhiteList.ListBean> imageViewWhiteListMap = new SparseArray<>();
    /**
     * Text view whitelist entries keyed by the hash of the view class name rather than the package
     * name.
     */
    private SparseArray<CatcherTextViewWhiteList.ListBean> textViewWhiteListMap = new SparseArray<>();
    private SparseArray<VTouchImageViewBlackList.ListBean> imageViewBlackListMap = new SparseArray<>();
    private SparseArray<VTouchViewBlackList.ListBean> viewBlackListMap = new SparseArray<>();
    /**
     * Widget blacklist entries keyed by package name hash.
     */
    private SparseArray<VTouchWidgetBlackList.PackageConfigBean> widgetBlackListMap = new SparseArray<>();
    private SparseArray<VTouchBrowserTitleWhiteList.ListBean> browserTitleWhiteListMap = new SparseArray<>();
    /**
     * Text view blacklist entries keyed by view class name hash, mirroring the text view
     * whitelist.
     */
    private SparseArray<VTouchTextViewBlackList.ListBean> textViewBlackListMap = new SparseArray<>();
    private SparseArray<VTouchViewPriorityWhiteList.ListBean> viewPriorityWhiteListMap = new SparseArray<>();
    /**
     * Shared by isChunkViewAllowed and getChunkViewConfigs: whichever runs first after the source
     * list is refilled rebuilds it, and the other then sees an empty list and reuses the map.
     */
    private SparseArray<VTouchChunkViewWhiteList.ListBean> chunkViewWhiteListMap = new SparseArray<>();
    private SparseArray<VTouchVideoWidgetBlackList.ListBean> videoWidgetBlackListMap = new SparseArray<>();
    private SparseArray<VTouchExternalWhiteList.ListBean> externalWhiteListMap = new SparseArray<>();
    private SparseArray<VTouchWebImageWhiteList.ListBean> webImageWhiteListMap = new SparseArray<>();

    @Override
    public boolean isCatcherWebViewAllowed(Node node) {
        // The class path is read before the refresh step; a null path skips matching and yields
        // false.
        List<String> nodeClassPath = node.getClassPath();
        List<String> webViewNameWhiteList = CatcherWebViewWhiteList.instance.getWebViewNameWhiteList();

        // A null or empty list means no new data, so the cached hashes are kept; if nothing was
        // ever loaded the hash list is empty and every node is rejected.
        if (webViewNameWhiteList != null && !webViewNameWhiteList.isEmpty()) {
            webViewNameHashes.clear();
            int size = webViewNameWhiteList.size();
            for (int index = 0; index < size; index++) {
                String className = webViewNameWhiteList.get(index);
                webViewNameHashes.add(className.hashCode());
            }
            // Clearing the singleton's list marks the data as consumed, so later calls skip the
            // rebuild until new entries are put into it.
            webViewNameWhiteList.clear();
        }

        // A node is allowed as soon as any name in its class path has a hash equal to a listed
        // one; only hash codes are compared. Example: listed names {A, B} and class path [X, B]
        // returns true at the second element.
        if (nodeClassPath != null) {
            int nSize = nodeClassPath.size();
            for (int nIndex = 0; nIndex < nSize; nIndex++) {
                String className = nodeClassPath.get(nIndex);
                int hashCode = className.hashCode();
                if (webViewNameHashes.contains(hashCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isCatcherMapViewAllowed(Node node) {
        // Same scheme as the web view check, using the map view whitelist and its own hash cache.
        List<String> nodeClassPath = node.getClassPath();
        List<String> mapViewNameWhiteList = CatcherMapViewWhiteList.instance.getList();

        if (mapViewNameWhiteList != null && !mapViewNameWhiteList.isEmpty()) {
            mapViewNameHashes.clear();
            int size = mapViewNameWhiteList.size();
            for (int index = 0; index < size; index++) {
                String className = mapViewNameWhiteList.get(index);
                mapViewNameHashes.add(className.hashCode());
            }
            mapViewNameWhiteList.clear();
        }

        if (nodeClassPath != null) {
            int nSize = nodeClassPath.size();
            for (int nIndex = 0; nIndex < nSize; nIndex++) {
                String className = nodeClassPath.get(nIndex);
                int hashCode = className.hashCode();
                if (mapViewNameHashes.contains(hashCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isCatcherImageViewAllowed(ComponentName componentName, Node node) {
        // Rebuilds the package-keyed cache from the image view whitelist when new entries are
        // present.
        List<CatcherImageViewWhiteList.ListBean> list = CatcherImageViewWhiteList.instance.getList();
        if (list != null && !list.isEmpty()) {
            imageViewWhiteListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                CatcherImageViewWhiteList.ListBean bean = list.get(nIndex);
                imageViewWhiteListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        String packageName = componentName.getPackageName();
        String activityName = componentName.getClassName();
        // An unlisted package returns false without looking at the node.
        CatcherImageViewWhiteList.ListBean listBean = imageViewWhiteListMap.get(packageName.hashCode());
        if (listBean != null) {
            List<CatcherImageViewWhiteList.ListBean.ConfigBean> configBeanList = listBean.getConfig();
            if (configBeanList != null) {
                for (CatcherImageViewWhiteList.ListBean.ConfigBean configBean : configBeanList) {
                    // An entry matches when its view class appears anywhere in the node's class
                    // path and its activity is "*" or equals the window class exactly; an empty
                    // activity is not a wildcard here, unlike the blacklist lookups.
                    if (node.getClassPath().contains(configBean.getViewClassName())) {
                        if (TextUtils.equals(configBean.getActivityName(), "*")
                                || TextUtils.equals(configBean.getActivityName(), activityName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isCatcherTextViewAllowed(ComponentName componentName, Node node) {
        // Rebuilds the class-keyed cache from the text view whitelist when new entries are
        // present.
        List<CatcherTextViewWhiteList.ListBean> list = CatcherTextViewWhiteList.instance.getList();
        if (list != null && !list.isEmpty()) {
            textViewWhiteListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                CatcherTextViewWhiteList.ListBean bean = list.get(nIndex);
                textViewWhiteListMap.put(bean.getClazzName().hashCode(), bean);
            }
            list.clear();
        }

        // Each class in the node's class path is looked up in turn, so a whitelisted superclass or
        // subclass in the path is enough.
        List<String> nodeClassPath = node.getClassPath();
        if (nodeClassPath != null) {
            int size = nodeClassPath.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                String className = nodeClassPath.get(nIndex);
                int hashCode = className.hashCode();
                CatcherTextViewWhiteList.ListBean listBean = textViewWhiteListMap.get(hashCode);
                // No entry for this class; move on to the next class in the path.
                if (listBean == null) {
                    continue;
                }

                List<CatcherTextViewWhiteList.ListBean.ComponentsBean> componentsList = listBean.getComponents();
                // An entry with a null or empty components list allows the node in every package
                // and activity.
                if (componentsList != null && componentsList.size() != 0) {
                    String packageName = componentName.getPackageName();
                    for (CatcherTextViewWhiteList.ListBean.ComponentsBean componentsBean : componentsList) {
                        String entryPackageName = componentsBean.getPackageName();
                        // Only components for the window's package count; one with a null or empty
                        // activity list allows the whole package, otherwise the window class must
                        // equal a listed activity exactly.
                        if (TextUtils.equals(packageName, entryPackageName)) {
                            List<String> listActivity = componentsBean.getActivity();
                            if (listActivity == null || listActivity.size() == 0) {
                                return true;
                            }

                            for (String activityName : listActivity) {
                                if (TextUtils.equals(componentName.getClassName(), activityName)) {
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    return true;
                }
            }
            // Reached when no class entry allowed the node, including when matching entries only
            // named other packages.
            return false;
        }
        return false;
    }

    /**
     * Returns the first image view blacklist entry for the window's package whose activity, view
     * class, view id and parent view id filters all accept this node, or null.
     */
    @Override
    public VTouchImageViewBlackList.ListBean.ConfigBean getImageViewConfig(String sCaller, ComponentName componentName, Node node) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Any other caller gets null, the same value returned when no entry matches.
            return null;
        }

        // Rebuilds the package-keyed cache from the image view blacklist when new entries are
        // present.
        List<VTouchImageViewBlackList.ListBean> list = VTouchImageViewBlackList.instance.getList();
        if (list != null && !list.isEmpty()) {
            imageViewBlackListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchImageViewBlackList.ListBean bean = list.get(nIndex);
                imageViewBlackListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        // A null component falls back to empty package and activity names instead of throwing; the
        // node itself must be non-null.
        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        String activityName = (componentName != null) ? componentName.getClassName() : "";
        String viewId = node.viewId;
        // The parent view id is empty when the node has no parent, so only entries with an empty
        // or equal parent id can match a root node.
        String parentViewId = (node.getParent() != null) ? node.getParent().viewId : "";
        List<String> viewClassName = new ArrayList<>(node.getClassPath());

        VTouchImageViewBlackList.ListBean listBean = imageViewBlackListMap.get(packageName.hashCode());
        if (listBean != null) {
            List<VTouchImageViewBlackList.ListBean.ConfigBean> config = listBean.getConfig();
            if (config != null) {
                // Entries are tried in order and the first passing all four filters wins. For each
                // filter an empty config field matches anything, and activity and view class also
                // accept "*". Example: activity "*", empty view class, view id "v1", empty parent
                // id matches any node with view id "v1" in that package.
                for (VTouchImageViewBlackList.ListBean.ConfigBean configBean : config) {
                    if (!(TextUtils.isEmpty(configBean.getActivityName())
                            || TextUtils.equals(configBean.getActivityName(), "*")
                            || TextUtils.equals(configBean.getActivityName(), activityName))) {
                        continue;
                    }
                    if (!(TextUtils.isEmpty(configBean.getViewClassName())
                            || TextUtils.equals(configBean.getViewClassName(), "*")
                            || viewClassName.contains(configBean.getViewClassName()))) {
                        continue;
                    }
                    if (!(TextUtils.isEmpty(configBean.getViewId())
                            || TextUtils.equals(configBean.getViewId(), viewId))) {
                        continue;
                    }
                    if (!(TextUtils.isEmpty(configBean.getParentViewId())
                            || TextUtils.equals(configBean.getParentViewId(), parentViewId))) {
                        continue;
                    }
                    return configBean;
                }
            }
        }
        // Null covers an unknown package, a null config list and no entry passing the filters.
        return null;
    }

    @Override
    public String getImageViewConfigJson() {
        // Returns the note field of the image view blacklist, not a serialized copy of its
        // entries.
        return VTouchImageViewBlackList.instance.getNote();
    }

    @Override
    public int getImageViewConfigVersion() {
        // Version of the same image view blacklist whose note is returned above.
        return VTouchImageViewBlackList.instance.getVersion();
    }

    /**
     * Returns the first video widget blacklist entry for the window's package that passes the
     * activity and view class filters and has the requested video type, or null.
     */
    @Override
    public VTouchVideoWidgetBlackList.ListBean.ConfigBean getVideoWidgetConfig(String sCaller, ComponentName componentName, Node node, String videoType) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Callers other than the two fixed packages get null.
            return null;
        }

        // Rebuilds the package-keyed cache from the video widget blacklist when new entries are
        // present.
        List<VTouchVideoWidgetBlackList.ListBean> list = VTouchVideoWidgetBlackList.instance.getList();
        if (list != null && !list.isEmpty()) {
            videoWidgetBlackListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchVideoWidgetBlackList.ListBean bean = list.get(nIndex);
                videoWidgetBlackListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        String activityName = (componentName != null) ? componentName.getClassName() : "";
        List<String> viewClassName = new ArrayList<>(node.getClassPath());

        VTouchVideoWidgetBlackList.ListBean listBean = videoWidgetBlackListMap.get(packageName.hashCode());
        if (listBean != null) {
            List<VTouchVideoWidgetBlackList.ListBean.ConfigBean> config = listBean.getConfig();
            // Unlike the image view lookup, a known package with a null config list returns
            // immediately.
            if (config == null) {
                return null;
            }

            for (VTouchVideoWidgetBlackList.ListBean.ConfigBean configBean : config) {
                if (!(TextUtils.isEmpty(configBean.getActivityName())
                        || TextUtils.equals(configBean.getActivityName(), "*")
                        || TextUtils.equals(configBean.getActivityName(), activityName))) {
                    continue;
                }
                if (!(TextUtils.isEmpty(configBean.getViewClassName())
                        || TextUtils.equals(configBean.getViewClassName(), "*")
                        || viewClassName.contains(configBean.getViewClassName()))) {
                    continue;
                }
                // The activity and view class filters mirror the image view lookup, but the video
                // type must equal the entry's type exactly; a null videoType never matches, so the
                // loop ends with null.
                if (videoType != null && videoType.equals(configBean.getVideoType())) {
                    return configBean;
                }
            }
        }

        return null;
    }

    /**
     * 获取黑名单校验结果
     * @param sCaller         调用方
     * @param componentName   包名和类名
     * @param versionName     应用的版本名
     */
    @Override
    public String getViewBlackListText(String sCaller, ComponentName componentName, String versionName, Node node) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Callers other than the two fixed packages get an empty string, the same value
            // returned when nothing matches.
            return "";
        }

        // Rebuilds the package-keyed cache from the view blacklist when new entries are present.
        List<VTouchViewBlackList.ListBean> list = VTouchViewBlackList.instance.getList();
        if (list != null && !list.isEmpty()) {
            viewBlackListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchViewBlackList.ListBean bean = list.get(nIndex);
                viewBlackListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        String activityName = (componentName != null) ? componentName.getClassName() : "";
        String viewId = node.viewId;
        String parentViewId = (node.getParent() != null) ? node.getParent().viewId : "";
        List<String> viewClassName = new ArrayList<>(node.getClassPath());
        VTouchViewBlackList.ListBean listBean = viewBlackListMap.get(packageName.hashCode());

        if (listBean != null) {
            List<VTouchViewBlackList.ListBean.ConfigBean> config = listBean.getConfig();
            if (config != null) {
                // Uses the same four filters and first-match order as getImageViewConfig; on a hit
                // the matched block is reported and its action string returned.
                for (VTouchViewBlackList.ListBean.ConfigBean configBean : config) {
                    if (!(TextUtils.isEmpty(configBean.getActivityName())
                            || TextUtils.equals(configBean.getActivityName(), "*")
                            || TextUtils.equals(configBean.getActivityName(), activityName))) {
                        continue;
                    }
                    if (!(TextUtils.isEmpty(configBean.getViewClassName())
                            || TextUtils.equals(configBean.getViewClassName(), "*")
                            || viewClassName.contains(configBean.getViewClassName()))) {
                        continue;
                    }
                    if (!(TextUtils.isEmpty(configBean.getViewId())
                            || TextUtils.equals(configBean.getViewId(), viewId))) {
                        continue;
                    }
                    if (!(TextUtils.isEmpty(configBean.getParentViewId())
                            || TextUtils.equals(configBean.getParentViewId(), parentViewId))) {
                        continue;
                    }

                    // 上报黑名单配置块信息，如果命中
                    String typeStr = "1";
                    // Version and note describe the whole view blacklist, while the view class,
                    // view id and notes come from the matched entry; the type is the fixed string
                    // "1".
                    int version = VTouchViewBlackList.instance.getVersion();
                    String note = VTouchViewBlackList.instance.getNote();
                    String simpleName = VTouchViewBlackList.class.getSimpleName();
                    DataReportUtils.reportConfig(simpleName,typeStr,note, "" + version, componentName.getPackageName(),
                            activityName, versionName, configBean.getViewClassName(), configBean.getViewId(),
                            configBean.getNotes());
                    // Returns the matched entry's action, which may itself be empty or null
                    // depending on the config.
                    return configBean.getAction();
                }
            }
        }
        // No entry passed the filters, or the package is unlisted.
        return "";
    }

    @Override
    public boolean isTextViewBlocked(String sCaller, ComponentName componentName, Node node) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Callers other than the two fixed packages are never blocked.
            return false;
        }

        // Rebuilds the class-keyed cache from the text view blacklist; the matching below follows
        // the same rules as isCatcherTextViewAllowed, but a match means blocked.
        List<VTouchTextViewBlackList.ListBean> list = VTouchTextViewBlackList.instance.getList();
        if (list != null && !list.isEmpty()) {
            textViewBlackListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchTextViewBlackList.ListBean bean = list.get(nIndex);
                textViewBlackListMap.put(bean.getClazzName().hashCode(), bean);
            }
            list.clear();
        }

        List<String> nodeClassPath = node.getClassPath();
        if (nodeClassPath != null) {
            int size = nodeClassPath.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                String className = nodeClassPath.get(nIndex);
                int hashCode = className.hashCode();
                VTouchTextViewBlackList.ListBean listBean = textViewBlackListMap.get(hashCode);
                if (listBean == null) {
                    continue;
                }

                // A blacklisted class with no components blocks the node in every package and
                // activity.
                List<VTouchTextViewBlackList.ListBean.ComponentsBean> componentsList = listBean.getComponents();
                if (componentsList != null && componentsList.size() != 0) {
                    String packageName = componentName.getPackageName();
                    for (VTouchTextViewBlackList.ListBean.ComponentsBean componentsBean : componentsList) {
                        String entryPackageName = componentsBean.getPackageName();
                        // Only components for the window's package count; an empty activity list
                        // blocks the whole package, otherwise the window class must equal a listed
                        // activity.
                        if (TextUtils.equals(packageName, entryPackageName)) {
                            List<String> listActivity = componentsBean.getActivity();
                            if (listActivity == null || listActivity.size() == 0) {
                                return true;
                            }

                            for (String activityName : listActivity) {
                                if (TextUtils.equals(componentName.getClassName(), activityName)) {
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    return true;
                }
            }
            // No class in the path was blocked for this package and activity.
            return false;
        }
        return false;
    }

    @Override
    public boolean isWidgetBlocked(String sCaller, String packageName, String className, String versionName, String text) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Callers other than the two fixed packages are never blocked.
            return false;
        }

        // Rebuilds the package-keyed cache from the widget blacklist when new entries are present.
        List<VTouchWidgetBlackList.PackageConfigBean> list = VTouchWidgetBlackList.instance.getPackageConfig();
        if (list != null && !list.isEmpty()) {
            widgetBlackListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchWidgetBlackList.PackageConfigBean bean = list.get(nIndex);
                widgetBlackListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        // An unlisted package is not blocked; packageName must be non-null for the hash lookup.
        VTouchWidgetBlackList.PackageConfigBean packageConfigBean = widgetBlackListMap.get(packageName.hashCode());
        if (packageConfigBean == null) {
            return false;
        }

        // An entry whose widget list is empty blocks the whole package, and this path sends no
        // report; getWidget must be non-null here.
        if (packageConfigBean.getWidget().isEmpty()) {
            // 没有widget字段走全包名黑名单过滤策略
            return true;
        }

        // 有widget字段时逐个匹配
        for (VTouchWidgetBlackList.PackageConfigBean.WidgetBean widgetBean : packageConfigBean.getWidget()) {
            // Each widget rule goes to ConfigHelper.judgeWidgetBlackList with the class name and
            // text; the first rule it accepts is reported and blocks.
            if (ConfigHelper.judgeWidgetBlackList(widgetBean, className, text)) {
                // 上报黑名单配置块信息，如果命中
                String typeStr = "1";
                int version = VTouchWidgetBlackList.instance.getVersion();
                String note = VTouchWidgetBlackList.instance.getNote();
                String simpleName = VTouchWidgetBlackList.class.getSimpleName();
                // The report carries the package, the className and versionName arguments, and the
                // rule's activity name and note.
                DataReportUtils.reportConfig(simpleName,typeStr,note, "" + version, packageName,
                        className, versionName, widgetBean.getActivityName(), widgetBean.getNote());
                return true;
            }
        }
        // Every widget rule was rejected by the helper.
        return false;
    }

    @Override
    public List<VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean> getBrowserSearchViews(String sCaller, ComponentName componentName) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Callers other than the two fixed packages get null.
            return null;
        }

        // The list is used without a null check, so getList must return a non-null list here.
        List<VTouchBrowserTitleWhiteList.ListBean> list = VTouchBrowserTitleWhiteList.instance.getList();
        if (!list.isEmpty()) {
            int size = list.size();
            browserTitleWhiteListMap.clear();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchBrowserTitleWhiteList.ListBean bean = list.get(nIndex);
                browserTitleWhiteListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        String packageName = componentName.getPackageName();
        // An unlisted package returns null.
        VTouchBrowserTitleWhiteList.ListBean packageConfigBean = browserTitleWhiteListMap.get(packageName.hashCode());
        if (packageConfigBean == null) {
            return null;
        }

        String activityName = componentName.getClassName();
        List<VTouchBrowserTitleWhiteList.ListBean.ConfigBean> configs = packageConfigBean.getConfig();
        // The config list of a listed package is also assumed non-null.
        int configSize = configs.size();
        List<VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean> searchViews = null;
        for (int cIndex = 0; cIndex < configSize; cIndex++) {
            VTouchBrowserTitleWhiteList.ListBean.ConfigBean configBean = configs.get(cIndex);
            String configActivityName = configBean.getActivityName();
            // The first config whose activity is "*" or equals the window class wins, so a "*"
            // entry placed before a specific one shadows it. The result is null if no config
            // matches or the winning config has no search views.
            if (TextUtils.equals("*", configActivityName) || TextUtils.equals(activityName, configActivityName)) {
                searchViews = configBean.getSearchViews();
                break;
            }
        }
        return searchViews;
    }

    @Override
    public VTouchMallWhiteList.ListBean.DetailBean getMallDetail(Context context, String packageName, String className) {
        // No cache is kept here: the list is scanned on every call and never cleared.
        List<VTouchMallWhiteList.ListBean> list = VTouchMallWhiteList.instance.getList();
        if (list == null || list.isEmpty()) {
            return null;
        }

        for (VTouchMallWhiteList.ListBean listBean : list) {
            // Package names are compared exactly; each entry's package name must be non-null.
            if (!listBean.getPackageName().equals(packageName)) {
                continue;
            }

            List<VTouchMallWhiteList.ListBean.DetailBean> detail = listBean.getDetail();
            for (VTouchMallWhiteList.ListBean.DetailBean detailBean : detail) {
                // The first detail accepted by ConfigHelper.checkDetail is returned; if none is,
                // later entries for the same package are still checked.
                if (ConfigHelper.checkDetail(context, detailBean, packageName, className)) {
                    return detailBean;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isFavoriteWindowAllowed(String sCaller, ComponentName componentName) {
        // 只允许自己与收藏夹校验开启收藏夹
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller)
                || "com.vivo.favorite".equalsIgnoreCase(sCaller)
                || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Unlike the other gates, a third caller package is accepted here; any other caller is
            // refused.
            return false;
        }

        List<FavoriteWindowWhiteList.ListBean> list = FavoriteWindowWhiteList.instance.getList();
        // This list is read directly each time with no cache, so a null list refuses every window.
        if (list == null) {
            return false;
        }

        for (FavoriteWindowWhiteList.ListBean listBean : list) {
            if (!TextUtils.equals(componentName.getPackageName(), listBean.getPackageName())) {
                continue;
            }

            List<String> classNameList = listBean.getClassNameList();
            // An entry with no class names allows every window of its package.
            if (classNameList == null || classNameList.size() == 0) {
                return true;
            }

            // Otherwise the window class must equal one of the listed names exactly.
            for (String className : classNameList) {
                if (TextUtils.equals(className, componentName.getClassName())) {
                    return true;
                }
            }
        }
        // Every entry for the package was checked, so duplicate package entries all get a chance.
        return false;
    }

    @Override
    public boolean isFavoriteTouchAllowed(ComponentName componentName) {
        // No caller check here; the list comes through getFavoriteTouchList and the matching
        // mirrors isFavoriteWindowAllowed using activity names.
        List<FavoriteTouchWhiteList.ListBean> list = getFavoriteTouchList();
        if (list == null) {
            return false;
        }

        for (FavoriteTouchWhiteList.ListBean listBean : list) {
            if (!TextUtils.equals(componentName.getPackageName(), listBean.getPackageName())) {
                continue;
            }

            List<String> classNameList = listBean.getActivityNameList();
            if (classNameList == null || classNameList.size() == 0) {
                return true;
            }

            for (String className : classNameList) {
                if (TextUtils.equals(className, componentName.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<FavoriteTouchWhiteList.ListBean> getFavoriteTouchList() {
        // Returns whatever FavoriteTouchWhiteList.getList returns, including null.
        return FavoriteTouchWhiteList.instance.getList();
    }

    @Override
    public String getFavoriteTouchJson() {
        // Returns the uri field of the favorite touch whitelist.
        return FavoriteTouchWhiteList.instance.getUri();
    }

    @Override
    public boolean isContentBlocked(String sCaller, ComponentName componentName, Bundle extras) {
        // 除自己与VTouch外，非法调用直接返回false
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Callers other than the two fixed packages are never blocked.
            return false;
        }

        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        String clazzName = (componentName != null) ? componentName.getClassName() : "";
        ContentLog.logInfo("Configurations","[isInVTouchContentBlackList] start match.");
        // Checks run in a fixed order: global content, then global regex, then per-package rules;
        // a match on either global check blocks regardless of package.
        if (ConfigHelper.isMatchGlobalContent(extras)){
            ContentLog.logInfo("Configurations","[isInVTouchContentBlackList] isMatchGlobalContent matched.");
            return true;
        }

        if (ConfigHelper.isMatchGlobalRegex(extras)){
            ContentLog.logInfo("Configurations","[isInVTouchContentBlackList] isMatchGlobalRegex matched.");
            return true;
        }

        // Per-package rules are scanned directly with no cache; a null list skips them.
        List<VTouchContentBlackList.PackageConfigBean> packageConfig = VTouchContentBlackList.instance.getPackageConfig();
        if (packageConfig != null) {
            for (VTouchContentBlackList.PackageConfigBean packageConfigBean : packageConfig) {
                if (!TextUtils.equals(packageName, packageConfigBean.getPackageName())) {
                    continue;
                }

                List<VTouchContentBlackList.PackageConfigBean.ConfigsBean> configs = packageConfigBean.getConfigs();
                // A listed package with no configs is blocked as a whole.
                if (configs == null || configs.size() == 0) {
                    ContentLog.logInfo("Configurations","[isInVTouchContentBlackList] configs = 0");
                    return true;
                }

                for (VTouchContentBlackList.PackageConfigBean.ConfigsBean configsBean : configs) {
                    // The first config with the same activity name decides:
                    // ConfigHelper.isMatchConfig's answer is returned as is, so false ends the
                    // search without trying later configs or later entries for the package.
                    if (TextUtils.equals(configsBean.getActivityName(), clazzName)) {
                        ContentLog.logInfo("Configurations","[isInVTouchContentBlackList] configs match");
                        return ConfigHelper.isMatchConfig(clazzName, extras, configsBean);
                    }
                }
            }
        }
        // No global match and no package entry decided the case.
        return false;
    }

    @Override
    public boolean isViewPriorityAllowed(String callerPackageName, ComponentName componentName, Node node) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(callerPackageName) ||
                "com.vivo.vtouch".equalsIgnoreCase(callerPackageName))) {
            // Callers other than the two fixed packages get false.
            return false;
        }

        // Rebuilds the package-keyed cache from the view priority whitelist when new entries are
        // present.
        List<VTouchViewPriorityWhiteList.ListBean> viewPriorityWhiteList = VTouchViewPriorityWhiteList.instance.getList();
        if (viewPriorityWhiteList != null && !viewPriorityWhiteList.isEmpty()) {
            viewPriorityWhiteListMap.clear();
            int size = viewPriorityWhiteList.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchViewPriorityWhiteList.ListBean bean = viewPriorityWhiteList.get(nIndex);
                viewPriorityWhiteListMap.put(bean.getPackageName().hashCode(), bean);
            }
            viewPriorityWhiteList.clear();
        }

        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        String activityName = (componentName != null) ? componentName.getClassName() : "";

        VTouchViewPriorityWhiteList.ListBean listBean = viewPriorityWhiteListMap.get(packageName.hashCode());
        if (listBean != null) {
            List<VTouchViewPriorityWhiteList.ListBean.ConfigBean> config = listBean.getConfig();
            if (config != null) {
                for (VTouchViewPriorityWhiteList.ListBean.ConfigBean configBean : config) {
                    // An entry applies when the window activity is non-empty and equals its
                    // activity ignoring case, or when its activity is empty or "*"; other entries
                    // are skipped.
                    if (!(!TextUtils.isEmpty(activityName) && activityName.equalsIgnoreCase(configBean.getActivityName())) &&
                            !(TextUtils.isEmpty(configBean.getActivityName()) || configBean.getActivityName().equalsIgnoreCase("*"))) {
                        continue;
                    }

                    // Within an applying entry, listed view classes are checked against the node's
                    // class path first, then listed view ids.
                    List<String> priorityViewList = configBean.getPriorityView();
                    if (priorityViewList != null) {
                        for (String priorityView : priorityViewList) {
                            if (node.getClassPath().contains(priorityView)) {
                                return true;
                            }
                        }
                    }

                    List<String> priorityViewIdList = configBean.getPriorityViewId();
                    if (priorityViewIdList != null) {
                        for (String priorityViewId : priorityViewIdList) {
                            // Ids are compared ignoring case; each listed id must be non-null, and
                            // a null node view id gives no match.
                            if (priorityViewId.equalsIgnoreCase(node.viewId)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isChunkViewAllowed(ComponentName componentName, Node node) {
        // Rebuilds the shared chunk view cache when new entries are present.
        List<VTouchChunkViewWhiteList.ListBean> list = VTouchChunkViewWhiteList.instance.getList();
        if (list != null && !list.isEmpty()) {
            chunkViewWhiteListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchChunkViewWhiteList.ListBean bean = list.get(nIndex);
                chunkViewWhiteListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        VTouchChunkViewWhiteList.ListBean listBean = chunkViewWhiteListMap.get(packageName.hashCode());
        if (listBean != null) {
            List<VTouchChunkViewWhiteList.ListBean.ConfigBean> config = listBean.getConfig();
            if (config != null) {
                for (VTouchChunkViewWhiteList.ListBean.ConfigBean configBean : config) {
                    String escapeContent = configBean.getEscapeContent();
                    int escapeType = configBean.getEscapeType();
                    // The first class in the node's class path, or an empty string when the path
                    // is empty; it is recomputed for each config.
                    String nodeClassPath = (node.classPath.isEmpty()) ? "" : node.classPath.get(0);
                    // Type 1 compares the node text, 2 the view id and 3 the first class name; any
                    // other type never matches. escapeContent must be non-null for types 1 to 3
                    // because equals is called on it.
                    if (escapeType == 1 && escapeContent.equals(node.text)) {
                        return true;
                    }
                    if (escapeType == 2 && escapeContent.equals(node.viewId)) {
                        return true;
                    }
                    if (escapeType == 3 && escapeContent.equals(nodeClassPath)) {
                        return true;
                    }
                }
            }
        }
        // No config for the package matched the node.
        return false;
    }

    @Override
    public List<VTouchChunkViewWhiteList.ListBean.ConfigBean> getChunkViewConfigs(String sCaller, ComponentName componentName) {
        // 只允许自己与vtouch在这里获取内容
        if (!("com.vivo.contentcatcher".equalsIgnoreCase(sCaller) || "com.vivo.vtouch".equalsIgnoreCase(sCaller))) {
            // Callers other than the two fixed packages get null.
            return null;
        }

        // Rebuilds the same cache that isChunkViewAllowed uses.
        List<VTouchChunkViewWhiteList.ListBean> list = VTouchChunkViewWhiteList.instance.getList();
        if (list != null && !list.isEmpty()) {
            chunkViewWhiteListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchChunkViewWhiteList.ListBean bean = list.get(nIndex);
                chunkViewWhiteListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        String activityName = (componentName != null) ? componentName.getClassName() : "";
        VTouchChunkViewWhiteList.ListBean listBean = chunkViewWhiteListMap.get(packageName.hashCode());

        // A list is always returned past the caller check, empty when the package is unlisted or
        // no config applies.
        List<VTouchChunkViewWhiteList.ListBean.ConfigBean> chunkViewConfigs = new ArrayList<>();
        if (listBean != null) {
            List<VTouchChunkViewWhiteList.ListBean.ConfigBean> config = listBean.getConfig();
            if (config != null) {
                for (VTouchChunkViewWhiteList.ListBean.ConfigBean configBean : config) {
                    // Uses the same activity rule as isViewPriorityAllowed, but collects every
                    // applying config in list order instead of stopping at the first.
                    if ((!TextUtils.isEmpty(activityName) && activityName.equalsIgnoreCase(configBean.getActivityName()))
                            || TextUtils.isEmpty(configBean.getActivityName())
                            || configBean.getActivityName().equalsIgnoreCase("*")) {
                        chunkViewConfigs.add(configBean);
                    }
                }
            }
        }
        return chunkViewConfigs;
    }

    @Override
    public boolean isGameAppBlocked(Context context, String packageName) {
        // The app name comes from ConfigHelper.getAppName; without a name the app is never
        // blocked.
        String appName = ConfigHelper.getAppName(context, packageName);
        ContentLog.logInfo("Configurations", "[filterGameAppByAppName] appName is " + appName);
        if (TextUtils.isEmpty(appName)) {
            return false;
        }

        List<VTouchGameAppBlackList.AppNameBean> appNameBeanList = VTouchGameAppBlackList.instance.getAppName();
        // A null or empty game list blocks nothing.
        if (appNameBeanList == null || appNameBeanList.isEmpty()) {
            return false;
        }

        for (VTouchGameAppBlackList.AppNameBean appNameBean : appNameBeanList) {
            String cn = appNameBean.getCN();
            // Substring containment on either name field is enough. Example: app name "Foo Chess
            // Online" with a listed name "Chess" returns true.
            if (!TextUtils.isEmpty(cn) && appName.contains(cn)) {
                return true;
            }
            String en = appNameBean.getEN();
            if (!TextUtils.isEmpty(en) && appName.contains(en)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isExternalAllowed(ComponentName componentName) {
        // Rebuilds the package-keyed cache from the external whitelist when new entries are
        // present.
        List<VTouchExternalWhiteList.ListBean> list = VTouchExternalWhiteList.instance.getList();
        if (list != null && !list.isEmpty()) {
            externalWhiteListMap.clear();
            int size = list.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchExternalWhiteList.ListBean bean = list.get(nIndex);
                externalWhiteListMap.put(bean.getPackageName().hashCode(), bean);
            }
            list.clear();
        }

        String packageName = (componentName != null) ? componentName.getPackageName() : "";
        // The presence of a package entry alone allows the window; the entry's contents are not
        // examined.
        VTouchExternalWhiteList.ListBean listBean = externalWhiteListMap.get(packageName.hashCode());
        if (listBean != null) {
            return true;
        }
        return false;
    }

    @Override
    public VTouchWebImageWhiteList.ListBean getWebImageConfig(ComponentName componentName) {
        // A null component returns null before the cache is refreshed, so such calls never consume
        // the source list.
        if (componentName == null) {
            return null;
        }

        List<VTouchWebImageWhiteList.ListBean> listBeanList = VTouchWebImageWhiteList.instance.getList();
        // The list is used without a null check, so getList must return a non-null list here.
        if (!listBeanList.isEmpty()) {
            webImageWhiteListMap.clear();
            int size = listBeanList.size();
            for (int nIndex = 0; nIndex < size; nIndex++) {
                VTouchWebImageWhiteList.ListBean bean = listBeanList.get(nIndex);
                webImageWhiteListMap.put(bean.getPackageName().hashCode(), bean);
            }
            listBeanList.clear();
        }

        String packageName = componentName.getPackageName();
        // Returns the cached entry for the package, or null when it is unlisted.
        VTouchWebImageWhiteList.ListBean listBean = webImageWhiteListMap.get(packageName.hashCode());
        return listBean;
    }

    @Override
    public List<CatcherActivityChangeWhiteList.ListBean> getActivityChangeList() {
        // Returns the activity change whitelist as held by its singleton, with no cache or
        // filtering.
        return CatcherActivityChangeWhiteList.instance.getList();
    }

    @Override
    public List<VTouchClipBoardWhiteList.ConfigBean> getClipBoardConfigs() {
        // Returns the clipboard configs as held by their singleton, with no cache or filtering.
        return VTouchClipBoardWhiteList.instance.getConfigs();
    }

    @Override
    public String getClipBoardJson() {
        // Returns the action field of the clipboard whitelist.
        return VTouchClipBoardWhiteList.instance.getAction();
    }
}
