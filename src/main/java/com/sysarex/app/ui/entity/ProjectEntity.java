/*
 * Holds one lending project's listing data as strings and, while its status is "ready", runs a
 * countdown to the moment investing opens. The countdown is started by countDownTimer(), which
 * setStatus, setAllowInvestAt, setDateTimeNow and a delayed handler message all call. It goes
 * ahead only when status is "ready" and both time strings parse as longs, and it creates at most
 * one timer per instance. The timer keeps countTime updated with the milliseconds left, which
 * callers read through getCountTime(), and getStatusText() turns the status codes defined here
 * into display labels.
 */
package com.sysarex.app.ui.entity;

import android.os.CountDownTimer;
import android.os.Handler;

import com.sysarex.app.ui.utils.Logger;

/**
 * @ClassName ProjectEntity
 * @PackageName com.sysarex.app.ui.entity
 */
public class ProjectEntity {

	/**
	 * 正在出借
	 */
	public static final String STATUS_INPROCESS = "inProcess";
	/**
	 * 借款预告(出借准备)
	 */
	public static final String STATUS_READY = "ready";
	/**
	 * 出借完成
	 */
	public static final String STATUS_FINISH = "finish";
	/**
	 * 还款完成
	 */
	public static final String STATUS_CLEAR = "clear";
	/**
	 * 还款中
	 */
	public static final String STATUS_REPAYMENT = "repayment";

	private String projectID; // 项目标识
	private String projectCategory; // 项目类型
	private String projectNewType;// 项目new 类型

	private String projectName;// 项目名称
	private String status; // 项目状态
	private String amount; // 项目总金额
	private String minBidAmount;// 最低出借金额
	private String investmentBalance; // 项目剩余金额
	private String financingMaturityDay; // 标的期限单位为天
	private String financingMaturity; // 标的期限
	private String interestRate; // 年化收益率
	private String displayInterestRate;// 客户显示的年化收益
	/**
	 * Parsed with Long.parseLong in countDownTimer(), so it must hold a whole number on the same
	 * scale as dateTimeNow; their difference is used as milliseconds.
	 */
	private String allowInvestAt; // 出借开始时间
	/**
	 * The countdown length is allowInvestAt minus this value, taken once when the timer starts;
	 * changing either value later does not alter a timer that is already running.
	 */
	private String dateTimeNow; // 服务器当前时间
	private boolean userProject = false; // 是否是用户出借项目
	private String corporeType; // 标的实体类别
	private String newCorporeType;// 判断标的实体的新付费/转让类型
	private String repaymentCalcType; // 还款方式code
	private String repaymentCalcTypeName;// 还款方式 名称
	private String repaymentCalcTypeDesc;// 还款方式 描述
	private String financingDesc; // 项目描述内容
	private String investAt;// 款项到账时间
	private String interestRemain;// 剩余收益
	private String interestRecieved;// 已获收益
	/**
	 * Null until countDownTimer() succeeds, and never cleared after that, so each instance starts
	 * at most one countdown. Gson skips transient fields, so it neither writes nor reads this one.
	 */
	private transient CountDownTimer timer;
	/**
	 * Milliseconds left: 0 before any countdown, updated on each tick, and -1 once the timer
	 * finishes.
	 */
	private transient long countTime;

	public ProjectEntity() {
		super();
		// Field initializers run before this body, so the handler declared at the bottom already
		// exists here. An instance built this way checks once, 10 ms later, whether to start its
		// countdown. Fields set by reflection, as Gson does, never pass through the setters, and
		// Gson fills them before that check runs, so the check is what starts their countdown.
		handler.sendEmptyMessageDelayed(0, 10);
	}

	/**
	 * Unlike the no-argument constructor, this one posts no check. Its countdown starts only when a
	 * status or time setter is called later.
	 */
	public ProjectEntity(String projectID, String projectCategory,
			String projectName, String status, String amount,
			String investmentBalance, String financingMaturityDay,
			String financingMaturity, String interestRate, String allowInvestAt,
			String dateTimeNow, boolean userProject, String corporeType,
			String newCorporeType, String repaymentCalcType,
			String repaymentCalcTypeName, String repaymentCalcTypeDesc,
			String financingDesc) {
		super();
		this.projectID = projectID;
		this.projectCategory = projectCategory;
		this.projectName = projectName;
		this.status = status;
		this.amount = amount;
		this.investmentBalance = investmentBalance;
		this.financingMaturityDay = financingMaturityDay;
		this.financingMaturity = financingMaturity;
		this.interestRate = interestRate;
		this.allowInvestAt = allowInvestAt;
		this.dateTimeNow = dateTimeNow;
		this.userProject = userProject;
		this.corporeType = corporeType;
		this.newCorporeType = newCorporeType;
		this.repaymentCalcType = repaymentCalcType;
		this.repaymentCalcTypeName = repaymentCalcTypeName;
		this.repaymentCalcTypeDesc = repaymentCalcTypeDesc;
		this.financingDesc = financingDesc;
	}

