/*
 * Keeps JavaScript callbacks by channel, finds them by message id and removes one channel or all
 * of them.
 */
package webview;

public interface MessageChannel {

    void unregister(String channel);

    void subscribe(String channel, JsCallback callback, String msgId);

    void unregisterAll();

    JsCallback findCallback(String msgId);

}
