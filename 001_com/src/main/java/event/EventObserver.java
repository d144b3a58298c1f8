package event;

/**
 * Observer registered with EventCenter. changeStatus is called for each event posted while the
 * observer is valid.
 */
public interface EventObserver {
    void changeStatus(boolean isSuccess);

    boolean isValid();
}
