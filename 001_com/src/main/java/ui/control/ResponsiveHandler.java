package ui.control;

import app.splitstack.StrategyParams;
import callback.ResponseConfig;
import com.vivo.responsivecore.DeviceInfo;

/**
 * A handler is itself a ResponseConfig, and createLayout returns the handler set up for the params.
 */
public interface ResponsiveHandler extends ResponseConfig {


    float measureWidth(DeviceInfo deviceInfo);


    ResponsiveHandler createLayout(StrategyParams p);
}
