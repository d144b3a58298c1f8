// Stand-in for the responsive SDK's device snapshot under its short name (com.vivo.responsivecore.c_2): a DeviceInfo
// whose a() is the responsive state.
package com.vivo.responsivecore;

import android.view.Display;

public class c_2 extends DeviceInfo {
    public c_2(Display display, int proportion, int layoutMode, int screenWidth, int screenHeight,
               int responsiveState, String deviceType) {
        super(display, proportion, layoutMode, screenWidth, screenHeight, responsiveState, deviceType);
    }

    /** The responsive state. */
    public int a() {
        return getResponsiveState();
    }
}
