package com.sysarex.app.ui.entity;

import com.sysarex.app.ui.view.IPickerViewData;

/**
 * One bank: an element of BankList.banks and of the bank pickers, and also the whole reply of the
 * card-number lookup. Older screens read the code from the key bankID, newer ones from bankId, so
 * both keys are kept; the constructor fills both.
 */
public class Bank extends BaseEntity implements IPickerViewData {
	private String bankID;
	private String bankId;
	private String bankName;

	public Bank(String bankID, String bankName) {
		this.bankID = bankID;
		this.bankId = bankID;
		this.bankName = bankName;
	}

	public String getBankID() {
		return bankID;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	/** The picker shows the bank name. */
	@Override
	public String getPickerViewText() {
		return bankName;
	}
}
