// Stand-in for the torviria toolkit's collection helper (com.torviria.core.utils.VCollectionUtils): null- and bounds-safe access.
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;

public class VCollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isEmpty(T[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static <T> int size(T[] a) {
        return a == null ? 0 : a.length;
    }

    public static <T> T getItem(List<T> list, int index) {
        return (list == null || index < 0 || index >= list.size()) ? null : list.get(index);
    }

    public static <T> T getItem(List<T> list, int index, T def) {
        return (list == null || index < 0 || index >= list.size()) ? def : list.get(index);
    }

    public static <T> T getItem(T[] array, int index) {
        return (array == null || index < 0 || index >= array.length) ? null : array[index];
    }

    public static int getItem(int[] array, int index, int def) {
        return (array == null || index < 0 || index >= array.length) ? def : array[index];
    }

    public static float getItem(float[] array, int index, float def) {
        return (array == null || index < 0 || index >= array.length) ? def : array[index];
    }

    public static <T> boolean addItem(List<T> list, int index, T item) {
        if (list == null || index < 0 || index > list.size()) return false;
        list.add(index, item);
        return true;
    }

    public static <T> boolean addItem(Collection<T> c, T item) {
        return c != null && c.add(item);
    }

    public static <T> boolean addAll(Collection<T> dst, Collection<? extends T> src) {
        return dst != null && src != null && dst.addAll(src);
    }

    public static <T> void clearAndAddAll(Collection<T> dst, Collection<? extends T> src) {
        if (dst == null) return;
        dst.clear();
        if (src != null) dst.addAll(src);
    }
}
