/*
 * Orders components by ascending level(), using the difference between the two levels.
 */
package app.core;

import java.util.Comparator;

public class LevelComparator implements Comparator<ComponentAppLibrary> {

    @Override
    public int compare(ComponentAppLibrary app1, ComponentAppLibrary app2) {
        return app1.level() - app2.level();
    }
}
