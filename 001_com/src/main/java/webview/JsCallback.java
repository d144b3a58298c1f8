/*
 * Receives a result for a JavaScript message, keyed by its message id.
 */
package webview;

public interface JsCallback {

    void onResult(String msgId, String params);

}
