/*
 * Adds a delivery call that carries a return value along with the message id and parameters.
 */
package webview;

public interface JsCallbackExtended extends JsCallback {

    void deliver(String msgId, String ret, String params);

}
