package callback;

/**
 * Told once the loaded text has replaced the loading text.
 */
public interface LoadingDoneCallback {
    void onDone();
}
