/*
 * Abstract settings surface for a web view engine, with setters that mirror the platform
 * WebSettings and enums for layout algorithm, plugin state, render priority, zoom density and text
 * size. Concrete engines supply the bodies, and BaseWebView.getSettings returns the engine's
 * instance, or null once destroyed. The int-based setters take the engine's own mode constants.
 */
package com.vivo.ic.webkit;

public abstract class WebSettings {

    public enum LayoutAlgorithm {
        NORMAL,
        @Deprecated
        SINGLE_COLUMN,
        @Deprecated
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    public enum PluginState {
        ON,
        ON_DEMAND,
        OFF
    }

    public enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    public enum ZoomDensity {
        FAR(150),
        MEDIUM(100),
        CLOSE(75);
        
        /**
         * Zoom density in percent: FAR is 150, MEDIUM is 100 and CLOSE is 75.
         */
        int value;

        ZoomDensity(int value) {
            this.value = value;
        }
    }

    public enum TextSize {
        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);
        
        /**
         * Text scale in percent relative to NORMAL at 100; for example, LARGER at 150 means text
         * 1.5 times the normal size.
         */
        int value;

        TextSize(int value) {
            this.value = value;
        }
    }

    public abstract void setAllowFileAccess(boolean allow);

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract void setDatabasePath(String databasePath);

    public abstract void setDefaultTextEncodingName(String encoding);

    public abstract void setDomStorageEnabled(boolean flag);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setLoadsImagesAutomatically(boolean flag);

    public abstract void setMinimumFontSize(int size);

    public abstract void setSupportZoom(boolean support);

    /**
     * Takes a percentage directly, so it overlaps with setTextSize, whose enum values are also
     * percentages.
     */
    public abstract void setTextZoom(int textZoom);

    public abstract void setUseWideViewPort(boolean use);

    public abstract String getUserAgent();

    public abstract void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm);

    public abstract void setPluginState(PluginState pluginState);

    public abstract void setRenderPriority(RenderPriority renderPriority);

    public abstract void setSaveFormData(boolean save);

    public abstract void setTextSize(TextSize textSize);

    public abstract void setDatabaseEnabled(boolean flag);

    public abstract void setUserAgent(String ua);

    public abstract void setGeolocationEnabled(boolean flag);

    public abstract void setMixedContentMode(int mode);

    public abstract void setSavePassword(boolean save);

    public abstract void setCacheMode(int mode);
}
