/*
 * Holds strategy settings through chained setters and builds a ResponsiveHandler from them.
 * createStrategy creates the named class by reflection with its no-argument constructor and passes
 * these params to its createLayout. It falls back to DefaultSplitStrategy when the name is empty,
 * when loading or createLayout throws, or when the class is not a ResponsiveHandler. Both flags
 * default to off and both ratios to 1.
 */
package app.splitstack;

import android.text.TextUtils;
import ui.control.ResponsiveHandler;
import util.system.LogUtils;

/**
 * 参数
 */

public class StrategyParams {


    private final String logTag = "StrategyParams";
    /**
     * mask view 是否开启
     */
    private boolean editMaskEnabled = false;
    private boolean splitLineEnabled = false;
    private String strategyClass = "";
    private float ratioX = 1.0f;
    private float ratioY = 1.0f;


    public StrategyParams() {
    }


    public ResponsiveHandler createStrategy() {
        ResponsiveHandler stackStrategy = null;
        // TextUtils.isEmpty treats null and "" alike, so either one selects the default strategy.
        if (!TextUtils.isEmpty(this.strategyClass)) {
            try {
                Object o = Class.forName(this.strategyClass).newInstance();
                LogUtils.debugIfLogCtrlOpen(this.logTag, "build ISplitStrategy :" + o);
                if (o instanceof ResponsiveHandler) {
                    stackStrategy = (ResponsiveHandler) o;
                    // The value createLayout returns is discarded here and the instance itself is
                    // kept; the default branches instead return createLayout's result.
                    stackStrategy.createLayout(this);
                }
            } catch (Throwable t) {
                LogUtils.error(this.logTag, "build t : " + t);
                // Clears an instance whose createLayout threw, so the finally block replaces it
                // with the default.
                stackStrategy = null;
            } finally {
                // 反射失败时使用默认策略
                if (stackStrategy == null) {
                    // The finally block runs after both success and a caught failure, so a
                    // non-handler class also ends up using the default.
                    stackStrategy = new DefaultSplitStrategy().createLayout(this);
                }
            }
        } else {
            stackStrategy = new DefaultSplitStrategy();
            return stackStrategy.createLayout(this);
        }
        return stackStrategy;
    }


    public float getRatioY() {
        return ratioY;
    }

    public float getRatioX() {
        return ratioX;
    }

    public boolean isSplitLineEnabled() {
        return splitLineEnabled;
    }

    public boolean isEditMaskEnabled() {
        return editMaskEnabled;
    }


    public StrategyParams setSplitLineEnabled(boolean splitLineEnabled) {
        this.splitLineEnabled = splitLineEnabled;
        return this;
    }

    public StrategyParams setRatioY(float ratioY) {
        this.ratioY = ratioY;
        return this;
    }

    public StrategyParams setEditMaskEnabled(boolean editMaskEnabled) {
        this.editMaskEnabled = editMaskEnabled;
        return this;
    }

    public StrategyParams setRatioX(float ratioX) {
        this.ratioX = ratioX;
        return this;
    }

    /**
     * Expects a fully qualified class name that Class.forName can load.
     */
    public StrategyParams setStrategyClass(String strategyName) {
        this.strategyClass = strategyName;
        return this;
    }

}
