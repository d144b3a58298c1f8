package anim;

/**
 * Linear interpolation between two values for animator updates: fraction 0 gives the start,
 * 1 the end.
 */
public final class EditControlHost {

    private EditControlHost() {
    }

    public static float lerpInt(int start, int end, float fraction) {
        return start + (end - start) * fraction;
    }

    public static float lerpFloat(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }
}
