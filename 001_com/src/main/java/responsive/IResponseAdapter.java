package responsive;

/**
 * An adapter that changes its content with the responsive state: onShow when the response
 * attributes take effect, onHide when the view goes back to its XML attributes.
 */
public interface IResponseAdapter {
    void onShow();

    void onHide();
}
