/*
 * Walks a view tree and reapplies the responsive attributes stored in each view's tag under
 * R.id.tag_rxui_response_attrs. onResponseChanged and onResponseRestored both go through
 * dispatchResponse. That path forces the responsive or the plain state onto views whose attrs
 * carry no responsive config of their own. onResponsiveChanged handles the views that do carry a
 * config, asking their attrs whether the new DeviceInfo matches. In both walks, when
 * ResponseViewFactory.applyResponse returns true for a view, its children are skipped; otherwise
 * every child of a ViewGroup is visited depth first.
 */
package app.response;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;

import responsive.attrs.ResponsiveAttrs;
import responsive.ResponseHandler;
import util.system.LogUtils;

/**
 * 1、监听响应式配置改变，重新响应配置
 * 2、监听显示改变回调，重新刷新界面上支持响应式的view
 */
public class DefaultResponseHandler implements ResponseHandler {

    private final String tag = "ResponseAttrsView";

    public DefaultResponseHandler() {

    }

    /**
     * Reverts views without their own responsive config to their plain XML attributes by
     * dispatching with false.
     */
    @Override
    public void onResponseRestored(View parent) {
        if (parent != null) {
            dispatchResponse(parent, false);
        }
    }

    /**
     * Recursive helper. isUseResponse is written into each qualifying attrs before applyResponse
     * runs, so the attrs record the state that was applied. Views with no attrs tag, or whose
     * attrs hold a responsive config, are left as they are, but their children are still visited.
     */
    private void dispatchResponse(View parent, boolean isUseResponse) {
        if (parent != null) {
            Object value = parent.getTag(R.id.tag_rxui_response_attrs);
            if (value instanceof ResponsiveAttrs) {
                ResponsiveAttrs rxuiAttrs = (ResponsiveAttrs) value;
                /**
                 * 有响应式配置的，由系统已经设置好，这里跳过
                 */
                if (!rxuiAttrs.hasResponsiveConfig()) {
                    // 对view进行响应式配置更新
                    LogUtils.debugIfForced(tag, "onResponseChanged parent : " + parent
                            + ", rxuiAttrs:" + rxuiAttrs);
                    rxuiAttrs.setUseResponsive(isUseResponse);
                    // A true result means a list, grid or recycler handler rebuilt the view's
                    // content, so the walk does not descend into it.
                    if (ResponseViewFactory.applyResponse(parent, isUseResponse, rxuiAttrs)) {
                        return;
                    }
                }
            }
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    dispatchResponse(viewGroup.getChildAt(i), isUseResponse);
                }
            }
        }
    }

    /**
     * Runs for every view the walk reaches, even views without attrs. A view implementing
     * DisplayChangeListener is notified before its own attrs are checked.
     */
    @Override
    public void onResponsiveChanged(View parent, DeviceInfo deviceInfo) {
        if (parent == null || deviceInfo == null) {
            return;
        }
        if (parent instanceof DisplayChangeListener) {
            // 通知显示改变监听
            ((DisplayChangeListener) parent).onDisplayChanged(deviceInfo);
        }

        Object value = parent.getTag(R.id.tag_rxui_response_attrs);
        if (value instanceof ResponsiveAttrs) {
            ResponsiveAttrs rxuiAttrs = (ResponsiveAttrs) value;
            if (rxuiAttrs.hasResponsiveConfig()) {
                boolean isUseResponse = rxuiAttrs.matchesResponsive(deviceInfo);

                // 响应式使用的变更，通知界面变化
                LogUtils.debugIfForced(tag, "onResponsiveChanged view : " + parent
                        + ", rxuiAttrs:" + rxuiAttrs
                        + ",response:" + isUseResponse);
                // Work happens only when the matched state changes. For example, if the attrs
                // already record true and matchesResponsive still returns true, nothing is applied
                // and the walk moves on to the children.
                if (rxuiAttrs.isUseResponsive() != isUseResponse) { // 使用的响应式状态改变，处理...
                    rxuiAttrs.setUseResponsive(isUseResponse);
                    if (ResponseViewFactory.applyResponse(parent, isUseResponse, rxuiAttrs)) {
                        return;
                    }
                }
            }
        }

        // 如果原生view没有匹配的，就尝试递归每一个子view进行响应式属性设置
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                onResponsiveChanged(viewGroup.getChildAt(i), deviceInfo);
            }
        }
    }

    /**
     * Switches views without their own responsive config to their responsive attributes by
     * dispatching with true.
     */
    @Override
    public void onResponseChanged(View parent) {
        if (parent != null) {
            dispatchResponse(parent, true);
        }
    }
}
