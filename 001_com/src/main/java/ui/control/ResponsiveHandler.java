package ui.control;

import app.splitstack.StrategyParams;
import ui.response.ResponseConfig;

/**
 * A handler is itself a ResponseConfig, and createLayout returns another one.
 */
public interface ResponsiveHandler extends ResponseConfig {


    float measureWidth(com.vivo.responsivecore.c_2 deviceInfo);


    ResponseConfig createLayout(StrategyParams p);
}
