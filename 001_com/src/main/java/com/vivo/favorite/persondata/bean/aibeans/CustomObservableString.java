package com.vivo.favorite.persondata.bean.aibeans;

/**
 * 值变化时通知监听者的字符串
 */
public class CustomObservableString {
    private String value;
    private OnValueChangedListener listener;

    public CustomObservableString(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    /**
     * The listener is called after the new value is stored, so get() inside the callback already
     * returns newValue.
     */
    public void set(String newValue) {
        if (this.value == null ? newValue != null : !this.value.equals(newValue)) {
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
        void onValueChanged(String value);
    }
}
