package app.splitstack;

import android.content.res.Configuration;

import com.vivo.responsivecore.DeviceInfo;

import ui.control.ResponsiveHandler;

/**
 * 默认分屏策略：StrategyParams 未指定策略类或反射失败时使用
 */
public class DefaultSplitStrategy implements ResponsiveHandler {

    private StrategyParams params = new StrategyParams();

    @Override
    public ResponsiveHandler createLayout(StrategyParams p) {
        if (p != null) {
            params = p;
        }
        return this;
    }

    /**
     * A tablet splits when pad split is on, an unfolded foldable always splits, and a phone splits
     * only in landscape with landscape split on. SplitViewHolder hands padSplit to
     * setEditMaskEnabled and landscapeSplit to setSplitLineEnabled.
     */
    @Override
    public boolean matches(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }
        if (deviceInfo.deviceType == 2) {
            return params.isEditMaskEnabled();
        }
        if (deviceInfo.getFoldState() == 1) {
            return true;
        }
        return isLandscape(deviceInfo) && params.isSplitLineEnabled();
    }

    /**
     * The content to main ratio: the landscape proportion (ratio Y) in landscape, the portrait
     * proportion (ratio X) otherwise.
     */
    @Override
    public float measureWidth(DeviceInfo deviceInfo) {
        if (deviceInfo != null && isLandscape(deviceInfo)) {
            return params.getRatioY();
        }
        return params.getRatioX();
    }

    private boolean isLandscape(DeviceInfo deviceInfo) {
        return deviceInfo.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }
}
