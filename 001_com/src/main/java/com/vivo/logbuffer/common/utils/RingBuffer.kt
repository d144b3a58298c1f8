/*
 * Read side of a fixed-capacity ring buffer: writeCount counts all writes ever made, only the
 * newest capacity of them are kept, and logical index 0 is the oldest kept element.
 */
package com.vivo.logbuffer.common.utils

import java.util.NoSuchElementException

class RingBuffer<T> : Iterable<T> {
    private var buffer: List<T> = emptyList()
    private var capacity = 0
    private var writeCount = 0L

    private fun toIndex(position: Long): Int {
        return (position % capacity).toInt()
    }

    /**
     * A capacity of 0 gives a size of 0, so get throws before toIndex can divide by zero.
     */
    fun size(): Int =
        if (writeCount < capacity) writeCount.toInt() else capacity

    fun forEach(action: (T) -> Unit) {
        repeat(size()) { i ->
            action(get(i))
        }
    }

    fun get(index: Int): T {
        if (index < 0 || index >= size()) {
            throw IndexOutOfBoundsException("Index $index is out of bounds")
        }
        // Once the buffer has wrapped, the oldest element sits at writeCount % capacity
        val base = maxOf(writeCount, capacity.toLong())
        // Example: with capacity 4 and writeCount 6, get(0) reads slot 6 % 4 = 2. Before wrapping,
        // base is capacity, so index i reads slot i.
        val targetIndex = base + index
        return buffer[toIndex(targetIndex)]!!
    }

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            private var index = 0
            override fun hasNext(): Boolean = index < size()
            override fun next(): T {
                if (index >= size()) throw NoSuchElementException()
                return get(index++)
            }
        }
    }
}
