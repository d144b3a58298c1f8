/*
 * Maps a view's exact runtime class to a handler and runs the handlers for one view. For a
 * non-null view and attrs, applyResponse first runs the View.class handler, which sets background,
 * padding and size. It then runs the handler for the view's own class and returns that handler's
 * result. Handlers are created lazily and cached in one static map shared by all callers.
 */
package app.response;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import responsive.attrs.ResponsiveAttrs;
import responsive.IViewResponse;
import util.system.LogUtils;

/**
 * 1、创建不同的响应式处理工具，来处理view的响应式属性更新
 */
public class ResponseViewFactory {
    /**
     * Holds one handler per class, filled by getResponse. Only classes that have a handler are
     * stored; any other class goes through createResponse again on every lookup.
     */
    private static HashMap<Class<?>, IViewResponse> sViewResponses = new HashMap<>();

    /**
     * Matching uses class equality, not instanceof. A subclass of ListView, for example, gets null
     * here and so receives only the generic View handling.
     */
    private static IViewResponse createResponse(Class<?> viewClass) {
        if (viewClass != null) {
            if (viewClass == View.class) { // 普通view使用
                return new ViewResponse();
            } else if (viewClass == ListView.class) {
                return new ListViewResponse();
            } else if (viewClass == GridView.class) {
                return new GridViewResponse();
            } else if (viewClass == RecyclerView.class) {
                return new RecyclerViewResponse();
            } else if (viewClass == ViewPager.class) {
                return new ViewPagerResponse();
            } else if (viewClass == LinearLayout.class) {
                return new LinearLayoutResponse();
            }
        }
        return null;
    }

    private static IViewResponse getResponse(Class<?> viewClass) {
        // 根据view类型，返回对应的处理方案
        if (viewClass != null) {
            if (sViewResponses.containsKey(viewClass)) {
                return sViewResponses.get(viewClass);
            } else {
                IViewResponse iViewResponse = createResponse(viewClass);
                if (iViewResponse != null) {
                    LogUtils.debugIfLogCtrlOpen("ResponseViewFactory", "getIViewResponse viewClass : "
                            + viewClass + ", iViewResponse:" + iViewResponse);
                    sViewResponses.put(viewClass, iViewResponse);
                    return iViewResponse;
                }
            }
        }
        return null;
    }

    public static boolean applyResponse(View view, boolean isUseResponse, ResponsiveAttrs rxuiAttrs) {
        if (view != null && rxuiAttrs != null) {
            // 优先执行普通view响应式传递处理
            IViewResponse viewResponse = getResponse(View.class);
            if (viewResponse != null) {
                // The result is ignored; the View handler returns false in every case.
                viewResponse.apply(view, isUseResponse, rxuiAttrs);
            }

            // 执行具体实例view的处理
            IViewResponse iViewResponse = getResponse(view.getClass());
            if (iViewResponse != null) {
                return iViewResponse.apply(view, isUseResponse, rxuiAttrs);
            }
        }
        return false;
    }
}
