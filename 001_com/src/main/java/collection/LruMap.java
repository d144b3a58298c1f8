package collection;

import java.util.LinkedHashMap;

/**
 * A map kept in access order (least recently used first). The constructor's number is the initial
 * capacity; entries are never dropped on their own, so a caller can always find what it put.
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {

    public LruMap(int initialCapacity) {
        super(initialCapacity, 0.75f, true);
    }
}
