package com.sysarex.app.ui.adapter;

import java.util.List;

/**
 * Wheel adapter over a list of texts (the discount percentages, province and city names), shown as given.
 */
public class PercentWheelAdapter implements WheelAdapter<String> {

    private List<String> items;

    public PercentWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(String object) {
        return items == null ? -1 : items.indexOf(object);
    }
}
