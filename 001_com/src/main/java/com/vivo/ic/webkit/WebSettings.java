package com.vivo.ic.webkit;

/**
 * Abstract. BaseWebView.getSettings() returns an instance, or null once destroyed.
 */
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

    /**
     * FAR carries the largest value (150) and CLOSE the smallest (75).
     */
    public enum ZoomDensity {
        FAR(150),
        MEDIUM(100),
        CLOSE(75);
        
        int value;

        ZoomDensity(int i) {
            this.value = i;
        }
    }

    /**
     * Each size carries an integer. NORMAL is 100, so SMALLEST at 50 is half of it and LARGEST at
     * 200 is twice it.
     */
    public enum TextSize {
        SMALLEST(50),
        SMALLER(75),
        NORMAL(100),
        LARGER(150),
        LARGEST(200);
        
        int value;

        TextSize(int i) {
            this.value = i;
        }
    }

    public abstract void setAllowFileAccess(boolean z);

    public abstract void setBuiltInZoomControls(boolean z);

    public abstract void setDatabasePath(String str);

    public abstract void setDefaultTextEncodingName(String str);

    public abstract void setDomStorageEnabled(boolean z);

    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean z);

    public abstract void setJavaScriptEnabled(boolean z);

    public abstract void setLoadWithOverviewMode(boolean z);

    public abstract void setLoadsImagesAutomatically(boolean z);

    public abstract void setMinimumFontSize(int i);

    public abstract void setSupportZoom(boolean z);

    public abstract void setTextZoom(int i);

    public abstract void setUseWideViewPort(boolean z);

    public abstract String getUserAgent();

    public abstract void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm);

    public abstract void setPluginState(PluginState pluginState);

    public abstract void setRenderPriority(RenderPriority renderPriority);

    public abstract void setSaveFormData(boolean z);

    public abstract void setTextSize(TextSize textSize);

    public abstract void setDatabaseEnabled(boolean z);

    public abstract void setUserAgent(String str);

    public abstract void setGeolocationEnabled(boolean z);

    public abstract void setMixedContentMode(int i);

    public abstract void setSavePassword(boolean z);

    public abstract void setCacheMode(int i);
}
