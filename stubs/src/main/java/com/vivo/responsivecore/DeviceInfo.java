// Stand-in for the responsive SDK's device snapshot (com.vivo.responsivecore.DeviceInfo): the display,
// the visible share of it, the layout mode, the window size, the responsive state and the device type.
package com.vivo.responsivecore;

import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;

public class DeviceInfo {
    /** 0 phone, 1 foldable, 2 tablet. */
    public int deviceType;
    /** Window status bits, as the responsive state. */
    public int windowStatus;
    /** 0 compact, 1 medium, 2 expanded (by window width). */
    public int screenLevel;
    public int orientation;
    public Display display;

    private final int proportion;
    private final int layoutMode;
    private final int screenWidth;
    private final int screenHeight;
    private final int responsiveState;
    private final String deviceTypeName;

    public DeviceInfo(Display display, int proportion, int layoutMode, int screenWidth, int screenHeight,
                      int responsiveState, String deviceType) {
        this.display = display;
        this.proportion = proportion;
        this.layoutMode = layoutMode;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.responsiveState = responsiveState;
        this.windowStatus = responsiveState;
        this.deviceTypeName = deviceType == null ? "phone" : deviceType;
        this.deviceType = this.deviceTypeName.startsWith("tablet") ? 2 : this.deviceTypeName.startsWith("foldable") ? 1 : 0;
        this.orientation = screenWidth > screenHeight ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        int dp = display == null ? screenWidth : (int) (screenWidth / Math.max(0.1f, densityOf(display)));
        this.screenLevel = dp < 600 ? 0 : dp < 840 ? 1 : 2;
    }

    private static float densityOf(Display d) {
        android.util.DisplayMetrics m = new android.util.DisplayMetrics();
        d.getMetrics(m);
        return m.density;
    }

    public String getDeviceType() { return deviceTypeName; }
    public int getResponsiveState() { return responsiveState; }
    public int getResponsiveStatus() { return responsiveState; }
    public int getWindowState() { return responsiveState & 0xFF0; }
    public int getDeviceState() { return responsiveState & 0xFF0; }
    public int getDisplayStatus() { return responsiveState; }
    public int getLayoutMode() { return layoutMode; }
    public int getScreenMode() { return layoutMode; }
    public int getDisplayType() { return display == null ? 0 : display.getDisplayId() == Display.DEFAULT_DISPLAY ? 1 : 2; }
    public int getProportion() { return proportion; }
    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    public int getOrientation() { return orientation; }
    public int getRotation() { return display == null ? Surface.ROTATION_0 : display.getRotation(); }
    /** 1 when a foldable is unfolded, 0 otherwise. */
    public int getFoldState() { return "foldable_unfold".equals(deviceTypeName) ? 1 : 0; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceInfo)) return false;
        DeviceInfo d = (DeviceInfo) o;
        return proportion == d.proportion && layoutMode == d.layoutMode && screenWidth == d.screenWidth
                && screenHeight == d.screenHeight && responsiveState == d.responsiveState
                && deviceTypeName.equals(d.deviceTypeName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(proportion, layoutMode, screenWidth, screenHeight, responsiveState, deviceTypeName);
    }

    @Override
    public String toString() {
        return "DeviceInfo{type=" + deviceTypeName + ", state=" + responsiveState + ", mode=" + layoutMode
                + ", size=" + screenWidth + "x" + screenHeight + ", proportion=" + proportion + "}";
    }
}
