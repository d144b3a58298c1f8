package responsive;

/**
 * Reading the window status bits: 2, 4 and 8 are the portrait split sizes, 32, 64 and 128 the
 * landscape ones, and 3 a free-form window.
 */
public final class MultiWindowUtils {
    private MultiWindowUtils() {
    }

    public static boolean isMultiWindow(int windowStatus) {
        switch (windowStatus) {
            case 2:
            case 3:
            case 4:
            case 8:
            case 32:
            case 64:
            case 128:
                return true;
            default:
                return false;
        }
    }
}
