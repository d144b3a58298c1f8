package responsive;

import com.vivo.responsivecore.DeviceInfo;

/**
 * The device snapshot of a window as the multi-window helpers read it: the window status bits
 * (1 full screen portrait, 16 full screen landscape, 2 to 8 split portrait, 32 to 128 split
 * landscape, 256 small floating window), the device type (2 a tablet) and the orientation, which
 * a view may override for its own layout.
 */
public class MultiWindowInfo extends DeviceInfo {
    /** The snapshot this state was made from. */
    public final DeviceInfo screenInfo;

    public MultiWindowInfo(DeviceInfo info) {
        super(info.display, info.getProportion(), info.getLayoutMode(), info.getScreenWidth(), info.getScreenHeight(),
                info.getResponsiveState(), info.getDeviceType());
        this.deviceType = info.deviceType;
        this.windowStatus = info.windowStatus;
        this.screenLevel = info.screenLevel;
        this.orientation = info.orientation;
        this.screenInfo = info;
    }

    public int getWindowStatus() {
        return windowStatus;
    }

    public int getWindowMode() {
        return windowStatus;
    }

    /** True when the window status holds every bit of state. */
    public boolean hasState(int state) {
        return (windowStatus & state) == state;
    }

    /** The device type: 0 phone, 1 foldable, 2 tablet. */
    public int getScreenType() {
        return deviceType;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
