package com.vivo.favorite.persondata.bean.aibeans;

/**
 * 值变化时通知监听者的整数
 */
public class CustomObservableInt {
    private int value;
    private OnValueChangedListener listener;

    public CustomObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    /**
     * The listener is called after the new value is stored, and only when the value changes.
     */
    public void set(int newValue) {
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

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
