package com.sysarex.app.ui.adapter;

/**
 * Wheel adapter
 *
 * @param <T> the element type
 */
public interface MyWheelAdapter<T> {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    public T getItem(int index);

    /**
     * Gets the index of the given item.
     */
    public int indexOf(T item);
}
