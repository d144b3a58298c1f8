/*
 * Gives callers one object for every configuration query declared in ConfigApi. Each query method
 * first passes the configuration class that governs that query to the shared ConfigEngine through
 * initConfigFile. It then forwards its arguments unchanged to a Configurations delegate and
 * returns that result as is. The engine and delegate are static state set only by init(Context),
 * so init must run before any query method; until then both fields are null and a query throws
 * NullPointerException. getInstance only supplies the object and does not call init.
 */
package com.vivo.contentcatcher.configuration;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.vivo.contentcatcher.configuration.config.ConfigEngine;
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

import java.util.List;

import vivo.contentcatcher.Node;

/**
 * Describe：配置管理。
 * 每次查询前先确保对应的配置文件已初始化，再交给实际实现处理。
 */
public class ConfigManager implements ConfigApi {
    /**
     * Created lazily and handed out by getInstance; the class keeps no per-instance state, so all
     * behaviour comes from the two static fields below.
     */
    private static ConfigManager instance;
    /**
     * Does the actual matching for every query. Replaced by a fresh Configurations each time init
     * runs, and shared by every caller because it is static.
     */
    private static ConfigApi delegate;
    /**
     * Obtained from the context given to init and used by every query to initialise the config
     * class that the query depends on.
     */
    private static ConfigEngine configEngine;

    /**
     * Creates the manager when none exists yet and returns it afterwards. Getting the instance
     * does not set up the engine or the delegate; init does that separately and must also be
     * called.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                instance = new ConfigManager();
            }
        }

        return instance;
    }

    private ConfigManager() {
    }

    /**
     * Must be called before the first query. Calling it again swaps in a new delegate and fetches
     * the engine again for the given context, which affects all callers because both fields are
     * static.
     */
    public static void init(Context context) {
        delegate = new Configurations();
        configEngine = ConfigEngine.getInstance(context);
    }

    @Override
    public boolean isCatcherWebViewAllowed(Node focusNode) {
        // Every query keeps this order: the config class is handed to the engine first, and only
        // then does the delegate answer.
        configEngine.initConfigFile(CatcherWebViewWhiteList.class);
        return delegate.isCatcherWebViewAllowed(focusNode);
    }

    @Override
    public boolean isCatcherMapViewAllowed(Node focusNode) {
        configEngine.initConfigFile(CatcherMapViewWhiteList.class);
        return delegate.isCatcherMapViewAllowed(focusNode);
    }

    @Override
    public boolean isCatcherImageViewAllowed(ComponentName componentName, Node focusNode) {
        configEngine.initConfigFile(CatcherImageViewWhiteList.class);
        return delegate.isCatcherImageViewAllowed(componentName, focusNode);
    }

    @Override
    public boolean isCatcherTextViewAllowed(ComponentName componentName, Node focusNode) {
        configEngine.initConfigFile(CatcherTextViewWhiteList.class);
        return delegate.isCatcherTextViewAllowed(componentName, focusNode);
    }

    /**
     * curPackage fills the slot the interface calls windowName and is forwarded as given; the
     * other image-view accessors below initialise this same black-list class.
     */
    @Override
    public VTouchImageViewBlackList.ListBean.ConfigBean getImageViewConfig(String curPackage, ComponentName componentName, Node targetNode) {
        configEngine.initConfigFile(VTouchImageViewBlackList.class);
        return delegate.getImageViewConfig(curPackage, componentName, targetNode);
    }

    @Override
    public String getImageViewConfigJson() {
        // The JSON and version accessors initialise the same VTouchImageViewBlackList as
        // getImageViewConfig, so all three depend on one config class.
        configEngine.initConfigFile(VTouchImageViewBlackList.class);
        return delegate.getImageViewConfigJson();
    }

    @Override
    public int getImageViewConfigVersion() {
        configEngine.initConfigFile(VTouchImageViewBlackList.class);
        return delegate.getImageViewConfigVersion();
    }

    @Override
    public VTouchVideoWidgetBlackList.ListBean.ConfigBean getVideoWidgetConfig(String curPackage, ComponentName componentName, Node targetNode, String videoType) {
        configEngine.initConfigFile(VTouchVideoWidgetBlackList.class);
        return delegate.getVideoWidgetConfig(curPackage, componentName, targetNode, videoType);
    }

    /**
     * Initialises VTouchViewBlackList, which is a different class from the VTouchTextViewBlackList
     * that isTextViewBlocked uses.
     */
    @Override
    public String getViewBlackListText(String curPackage, ComponentName componentName, String versionName, Node targetNode) {
        configEngine.initConfigFile(VTouchViewBlackList.class);
        return delegate.getViewBlackListText(curPackage, componentName, versionName, targetNode);
    }

    @Override
    public boolean isTextViewBlocked(String curPackage, ComponentName componentName, Node focusNode) {
        configEngine.initConfigFile(VTouchTextViewBlackList.class);
        return delegate.isTextViewBlocked(curPackage, componentName, focusNode);
    }

    /**
     * All five strings, including sCaller and the free text, go to the delegate untouched; no null
     * or empty check happens at this level.
     */
    @Override
    public boolean isWidgetBlocked(String sCaller, String packageName, String className, String versionName, String text) {
        configEngine.initConfigFile(VTouchWidgetBlackList.class);
        return delegate.isWidgetBlocked(sCaller, packageName, className, versionName, text);
    }

