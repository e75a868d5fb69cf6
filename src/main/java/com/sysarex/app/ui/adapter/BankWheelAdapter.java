package com.sysarex.app.ui.adapter;

import com.sysarex.app.ui.entity.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a bank list; each wheel item is the bank's name.
 */
public class BankWheelAdapter extends PercentWheelAdapter {

    public BankWheelAdapter(List<Bank> items) {
        super(names(items));
    }

    private static List<String> names(List<Bank> banks) {
        if (banks == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (Bank bank : banks) {
            names.add(bank.getBankName());
        }
        return names;
    }
}
