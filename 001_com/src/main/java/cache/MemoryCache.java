package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory by record id for as long as the process lives, for example the progress
 * of an AI summary that a page left before it finished, so the next page can go on from there.
 * Null keys and values are not kept.
 */
public class MemoryCache<V> {
    private final ConcurrentHashMap<Long, V> values = new ConcurrentHashMap<>();

    public void put(Long key, V value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public V get(Long key) {
        return key == null ? null : values.get(key);
    }

    public boolean contains(Long key) {
        return key != null && values.containsKey(key);
    }

    public V remove(Long key) {
        return key == null ? null : values.remove(key);
    }
}
