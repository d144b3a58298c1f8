/*
 * Static helpers that test captured screen content and the current app against the unified
 * configuration. getConfigAuthorities picks a content provider URI from the installed com.vivo.abe
 * version and the SDK level. getSpecialNode tries SearchViewsBean rules in order through
 * getConfigNode and findChildNode, over nodes grouped by rule index. isMatchConfig, checkDetail,
 * judgeWidgetBlackList, matchConfig and the global content and regex checks compare a captured
 * item's Bundle extras, package version or activity against VTouch black and white list beans. The
 * only shared state is the VTouchContentBlackList singleton read by the global checks, which
 * return false when its lists are null.
 */
package com.vivo.contentcatcher.configuration.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean.ContainViewBean;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean.ContainViewBean.ChildBean;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchContentBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchMallWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchWidgetBlackList;
import com.vivo.contentcatcher.sdk.util.CommonUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import vivo.contentcatcher.Node;

public class ConfigHelper {

    private static final String TAG = "ConfigHelper";
    /**
     * Nothing is cached, so each call repeats the package lookup and the log line in isAbeDone.
     */
    public static String getConfigAuthorities(Context context) {
        if (isAbeDone(context)) {
            return "content://com.vivo.abe.unifiedconfig.provider/configs";
        } else {
            return "content://com.vivo.daemonservice.unifiedconfigprovider/configs";
        }
    }

    /**
     * True only when com.vivo.abe has versionCode of at least 40700 and the SDK is above O_MR1,
     * that is API 28 or later; for example, code 40699 on API 30 gives false.
     */
    private static boolean isAbeDone(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        int code = packageCode(context);
        ContentLog.logInfo(TAG, "sdkVersion = " + sdkVersion + " abeCode = " + code);
        return code >= 40700 && sdkVersion > Build.VERSION_CODES.O_MR1;
    }

