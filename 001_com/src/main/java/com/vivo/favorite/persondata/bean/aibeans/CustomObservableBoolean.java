package com.vivo.favorite.persondata.bean.aibeans;

/**
 * 值变化时通知监听者的布尔值
 */
public class CustomObservableBoolean {
    private boolean value;
    private OnValueChangedListener listener;

    public CustomObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    /**
     * The listener is called after the new value is stored, so get() inside the callback already
     * returns newValue; setting the current value again notifies no one.
     */
    public void set(boolean newValue) {
        if (this.value != newValue) {
            this.value = newValue;
            if (listener != null) {
                listener.onValueChanged(newValue);
            }
        }
    }

    /**
     * Holds one listener only; a second call replaces the first, and null stops notifications.
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public OnValueChangedListener getListener() {
        return listener;
    }

    public interface OnValueChangedListener {
        void onValueChanged(boolean value);
    }
}
