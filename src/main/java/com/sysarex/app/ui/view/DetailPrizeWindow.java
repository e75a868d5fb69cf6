/*
 * Full-screen popup that summarizes a loan project and lending amount, lets the user keep or drop
 * a reward coupon, and confirms by sending a TOINVEST broadcast limited to this app's package with
 * the amount and a coupon code. The constructor does all the setup: it inflates the layout, fills
 * in the project text, then branches on whether the red-packet entity carries any coupons. In the
 * coupon branch the adapter reads the shared listCoupons list. That list holds only the best
 * coupon until update() or one of the two animator helpers rewrites it in place. The host activity
 * must implement ProtocolListener, which receives taps on the three agreement links.
 */
package com.sysarex.app.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.RedPackageActivity;
import com.sysarex.app.ui.adapter.PopupWindowAdapter;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.entity.InvestRedPacketEntity;
import com.sysarex.app.ui.entity.Project;
import com.sysarex.app.util.NoUnderlineSpan;
import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailPrizeWindow extends PopupWindow {

	/**
	 * Action of the confirmation broadcast, so a receiver must register for exactly this string to
	 * get the amount and coupon extras.
	 */
	public static final String TOINVEST = "toinvest";// 跳转
	public static final int SELECT = 900;// 跳转
	private Activity mContext;
	private String amt;
	private View view;
	private InvestRedPacketEntity redPacket;
	private TextView tuse;
	private TextView tv_tit;
	private ProtocolListener listener;
	private ImageView iv_sele;
	private ImageView iv_none;
	/**
	 * Whether the shown coupon is applied: starts true and is toggled by iv_sele and tuse. When
	 * false, the broadcast carries an empty coupon and tv_more refuses to open the full list.
	 */
	private boolean sele = true; 
	private List<CouponEntity> couponList;
	private CouponEntity bestCoupon;
	/**
	 * The same list instance is handed to PopupWindowAdapter and only ever changed in place
	 * (clear/add, then notifyDataSetChanged). Assigning a new list here would leave the adapter
	 * showing the old one.
	 */
	private List<CouponEntity> listCoupons = new ArrayList<CouponEntity>();// 选择红包时传递给adapter的集合
	private ListView lv_red;
	private LinearLayout ll_down;
	private Button bt_pop_invest;
	private TextView tv_more;
	private TextView tv_invest_money;
	private TextView tv_deadline;
	private TextView tv_title;
	private TextView tv_priority;
	private View view_line;
	private String couponCode = "";
	private int tv_height;
	private int bt_height;
	private int ll_height;
	private int rl_height;
	private int height_bt;
	private int height_tv_more;
	private int height_line;
	private int hei_pri_dis;
	private int distance = 0;
	private PopupWindowAdapter pupAdapter;
	/**
	 * Set true when translateViewByObjectAnimator has expanded the list to every coupon, and back
	 * to false when translateByObjectAnimator restores the best-coupon view.
	 */
	private boolean up = false;
	private int height;
	private RelativeLayout rl_view;
	private int navigationHeight; // 虚拟键的高度
	private int statusHeight; // 状态栏高度
	private int systemHeight; // 虚拟键+状态栏高度
	private TextView tv_protocol;
	

	/**
	 * Precondition: context must implement ProtocolListener, and project must be non-null because
	 * its getters are called directly. redPacket may fail to yield coupons, in which case the
	 * no-reward layout is used.
	 */
	public DetailPrizeWindow(final Activity context,
			final Project project, final String amount,
			InvestRedPacketEntity redPacket) {
		super(context);
		this.mContext = context;
		this.amt = amount;
		this.view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_detail_bottom, null);
		this.redPacket = redPacket;
		// A plain cast, so an activity that does not implement ProtocolListener makes the
		// constructor throw ClassCastException.
		this.listener = (ProtocolListener) context;
		// 设置PopupWindow的View
		this.setContentView(view);
		// 设置窗口的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置窗口的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow可获得焦点
		this.setFocusable(true);
		// 设置PopupWindow的背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// ARGB 0xB0000000 is black at alpha 176 of 255 (about 69%), dimming the screen behind the
		// full-size popup.
		this.setBackgroundDrawable(dw);
		// 设置popupwindow 动画
		this.setAnimationStyle(R.style.take_prize_anim);
		rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);// 顶部布局
		ImageView iv_down = (ImageView) view.findViewById(R.id.iv_down);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_deadline = (TextView) view.findViewById(R.id.tv_deadline);
		tv_invest_money = (TextView) view.findViewById(R.id.tv_invest_money);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		bt_pop_invest = (Button) view.findViewById(R.id.bt_pop_invest);
		ll_down = (LinearLayout) view.findViewById(R.id.ll_down);
		lv_red = (ListView) view.findViewById(R.id.lv_red);
		tv_tit = (TextView) view.findViewById(R.id.tv_tit);
		tv_priority = (TextView) view.findViewById(R.id.tv_priority);
		view_line = view.findViewById(R.id.view_line);
		iv_none = (ImageView) view.findViewById(R.id.iv_none);
		tuse = (TextView) view.findViewById(R.id.tuse);
		iv_sele = (ImageView) view.findViewById(R.id.iv_sele);
		tv_protocol = (TextView) view.findViewById(R.id.tv_protocol);
		// Order matters: the clickable spans are built first, the whole text then gets a
		// NoUnderlineSpan, and finally LinkMovementMethod is installed; without it, taps never
		// reach the ClickableSpans.
		tv_protocol.setText(getClickableSpan());
		removeHyperLinkUnderline(tv_protocol);
		tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

		tv_title.setText("借款项目: " + project.getProjectName());
		tv_deadline.setText("借款期限: " + project.getFinancingDesc());
		tv_invest_money.setText("出借金额: ¥" + amount);
		// Catching Exception also covers a null redPacket. couponList then stays null and the code
		// below takes the no-reward branch.
		try {
			couponList = redPacket.getCouponList();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// No coupons: the list and opt-in controls are hidden, and the invest button always sends
		// an empty coupon code.
		if (couponList == null || couponList.size() == 0) {// 如果没有红包
			lv_red.setVisibility(View.GONE);
			iv_none.setVisibility(View.VISIBLE);
			tv_more.setText("暂无奖励");
			tuse.setVisibility(View.INVISIBLE);
			iv_sele.setVisibility(View.INVISIBLE);

			iv_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DetailPrizeWindow.this.dismiss();
				}

			});

			bt_pop_invest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(TOINVEST);
					// setPackage limits delivery of the broadcast to receivers inside this
					// application.
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("amount", amt);
					intent.putExtra("coupon", "");
					mContext.sendBroadcast(intent);
					DetailPrizeWindow.this.dismiss();
				}

			});
		} else {
			tuse.setVisibility(View.VISIBLE);
			iv_sele.setVisibility(View.VISIBLE);
			iv_sele.setSelected(sele);
			// iv_sele and tuse share one toggle on sele; a toast appears only when the coupon is
			// switched off.
			iv_sele.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sele) {
						sele = false;
						Toast.makeText(context, "您已取消使用奖励", Toast.LENGTH_SHORT).show();
					} else {
						sele = true;
					}
					iv_sele.setSelected(sele);
				}
			});
			tuse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sele) {
						sele = false;
						Toast.makeText(context, "您已取消使用奖励", Toast.LENGTH_SHORT).show();
					} else {
						sele = true;
					}
					iv_sele.setSelected(sele);
				}
			});
			lv_red.setVisibility(View.VISIBLE);
			iv_none.setVisibility(View.GONE);
			tv_more.setText("查看更多奖励");
			bestCoupon = redPacket.getBestCoupon();
			// Initially only the best coupon is listed; the full couponList is shown only after
			// translateViewByObjectAnimator runs or in RedPackageActivity.
			listCoupons.add(bestCoupon);
			if (listCoupons.size() > 0) {
				pupAdapter = new PopupWindowAdapter(context, listCoupons);
				lv_red.setAdapter(pupAdapter);
			}
			bt_pop_invest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The window is dismissed before the intent is built, which works because the
					// fields read below stay valid after dismissal.
					DetailPrizeWindow.this.dismiss();

					// The code comes from the first listed entry, so a coupon swapped in through
					// update() is what gets sent.
					if (listCoupons != null && listCoupons.size() > 0) {
						CouponEntity couponEntity = listCoupons.get(0);
						couponCode = couponEntity.getCouponCode();
					}
					Intent intent = new Intent();
					intent.setAction(TOINVEST);
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("amount", amt);

					if (sele) {
						intent.putExtra("coupon", couponCode);
					} else {
						intent.putExtra("coupon", "");
					}
					mContext.sendBroadcast(intent);
				}
			});
			try {
				// 读取虚拟键、状态栏和系统栏的高度
				Resources res = context.getResources();
				if (res != null) {
					// Each height is looked up by name, then converted to pixels. If a name is
					// missing, getIdentifier returns 0 and getDimensionPixelSize throws
					// NotFoundException. That field and every later one then stay 0.
					navigationHeight = res.getIdentifier(
							"navigation_bar_height", "dimen", "android");
					navigationHeight = res
							.getDimensionPixelSize(navigationHeight);

					statusHeight = res.getIdentifier(
							"status_bar_height", "dimen", "android");
					statusHeight = res
							.getDimensionPixelSize(statusHeight);

					systemHeight = res.getIdentifier(
							"system_bar_height", "dimen", "android");
					systemHeight = res
							.getDimensionPixelSize(systemHeight);
				}
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			}
			LogUtils.e("navigationHeight==" + navigationHeight
					+ "  statusHeight==" + statusHeight + "  systemHeight=="
					+ systemHeight);

			iv_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (up) {
						DetailPrizeWindow.this.dismiss();
					} else {
						DetailPrizeWindow.this.dismiss();
					}
				}

			});

			// Each global-layout listener removes itself in its first callback, so the heights are
			// captured once after the first layout pass and are not rewritten on later layouts.
			rl_view.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// 获取rl_view的高度
							rl_height = rl_view.getMeasuredHeight();
							rl_view.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});

			ll_down.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// 获取ll_down的高度
							ll_height = ll_down.getHeight();
							ll_down.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});

			bt_pop_invest.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// 获取bt_pop_invest的高度
							bt_height = bt_pop_invest.getHeight();
							bt_pop_invest.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});
			ViewTreeObserver vto = view.getViewTreeObserver();
			// The root listener collects every section height in one pass. For example, a 1920 px
			// window with a 60 px tv_priority gives hei_pri_dis = 1920 - 60 = 1860, and tv_height
			// is the sum of the four summary text heights.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// 获取窗宽,窗高度
					height = view.getHeight();
					int width = view.getWidth();
					LogUtils.e("hhh==" + height + " width==" + width);
					ll_height = ll_down.getMeasuredHeight();
					rl_height = rl_view.getMeasuredHeight();

					int hei1 = tv_tit.getMeasuredHeight();
					int hei2 = tv_title.getMeasuredHeight();
					int hei3 = tv_deadline.getMeasuredHeight();
					int hei4 = tv_invest_money.getMeasuredHeight();
					height_bt = bt_pop_invest.getMeasuredHeight();
					height_tv_more = tv_more.getMeasuredHeight();
					height_line = view_line.getMeasuredHeight();
					tv_height = hei1 + hei2 + hei3 + hei4;
					LogUtils.e("ll_height==" + ll_height + " rl_hei=="
							+ rl_height);

					int hei_pri = tv_priority.getMeasuredHeight();
					hei_pri_dis = height - hei_pri;
					view.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
				}
			});

			// Opens RedPackageActivity with the full couponList as a Serializable extra, which
			// requires the list implementation to be Serializable or the cast throws.
			// FLAG_ACTIVITY_NEW_TASK is set on the launch.
			tv_more.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (sele) {
						Intent intent = new Intent(mContext,
								RedPackageActivity.class);
						intent.putExtra("coupon", (Serializable) couponList);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} else {
						Toast.makeText(context, "请先勾选使用", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Builds three clickable regions over fixed character offsets of R.string.internet_borrow,
	 * [6,19), [19,28) and [30,40), which call listener.choose with 1, 2 and 3. The string must be
	 * at least 40 characters, otherwise setSpan throws IndexOutOfBoundsException.
	 */
	private SpannableString getClickableSpan() {
		SpannableString spanableInfo = new SpannableString(
				mContext.getString(R.string.internet_borrow));
		spanableInfo.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				LogUtils.e("网络借贷风险提示书");
				listener.choose(1);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		}, 6, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(0xff0000ff), 6, 17,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				LogUtils.e("禁止性行为提示书");
				listener.choose(2);

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// The link colour is set on the paint here, and underline and shadow are removed
				// so the link draws as plain coloured text.
				ds.setColor(Color.parseColor("#63ABF1"));
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		}, 19, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ForegroundColorSpan(0xff0000ff), 19, 28,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				LogUtils.e("资金来源合法承诺书");
				listener.choose(3);

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#63ABF1"));
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		}, 30, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanableInfo.setSpan(new ForegroundColorSpan(0xff0000ff), 30, 40,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	/**
	 * Acts only when the TextView already holds Spannable text, which is true here because
	 * getClickableSpan returns a SpannableString. The text is set again so the new span is picked
	 * up.
	 */
	private void removeHyperLinkUnderline(TextView textView) {
		CharSequence charSequence = textView.getText();
		if (charSequence instanceof Spannable) {
			Spannable spannable = (Spannable) textView.getText();
			NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
			spannable.setSpan(noUnderlineSpan, 0, charSequence.length(),
					Spanned.SPAN_MARK_MARK);
			textView.setText(spannable);
		}

	}

	/**
	 * 加入下划线 ，并刷新
	 * 
	 * @param textView
	 */
	public static void setUnderlineSpan(TextView textView) {
		// Wraps the current text in a new SpannableString and underlines its whole length; it is
		// static and works on any TextView.
		SpannableString ss = new SpannableString(textView.getText());
		ss.setSpan(new UnderlineSpan(), 0, textView.getText().length(),
				Spanned.SPAN_MARK_MARK);
		textView.setText(ss);

	}

	/**
	 * Replaces the single listed coupon and refreshes the list. pupAdapter exists only when
	 * coupons were present at construction, so calling this in the no-reward case throws
	 * NullPointerException.
	 */
	public void update(CouponEntity bestCoupon) {

		listCoupons.clear();
		listCoupons.add(bestCoupon);
		pupAdapter.notifyDataSetChanged();
	}

	/**
	 * The type passed to choose is 1, 2 or 3, in the order of the three link regions built in
	 * getClickableSpan.
	 */
	public interface ProtocolListener {
		void choose(int type);
	}

	/**
	 * Animates translationY of targetView to -height, shifting it up, and stores height in
	 * distance. When the animation ends it hides the project summary and invest controls, sets up
	 * to true and lists every coupon from couponList.
	 */
	private void translateViewByObjectAnimator(final View targetView,
			final int height) {
		distance = height;
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView,
				"TranslationY", -height);
		objectAnimator.start();
		objectAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				view_line.setVisibility(View.GONE);
				bt_pop_invest.setVisibility(View.GONE);
				tv_more.setVisibility(View.GONE);
				tv_tit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
				tv_deadline.setVisibility(View.GONE);
				tv_invest_money.setVisibility(View.GONE);

				tv_priority.setText("请选择红包或者加息券");
				up = true;
				listCoupons.clear();
				for (CouponEntity entity : couponList) {
					listCoupons.add(entity);
				}
				pupAdapter.notifyDataSetChanged();

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
	}

	/** 将目标视图沿Y轴平移，结束后恢复显示并只保留最优奖励 */
	private void translateByObjectAnimator(final View targetView,
			final int height) {
		// ofFloat with one value animates from the current translation to that absolute value. So
		// after translateViewByObjectAnimator(v, 300) has left v at -300, a call with height 0
		// returns v to its resting position.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView,
				"TranslationY", height);
		objectAnimator.start();
		objectAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {

				rl_view.setBackgroundDrawable(null);
				view_line.setVisibility(View.VISIBLE);
				bt_pop_invest.setVisibility(View.VISIBLE);
				tv_more.setVisibility(View.VISIBLE);
				tv_tit.setVisibility(View.VISIBLE);
				tv_title.setVisibility(View.VISIBLE);
				tv_deadline.setVisibility(View.VISIBLE);
				tv_invest_money.setVisibility(View.VISIBLE);

				tv_priority.setText("优选使用奖励");
				tv_more.setText("查看更多奖励");
				bt_pop_invest.setVisibility(View.VISIBLE);
				up = false;
				listCoupons.clear();
				listCoupons.add(bestCoupon);
				pupAdapter.notifyDataSetChanged();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
	}
}