    /**
     * Returns 0 when the package is absent, which fails the 40700 threshold, so the daemonservice
     * URI is used. It reads the int versionCode field.
     */
    private static int packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo("com.vivo.abe", 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取组合目标Node
     */
    public static Node getSpecialNode(SparseArray<List<Node>> nodeMap, List<SearchViewsBean> tempViews) {
        // Rule i in tempViews is paired with the node list stored under key i in nodeMap. Rules
        // are tried in list order and the first one that yields a node wins, so earlier rules take
        // priority. A rule whose index has no key is skipped.
        if (tempViews == null || nodeMap == null) {
            return null;
        }
        int length = tempViews.size();
        for (int i = 0; i < length; i++) {
            SearchViewsBean viewsBean = tempViews.get(i);
            if (nodeMap.indexOfKey(i) >= 0) {
                List<Node> oftenNodeList = nodeMap.get(i);
                Node top = getConfigNode(oftenNodeList, viewsBean);
                if (top != null) {
                    return top;
                }
            }
        }
        return null;
    }

    /**
     * 按配置获取节点
     */
    private static Node getConfigNode(List<Node> nodeList, SearchViewsBean viewsBean) {
        // The mode depends on whether the container rule names a view class. With a class, the
        // candidate is the node with the largest rect.bottom; ties keep the earlier node, and a
        // bottom below 0 is never picked because tempTop starts at -1. Without a class, the
        // candidate is the first node whose viewId equals the rule's id. In both modes the
        // candidate is returned only if findChildNode also passes. For example, bottoms 300, 800,
        // 800 pick the second node.
        if (viewsBean == null) {
            return null;
        }
        ContainViewBean containViews = viewsBean.getContainView();
        String className = containViews.getViewClass();
        String viewId = containViews.getViewId();
        int tempTop = -1;
        Node tempBottomNode = null;
        for (Node node : nodeList) {
            if (!TextUtils.isEmpty(className)) {
                // 取最靠下的节点
                int top = node.rect.bottom;
                if (tempTop < top) {
                    tempTop = top;
                    tempBottomNode = node;
                }
            } else {
                if (TextUtils.equals(viewId, node.viewId)) {
                    tempBottomNode = node;
                    break;
                }
            }
        }
        if (findChildNode(nodeList, containViews, className)) {
            return tempBottomNode;
        } else {
            return null;
        }
    }

    /**
     * 查找child节点
     */
    private static boolean findChildNode(List<Node> nodeList, ContainViewBean containViews, String className) {
        // With no child rule, the container match alone is enough. The child test scans the whole
        // list, not only nodes under the chosen candidate. It uses the container's mode: a
        // class-path prefix match when the container has a class, otherwise exact viewId equality.
        ChildBean childBean = containViews.getChild();
        if (childBean == null) {
            return true;
        }
        String tClassName = childBean.getViewClass();
        String tViewId = childBean.getViewId();
        for (Node node : nodeList) {
            if (!TextUtils.isEmpty(className)) {
                if (CommonUtils.containsPrefix(tClassName, node.getClassPath())) {
                    return true;
                }
            } else {
                if (TextUtils.equals(tViewId, node.viewId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the app's label, or an empty string when the package is missing or any step throws;
     * the error is only logged.
     */
    public static String getAppName(Context context, String packageName) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pif = pm.getPackageInfo(packageName, 0);
            appName = pif.applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {
            ContentLog.logError(TAG, "[getAppName], Exception = " + e);
        }
        return appName;
    }

    /**
     * 判断属性配置
     */
    public static boolean isMatchConfig(String activityName, Bundle extra, VTouchContentBlackList.PackageConfigBean.ConfigsBean tempConfig) {
        // Each rule the config sets narrows match with AND, and an unset rule (a null or empty
        // list, or no rects) is ignored. hasRule then requires at least one set rule, so a config
        // with no rules never matches. A null extra gives null values and an empty Rect. For
        // example, with activityName A and title [x, y], activity A with title y matches, while
        // title z does not.
        String title = extra == null ? null : extra.getString("title");
        String content = extra == null ? null : extra.getString("content");
        String url = extra == null ? null : extra.getString("url");
        String className = extra == null ? null : extra.getString("viewClassName");
        Rect viewRect = createRect(extra == null ? "" : extra.getString("rect"));
        List<Rect> rects = formatRect(tempConfig);
        boolean match = true;
        // activityName: 与当前activity一致，即为匹配
        match = tempConfig.getActivityName() == null ? match : match && TextUtils.equals(tempConfig.getActivityName(), activityName);
        // title: 配置列表中包含当前title，即为匹配
        match = isNoRule(tempConfig.getTitle()) ? match : match && tempConfig.getTitle().contains(title);
        // content: 配置列表中包含当前content，即为匹配
        match = isNoRule(tempConfig.getContent()) ? match : match && tempConfig.getContent().contains(content);
        // url: 配置列表中包含当前url，即为匹配
        match = isNoRule(tempConfig.getUrl()) ? match : match && tempConfig.getUrl().contains(url);
        // rect: 配置列表中包含当前rect，即为匹配
        match = rects == null ? match : match && rects.contains(viewRect);
        // className: 配置列表中包含当前className，即为匹配
        match = isNoRule(tempConfig.getViewClassName()) ? match : match && tempConfig.getViewClassName().contains(className);
        boolean hasRule = tempConfig.getActivityName() != null || !isNoRule(tempConfig.getTitle())
                || !isNoRule(tempConfig.getContent()) || !isNoRule(tempConfig.getUrl())
                || rects != null || !isNoRule(tempConfig.getViewClassName());
        return hasRule && match;
    }

    /**
     * A list the config leaves out reads as empty (the bean's default), so it sets no rule, as for rect.
     */
    private static boolean isNoRule(List<String> values) {
        return values == null || values.isEmpty();
    }

    /**
     * Parses "left,top-right,bottom"; for example, "10,20-30,40" gives Rect(10, 20, 30, 40). A
     * number that fails to parse becomes -1. A null or too-short string throws inside the try, and
     * the Rect stays empty.
     */
    private static Rect createRect(String temp) {
        Rect viewRect = new Rect();
        try {
            String[] vSplits = temp.split(",");
            if (vSplits.length > 0) {
                int left = safeParseInt(vSplits[0]);
                int top = safeParseInt(vSplits[1].split("-")[0]);
                int right = safeParseInt(vSplits[1].split("-")[1]);
                int bottom = safeParseInt(vSplits[2]);
                viewRect.set(left, top, right, bottom);
            }
        } catch (Exception ignored) {
        }
        return viewRect;
    }

    /**
     * Returns null when the config has no rect entries, which isMatchConfig treats as no rect
     * rule. Entries that parse to an empty Rect are dropped. If every entry is dropped, the result
     * is an empty list rather than null, and then no view rect can match.
     */
    private static List<Rect> formatRect(VTouchContentBlackList.PackageConfigBean.ConfigsBean tempConfig) {
        if (tempConfig == null || tempConfig.getRect() == null || tempConfig.getRect().size() == 0) {
            return null;
        }
        List<String> viewRects = tempConfig.getRect();
        List<Rect> rectList = new ArrayList<>();
        for (String temp : viewRects) {
            Rect viewRect = createRect(temp);
            if (!viewRect.isEmpty()) {
                rectList.add(viewRect);
            }
        }
        return rectList;
    }

    /**
     * Trims first and falls back to -1; for example, " 12 " gives 12 and "abc" gives -1.
     */
    private static int safeParseInt(String tempVal) {
        int defaultValue = -1;
        try {
            defaultValue = Integer.parseInt(tempVal.trim());
        }catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    /**
     * 判断config是否可通过
     */
    public static boolean checkDetail(Context context, VTouchMallWhiteList.ListBean.DetailBean contentBean, String pkgName, String actName) {
        // A bound of -1 means no limit, and set bounds are inclusive. For example, min 100 and max
        // 200 accept versions 100 through 200 and reject 201. actName must also equal the
        // configured activity exactly.
        boolean maxVCallBack = true;
        boolean minVCallBack = true;
        boolean actCallBack;
        //判断版本
        long versionCode = PackageUtil.getVersionCode(context, pkgName);
        long tempMax = contentBean.getMaxVersion();
        long tempMin = contentBean.getMinVersion();
        if (tempMax != -1) {
            maxVCallBack = tempMax >= versionCode;
        }
        if (tempMin != -1) {
            minVCallBack = tempMin <= versionCode;
        }

        actCallBack = contentBean.getActivity().equals(actName);
        return maxVCallBack && minVCallBack && actCallBack;
    }

    /**
     * True only when activityName is non-empty and equals className exactly. An empty activityName never
     * blacklists.
     */
    public static boolean judgeWidgetBlackList(VTouchWidgetBlackList.PackageConfigBean.WidgetBean bean, String className, String text) {
        // bitType records that the activity rule was set. Without it, actCallBack would stay true
        // for an empty activityName and the widget would be blacklisted.
        boolean actCallBack = true;
        int bitType = 0;
        if (!TextUtils.isEmpty(bean.getActivityName())) {
            actCallBack = bean.getActivityName().equals(className);
            bitType |= 1;
        }
        if (actCallBack && bitType > 0) {
            return true;
        }
        return false;
    }

    /**
     * 匹配黑名单配置，是否包含于目标List
     */
    public static boolean matchConfig(List<String> configList, List<String> targetList) {
        // Returns true at the first target found in configList; an empty targetList gives false.
        for (String target : targetList) {
            if (configList.contains(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     *判断截点内容是否存在于特定文本黑名单列表
     */
    public static boolean isMatchGlobalContent(Bundle extra) {
        // Uses exact whole-string membership in the singleton's global content list; a null list
        // gives false.
        String content = extra == null ? null : extra.getString("content");
        List<String> globalContentList = VTouchContentBlackList.instance.getGlobalContent();
        if (globalContentList != null && globalContentList.contains(content)) {
            return true;
        }
        return false;
    }

    /**
     * 判断截点内容是否存在于正则黑名单列表
     */
    public static boolean isMatchGlobalRegex(Bundle extra) {
        // Pattern.matches needs the whole text to match, so "\d+" matches "123" but not "a123".
        // Missing content is tested as an empty string. Each pattern is compiled again on every
        // call.
        String content = extra == null ? null : extra.getString("content");
        // 全局黑名单判断
        List<String> globalRegexList = VTouchContentBlackList.instance.getGlobalRegex();
        if (globalRegexList != null && !globalRegexList.isEmpty()) {
            for (String item : globalRegexList) {
                if (Pattern.matches(item, content == null ? "" : content)) {
                    // 屏蔽全局正则黑名单
                    return true;
                }
            }
        }
        return false;
    }

}
