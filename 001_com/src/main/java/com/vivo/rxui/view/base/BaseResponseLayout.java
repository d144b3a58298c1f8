/*
 * Linear layout that tracks device and window information and flips a boolean response state when
 * the display changes. onDisplayChanged stores new DeviceInfo only when the window state, device
 * state or device type differs from the stored one. It then asks isResponseShown whether response
 * mode applies. When that answer changes, the onResponseChanged hook runs and the registered
 * StateListener gets onReset. stack and viewHolder are public fields that this class never
 * assigns.
 */
package com.vivo.rxui.view.base;

import util.system.LogUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.callback.ViewStack;
import app.callback.SplitViewContract;
import app.callback.StateListener;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;

public class BaseResponseLayout extends LinearLayout implements DisplayChangeListener {
    public Context context;
    public ViewStack stack;
    public SplitViewContract viewHolder;
    private StateListener listener;
    private final String tag="BaseResponseLayout";
    public DeviceInfo deviceInfo=null;
    /**
     * Starts false, so a first display change that yields false counts as no change and fires no
     * callbacks.
     */
    private boolean responseState;

    public BaseResponseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void notifyListenerChanged() {
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void onDisplayChanged(DeviceInfo info) {
        // With a null argument, it falls back to getDeviceInfo2 for this view's context.
        if (info == null){
            info = getDeviceInfo2(getContext());
        }
        // A repeated notification with the same three values returns early and leaves deviceInfo,
        // responseState and the listener untouched; while deviceInfo is still null the check is
        // skipped.
        if (deviceInfo != null && info != null) {
            if (deviceInfo.getWindowState() == info.getWindowState() && deviceInfo.getDeviceState() == info.getDeviceState() && deviceInfo.getDeviceType() == info.getDeviceType()) {
                LogUtils.warn(tag,"onDisplayChanged is not changed!");
                return;
            }
        }
        LogUtils.debugIfForced(tag,"onDisplayChanged deviceInfo:"+info.toString());
        // Stored before isResponseShown is called, because that method reads this field rather
        // than the argument.
        deviceInfo = info;

        boolean responseShown = isResponseShown();
        LogUtils.debugIfForced(tag,"onDisplayChanged responseState :" + responseShown);
        // updateResponseState returns true only on a transition; the onResponseChanged hook runs
        // before the listener, and the listener gets onReset in either direction.
        if (updateResponseState(responseShown)) {
            onResponseChanged();
            if (responseShown) {
                notifyListenerChanged();
            } else {
                notifyListenerChanged();
            }
        }
    }



    /**
     * Called from the constructor, so an override runs before a subclass's own field initializers
     * have executed.
     */
    public void initView(Context context, AttributeSet attrs) {
        LogUtils.debugIfForced(tag,"initView context:"+context+",attrs :"+attrs);
        this.context = context;
        parseAttributes(attrs);

    }
    private void parseAttributes(AttributeSet attrs){
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * True only when deviceType equals "foldable_unfold" and deviceState is 1, 240, 15 or 16;
     * state 15 gives true and state 2 gives false, as do a null deviceInfo and any other type.
     */
    public boolean isResponseShown() {
        if (deviceInfo!=null){
            LogUtils.debugIfForced(tag,"isResponseShow getDeviceState :"+deviceInfo.getDeviceState()+", deviceType :"+deviceInfo.getDeviceType());
            if (TextUtils.equals(deviceInfo.getDeviceType(),"foldable_unfold")) {
                final int deviceState =deviceInfo.getDeviceState();
                switch (deviceState) {
                    case 1:
                    case 240:
                    case 15:
                    case 16:
                        return true;
                    default:
                        return false;
                }
            }
        }
        return false;
    }
    public boolean getResponseState(){
        return responseState;
    }
    public SplitViewContract getBaseViewHolder() {
        return viewHolder;
    }

    public ViewStack getBaseStack(){
        return stack;
    }

    public Context getBaseContext(){
        return context;
    }

    public DeviceInfo getDeviceInfo(){
        return deviceInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Sends the stored responseState to the listener through onStateChanged; nothing happens when
     * no listener is set.
     */
    protected void notifyResponseState() {
        if (listener != null) {
            listener.onStateChanged(getResponseState());
        }
    }

    /**
     * Returns whether the value changed: false then true gives true, while true then true gives
     * false.
     */
    public boolean updateResponseState(boolean state) {
        LogUtils.debugIfForced(tag,"updateResponseState from :" + this.responseState+", to "+state);
        if (this.responseState != state) {
            this.responseState = state;
            return true;
        }
        return false;
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops notifications.
     */
    public void setOnResponseLayoutListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Empty hook for subclasses, called right after responseState has changed.
     */
    public void onResponseChanged(){};

}
