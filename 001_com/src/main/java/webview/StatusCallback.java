/*
 * Reports either a status string or an error with its exception, each with a message.
 */
package webview;

public interface StatusCallback {

    void onError(String msg, Exception e);

    void onStatus(String msg, String status);

}
