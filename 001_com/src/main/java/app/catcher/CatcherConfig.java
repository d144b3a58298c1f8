package app.catcher;

import android.content.ComponentName;

import java.util.ArrayList;

/**
 * The two-argument constructor fills only component and callback; every other field keeps its
 * default.
 */
public class CatcherConfig {
    public ResultCallback callback;
    public ComponentName component;

    public CatcherConfig() {
    }

    public CatcherConfig(ComponentName componentName, ResultCallback resultCallback) {
        this.component = componentName;
        this.callback = resultCallback;
    }

    public String title;

    public String url;

    public ContentRange contentRange;
    public String label;

    public ArrayList<String> packageNames;
    public String packageName;

    public int type;
    public boolean enabled;

    public String deeplink;

    public ArrayList<String> textList;

    public ArrayList<String> extraList;

    /**
     * These string fields start as "" rather than null, unlike title, url, label and deeplink.
     */
    public String content = "";

    public String text = "";

    public String summary = "";

    public String action = "";

    public String extra = "";

    public String source = "";
    /**
     * Stays -1 until something sets it.
     */
    public int index = -1;
    public boolean sendFlag;
    public boolean isWebView;
    public long timestamp;
}
