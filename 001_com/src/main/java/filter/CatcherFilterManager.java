/*
 * Decides whether a package, class, title and task id pass a fixed chain of filter rules. The
 * constructor registers each rule once, and check asks them in turn, stopping at the first
 * refusal. Each rule is an inner-class instance bound to this manager through manager.super(name),
 * which lets it reach the manager's context for system services and settings.
 */
package filter;

import android.content.Context;

import java.util.ArrayList;

import app.util.LogUtils;

public class CatcherFilterManager {

    private final String tag = "CatcherFilterManager";
    private ArrayList<FilterRule> filters = new ArrayList<>();
    Context context;

    public CatcherFilterManager(Context context) {
        this.context = context;
        registerFilters();
    }

    private void addFilter(FilterRule rule) {
        filters.add(rule);
    }

    /**
     * Registration order is evaluation order: it fixes which rule's name gets logged when several
     * would refuse, and later rules run only if every earlier one accepts.
     */
    private void registerFilters() {
        addFilter(new LauncherAppFilter(this, "Whether it is LauncherApp : true"));
        addFilter(new KeyguardFilter(this, "Whether it is  keyguard lock : true"));
        addFilter(new MultiWindowFilter(this, "Whether it is in multi window : true"));
        addFilter(new ChildModeFilter(this, "Whether it is child model: true"));
        addFilter(new GameAppFilter(this, "Whether it is game app: true"));
        addFilter(new PowerSaveFilter(this, "Whether it is super power save: true"));
        addFilter(new ScreenOffFilter(this, "Whether it is screen off: true"));
        addFilter(new BlackListFilter(this, "Whether is in black list: true"));
        addFilter(new FullScreenWhiteListFilter(this, "Whether is fullscreen and not in whitelist: true"));
    }

    public boolean check(String pkgName, String clazzName, String title, int taskId) {
        // A null package fails at once, so no rule ever receives a null pkgName.
        if(pkgName == null) {
            return false;
        }

        for(FilterRule filter : filters) {
            if(!filter.accept(pkgName, clazzName, title, taskId)) {
                LogUtils.debug(tag, "check failed,reason: " + filter.name);
                return false;
            }
        }

        return true;
    }

    /**
     * 捕捉过滤规则
     */
    abstract class FilterRule {
        String name;
        FilterRule(String name) {
            this.name = name;
        }

        /**
         * Returns true to let the candidate through; false stops check, and this rule's name
         * becomes the logged reason.
         */
        abstract boolean accept(String pkgName, String clazzName, String title, int taskId);
    }
}
