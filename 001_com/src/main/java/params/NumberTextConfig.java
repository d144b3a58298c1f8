package params;

/**
 * How a number text changes: the time the digits take to roll to their new values.
 */
public class NumberTextConfig {
    public static final NumberTextConfig DEFAULT = new NumberTextConfig(350L);

    private final long duration;

    public NumberTextConfig(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