	public String getMinBidAmount() {
		return minBidAmount;
	}

	public void setMinBidAmount(String minBidAmount) {
		this.minBidAmount = minBidAmount;
	}

	public String getProjectNewType() {
		return projectNewType;
	}

	public void setProjectNewType(String projectNewType) {
		this.projectNewType = projectNewType;
	}

	public String getInvestAt() {
		return investAt;
	}

	public void setInvestAt(String investAt) {
		this.investAt = investAt;
	}

	public String getInterestRemain() {
		return interestRemain;
	}

	public void setInterestRemain(String interestRemain) {
		this.interestRemain = interestRemain;
	}

	public String getInterestRecieved() {
		return interestRecieved;
	}

	public void setInterestRecieved(String interestRecieved) {
		this.interestRecieved = interestRecieved;
	}

	public String getDisplayInterestRate() {
		return displayInterestRate;
	}

	public void setDisplayInterestRate(String displayInterestRate) {
		this.displayInterestRate = displayInterestRate;
	}

	public String getRepaymentCalcTypeName() {
		return repaymentCalcTypeName;
	}

	public void setRepaymentCalcTypeName(String repaymentCalcTypeName) {
		this.repaymentCalcTypeName = repaymentCalcTypeName;
	}

	public String getRepaymentCalcTypeDesc() {
		return repaymentCalcTypeDesc;
	}

	public void setRepaymentCalcTypeDesc(String repaymentCalcTypeDesc) {
		this.repaymentCalcTypeDesc = repaymentCalcTypeDesc;
	}

	public String getFinancingDesc() {
		return financingDesc;
	}

	public void setFinancingDesc(String financingDesc) {
		this.financingDesc = financingDesc;
	}

	public String getFinancingMaturityDay() {
		return financingMaturityDay;
	}

	public void setFinancingMaturityDay(String financingMaturityDay) {
		this.financingMaturityDay = financingMaturityDay;
	}

	public String getRepaymentCalcType() {
		return repaymentCalcType;
	}

	public void setRepaymentCalcType(String repaymentCalcType) {
		this.repaymentCalcType = repaymentCalcType;
	}

	public String getNewCorporeType() {
		return newCorporeType;
	}

	public void setNewCorporeType(String newCorporeType) {
		this.newCorporeType = newCorporeType;
	}

	public String getCorporeType() {
		return corporeType;
	}

	public void setCorporeType(String corporeType) {
		this.corporeType = corporeType;
	}

	public boolean isUserProject() {
		return userProject;
	}

	public void setUserProject(boolean userProject) {
		this.userProject = userProject;
	}

	public String getProjectID() {
		return projectID;
	}

	public void setProjectID(String projectID) {
		this.projectID = projectID;
	}

	public String getProjectCategory() {
		return projectCategory;
	}

