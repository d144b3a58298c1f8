package kernel;

/**
 * Which web kernel the web views of the app use. The V5 kernel is used only when it has been
 * turned on and loaded; otherwise the system WebView is used.
 */
public final class WebViewConfig {
    private static volatile boolean sV5Kernel = false;
    private static volatile boolean sStaticCookieApi = false;

    private WebViewConfig() {
    }

    public static boolean isV5Kernel() {
        return sV5Kernel;
    }

    public static void setV5Kernel(boolean v5Kernel) {
        sV5Kernel = v5Kernel;
    }

    /** Whether the kernel's CookieManager takes the file-scheme switch as a static call. */
    public static boolean supportsStaticCookieApi() {
        return sStaticCookieApi;
    }

    public static void setSupportsStaticCookieApi(boolean supported) {
        sStaticCookieApi = supported;
    }
}
