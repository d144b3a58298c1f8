/*
 * Wraps a platform android.webkit.WebSettings and forwards each setter of the abstract settings
 * type to it, reading the user agent back the same way. Every method checks the wrapped instance
 * for null on each call, so a null delegate turns all setters into no-ops and makes getUserAgent
 * return an empty string. Boolean, int and String values pass through unchanged, while enum-valued
 * settings are translated constant by constant into the platform's own enums. For a null enum
 * argument, layout, render priority and text size fall back to NORMAL, but plugin state is
 * ignored.
 */
package com.vivo.ic.multiwebview.multi.sys;

/**
 * Adapts the system {@link android.webkit.WebSettings} to the webkit abstraction.
 */
public class SystemWebSettings extends com.vivo.ic.webkit.WebSettings {

    /**
     * Holds the platform settings that receive every change; it is assigned only in the
     * constructor and may be null, which is why each method tests it before use.
     */
    android.webkit.WebSettings webSettings;

    /**
     * Accepts a null delegate; the given object is kept as is, so later setters write straight
     * into the settings of the WebView that owns it.
     */
    public SystemWebSettings(android.webkit.WebSettings delegate) {
        this.webSettings = delegate;
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        if (webSettings != null) {
            webSettings.setDatabaseEnabled(flag);
        }
    }

    @Override
    public String getUserAgent() {
        if (webSettings != null) {
            return webSettings.getUserAgentString();
        } else {
            // Callers get an empty string rather than null when no platform settings are wrapped.
            return "";
        }
    }

    @Override
    public void setUserAgent(String ua) {
        if (webSettings != null) {
            webSettings.setUserAgentString(ua);
        }
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        if (webSettings != null) {
            webSettings.setAllowFileAccess(allow);
        }
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        if (webSettings != null) {
            webSettings.setDomStorageEnabled(flag);
        }
    }

    @Override
    public void setGeolocationEnabled(boolean enabled) {
        if (webSettings != null) {
            webSettings.setGeolocationEnabled(enabled);
        }
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(flag);
        }
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        if (webSettings != null) {
            // A null layout is treated as a request for NORMAL, so setLayoutAlgorithm(null) resets
            // the platform layout instead of leaving it unchanged.
            if (l == null) {
                l = LayoutAlgorithm.NORMAL;
            }
            // Constants are matched by name; a constant of the abstract enum not listed here
            // matches no case and leaves the platform layout as it was.
            switch (l) {
                case NORMAL:
                    webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);
                    break;
                case NARROW_COLUMNS:
                    webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    break;
                case SINGLE_COLUMN:
                    webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    break;
                case TEXT_AUTOSIZING:
                    webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    break;
            }
        }
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        if (webSettings != null) {
            webSettings.setLoadWithOverviewMode(overview);
        }
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        if (webSettings != null) {
            webSettings.setLoadsImagesAutomatically(flag);
        }
    }

    @Override
    public void setMixedContentMode(int mode) {
        if (webSettings != null) {
            // The int is handed over unchanged, so it must be one of the values the platform
            // setMixedContentMode accepts; no translation happens here.
            webSettings.setMixedContentMode(mode);
        }
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        if (webSettings != null) {
            webSettings.setBuiltInZoomControls(enabled);
        }
    }

    @Override
    public void setPluginState(PluginState state) {
        // Unlike the other enum setters, a null state is dropped rather than replaced by a
        // default, so the previous plugin state stays in effect.
        if (webSettings == null || state == null) {
            return;
        }

        switch (state) {
            case ON:
                webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
                break;
            case OFF:
                webSettings.setPluginState(android.webkit.WebSettings.PluginState.OFF);
                break;
            case ON_DEMAND:
                webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRenderPriority(RenderPriority priority) {
        if (webSettings == null) {
            return;
        }
        // A null priority becomes NORMAL, so the platform always receives one of NORMAL, LOW or
        // HIGH.
        if (priority == null) {
            priority = RenderPriority.NORMAL;
        }
        switch (priority) {
            case NORMAL:
                webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.NORMAL);
                break;
            case LOW:
                webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.LOW);
                break;
            case HIGH:
                webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
                break;
            default:
        }
    }

    @Override
    public void setSavePassword(boolean save) {
        if (webSettings != null) {
            webSettings.setSavePassword(save);
        }
    }

    @Override
    public void setCacheMode(int mode) {
        if (webSettings != null) {
            // The cache mode is forwarded as a raw int, so callers must pass a value the platform
            // setter understands.
            webSettings.setCacheMode(mode);
        }
    }

    @Override
    public void setTextSize(TextSize t) {
        if (webSettings == null) {
            return;
        }
        // A null size becomes NORMAL; for example setTextSize(null) ends up calling the platform
        // setTextSize with TextSize.NORMAL.
        if (t == null) {
            t = TextSize.NORMAL;
        }
        switch (t) {

            case LARGER:
                webSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGER);
                break;
            case NORMAL:
                webSettings.setTextSize(android.webkit.WebSettings.TextSize.NORMAL);
                break;
            case LARGEST:
                webSettings.setTextSize(android.webkit.WebSettings.TextSize.LARGEST);
                break;
            case SMALLER:
                webSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLER);
                break;
            case SMALLEST:
                webSettings.setTextSize(android.webkit.WebSettings.TextSize.SMALLEST);
                break;
            default:
        }
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        if (webSettings != null) {
            webSettings.setUseWideViewPort(use);
        }
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        if (webSettings != null) {
            webSettings.setDefaultTextEncodingName(encoding);
        }
    }

    @Override
    public void setDatabasePath(String path) {
        if (webSettings != null) {
            webSettings.setDatabasePath(path);
        }
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (webSettings != null) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }
    }

    @Override
    public void setMinimumFontSize(int size) {
        if (webSettings != null) {
            // The size is passed through without range checks; any clamping is left to the
            // platform.
            webSettings.setMinimumFontSize(size);
        }
    }

    @Override
    public void setSaveFormData(boolean save) {
        if (webSettings != null) {
            webSettings.setSaveFormData(save);
        }
    }

    @Override
    public void setSupportZoom(boolean support) {
        if (webSettings != null) {
            webSettings.setSupportZoom(support);
        }
    }

    @Override
    public void setTextZoom(int textZoom) {
        if (webSettings != null) {
            // The platform treats this value as a percentage, so 100 is the default scale and 150
            // renders text one and a half times larger.
            webSettings.setTextZoom(textZoom);
        }
    }
}
