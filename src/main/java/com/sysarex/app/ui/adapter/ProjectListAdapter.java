/*
 * Renders project entities as investment list rows, reusing each row through a ViewHolder stored
 * in its tag. An entity at position 0 that reports isUserProject is handed whole to a
 * Project_Item_View. Every other row fills the standard layout: category colour, a badge icon,
 * amount, term, rate, and a progress ring with a status label. The static formatters and
 * countProgress turn the entity's numeric strings into display text and a 0–100 percentage.
 * Binding a "ready" entity can write a computed countTime back into that entity, so state carries
 * over to later binds. updateData swaps the list and asks the list view to redraw.
 */
package com.sysarex.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.ProjectEntity;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.Project_Item_View;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "NewApi" })
public class ProjectListAdapter extends RefreshLoopAdapter {

	/** 上下文 */
	private Context mContext;

	/** 标信列表 */
	private List<ProjectEntity> mProjectList;

	/** 当前是否在首页调用 */
	private boolean isMain;

	// 定义可见项第一项和可见项长度
	private int firstVisibleItem;
	private int visibleItem;
	private HashMap<Integer, Long> countDownMap;
	private HashMap<Integer, CountDownTimer> countDownTimerMap;
	private static final String tag = "FaceMarketAdapter";

	/**
	 * 构造函数
	 * @param context 
	 * @param projectList
	 * @param isMian
	 */
	public ProjectListAdapter(Context context, List<ProjectEntity> projectList,boolean isMian) {
		this.mProjectList = projectList;
		this.mContext = context;
		this.isMain= isMian;
		countDownMap = new HashMap<Integer, Long>();
		countDownTimerMap = new HashMap<Integer, CountDownTimer>();

	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null or empty, and its size otherwise.
		return mProjectList != null && mProjectList.size() > 0 ?  mProjectList.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		// When the list is null or empty this returns the position boxed as an Integer, not an
		// entity, so callers cannot assume a ProjectEntity.
		return mProjectList != null && mProjectList.size() > 0 ? mProjectList.get(position) : position ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.view_main1_project_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mCategoryText = (TextView) convertView
					.findViewById(R.id.textview_project_category);
			viewHolder.mNameText = (TextView) convertView
					.findViewById(R.id.textview_project_name);
			//标的额
			viewHolder.amountText = (TextView) convertView
					.findViewById(R.id.textview_main1_item_amount);
			//期限
			viewHolder.financingMaturityText = (TextView) convertView.findViewById(R.id.textview_main1_item_financingMaturity);
			//利息
			viewHolder.interestRateText = (TextView) convertView.findViewById(R.id.textview_main1_item_interestRate);
			//倒计时
			viewHolder.countDownText = (TextView) convertView.findViewById(R.id.textview_main1_item_count_down);
			//进度条
			viewHolder.circleProgress = (ProgressBar) convertView.findViewById(R.id.circleProgress);
			viewHolder.progressLayout = convertView.findViewById(R.id.layout_progress);
			viewHolder.countDownLayout = convertView.findViewById(R.id.layout_count_down);
			viewHolder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.view_project_item1);
			viewHolder.mItemView = (Project_Item_View) convertView.findViewById(R.id.view_project_item2);
			// 新手、公益标识
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_newuser_icon);
			
			viewHolder.item_shuangdan = (ImageView) convertView.findViewById(R.id.item_shuangdan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The ring's maximum is set on every bind to match countProgress, which returns a
		// percentage from 0 to 100.
		viewHolder.circleProgress.setMax(100);
		ProjectEntity entity = mProjectList.get(position);
		
		// Only the first row, when it is the user's own project, uses the custom item view. Both
		// branches set both visibilities, so a recycled row never shows the two layouts at once.
		if (position == 0 && entity.isUserProject()) {
			viewHolder.mItemLayout.setVisibility(View.GONE);
			viewHolder.mItemView.setVisibility(View.VISIBLE);
			viewHolder.mItemView.initProject(mContext, entity);
		} else {
			viewHolder.mItemLayout.setVisibility(View.VISIBLE);
			viewHolder.mItemView.setVisibility(View.GONE);
			if (entity != null) {
				if( !TextUtils.isEmpty(entity.getProjectCategory())){
					
					// Category "车易融" gets the orange selector and orange text. Any other non-empty
					// category gets the blue ones.
					if(entity.getProjectCategory().equals("车易融")){
						  
						convertView.findViewById(R.id.view_project_item1).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.toulog_selector_org));
						viewHolder.mCategoryText.setTextColor(mContext.getResources().getColor(R.color.orange));
					}else{
						convertView.findViewById(R.id.view_project_item1).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.toulog_selector));
						viewHolder.mCategoryText.setTextColor(mContext.getResources().getColor(R.color.blue_text));
					}
					viewHolder.mCategoryText.setText(entity.getProjectCategory());
				}
				if (!TextUtils.isEmpty(entity.getProjectName())) {
					viewHolder.mNameText.setText(entity.getProjectName());
				}
				// The "doubleegg" type shows only the shuangdan badge. Otherwise that badge is
				// hidden, and imageView shows the newbie or charity icon, or hides for any other
				// type.
				if (entity.getNewCorporeType().equals("doubleegg")) {
					viewHolder.item_shuangdan.setVisibility(View.VISIBLE);
					viewHolder.imageView.setVisibility(View.GONE);
				} else {
					viewHolder.item_shuangdan.setVisibility(View.GONE);
				if (entity.getNewCorporeType().equals("newbie")) {
					viewHolder.imageView.setVisibility(View.VISIBLE);
					viewHolder.imageView
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(R.mipmap.apeng_newuser_icon));
				} else if (entity.getNewCorporeType().equals("charity")) {
					viewHolder.imageView.setVisibility(View.VISIBLE);
					viewHolder.imageView
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(R.mipmap.gongyi));
				}else {
					viewHolder.imageView.setVisibility(View.GONE);
				}
				}
				// Two fixed decimals with a yen prefix, so "5000" shows as "¥5000.00".
				viewHolder.amountText.setText("¥"+formatAmount(entity.getAmount()));
				viewHolder.financingMaturityText.setText(entity.getFinancingDesc());
				// The rate is stored as a fraction: "0.125" shows as "12.50%".
				viewHolder.interestRateText.setText(formatInterestRate(entity.getInterestRate()));
				// The status picks the label and its background. Every listed status shows the
				// progress ring. "ready" shows a start time, "inProcess" shows the invest button,
				// and "finish", "repayment" and "clear" show fixed labels.
				if (entity.getStatus().equals("ready")) {
					viewHolder.progressLayout.setVisibility(View.VISIBLE);
					viewHolder.countDownLayout
							.setVisibility(View.VISIBLE);

					int countProgress = countProgress(
							entity.getInvestmentBalance(), entity.getAmount());
					viewHolder.circleProgress.setProgress(countProgress);
					String allowInvestAt = "0";
					String dateTimeNow = "0";
					// allowInvestAt为开始投资时期，dateTimeNow为当前时间
					try {
						
						// A countTime of 0 means it has not been computed yet. Both timestamps are
						// parsed and dateTimeNow minus allowInvestAt is stored in the entity, so
						// later binds skip this branch: a start of 8000 and a now of 5000 store
						// -3000. A stored -1 shows "已结束" instead.
						if (entity.getCountTime() == 0) {
							allowInvestAt = entity.getAllowInvestAt();
							dateTimeNow = entity.getDateTimeNow();
							long time = Long.parseLong(allowInvestAt);
							long time2 = Long.parseLong(dateTimeNow);
							time = time2 - time;
							entity.setCountTime(time);
							viewHolder.countDownText.setText(StringHelper.formatMonthDayTime(entity.getAllowInvestAt())+"开始");
							viewHolder.countDownText
									.setBackgroundDrawable(mContext
											.getResources().getDrawable(
													R.mipmap.noneed_tou));

						} else if (entity.getCountTime() == -1) {
							viewHolder.countDownText.setText("已结束");
						} else {
							viewHolder.countDownText.setText(StringHelper.formatMonthDayTime(entity.getAllowInvestAt())+"开始");
							viewHolder.countDownText
									.setBackgroundDrawable(mContext
											.getResources().getDrawable(
													R.mipmap.noneed_tou));
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (entity.getStatus().equals("inProcess")) {
					viewHolder.progressLayout.setVisibility(View.VISIBLE);
					viewHolder.countDownLayout
							.setVisibility(View.VISIBLE);
					int countProgress = countProgress(
							entity.getInvestmentBalance(), entity.getAmount());
					viewHolder.circleProgress.setProgress(countProgress);
					viewHolder.countDownText.setText("我要投");
					viewHolder.countDownText
							.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.mipmap.need_tou));
				} else if (entity.getStatus().equals("finish")) {
					viewHolder.progressLayout.setVisibility(View.VISIBLE);
					viewHolder.countDownLayout
							.setVisibility(View.VISIBLE);
					int countProgress = countProgress(
							entity.getInvestmentBalance(), entity.getAmount());
					viewHolder.circleProgress.setProgress(countProgress);
					viewHolder.countDownText.setText("募集完");
					viewHolder.countDownText
							.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.mipmap.noneed_tou));
				} else if (entity.getStatus().equals("repayment")) {
					viewHolder.progressLayout.setVisibility(View.VISIBLE);
					viewHolder.countDownLayout
							.setVisibility(View.VISIBLE);
					int countProgress = countProgress(
							entity.getInvestmentBalance(), entity.getAmount());
					viewHolder.circleProgress.setProgress(countProgress);
					viewHolder.countDownText.setText("还款中");
					viewHolder.countDownText
							.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.mipmap.wancheng_tou));
				} else if (entity.getStatus().equals("clear")) {
					viewHolder.progressLayout.setVisibility(View.VISIBLE);
					viewHolder.countDownLayout
							.setVisibility(View.VISIBLE);
					int countProgress = countProgress(
							entity.getInvestmentBalance(), entity.getAmount());
					viewHolder.circleProgress.setProgress(countProgress);
					viewHolder.countDownText.setText("还款完");
					viewHolder.countDownText
							.setBackgroundDrawable(mContext
									.getResources().getDrawable(
											R.mipmap.wancheng_tou));

				}

			}
		}
		return convertView;
	}

	/**
	 * 计算时间字符串与当前时间相差的秒数
	 * */
	public static int getTimeInterval(String data) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int seconds = 0;
		try {
			Date current = new Date();
			Date target = formatter.parse(data);
			seconds = (int) ((target.getTime() - current.getTime()) / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return seconds;
	}

	/*
	 * 倒计时方法返回时间
	 */
	public String getInterval(long time) {
		String string = null;
		if (time >= 0) {
			long day = time / (60 * 60 * 24);
			long hour = (time % (60 * 60 * 24) / (3600));
			long minute = (time % 3600) / 60;
			long second = time % 60;
			string = "距离现在还有：" + day + "天" + hour + "小时" + minute + "分"
					+ second + "秒";
		} else {
			new AlertDialog.Builder(mContext)
					.setTitle("温馨提示")
					.setMessage("您输入的时间小于当前时间，请重新输入。")
					.setPositiveButton("确定", null).show();
		}
		return string;
	}

	/**
	 * 格式化毫秒时间
	 *
	 * @param longTime
	 * @return
	 */
	public static String formatLongTime(long longTime) {
		int time = (int) (longTime / 1000);
		int second = 0;
		int minute = 0;
		int hour = 0;
		int day = 0;
		// 秒
		second = time % 60;
		time = time / 60;
		// 分钟
		minute = time % 60;
		// 小时
		time = time / 60;
		hour = time % 24;
		// 天
		day = time / 24;
		return String.format("%02d天%02d时%02d分%02d秒", day, hour, minute, second);
	}

	/**
	 * 计算进度
	 *
	 * @param investmentBalance
	 * @param amount
	 * @return
	 */
	private int countProgress(String investmentBalance, String amount) {
		double total, remaining;
		int jindu = 0;
		try {
			total = Double.parseDouble(amount);
			remaining = Double.parseDouble(investmentBalance);
			if (remaining == 0) {
				jindu = 100;
			} else {
				jindu = (int) (((total - remaining) / total) * 100);
			}
			return jindu;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 格式化金额
	 *
	 * @param amount
	 * @return
	 */
	public static String formatAmount(String amount) {
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			double result = Double.parseDouble(amount);
			String s = df.format(result);
			return s + "";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 格式化利率
	 *
	 * @param interestRate
	 * @return
	 */
	public static String formatInterestRate(String interestRate) {
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			double result = Double.parseDouble(interestRate) * 100;
			String s = df.format(result);
			return s + "%";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "0%";
	}

	// Per-row cache of the child views that getView looks up once and keeps in the row's tag.
	class ViewHolder {
		public TextView titleText;
		LinearLayout mTitleLayout;
		LinearLayout mItemLayout;
		TextView mNameText, mCategoryText; // 项目名称，所属类别
		TextView interestRateText;// 利息
		TextView amountText;// 标的额
		TextView financingMaturityText;// 期限
		ProgressBar circleProgress;// 进度条
		TextView countDownText;// 倒计时

		View progressLayout;
		View countDownLayout;

		Project_Item_View mItemView;
		// 新手、公益标识
		ImageView imageView;
		ImageView item_shuangdan;
		
	}

	/**
	 * 更新数据
	 */
	public void updateData(List<ProjectEntity> projectList) {
		if (projectList != null) {
			this.mProjectList = projectList;
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置可见项目
	 */
	public void setVisibleItem(int firstVisibleItem, int count) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItem = count;
	}

	// Empties countDownMap only. The project list and countDownTimerMap are left as they are.
	public void clear() {
		countDownMap.clear();
	}

}
