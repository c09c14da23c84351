/*
 * Growable list of primitive floats backed by one array: size counts the used slots and the rest
 * of data is spare capacity. add grows the array by half when it is full. get and set log and do
 * nothing for indexes at or past size, and toString joins the values with commas.
 */
package com.melsatix.monitor.util;

import java.util.Arrays;

import me.zyn.piling.Pile;

public class FloatArrayList {
    private static final float[] EMPTY_DATA = {};
    private float[] data;
    private int size;

    /**
     * A negative capacity is logged and replaced with 10; zero is allowed and grows on the first
     * add.
     */
    public FloatArrayList(int initialCapacity) {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        if (initialCapacity < 0) {
            NetLog.error("FloatArrayList Illegal Capacity: "+ initialCapacity);
            initialCapacity = 10;
        }
        this.data = new float[initialCapacity];
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Only the upper bound is checked: an index at or past size logs and returns 0, while a
     * negative index reaches the array and throws ArrayIndexOutOfBoundsException.
     */
    public float get(int index) {
        if (index >= size) {
            NetLog.error("FloatArrayList get value failed, index out if bound. index=" + index);
            return 0;
        }
        return data[index];
    }

    /**
     * Same bound rule as get; an index at or past size changes nothing, so set cannot append.
     */
    public void set(int index, float val) {
        if (index >= size) {
            NetLog.error("FloatArrayList set value failed, index out if bound. index=" + index);
            return;
        }
        data[index] = val;
    }

    public void add(float e) {
        ensureCapacity(size + 1);
        data[size++] = e;
    }

    /**
     * Zeroes the used slots and resets size but keeps the allocated capacity.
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
     * The new capacity is 1.5 times the old but at least minCapacity: 10 becomes 15, while 0 gives
     * 0 and is raised to 1, then 1 grows to 2, 2 to 3 and 3 to 4.
     */
    private void grow(int minCapacity) {
        // overflow-conscious code
        int oldCapacity = data.length;
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - minCapacity < 0)
            newCapacity = minCapacity;
        // Beyond MAX_ARRAY_SIZE, hugeCapacity caps the length, and a minCapacity that overflowed
        // to a negative value is mapped to Integer.MAX_VALUE.
        if (newCapacity - MAX_ARRAY_SIZE > 0)
            newCapacity = hugeCapacity(minCapacity);
        data = Arrays.copyOf(data, newCapacity);
    }

    private int hugeCapacity(int minCapacity) {
        if (minCapacity < 0) // overflow
            minCapacity = Integer.MAX_VALUE;
        return (minCapacity > MAX_ARRAY_SIZE) ? Integer.MAX_VALUE : MAX_ARRAY_SIZE;
    }

    private static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    @Override
    public String toString() {
        // Values 1.5 and 2.0 give "1.5,2.0"; an empty list gives "".
        String s = "";
        for (int i = 0; i < size; i++) {
            s += data[i];
            if (i != size - 1) {
                s += ",";
            }
        }
        return s;
    }
}
