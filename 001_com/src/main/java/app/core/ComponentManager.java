/*
 * Collects component instances into a set ordered by level and then by the order they were added.
 * The identity map gives each instance a sequence number the first time it is added, and the set's
 * comparator reads that number. loadComponents adds everything the resolver found, and
 * getComponents hands back a shallow copy of the set.
 */
package app.core;

import android.app.Application;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeSet;

public final class ComponentManager {
    /**
     * Keyed by identity, so two distinct instances that compare equal with equals() still get
     * separate sequence numbers.
     */
    private final Map<ComponentAppLibrary, Long> order = new IdentityHashMap<>();
    private long nextOrder;
    private final LevelComparator levelComparator = new LevelComparator();

    /**
     * Compares by level(), then by the order in which components were added.
     */
    private final TreeSet<ComponentAppLibrary> components = new TreeSet<>((a, b) -> {
        int c = levelComparator.compare(a, b);
        // Tie-break on sequence number so that two components with the same level both stay in the
        // set. A TreeSet drops any element that compares as 0.
        return c != 0 ? c : Long.compare(order.get(a), order.get(b));
    });

    public Collection<ComponentAppLibrary> getComponents() {
        return (Collection) components.clone();
    }

    public void addComponent(ComponentAppLibrary cal) {
        // Must come before add, because the comparator unboxes order.get() and would throw on a
        // missing entry. Re-adding the same instance keeps its first number, so the set treats it
        // as a duplicate.
        order.putIfAbsent(cal, nextOrder++);
        components.add(cal);
    }

    public void loadComponents(Application application) {
        for (ComponentAppLibrary library : ComponentAppResolver.loadApplications(application)) {
            addComponent(library);
        }
    }
}
