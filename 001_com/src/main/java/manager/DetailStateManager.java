package manager;

/**
 * State kept for the content detail page while it is shown. The page releases it when its view
 * goes away, so the next detail page starts from a fresh instance.
 */
public final class DetailStateManager {
    private static volatile DetailStateManager instance;

    private DetailStateManager() {
    }

    public static DetailStateManager getInstance() {
        if (instance == null) {
            synchronized (DetailStateManager.class) {
                if (instance == null) {
                    instance = new DetailStateManager();
                }
            }
        }
        return instance;
    }

    /** Drops this page's state; the next getInstance starts fresh. */
    public void release() {
        synchronized (DetailStateManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
