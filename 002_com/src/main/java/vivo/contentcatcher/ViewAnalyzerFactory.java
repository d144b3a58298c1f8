package vivo.contentcatcher;

/**
 * The framework's registry of view analyzers, as the plug-in sees it. A request names the analyzer
 * that should parse the activity by its id; versionCode is the framework's analyzer protocol
 * version, 0 where the framework has no analyzer factory (then the older per-request methods are
 * used).
 */
public class ViewAnalyzerFactory {
    /** Id of the content catcher's analyzer in a request bundle ("analyzerId"). */
    public static final int CONTENT_CATCHER_ID = 1;

    /**
     * Set where the framework provides its analyzer factory; this build has none, so requests go
     * through the older per-request methods.
     */
    public static int versionCode = 0;
}
