/*
 * Holds the settings and captured values for one content-catching request as public mutable fields
 * with no logic of their own. Callers fill the fields directly, and results are reported through
 * the ResultCallback stored in callback.
 */
package app.catcher;

import android.content.ComponentName;

import java.util.ArrayList;

public class CatcherConfig {
    public ResultCallback callback;
    public ComponentName component;

    public CatcherConfig() {
    }

    /**
     * Sets only the component and callback; every other field keeps its declared default.
     */
    public CatcherConfig(ComponentName componentName, ResultCallback resultCallback) {
        this.component = componentName;
        this.callback = resultCallback;
    }

    public String defaultTitle;

    public String defaultUrl;

    public ContentRange options;
    public String label;

    public ArrayList<String> packageNames;
    public String packageName;

    public int catchType;
    public boolean enabled;

    public String defaultDeeplink;

    public ArrayList<String> titleKeywords;

    public ArrayList<String> urlKeywords;

    /**
     * These string fields start as "" rather than null, unlike defaultTitle, defaultUrl, label and
     * defaultDeeplink.
     */
    public String defaultContent = "";

    public String text = "";

    public String pageUrl = "";

    public String query = "";

    public String remark = "";

    public String source = "";
    /**
     * Starts at -1, so 0 is never the default.
     */
    public int index = -1;
    public boolean sendFlag;
    public boolean webView;
    public long timestamp;
}
