package x7;

/**
 * Hands the answer of an asynchronous query to its caller.
 */
public interface ResultCallback<T> {
    void onCallBack(T result);
}
