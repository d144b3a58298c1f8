package service;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the app's shared service objects by type. A type asked for the first time is made
 * with its no-argument constructor and kept, so every caller gets the same instance.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** The instance of the type, made on first use; null when the type cannot be made. */
    public synchronized Object get(Class<?> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
                services.put(type, service);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return service;
    }
}