	public void setProjectCategory(String projectCategory) {
		this.projectCategory = projectCategory;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Each of the three triggering setters re-runs the check, so status and the two times may
	 * arrive in any order; whichever arrives last, once all are valid, starts the timer.
	 */
	public void setStatus(String status) {
		this.status = status;
		countDownTimer();
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInvestmentBalance() {
		return investmentBalance;
	}

	public void setInvestmentBalance(String investmentBalance) {
		this.investmentBalance = investmentBalance;
	}

	public String getFinancingMaturity() {
		return financingMaturity;
	}

	public void setFinancingMaturity(String financingMaturity) {
		this.financingMaturity = financingMaturity;
	}

	public String getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public String getAllowInvestAt() {
		return allowInvestAt;
	}

	public void setAllowInvestAt(String allowInvestAt) {
		this.allowInvestAt = allowInvestAt;

		// Retries the start, since allowInvestAt may have been the last missing value.
		countDownTimer();
	}

	public String getDateTimeNow() {
		return dateTimeNow;
	}

	public void setDateTimeNow(String dateTimeNow) {
		this.dateTimeNow = dateTimeNow;

		// Retries the start in the same way as setAllowInvestAt.
		countDownTimer();

	}

	/**
	 * Maps a status code to its label, for example "repayment" gives 还款中; a null or unrecognized
	 * status gives "". Calling equals on the constant keeps a null status from throwing.
	 */
	public String getStatusText() {
		String result = "";

		if (STATUS_INPROCESS.equals(status)) {
			result = "正在出借";
		} else if (STATUS_READY.equals(status)) {
			result = "借款预告";
		} else if (STATUS_FINISH.equals(status)) {
			result = "出借完成";
		} else if (STATUS_CLEAR.equals(status)) {
			result = "还款完成";
		} else if (STATUS_REPAYMENT.equals(status)) {
			result = "还款中";
		}
		return result;
	}

	public long getCountTime() {
		return countTime;
	}

	/**
	 * A running timer overwrites this value on its next tick or when it finishes.
	 */
	public void setCountTime(long countTime) {
		this.countTime = countTime;
	}

	// Checks once whether to start the countdown
	private transient Handler handler = new Handler() {

		// Runs on the looper of the thread that built the entity. Values that are still missing
		// arrive through the setters, which try again.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Logger.d("--", "handler");
			countDownTimer();
		}

	};

	/**
	 * Builds and starts the single countdown timer from allowInvestAt and dateTimeNow; it may be
	 * called any number of times, and only the first successful call has an effect.
	 */
	public void countDownTimer() {

		// Returns early once a timer exists or the project is not in the "ready" state, so
		// repeated calls from the setters and the handler never stack timers.
		if (this.timer != null || !STATUS_READY.equals(status)) {
			return;
		}

		Logger.d("--", "allowInvestAt:" + allowInvestAt + "---dateTimeNow:"
				+ dateTimeNow);

		try {
			String allowInvestAt = getAllowInvestAt();
			String dateTimeNow = getDateTimeNow();

			// A null or non-numeric time throws NumberFormatException, which is caught below;
			// timer then stays null, so a later setter call can try again.
			long allowInvestTime = Long.parseLong(allowInvestAt);
			long dateTime = Long.parseLong(dateTimeNow);

			// Example: allowInvestAt "90000" and dateTimeNow "30000" give countTime 60000, a
			// 60-second countdown ticking every 1000 ms.
			countTime = allowInvestTime - dateTime;

			// If countTime is zero or negative because the opening time has passed,
			// CountDownTimer.start() calls onFinish at once and countTime becomes -1.
			timer = new CountDownTimer(countTime, 1000) {

				@Override
				public void onFinish() {
					// -1 marks the countdown as over, which sets it apart from the 0 that means no
					// countdown has run.
					countTime = -1;
				}

				@Override
				public void onTick(long time) {
					// time is the milliseconds still remaining, delivered in steps of about one
					// second.
					countTime = time;
				}
			};

			// CountDownTimer delivers its callbacks through a Handler, so the thread that calls
			// this method needs a Looper.
			timer.start();

		} catch (Exception e) {
			// Any failure is only printed, leaving countTime and timer as they were.
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Lists only the fields the long constructor takes; minBidAmount, projectNewType,
		// displayInterestRate, investAt, the two interest fields and the countdown state are left
		// out.
		return "ProjectEntity [projectID=" + projectID + ", projectCategory="
				+ projectCategory + ", projectName=" + projectName
				+ ", status=" + status + ", amount=" + amount
				+ ", investmentBalance=" + investmentBalance
				+ ", financingMaturityDay=" + financingMaturityDay
				+ ", financingMaturity=" + financingMaturity
				+ ", interestRate=" + interestRate + ", allowInvestAt="
				+ allowInvestAt + ", dateTimeNow=" + dateTimeNow
				+ ", userProject=" + userProject + ", corporeType="
				+ corporeType + ", newCorporeType=" + newCorporeType
				+ ", repaymentCalcType=" + repaymentCalcType
				+ ", repaymentCalcTypeName=" + repaymentCalcTypeName
				+ ", repaymentCalcTypeDesc=" + repaymentCalcTypeDesc
				+ ", financingDesc=" + financingDesc + "]";
	}

}
