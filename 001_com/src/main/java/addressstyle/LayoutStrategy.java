package addressstyle;

import android.content.Context;

/**
 * How tall the address picker is on a kind of device.
 */
public abstract class LayoutStrategy {
    /** The share of the screen height the picker takes. */
    protected abstract float heightRatio();

    /** The picker's height in pixels: the configured one, else the device's share of the screen. */
    public int getSheetHeight(Context context, AddressConfig config) {
        int configured = config == null ? -1 : config.getBottomSheetHeight(context);
        if (configured > 0) {
            return configured;
        }
        return Math.round(context.getResources().getDisplayMetrics().heightPixels * heightRatio());
    }
}
