package callback;

/**
 * Hands one result to the caller of an asynchronous call.
 */
public interface ResultCallback<T> {
    void onResult(T value);
}
