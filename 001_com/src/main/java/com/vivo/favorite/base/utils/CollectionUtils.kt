/*
 * Null-tolerant helpers for collections, maps and arrays, callable from Java as static methods or
 * through the Companion field. Null and empty inputs get the same answers: empty checks are true,
 * sizes are 0 and getters return null.
 */
package com.vivo.favorite.base.utils

object CollectionUtils {
    /** This object, for callers that reach the helpers as CollectionUtils.Companion. */
    @JvmField
    val Companion: CollectionUtils = this

    interface Function<V, R>

    interface Function2<K, V, T>

    interface FunctionCount <V, R>

    interface MapEach<K, V>

    interface ListEach<V>

    @JvmStatic
    fun <T> getFirst(list: List<T?>) : T? {
        /**
         * Returns null both for an empty list and for a list whose first element is null, so
         * callers cannot tell the two cases apart.
         */
        return if (isCollectionNotEmpty(list) && list.isNotEmpty()) {
            list[0]
        } else null
    }

    @JvmStatic
    fun <T> getItemAt(list: List<T?>?, pos: Int) : T? {
        // A null list, a negative pos or a pos at or past size returns null; e.g. size 3 with pos
        // 3 gives null. The !! cannot throw because isCollectionNotEmpty already rejected null.
        if (isCollectionNotEmpty(list) && pos >= 0 && pos < list!!.size) {
            return list[pos]
        }
        return null
    }

    @JvmStatic
    fun isCollectionEmpty(coll: Collection<*>?): Boolean {
        return coll == null || coll.isEmpty()
    }

    @JvmStatic
    fun isMapEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    @JvmStatic
    fun <T> isArrayEmpty(arr: Array<T>?): Boolean {
        return arr == null || arr.isEmpty()
    }

    @JvmStatic
    fun isCollectionNotEmpty(coll: Collection<*>?): Boolean {
        return !isCollectionEmpty(coll)
    }

    @JvmStatic
    fun isMapNotEmpty(map: Map<*, *>?): Boolean {
        return !isMapEmpty(map)
    }

    @JvmStatic
    fun <E> isArrayNotEmpty(coll: Array<E>?): Boolean {
        return !isArrayEmpty(coll)
    }

    @JvmStatic
    fun <T> removeItem(coll: MutableCollection<T>, obj: T): Boolean {
        // Returns false for an empty collection without calling remove; otherwise returns whether
        // remove changed the collection, which drops at most one matching element.
        return if (isCollectionEmpty(coll)) {
            false
        } else {
            coll.remove(obj)
        }
    }

    @JvmStatic
    fun <E> getSize(collection: Collection<E>?) : Int {
        return collection?.size ?: 0
    }

    /**
     * These overloads give the same results as isCollectionEmpty, isMapEmpty, their NotEmpty forms
     * and getSize.
     */
    @JvmStatic
    fun isEmpty(coll: Collection<*>?): Boolean = coll.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(map: Map<*, *>?): Boolean = map.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(coll: Collection<*>?): Boolean = !coll.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(map: Map<*, *>?): Boolean = !map.isNullOrEmpty()

    @JvmStatic
    fun size(coll: Collection<*>?): Int = coll?.size ?: 0
}
