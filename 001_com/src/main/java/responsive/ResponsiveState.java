package responsive;

import com.vivo.responsivecore.DeviceInfo;

/**
 * The responsive state of a window: its mode (the responsive state bits: 1 full screen portrait,
 * 16 full screen landscape, 2 and 3 split screen, 256 a small floating window), the device type
 * and the orientation.
 */
public class ResponsiveState {
    private final int mode;
    private final int deviceType;
    private final int orientation;

    public ResponsiveState(int mode, int deviceType, int orientation) {
        this.mode = mode;
        this.deviceType = deviceType;
        this.orientation = orientation;
    }

    public static ResponsiveState from(DeviceInfo info) {
        if (info == null) return null;
        return new ResponsiveState(info.getResponsiveState(), info.deviceType, info.orientation);
    }

    public int getMode() {
        return mode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResponsiveState)) return false;
        ResponsiveState s = (ResponsiveState) o;
        return mode == s.mode && deviceType == s.deviceType && orientation == s.orientation;
    }

    @Override
    public int hashCode() {
        return (mode * 31 + deviceType) * 31 + orientation;
    }

    @Override
    public String toString() {
        return "ResponsiveState{mode=" + mode + ", deviceType=" + deviceType + ", orientation=" + orientation + "}";
    }
}
