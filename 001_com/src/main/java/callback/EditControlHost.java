package callback;

/**
 * A callback told one result, such as whether the app left the front.
 */
public interface EditControlHost<T> {
    void onResult(T result);
}
