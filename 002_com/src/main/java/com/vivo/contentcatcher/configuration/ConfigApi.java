package com.vivo.contentcatcher.configuration;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.vivo.contentcatcher.configuration.config.catcher.CatcherActivityChangeWhiteList;
import com.vivo.contentcatcher.configuration.config.favorite.FavoriteTouchWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchBrowserTitleWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchChunkViewWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchClipBoardWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchImageViewBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchMallWhiteList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchVideoWidgetBlackList;
import com.vivo.contentcatcher.configuration.config.vtouch.VTouchWebImageWhiteList;

import java.util.List;

import vivo.contentcatcher.Node;

/**
 * 配置API
 */

public interface ConfigApi {

    //<editor-fold desc="Catcher配置">

    /**
     * 图文/长微博、图文（相册预览）白名单
     *
     * @param focusNode 当前焦点节点。
     * @return 是否允许获取WebView内容
     */
    boolean isCatcherWebViewAllowed(Node focusNode);

    /**
     * Catcher地图View白名单
     *
     * @param focusNode 当前焦点节点。
     * @return 是否允许获取mapView内容
     */
    boolean isCatcherMapViewAllowed(Node focusNode);

    /**
     * Catcher图片View白名单
     *
     * @param mComponentName 当前窗口的组件名。
     * @param focusNode      当前焦点节点。
     * @return 是否允许获取ImageView内容
     */
    boolean isCatcherImageViewAllowed(ComponentName mComponentName, Node focusNode);

    /**
     * Catcher文本View白名单
     *
     * @param mComponentName 当前窗口的组件名。
     * @param focusNode      当前焦点节点。
     * @return 是否允许获取TextView内容
     */
    boolean isCatcherTextViewAllowed(ComponentName mComponentName, Node focusNode);

    //</editor-fold>

    //<editor-fold desc="VTouch配置">

    /**
     * vtouch视觉搜索黑名单
     *
     * @param windowName     当前窗口的名称。
     * @param mComponentName 当前窗口的组件名。
     * @param focusTouchNode 用户当前触摸的节点。
     * @return 匹配的图像视图配置，否则返回null。
     */
    VTouchImageViewBlackList.ListBean.ConfigBean getImageViewConfig(String windowName, ComponentName mComponentName, Node focusTouchNode);

    /**
     * Raw JSON form of the vtouch image-view black list. In ConfigManager it loads the same config
     * file as getImageViewConfig.
     */
    String getImageViewConfigJson();

    /**
     * Version number of that same image-view black list config.
     */
    int getImageViewConfigVersion();

    /**
     * vtouch视频Widget黑名单
     *
     * @param windowName     当前活动窗口的名称。
     * @param mComponentName 当前活动窗口的组件名
     * @param focusTouchNode 用户当前触摸的节点。
     * @param videoType      视频视图类型（"1"小屏，"2"全屏）。
     * @return 匹配的视频Widget配置。
     */
    VTouchVideoWidgetBlackList.ListBean.ConfigBean getVideoWidgetConfig(String windowName, ComponentName mComponentName, Node focusTouchNode, String videoType);

    /**
     * vtouch视觉搜索文字黑名单
     *
     * @param windowName       当前活动窗口的名称。
     * @param mComponentName   当前活动窗口的组件名
     * @param versionName      当前应用的版本名。
     * @param focusTouchNode   用户当前触摸的节点。
     * @return 该节点的文本。
     */
    String getViewBlackListText(String windowName, ComponentName mComponentName, String versionName, Node focusTouchNode);

    /**
     * vtouch视觉搜索；视觉搜索TextView黑名单
     *
     * @param windowName        当前活动窗口的名称。
     * @param mComponentName    当前活动窗口的组件名
     * @param selectedTextNodes 用户选择的文本节点。
     * @return 选择的视图是否被黑名单列出。
     */
    boolean isTextViewBlocked(String windowName, ComponentName mComponentName, Node selectedTextNodes);


    /**
     * vtouch视觉搜索；应用内Widget过滤黑名单
     *
     * @return 是否在黑名单中列出
     */
    boolean isWidgetBlocked(String sCaller, String packageName, String className, String versionName, String text);

    /**
     * vtouch搜索框视图白名单
     *
     * @param browserName    浏览器窗口名
     * @param mComponentName 当前焦点窗口组件名
     * @return 匹配的浏览器搜索视图配置，否则返回null。
     */
    List<VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean> getBrowserSearchViews(String browserName, ComponentName mComponentName);

    /**
     * 获取VTouch商城白名单信息
     *
     * @param packageName 应用包名
     * @param className   页面的Activity类名
     * @return 匹配商城详细信息
     */
    VTouchMallWhiteList.ListBean.DetailBean getMallDetail(Context context, String packageName, String className);
    //</editor-fold>

    //<editor-fold desc="其他配置">

    /**
     * 面状取词白名单
     * <p>
     * 判断窗口是否可以应用面状取词
     */
    boolean isFavoriteWindowAllowed(String windowName, ComponentName componentName);

    /**
     * 点状取词白名单
     * <p>
     * 判断窗口是否可以应用点状取词
     */
    boolean isFavoriteTouchAllowed(ComponentName mComponentName);

    /**
     * Returns the entries of the point word-capture white list themselves, while
     * isFavoriteTouchAllowed answers yes or no for a single component.
     */
    List<FavoriteTouchWhiteList.ListBean> getFavoriteTouchList();

    /**
     * JSON form of the point word-capture white list. ConfigManager loads FavoriteTouchWhiteList
     * for this and the two methods above.
     */
    String getFavoriteTouchJson();

    /**
     * 视觉搜索内容过滤黑名单
     */

    boolean isContentBlocked(String packageName, ComponentName mComponentName, Bundle info);

    /**
     * 视觉搜索view优先级白名单
     */

    boolean isViewPriorityAllowed(String packageName, ComponentName mComponentName, Node highNode);

    /**
     * 分块View白名单
     */
    boolean isChunkViewAllowed(ComponentName mComponentName, Node focusViewNode);

    /**
     * Matching chunk-view config entries for a package and component, where isChunkViewAllowed
     * only answers yes or no for one node. Both use VTouchChunkViewWhiteList.
     */
    List<VTouchChunkViewWhiteList.ListBean.ConfigBean> getChunkViewConfigs(String packageName, ComponentName mComponentName);

    /**
     * 视觉搜索包名黑名单
     */
    boolean isGameAppBlocked(Context context, String packageName);

    /**
     * 应用外vtouch视觉搜索白名单
     */
    boolean isExternalAllowed(ComponentName mComponentName);

    /**
     * 网页大图白名单
     */
    VTouchWebImageWhiteList.ListBean getWebImageConfig(ComponentName mComponentName);

    /**
     * 软件启动白名单
     */
    List<CatcherActivityChangeWhiteList.ListBean> getActivityChangeList();

    /**
     * 剪贴板视觉搜索白名单
     */
    List<VTouchClipBoardWhiteList.ConfigBean> getClipBoardConfigs();

    /**
     * JSON form of the clipboard white list behind getClipBoardConfigs.
     */
    String getClipBoardJson();
    //</editor-fold>
}
