package mathutils;

/**
 * Keeps a value inside a range.
 */
public final class ClampUtils {
    private ClampUtils() {
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
