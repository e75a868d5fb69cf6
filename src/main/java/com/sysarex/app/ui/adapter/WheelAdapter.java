package com.sysarex.app.ui.adapter;

/**
 * Wheel adapter Mainly Java iterator interface
 * 
 */
public interface WheelAdapter<T> {

	/**
	 * Number of elements
	 * 
	 * @return Number of elements
	 */
	int getItemsCount();

	/**
	 * Returns the element corresponding to the index
	 * 
	 * @param index
	 *            Element index, the range from 0 to getItemsCount ()
	 * @return Corresponding element
	 */
	T getItem(int index); // 当前索引获得的值

	/**
	 * The specified element found in the adapter index
	 * 
	 * @param object
	 *            Element
	 * @return Index number
	 */
	int indexOf(T object);

}
