package callback;

/**
 * Handed out when a text view starts loading: the caller gives it the text once it is ready, and
 * the callback (if any) is told when the text is shown.
 */
public interface TextLoadingCallback {
    void onTextReady(CharSequence text, LoadingDoneCallback callback);
}
