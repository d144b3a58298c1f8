package app.animation;

/**
 * The "ease" timing curve, cubic-bezier(0.25, 0.1, 0.25, 1): a gentle start, a quick middle and a
 * long slow finish. The curve is sampled once into a table of 101 evenly spaced values that
 * {@link LookupInterpolator} interpolates between.
 */
class EaseTimeInterpolator extends LookupInterpolator {

    private static final float X1 = 0.25f;
    private static final float Y1 = 0.1f;
    private static final float X2 = 0.25f;
    private static final float Y2 = 1f;
    private static final int SAMPLES = 101;

    private static final float[] VALUES = buildTable();

    EaseTimeInterpolator() {
        super(VALUES);
    }

    private static float[] buildTable() {
        float[] values = new float[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            float x = i / (float) (SAMPLES - 1);
            values[i] = bezier(solveT(x), Y1, Y2);
        }
        return values;
    }

    /** One coordinate of the cubic bezier from (0,0) to (1,1) with control values p1 and p2. */
    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    /** The curve parameter whose x is the given time, found by bisection (x grows with t). */
    private static float solveT(float x) {
        float low = 0f;
        float high = 1f;
        float t = x;
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2;
            if (bezier(t, X1, X2) < x) {
                low = t;
            } else {
                high = t;
            }
        }
        return t;
    }
}
