package com.sysarex.app.ui.adapter;

import com.sysarex.app.ui.entity.Bank;

import java.util.List;

/**
 * Wheel adapter over a bank list; each wheel item is the bank's name.
 */
public class ArrayWheelAdapter1 implements WheelAdapter<String> {

    private List<Bank> items;

    public ArrayWheelAdapter1(List<Bank> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index).getBankName();
        }
        return "";
    }

    @Override
    public int indexOf(String object) {
        for (int i = 0; i < getItemsCount(); i++) {
            String name = items.get(i).getBankName();
            if (name == null ? object == null : name.equals(object)) {
                return i;
            }
        }
        return -1;
    }
}
