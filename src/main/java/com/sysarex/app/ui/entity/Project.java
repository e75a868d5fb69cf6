/*
 * Holds one investment project's details as strings and counts down to the moment it opens for
 * investment. Every string getter turns null or empty into "", while setters store values
 * unchanged. Setting dateTimeNow calls countDownTimer. For a project in the ready status with no
 * timer yet, that method subtracts dateTimeNow from allowInvestAt and runs an Android
 * CountDownTimer that updates countTime each second and sets it to -1 when it finishes. countTime,
 * the timer and the handler are transient, so serialization skips them.
 */
package com.sysarex.app.ui.entity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.sysarex.app.ui.utils.Logger;

import java.io.Serializable;

public class Project implements Serializable {

	private String projectID;
	private String projectName;
	private String projectCategory;
	private String status;
	private String repaymentGuarantee;
	private String houseGuaranteeInfo;
	private String displayInterestRate;
	private String amount;
	private String investmentBalance;
	private String financingMaturity;
	private String financingMaturityDay;
	private String interestRate;
	private String allowInvestAt;
	private String dateTimeNow;
	private String purpose;
	private String minBidAmount;
	/**
	 * Holds the milliseconds left until allowInvestAt, written by countDownTimer and its ticks. It
	 * is -1 after the countdown finishes, and 0 before any countdown starts.
	 */
	private transient long countTime;
	private String repaymentCalcType;
	private boolean hasCashLoan;

	public String getProjectIntroductLink() {
		return projectIntroductLink;
	}

	public void setProjectIntroductLink(String projectIntroductLink) {
		this.projectIntroductLink = projectIntroductLink;
	}

	private String projectIntroductLink;

	public boolean isHasCashLoan() {
		return hasCashLoan;
	}

