// Stand-in for the torviria toolkit's list popup row (com.torviria.widget.popup.VListItemView): a vertical row
// that tells its popup (through the handler it is given, message 100) when the configuration changes, so the
// popup lays itself out again.
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VListItemView extends LinearLayout {
    public static final int MSG_CONFIGURATION_CHANGED = 100;

    private Handler handler;

    public VListItemView(Context context) {
        this(context, null);
    }

    public VListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (handler != null && !handler.hasMessages(MSG_CONFIGURATION_CHANGED)) {
            handler.sendEmptyMessage(MSG_CONFIGURATION_CHANGED);
        }
    }
}
