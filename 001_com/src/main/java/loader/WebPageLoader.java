package loader;

/**
 * Loading of a web page in the page-loading process for a saved link.
 */
public final class WebPageLoader {

    private WebPageLoader() {
    }

    /**
     * Told once per load: the page title, its HTML, and the error text when the load failed.
     */
    public interface LoadListener {
        void onResult(String title, String html, String errorMsg);
    }
}