	public void setHasCashLoan(boolean hasCashLoan) {
		this.hasCashLoan = hasCashLoan;
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so this getter never returns null even when the
	 * field holds it; every string getter below follows the same pattern.
	 */
	public String getPurpose() {
		return TextUtils.isEmpty(purpose) ? "" : purpose;
	}

	public String getEqualRate() {
		return equalRate;
	}

	public void setEqualRate(String equalRate) {
		this.equalRate = equalRate;
	}

	private String equalRate;

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getMinBidAmount() {
		return TextUtils.isEmpty(minBidAmount) ? "" : minBidAmount;
	}

	public void setMinBidAmount(String minBidAmount) {
		this.minBidAmount = minBidAmount;
	}

	public String getDateTimeNow() {
		return TextUtils.isEmpty(dateTimeNow) ? "" : dateTimeNow;
	}

	/**
	 * Calling countDownTimer here means status and allowInvestAt should already be set when this
	 * runs; otherwise the countdown is skipped or fails to parse.
	 */
	public void setDateTimeNow(String dateTimeNow) {
		this.dateTimeNow = dateTimeNow;
		countDownTimer();
	}

	public long getCountTime() {
		return countTime;
	}

	public void setCountTime(long countTime) {
		this.countTime = countTime;
	}

	public void countDownTimer() {
		// The raw status field is compared outside the try, so status must be non-null here. A
		// non-ready status or an existing timer makes the method do nothing, so a later
		// dateTimeNow does not restart a running countdown.
		if (timer == null && status.equals(STATUS_READY)) {
			Logger.d("--", "allowInvestAt:" + allowInvestAt + "---dateTimeNow:" + dateTimeNow);
			try {
				String allowInvestAtStr = getAllowInvestAt();
				String dateTimeNowStr = getDateTimeNow();
				// An empty field comes back from its getter as "", and Long.parseLong then throws;
				// the catch below absorbs this and leaves timer null, so a later call can try
				// again.
				long allowInvestAt = Long.parseLong(allowInvestAtStr);
				long dateTimeNow = Long.parseLong(dateTimeNowStr);
				// For example, allowInvestAt 1060000 and dateTimeNow 1000000 give 60000, which is
				// a 60-second countdown, since CountDownTimer takes milliseconds.
				long countTime2Click = allowInvestAt - dateTimeNow;
				countTime = countTime2Click;
				// Ticks every 1000 ms, and each onTick overwrites countTime with the remaining
				// milliseconds, so readers see a value that steps down about once a second.
				timer = new CountDownTimer(countTime2Click, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						countTime = millisUntilFinished;
					}

					@Override
					public void onFinish() {
						countTime = -1;
					}
				};
				timer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Status values are matched with equals, so the case and spelling must match exactly.
	 */
	public static final String STATUS_READY = "ready";
	public static final String STATUS_INPROCESS = "inProcess";
	public static final String STATUS_FINISH = "finish";
	public static final String STATUS_REPAYMENT = "repayment";
	public static final String STATUS_CLEAR = "clear";
	/**
	 * After Java deserialization, timer and handler are null, because field initializers do not
	 * run when a Serializable class is restored; countDownTimer then starts a new timer on its
	 * next qualifying call.
	 */
	private transient CountDownTimer timer;

	public String getStatus() {
		return TextUtils.isEmpty(status) ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRepaymentGuarantee() {
		return TextUtils.isEmpty(repaymentGuarantee) ? "" : repaymentGuarantee;
	}

	public void setRepaymentGuarantee(String repaymentGuarantee) {
		this.repaymentGuarantee = repaymentGuarantee;
	}

	public String getHouseGuaranteeInfo() {
		return TextUtils.isEmpty(houseGuaranteeInfo) ? ""
				: houseGuaranteeInfo;
	}

	public void setHouseGuaranteeInfo(String houseGuaranteeInfo) {
		this.houseGuaranteeInfo = houseGuaranteeInfo;
	}

	public String getDisplayInterestRate() {
		return TextUtils.isEmpty(displayInterestRate) ? ""
				: displayInterestRate;
	}

	public void setDisplayInterestRate(String displayInterestRate) {
		this.displayInterestRate = displayInterestRate;
	}

	public String getProjectID() {
		return TextUtils.isEmpty(projectID) ? "" : projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getProjectName() {
		return TextUtils.isEmpty(projectName) ? "" : projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getAmount() {
		return TextUtils.isEmpty(amount) ? "" : amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInvestmentBalance() {
		return TextUtils.isEmpty(investmentBalance) ? ""
				: investmentBalance;
	}

	public void setInvestmentBalance(String investmentBalance) {
		this.investmentBalance = investmentBalance;
	}

	public String getFinancingMaturityDay() {
		return TextUtils.isEmpty(financingMaturityDay) ? ""
				: financingMaturityDay;
	}

	public void setFinancingMaturityDay(String financingMaturityDay) {
		this.financingMaturityDay = financingMaturityDay;
	}

	public String getFinancingMaturity() {
		return TextUtils.isEmpty(financingMaturity) ? ""
				: financingMaturity;
	}

	public void setFinancingMaturity(String financingMaturity) {
		this.financingMaturity = financingMaturity;
	}

	public String getInterestRate() {
		return TextUtils.isEmpty(interestRate) ? "" : interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public String getAllowInvestAt() {
		return TextUtils.isEmpty(allowInvestAt) ? "" : allowInvestAt;
	}

	public void setAllowInvestAt(String allowInvestAt) {
		this.allowInvestAt = allowInvestAt;
	}

	public String getProjectCategory() {
		return TextUtils.isEmpty(projectCategory) ? "" : projectCategory;
	}

	public void setProjectCategory(String projectCategory) {
		this.projectCategory = projectCategory;
	}

	public String getRepaymentCalcType() {
		return TextUtils.isEmpty(repaymentCalcType) ? ""
				: repaymentCalcType;
	}

	public void setRepaymentCalcType(String repaymentCalcType) {
		this.repaymentCalcType = repaymentCalcType;
	}

	public String getCorporeType() {
		return TextUtils.isEmpty(corporeType) ? "" : corporeType;
	}

	public void setCorporeType(String corporeType) {
		this.corporeType = corporeType;
	}

	public String getNewCorporeType() {
		return TextUtils.isEmpty(newCorporeType) ? ""
				: newCorporeType;
	}

	public void setNewCorporeType(String newCorporeType) {
		this.newCorporeType = newCorporeType;
	}

	public String getRepaymentCalcTypeName() {
		return TextUtils.isEmpty(repaymentCalcTypeName) ? ""
				: repaymentCalcTypeName;
	}

	public void setRepaymentCalcTypeName(String repaymentCalcTypeName) {
		this.repaymentCalcTypeName = repaymentCalcTypeName;
	}

	public String getRepaymentCalcTypeDesc() {
		return TextUtils.isEmpty(repaymentCalcTypeDesc) ? ""
				: repaymentCalcTypeDesc;
	}

	public void setRepaymentCalcTypeDesc(String repaymentCalcTypeDesc) {
		this.repaymentCalcTypeDesc = repaymentCalcTypeDesc;
	}

	public String getFinancingDesc() {
		return TextUtils.isEmpty(financingDesc) ? "" : financingDesc;
	}

	public void setFinancingDesc(String financingDesc) {
		this.financingDesc = financingDesc;
	}

	public String getProjectDescription() {
		return TextUtils.isEmpty(projectDescription) ? ""
				: projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	private String corporeType;
	private String newCorporeType;
	private String repaymentCalcTypeName;
	private String repaymentCalcTypeDesc;
	private String financingDesc;
	private String projectDescription;

	// Polls until the timing fields are set, then starts the countdown
	private transient Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// With the no-argument constructor, this Handler is bound to the Looper of the thread
			// that created the Project, so that thread must have a Looper or construction throws.
			super.handleMessage(msg);

			Logger.d("--","handler");
			// All three raw fields must be non-empty before countDownTimer runs; otherwise the
			// message is reposted 10 ms later. Polling stops once they are set, even when status
			// is not ready, in which case countDownTimer does nothing.
			if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(allowInvestAt)
					&& !TextUtils.isEmpty(dateTimeNow)) {
				countDownTimer();
			} else {
				handler.sendEmptyMessageDelayed(0, 10);
			}
		};
	};

}
