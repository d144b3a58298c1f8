package providercall;

/**
 * Method names that the app's data provider answers in ContentProvider.call.
 */
public final class CallActions {
    /** Runs the handler registered for the call's arg (see {@link CallHandler}). */
    public static final String HANDLE_METHOD = "HANDLE";

    private CallActions() {
    }
}
