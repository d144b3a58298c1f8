package rg;

/**
 * Exception helpers of the network layer.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** Records suppressed on e, so the first failure keeps the later ones. */
    public static void addSuppressed(Throwable e, Throwable suppressed) {
        if (e != null && suppressed != null && e != suppressed) {
            e.addSuppressed(suppressed);
        }
    }
}
