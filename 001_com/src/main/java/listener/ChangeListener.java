package listener;

/**
 * Receives the change events a manager hands to its listeners.
 */
public interface ChangeListener<T> {
    void onChange(T event);
}
