/*
 * Runs a multi-step registration flow in one activity. An int extra picks the starting step, and
 * each step places one fragment into R.id.rl_bottom while a row of step images and triangles shows
 * the current step. Each choose method hides every fragment it knows of, then shows or adds its
 * own, reusing fragments found by their class-name tags. The close link opens a confirmation popup
 * whose OK either returns RESULT_OK to the caller or opens ModifyActivity. Results from that
 * activity, and from the trading-password web page, come back through onActivityResult, which
 * moves to another step or closes the screen.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.fragment.DepositoryActivationFragment;
import com.sysarex.app.ui.fragment.DepositoryFragment;
import com.sysarex.app.ui.fragment.DepositoryOkFragment;
import com.sysarex.app.ui.fragment.PasswordFragment;
import com.sysarex.app.ui.fragment.RegisterokFragment;

/**
 * 注册成功activity
 */
public class RegisterNextActivity extends BaseActivity {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_close;
	private ImageView iv_left, iv_middle, iv_right;
	private ImageView triangle_left, triangle_middle, triangle_right;
	private FragmentManager mFragmentManager;
	private RegisterokFragment registerOkFragment;
	private DepositoryFragment depositoryFragment;
	private PasswordFragment passwordFragment;
	private DepositoryOkFragment depositoryOkFragment;
	private DepositoryActivationFragment activationFragment;
	private FragmentTransaction transaction;
	/**
	 * Key for the int extra that selects the starting step; callers must put the extra under this
	 * same key for it to be read.
	 */
	public static String CHOOSE = "";
	/**
	 * Current step, 0 to 3; chooseSecondSuccess changes it to 2, so the close popup then warns
	 * about the trading password. Any other value matches no branch in initData or the close
	 * handler, so no fragment is shown and close does nothing.
	 */
	private int flag;
	/**
	 * Request codes for the two ModifyActivity launches from the popup (choose 3 and 5);
	 * onActivityResult uses them to pick the depository or activation step.
	 */
	private final static int START_MODIFY = 52;
	private final static int START_MODIFY_TWO = 35;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_next);
		// When the extra is absent, the default 0 opens the registration-success step.
		flag = this.getIntent().getIntExtra(CHOOSE, 0);
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		// After recreation the fragment manager keeps the fragments it had added, so finding them
		// by the same tags used in add lets hideFragments hide them and stops a second copy being
		// added.
		registerOkFragment = (RegisterokFragment) mFragmentManager.findFragmentByTag(RegisterokFragment.class.getName());
		depositoryFragment = (DepositoryFragment) mFragmentManager.findFragmentByTag(DepositoryFragment.class.getName());
		passwordFragment = (PasswordFragment) mFragmentManager.findFragmentByTag(PasswordFragment.class.getName());
		depositoryOkFragment = (DepositoryOkFragment) mFragmentManager.findFragmentByTag(DepositoryOkFragment.class.getName());
		activationFragment = (DepositoryActivationFragment) mFragmentManager.findFragmentByTag(DepositoryActivationFragment.class.getName());
		// findView must run first, because initData and every choose method use the view fields it
		// sets.
		findView();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2067 is the request code from startWebPasswordActivity, so a completed
		// trading-password page passes success back to this screen's caller and closes it.
		if (requestCode == 2067 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		// chooseSecond creates depositoryFragment if it is missing, so the field is non-null by
		// the time update is called; the activation branch relies on chooseActivation in the same
		// way.
		if (requestCode == START_MODIFY && resultCode == RESULT_OK) {
			chooseSecond();// 进入下一级
			depositoryFragment.update();
		}
		if (requestCode == START_MODIFY_TWO && resultCode == RESULT_OK) {
			chooseActivation();// 进入下一级
			activationFragment.update();
		}
	}

	private void initData() {
		// For example, flag 1 sets the depository title and calls chooseSecond, which selects the
		// middle step image and shows DepositoryFragment.
		if (flag == 0) {
			tv_title.setText("注册成功");
			chooseFirst();
		} else if (flag == 1) {
			tv_title.setText("开通银行存管");
			chooseSecond();
		} else if (flag == 2) {
			tv_title.setText("设置交易密码");
			chooseThird();
		} else if (flag == 3) {
			tv_title.setText("开通银行存管");
			chooseActivation();
		}
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flags 0 and 1 both use popup 1, and flag 3 uses popup 4, which has the same text
				// and OK action as popup 1.
				switch (flag) {
				case 0:// 开通银行存管
					showAccountPopupWindow(RegisterNextActivity.this, tv_close, 1);
					break;
				case 1:// 开通银行存管
					showAccountPopupWindow(RegisterNextActivity.this, tv_close, 1);
					break;
				case 2:// 设置交易密码
					showAccountPopupWindow(RegisterNextActivity.this, tv_close, 2);
					break;
				case 3:// 开通银行存管
					showAccountPopupWindow(RegisterNextActivity.this, tv_close, 4);
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * @param context
	 * @param parent
	 *            弹出框体的父控件
	 * @param choose
	 *            根据不同的状态值，显示不同的提示文字和按钮操作
	 */
	public void showAccountPopupWindow(final Context context, View parent, final int choose) {
		// The layout is inflated without a parent, so the popup's own size settings below
		// determine its extent.
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwindows_account, null, false); // 引入弹窗布局
		// Full width and height with focus, so the popup covers the screen and takes touches until
		// it is dismissed.
		final PopupWindow pw = new PopupWindow(vPopupWindow, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		// 设置显示的位置为屏幕正中
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);

		// A choose value outside 1 to 5 keeps the layout's default text, and its OK button does
		// nothing.
		if (choose == 1) {
			tv_content.setText("未开通银行存管不能充值、提现、投标");
		} else if (choose == 2) {
			tv_content.setText("未设置交易密码不能投标、提现");
		} else if (choose == 3) {
			tv_content.setText("修改注册手机号");
		} else if (choose == 4) {
			tv_content.setText("未开通银行存管不能充值、提现、投标");
		} else if (choose == 5) {
			tv_content.setText("修改注册手机号");
		}
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Choices 1, 2 and 4 dismiss, return RESULT_OK and close this screen. Choices 3
				// and 5 open ModifyActivity with different request codes, so its result leads to
				// the depository or the activation step.
				switch (choose) {
				case 1:
					pw.dismiss();
					setResult(RESULT_OK);
					finish();
					break;
				case 2:
					pw.dismiss();
					setResult(RESULT_OK);
					finish();
					break;
				case 3:
					pw.dismiss();
					Intent intent = new Intent(RegisterNextActivity.this, ModifyActivity.class);
					startActivityForResult(intent, START_MODIFY);
					break;
				case 4:
					pw.dismiss();
					setResult(RESULT_OK);
					finish();
					break;
				case 5:
					pw.dismiss();
					Intent intent2 = new Intent(RegisterNextActivity.this, ModifyActivity.class);
					startActivityForResult(intent2, START_MODIFY_TWO);
					break;

				default:
					break;
				}
			}
		});

		// Cancel only closes the popup, leaving the current step and flag unchanged.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pw.dismiss();
			}
		});
	}

	/**
	 * Opens the web page for setting the trading password with the given page data. Its request
	 * code 2067 is matched in onActivityResult, so a successful result closes this screen with
	 * RESULT_OK.
	 */
	public void startWebPasswordActivity(String webData) {
		Intent intent = new Intent(this, SinaPayWebActivity.class);
		intent.putExtra("title", "设置交易密码");
		intent.putExtra("web", webData);
		startActivityForResult(intent, 2067);
	}

	/**
	 * Hides each fragment that exists. Null fields belong to fragments that were never added or
	 * restored, so they are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (registerOkFragment != null) {
			transaction.hide(registerOkFragment);
		}
		if (depositoryFragment != null) {
			transaction.hide(depositoryFragment);
		}
		if (passwordFragment != null) {
			transaction.hide(passwordFragment);
		}
		if (depositoryOkFragment != null) {
			transaction.hide(depositoryOkFragment);
		}
		if (activationFragment != null) {
			transaction.hide(activationFragment);
		}

	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_close = (TextView) findViewById(R.id.tv_close);

		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_middle = (ImageView) findViewById(R.id.iv_middle);
		iv_right = (ImageView) findViewById(R.id.iv_right);

		triangle_left = (ImageView) findViewById(R.id.triangle_left);
		triangle_middle = (ImageView) findViewById(R.id.triangle_middle);
		triangle_right = (ImageView) findViewById(R.id.triangle_right);

	}

	/**
	 * Selects the first step image and triangle, then in one transaction hides all fragments and
	 * shows RegisterokFragment, adding it under its class-name tag on first use.
	 */
	public void chooseFirst() {
		tv_title.setText("注册成功");
		iv_left.setSelected(true);
		iv_middle.setSelected(false);
		iv_right.setSelected(false);

		triangle_left.setVisibility(View.VISIBLE);
		triangle_middle.setVisibility(View.INVISIBLE);
		triangle_right.setVisibility(View.INVISIBLE);
		// Each choose method begins and commits its own transaction; the field only holds the most
		// recent one.
		transaction = mFragmentManager.beginTransaction();

		hideFragments(transaction);

		if (registerOkFragment == null) {
			registerOkFragment = new RegisterokFragment();
			transaction.add(R.id.rl_bottom, registerOkFragment, RegisterokFragment.class.getName());
		} else {
			transaction.show(registerOkFragment);
		}
		transaction.commit();
	}

	/**
	 * Same pattern for the middle step with DepositoryFragment.
	 */
	public void chooseSecond() {
		tv_title.setText("开通银行存管");
		iv_left.setSelected(false);
		iv_middle.setSelected(true);
		iv_right.setSelected(false);

		triangle_left.setVisibility(View.INVISIBLE);
		triangle_middle.setVisibility(View.VISIBLE);
		triangle_right.setVisibility(View.INVISIBLE);

		transaction = mFragmentManager.beginTransaction();

		hideFragments(transaction);

		if (depositoryFragment == null) {
			depositoryFragment = new DepositoryFragment();
			transaction.add(R.id.rl_bottom, depositoryFragment, DepositoryFragment.class.getName());
		} else {
			transaction.show(depositoryFragment);
		}
		transaction.commit();
	}

	/**
	 * Uses the same middle-step indicator and title as chooseSecond but shows
	 * DepositoryActivationFragment instead.
	 */
	public void chooseActivation() {
		tv_title.setText("开通银行存管");
		iv_left.setSelected(false);
		iv_middle.setSelected(true);
		iv_right.setSelected(false);

		triangle_left.setVisibility(View.INVISIBLE);
		triangle_middle.setVisibility(View.VISIBLE);
		triangle_right.setVisibility(View.INVISIBLE);

		transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);

		if (activationFragment == null) {
			activationFragment = new DepositoryActivationFragment();
			transaction.add(R.id.rl_bottom, activationFragment, DepositoryActivationFragment.class.getName());
		} else {
			transaction.show(activationFragment);
		}
		transaction.commit();
	}

	/**
	 * Keeps the middle step but shows DepositoryOkFragment, and sets flag to 2 first so that close
	 * now warns about the trading password instead of the depository.
	 */
	public void chooseSecondSuccess() {
		flag = 2;
		tv_title.setText("开通银行存管");
		iv_left.setSelected(false);
		iv_middle.setSelected(true);
		iv_right.setSelected(false);

		triangle_left.setVisibility(View.INVISIBLE);
		triangle_middle.setVisibility(View.VISIBLE);
		triangle_right.setVisibility(View.INVISIBLE);

		transaction = mFragmentManager.beginTransaction();

		hideFragments(transaction);

		if (depositoryOkFragment == null) {
			depositoryOkFragment = new DepositoryOkFragment();
			transaction.add(R.id.rl_bottom, depositoryOkFragment, DepositoryOkFragment.class.getName());
		} else {
			transaction.show(depositoryOkFragment);
		}
		transaction.commit();
	}

	/**
	 * Selects the third step image and triangle and shows PasswordFragment, creating it on first
	 * use.
	 */
	public void chooseThird() {
		tv_title.setText("设置交易密码");
		iv_left.setSelected(false);
		iv_middle.setSelected(false);
		iv_right.setSelected(true);

		triangle_left.setVisibility(View.INVISIBLE);
		triangle_middle.setVisibility(View.INVISIBLE);
		triangle_right.setVisibility(View.VISIBLE);

		transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);

		if (passwordFragment == null) {
			passwordFragment = new PasswordFragment();
			transaction.add(R.id.rl_bottom, passwordFragment, PasswordFragment.class.getName());
		} else {
			transaction.show(passwordFragment);
		}
		transaction.commit();
	}
}
