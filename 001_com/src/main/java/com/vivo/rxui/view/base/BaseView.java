/*
 * Frame layout that keeps the latest DeviceInfo and calls the onDisplayUpdated hook whenever a
 * display change brings a different window state, device state or device type. It keeps no
 * response state and no listener.
 */
package com.vivo.rxui.view.base;

import util.system.LogUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.callback.ViewStack;
import app.callback.SplitViewContract;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;

public class BaseView extends FrameLayout implements DisplayChangeListener {
    public Context context;
    /**
     * stack and viewHolder are public and never assigned here; getBaseStack and getBaseViewHolder
     * return whatever a caller put there, and null until then.
     */
    public ViewStack stack;
    public SplitViewContract viewHolder;
    private final String tag="BaseView";
    public DeviceInfo deviceInfo=null;

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }




    @Override
    public void onDisplayChanged(DeviceInfo info) {
        // With a null argument, it falls back to getDeviceInfo2 for this view's context.
        if (info == null){
            info = getDeviceInfo2(getContext());
        }
        // An unchanged notification returns here, before deviceInfo is replaced or the hook runs.
        if (deviceInfo != null && info != null) {
            if (deviceInfo.getWindowState() == info.getWindowState() && deviceInfo.getDeviceState() == info.getDeviceState() && deviceInfo.getDeviceType() == info.getDeviceType()) {
                LogUtils.warn(tag,"onDisplayChanged is not changed!");
                return;
            }
        }
        LogUtils.debugIfForced(tag,"onDisplayChanged deviceInfo:"+info.toString());
        deviceInfo = info;
        // Runs after deviceInfo is stored, so an override can read the new values through
        // getDeviceInfo.
        onDisplayUpdated();
    }


    public void onDisplayUpdated(){};

    /**
     * Called from the constructor, so an override runs before a subclass's own field initializers
     * have executed.
     */
    public void initView(Context context, AttributeSet attrs) {
        LogUtils.debugIfForced(tag,"initView context:"+context+",attrs :"+attrs);
        this.context = context;
    }

    public SplitViewContract getBaseViewHolder() {
        return viewHolder;
    }

    public ViewStack getBaseStack(){
        return stack;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public Context getBaseContext(){
        return context;
    }

    public DeviceInfo getDeviceInfo(){
        return deviceInfo;
    }
}