    @Override
    public List<VTouchBrowserTitleWhiteList.ListBean.ConfigBean.SearchViewsBean> getBrowserSearchViews(String curPackage, ComponentName componentName) {
        configEngine.initConfigFile(VTouchBrowserTitleWhiteList.class);
        return delegate.getBrowserSearchViews(curPackage, componentName);
    }

    /**
     * The context argument is only forwarded to the delegate; the engine was obtained from the
     * context given to init, not from this one.
     */
    @Override
    public VTouchMallWhiteList.ListBean.DetailBean getMallDetail(Context context, String packageName, String className) {
        configEngine.initConfigFile(VTouchMallWhiteList.class);
        return delegate.getMallDetail(context, packageName, className);
    }

    @Override
    public boolean isFavoriteWindowAllowed(String curPackage, ComponentName componentName) {
        // curPackage again fills the interface's windowName slot; the window check initialises
        // FavoriteWindowWhiteList, while the touch checks below use FavoriteTouchWhiteList.
        configEngine.initConfigFile(FavoriteWindowWhiteList.class);
        return delegate.isFavoriteWindowAllowed(curPackage, componentName);
    }

    @Override
    public boolean isFavoriteTouchAllowed(ComponentName componentName) {
        configEngine.initConfigFile(FavoriteTouchWhiteList.class);
        return delegate.isFavoriteTouchAllowed(componentName);
    }

    /**
     * The favourite-touch list and its JSON initialise the same class as isFavoriteTouchAllowed
     * before the delegate returns them.
     */
    @Override
    public List<FavoriteTouchWhiteList.ListBean> getFavoriteTouchList() {
        configEngine.initConfigFile(FavoriteTouchWhiteList.class);
        return delegate.getFavoriteTouchList();
    }

    @Override
    public String getFavoriteTouchJson() {
        configEngine.initConfigFile(FavoriteTouchWhiteList.class);
        return delegate.getFavoriteTouchJson();
    }

    @Override
    public boolean isContentBlocked(String packageName, ComponentName componentName, Bundle info) {
        // The Bundle is passed through as received; any reading of its keys happens in the
        // delegate.
        configEngine.initConfigFile(VTouchContentBlackList.class);
        return delegate.isContentBlocked(packageName, componentName, info);
    }

    @Override
    public boolean isViewPriorityAllowed(String curPackage, ComponentName componentName, Node logicalNode) {
        configEngine.initConfigFile(VTouchViewPriorityWhiteList.class);
        return delegate.isViewPriorityAllowed(curPackage, componentName, logicalNode);
    }

    @Override
    public boolean isChunkViewAllowed(ComponentName componentName, Node logicalNode) {
        configEngine.initConfigFile(VTouchChunkViewWhiteList.class);
        return delegate.isChunkViewAllowed(componentName, logicalNode);
    }

    /**
     * Shares VTouchChunkViewWhiteList with isChunkViewAllowed, so both the yes/no check and the
     * config list depend on one class.
     */
    @Override
    public List<VTouchChunkViewWhiteList.ListBean.ConfigBean> getChunkViewConfigs(String curPackage, ComponentName componentName) {
        configEngine.initConfigFile(VTouchChunkViewWhiteList.class);
        return delegate.getChunkViewConfigs(curPackage, componentName);
    }

    @Override
    public boolean isGameAppBlocked(Context context, String packageName) {
        // As with getMallDetail, the context parameter reaches only the delegate; the engine keeps
        // the one obtained in init.
        configEngine.initConfigFile(VTouchGameAppBlackList.class);
        return delegate.isGameAppBlocked(context, packageName);
    }

    @Override
    public boolean isExternalAllowed(ComponentName componentName) {
        // Like getWebImageConfig below, this takes only the component name; the package is not
        // passed separately.
        configEngine.initConfigFile(VTouchExternalWhiteList.class);
        return delegate.isExternalAllowed(componentName);
    }

    @Override
    public VTouchWebImageWhiteList.ListBean getWebImageConfig(ComponentName componentName) {
        configEngine.initConfigFile(VTouchWebImageWhiteList.class);
        return delegate.getWebImageConfig(componentName);
    }

    @Override
    public List<CatcherActivityChangeWhiteList.ListBean> getActivityChangeList() {
        // Takes no arguments; the list returned is whatever the delegate holds once
        // CatcherActivityChangeWhiteList has been initialised.
        configEngine.initConfigFile(CatcherActivityChangeWhiteList.class);
        return delegate.getActivityChangeList();
    }

    @Override
    public List<VTouchClipBoardWhiteList.ConfigBean> getClipBoardConfigs() {
        // Both clip-board accessors, the config list and its JSON, initialise
        // VTouchClipBoardWhiteList before asking the delegate.
        configEngine.initConfigFile(VTouchClipBoardWhiteList.class);
        return delegate.getClipBoardConfigs();
    }

    @Override
    public String getClipBoardJson() {
        configEngine.initConfigFile(VTouchClipBoardWhiteList.class);
        return delegate.getClipBoardJson();
    }
}
