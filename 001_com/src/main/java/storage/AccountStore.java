package storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of the signed-in account's data.
 */
public final class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    private final Map<String, String> cache = new ConcurrentHashMap<>();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        cache.clear();
    }
}
