package mathutils;

/**
 * Float comparison with a tolerance.
 */
public final class FloatUtils {
    private static final float EPSILON = 1e-6f;

    private FloatUtils() {
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
