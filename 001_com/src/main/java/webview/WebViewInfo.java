/*
 * Holds fixed version values and a private flag set to false with no setter, so WebViewLog logs
 * nothing.
 */
package webview;

public class WebViewInfo {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getVersionCode() {
        return 41109;
    }

    public static String getVersionName() {
        return "4.1.1.9";
    }

}
