package app.core;

import android.app.Application;

import java.util.Collection;
import java.util.TreeSet;

public final class ComponentManager {
    /**
     * Compares by level() alone, so a component whose level is already present is not added.
     */
    private final TreeSet<ComponentAppLibrary> components = new TreeSet<>(new LevelComparator());

    public Collection<ComponentAppLibrary> getComponents() {
        // A shallow copy: the set cannot be changed through it, but the components are shared.
        return (Collection) components.clone();
    }

    public void addComponent(ComponentAppLibrary cal) {
        components.add(cal);
    }

    public void loadComponents(Application application) {
        for (ComponentAppLibrary library : ComponentAppResolver.loadApplications(application)) {
            addComponent(library);
        }
    }
}
