/*
 * Forwards device-change events to a ResponseListener and view relayout to a
 * DefaultResponseHandler. When the listener reports that it handled a device change, the stored
 * view is re-laid out as a parent or as a child, as the listener's isParentResponse says. The
 * create factory wraps a given config in a ResponseAdapter and marks the dispatcher responsive,
 * falling back to a no-op config when none is given.
 */
package rxui;

import android.app.Activity;
import android.view.View;

import callback.ResponseConfig;
import response.ResponseHandler;
import response.ResponseListener;

import com.vivo.responsivecore.DeviceInfo;

import handler.DefaultResponseHandler;

import adapter.NoopResponseConfig;
import adapter.ResponseAdapter;

import util.system.LogUtils;

/**
 * 显示响应适配器，响应和响应事件处理逻辑的桥梁
 */
public class ResponseDispatcher implements ResponseListener, ResponseHandler {

    /**
     * When null, the listener-facing methods fall back: device changes report false,
     * isParentResponse returns false and bindActivity does nothing.
     */
    private ResponseListener listener = null;
    private ResponseHandler handler = new DefaultResponseHandler();
    /**
     * True when the app gave a responsive configuration of its own.
     */
    private boolean responsiveEnabled = false;


    /**
     * 响应变化时需要重新布局的 view
     */
    private View view = null;

    public ResponseDispatcher(ResponseListener listener) {

        LogUtils.debugIfLogCtrlOpen("ResponseDispatcher", "ResponseDispatcher response:" + listener);

        this.listener = listener;
    }

    public boolean isResponsiveEnabled() {
        return responsiveEnabled;
    }

    public void setView(View view){
        this.view = view;
    }

    /**
     * A null config still yields a working dispatcher backed by a no-op adapter, but
     * responsiveEnabled stays false so callers can tell the two cases apart.
     */
    public static ResponseDispatcher create(ResponseConfig config) {

        if (config != null) {
            ResponseDispatcher dispatcher = new ResponseDispatcher(new ResponseAdapter(config));
            dispatcher.responsiveEnabled = true;
            return dispatcher;
        }

        // 没有配置时使用空配置
        return new ResponseDispatcher(new ResponseAdapter(new NoopResponseConfig()));
    }

    @Override
    public boolean onDeviceInfoChanged(DeviceInfo deviceInfo) {

        // 监听者处理了设备信息变化后，对 view 重新布局
        if (listener != null && listener.onDeviceInfoChanged(deviceInfo)) {
            // The view is whatever setView last stored and may still be null; it goes to the
            // handler as is. Relayout happens only after the listener returns true.
            if(isParentResponse()){
                responseParent(view);
            }else{
                responseChild(view);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean isParentResponse() {

        if (listener != null) {
            return listener.isParentResponse();
        }

        return false;
    }

    @Override
    public void bindActivity(Activity activity) {

        if (listener != null) {

            listener.bindActivity(activity);
        }
    }

    @Override
    public void responseChild(View child) {
        handler.responseChild(child);
    }

    @Override
    public void responseParent(View parent) {

        handler.responseParent(parent);
    }

    @Override
    public void responseView(View view, DeviceInfo device) {

        handler.responseView(view, device);
    }


}
