/*
 * Decides whether content from a given app may be caught by running an ordered list of FilterRule
 * checks built once in the constructor. shouldCatch returns false for a null package. Otherwise it
 * walks the rules in registration order and stops at the first one whose matches returns false,
 * logging that rule's description. It returns true only when every rule passes. Each rule returns
 * true when the condition in its description does not hold, and many read device state, settings,
 * system properties or config on each call, so results can change between calls.
 */
package com.vivo.contentcatcher.server.specialtreatment.vtouch.filter;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.vivo.contentcatcher.catcher.external.ExternalManager;
import com.vivo.contentcatcher.configuration.ConfigManager;
import com.vivo.contentcatcher.sdk.util.CommonUtils;
import com.vivo.contentcatcher.sdk.util.ContentLog;
import com.vivo.contentcatcher.sdk.util.PackageUtil;
import com.vivo.contentcatcher.sdk.util.ReflectHelper;
import com.vivo.contentcatcher.sdk.util.ScreenUtils;

import java.util.ArrayList;

public class CatcherFilterManager {
    /**
     * The rules use this for the package manager, system services, settings and the version
     * lookup. They read it when they run, not at registration.
     */
    Context context;
    /**
     * Evaluation order is registration order, and rules after the first failure are not run.
     */
    private ArrayList<FilterRule> filters = new ArrayList<FilterRule>();

    public CatcherFilterManager(Context context) {
        this.context = context;
        registerRules();
    }

    /**
     * widgetPkgName and content are passed unchanged to every rule. With no rules registered, any
     * non-null package passes.
     */
    public boolean shouldCatch(String pkgName, String widgetPkgName, String content) {
        if (pkgName == null) {
            return false;
        }
        for (FilterRule rule : filters) {
            if (!rule.matches(pkgName, widgetPkgName, content)) {
                ContentLog.logDebug("CatcherFilterManager", "check failed,reason: "
                        + rule.description);
                return false;
            }
        }
        return true;
    }

    private void registerRules() {
        // Rejects the package that owns the current default home activity, found by resolving a
        // MAIN intent with the HOME and DEFAULT categories. If nothing resolves, the rule passes.
        addRule(new FilterRule("Whether it is LauncherApp : true") {
            @Override
            public boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !isLauncherApp(appPkgName);
            }

            private boolean isLauncherApp(String pkgName) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                return pkgName != null
                        && resolveInfo != null
                        && resolveInfo.activityInfo != null
                        && pkgName.equals(resolveInfo.activityInfo.packageName);
            }
        });
        // Passes when no KeyguardManager is available or the keyguard is not locked.
        addRule(new FilterRule("Whether it is  keyguard lock : true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                return keyguardManager == null || !keyguardManager.isKeyguardLocked();
            }
        });
        // Asks the config whether this app and widget are blocked for the fixed target package,
        // also passing the app's version name and the content.
        addRule(new FilterRule("Whether it is in widget black list : true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !ConfigManager.getInstance().isWidgetBlocked(
                        "com.vivo.vtouch",
                        appPkgName, widgetPkgName,
                        PackageUtil.getVersionName(context, appPkgName),
                        content);
            }
        });
        addRule(new FilterRule("Whether it is in external black list : true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !ExternalManager.getInstance().isInVTouchBlackList(appPkgName, widgetPkgName);
            }
        });
        addRule(new FilterRule("Whether it is in multi window : true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !CommonUtils.isInMultiWindow(context);
            }
        });
        // Rejects only an exact match of the literal package name below. A null package never gets
        // here, because shouldCatch returns earlier.
        addRule(new FilterRule("Whether it is v touch app: true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !"com.vivo.contentcatcher".equals(appPkgName);
            }
        });
        // Only the exact string "true" blocks; an unset setting (null) or any other value passes.
        addRule(new FilterRule("Whether it is child model: true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                String enable = android.provider.Settings.System.getString(context.getContentResolver(),
                        "vivo_children_mode_enable");
                return !Boolean.toString(true).equals(enable);
            }
        });
        // This rule and the next block only when their property is exactly "yes". The default "no"
        // makes an unset property pass.
        addRule(new FilterRule("Whether it is cts model: true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !"yes".equals(ReflectHelper.SystemPropertiesReflect.getSystemProperty("persist.vivo.cts.adb.enable", "no"));
            }
        });
        addRule(new FilterRule("Whether it is factory model: true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !"yes".equals(ReflectHelper.SystemPropertiesReflect.getSystemProperty("persist.sys.factory.mode", "no"));
            }
        });
        // Rejects apps the screen utility reports as multi-display, and also the literal share
        // package name.
        addRule(new FilterRule("Whether it is multi display app: true") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !ScreenUtils.isMultiDisplay(appPkgName) && !"com.vivo.share".equals(appPkgName);//多屏显示的应用屏蔽语义
            }
        });
        // Blocks only when the setting is exactly "1"; unset or other values pass. Each call logs
        // the raw value.
        addRule(new FilterRule("Whether it is game app: true -- game mode") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                String isGameMode = android.provider.Settings.System.getString(context.getContentResolver(), "is_game_mode");
                ContentLog.logDebug(CatcherFilterManager.class.getSimpleName(),"isGameMode: "+isGameMode);
                return !"1".equals(isGameMode);
            }
        });
        addRule(new FilterRule("Whether it is game app: true-- app name") {
            @Override
            boolean matches(String appPkgName, String widgetPkgName, String content) {
                return !ConfigManager.getInstance().isGameAppBlocked(context,appPkgName);
            }
        });
    }

    /**
     * Appends the rule, so the call order in registerRules sets the check order.
     */
    private void addRule(FilterRule rule) {
        filters.add(rule);
    }

    /**
     * A non-static inner class, so each rule can read the outer context. The description is used
     * only in shouldCatch's failure log.
     */
    abstract class FilterRule {
        String description;

        FilterRule(String description) {
            this.description = description;
        }

        /**
         * Returns true to let catching continue and false to veto it.
         */
        abstract boolean matches(String appPkgName, String widgetPkgName, String content);
    }
}
