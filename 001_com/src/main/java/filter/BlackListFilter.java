/*
 * Refuses a capture when the package is on the configured black list, either for the whole package
 * or only for the classes it lists.
 */
package filter;

import android.text.TextUtils;

import com.vivo.favorite.configlist.BlackAppList;

import java.util.List;

/**
 * 黑名单过滤
 */
class BlackListFilter extends CatcherFilterManager.FilterRule {
    final CatcherFilterManager manager;

    BlackListFilter(CatcherFilterManager manager, String name) {
        manager.super(name);
        this.manager = manager;
    }

    @Override
    boolean accept(String pkgName, String clazzName, String title, int taskId) {
        List<BlackAppList.ListBean> blackList = BlackAppList.instance.getList();
        for (BlackAppList.ListBean bean : blackList) {
            if (TextUtils.equals(bean.getPackageName(), pkgName)) {
                // An empty class list blocks the whole package; otherwise only listed classes are
                // blocked, e.g. a list of [A] refuses class A but accepts B. Only the first entry
                // matching the package is consulted.
                return !(bean.getClassNameList().isEmpty() || bean.getClassNameList().contains(clazzName));
            }
        }
        return true;
    }
}
