package listener;

/**
 * Hears the touches on a web view before it handles them: a finger going down and each move.
 */
public interface WebViewMoveListener {

    void onTouchDown();

    void onTouchMove();
}
