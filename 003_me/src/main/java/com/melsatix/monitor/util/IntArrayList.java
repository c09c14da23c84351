/*
 * Growable list of primitive ints with the same growth and bounds rules as FloatArrayList, plus a
 * linear search. The used slots are data[0..size-1]. add grows the array by half when it is full,
 * and get logs and returns 0 for an index at or past size.
 */
package com.melsatix.monitor.util;

import java.util.Arrays;

import me.zyn.piling.Pile;

/**
 *  用数组实现的List，减少对象的引用
 */
public class IntArrayList {
    private static final int[] EMPTY_DATA = {};
    private int[] data;
    private int size;

    /**
     * A negative capacity is logged and replaced with 10.
     */
    public IntArrayList(int initialCapacity) {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        if (initialCapacity < 0) {
            NetLog.error("IntArrayList Illegal Capacity: "+ initialCapacity);
            initialCapacity = 10;
        }
        this.data = new int[initialCapacity];
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean contains(int val) {
        return indexOf(val) >= 0;
    }

    /**
     * Scans from the front and returns the first matching index, or -1 when the value is absent or
     * the list is empty; for [4, 7, 4], indexOf(4) is 0.
     */
    public int indexOf(int val) {
        for (int i = 0; i < size; i++)
            if (val == data[i]) {
                return i;
            }
        return -1;
    }

    /**
     * Only an index at or past size is checked; a negative index throws from the array access.
     */
    public int get(int index) {
        if (index >= size) {
            NetLog.error("IntArrayList get value failed, index out if bound. index=" + index);
            return 0;
        }
        return data[index];
    }

    public void add(int val) {
        ensureCapacity(size + 1);
        data[size++] = val;
    }

    /**
     * Zeroes the used slots and resets size; capacity is kept.
     */
    public void clear() {
        for (int i = 0; i < size; i++)
            data[i] = 0;
        size = 0;
    }

    private void ensureCapacity(int minCapacity) {
        ensureExplicitCapacity(data == EMPTY_DATA ? 10 : minCapacity);
    }

    private void ensureExplicitCapacity(int minCapacity) {
        // overflow-conscious code
        if (minCapacity - data.length > 0)
            grow(minCapacity);
    }

    /**
     * Grows to 1.5 times the old length, or to minCapacity if that is larger: 10 becomes 15, and 0
     * becomes 1.
     */
    private void grow(int minCapacity) {
        // overflow-conscious code
        int oldCapacity = data.length;
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - minCapacity < 0)
            newCapacity = minCapacity;
        if (newCapacity - MAX_ARRAY_SIZE > 0)
            newCapacity = hugeCapacity(minCapacity);
        data = Arrays.copyOf(data, newCapacity);
    }

    /**
     * Returns Integer.MAX_VALUE when minCapacity exceeds MAX_ARRAY_SIZE or has overflowed to a
     * negative value, otherwise MAX_ARRAY_SIZE.
     */
    private int hugeCapacity(int minCapacity) {
        if (minCapacity < 0) // overflow
            minCapacity = Integer.MAX_VALUE;
        return (minCapacity > MAX_ARRAY_SIZE) ? Integer.MAX_VALUE : MAX_ARRAY_SIZE;
    }

    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;
}
