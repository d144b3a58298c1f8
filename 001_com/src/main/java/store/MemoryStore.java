package store;

import lazyload.LazyDataManager;

/**
 * What the memory page keeps across its instances. Clearing it makes the next page load its
 * memories again from its data source.
 */
public final class MemoryStore {
    private static final MemoryStore INSTANCE = new MemoryStore();

    private MemoryStore() {
    }

    public static MemoryStore getInstance() {
        return INSTANCE;
    }

    public void clear() {
        LazyDataManager.getInstance().setLoadState(0);
    }
}
