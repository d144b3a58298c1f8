package lazyload;

/**
 * The state of the memory page's first load of its memories, kept across page instances: 0 not
 * loaded, 2 loaded.
 */
public final class LazyDataManager {
    private static final int STATE_LOADED = 2;
    private static final LazyDataManager INSTANCE = new LazyDataManager();

    private volatile int loadState;

    private LazyDataManager() {
    }

    public static LazyDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return loadState == STATE_LOADED;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }
}
