package map;

/**
 * The process-wide map switch. The location-picking screen turns it off before it sets up its own
 * map views and asks for the map's privacy consent.
 */
public final class MapConfig {
    private static volatile boolean enabled = true;

    private MapConfig() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
