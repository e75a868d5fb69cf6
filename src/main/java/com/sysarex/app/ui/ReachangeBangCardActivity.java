/*
 * Screen for binding a bank card during a top-up. It shows the name, ID number and amount passed
 * in the Intent, lets the user pick a bank, province and city from bottom popups, and groups the
 * typed card number in fours. Banks come from a JSON Intent extra, provinces from one raw
 * resource, and each province's cities from a raw resource chosen by its name. Binding takes two
 * server calls in order: getHcode checks the form, asks for an SMS code, keeps the returned ticket
 * and starts a 60-second countdown; bandcard then sends that ticket with the typed code and
 * finishes with RESULT_OK on success. The picker windows report choices through static fields,
 * which the listeners here copy into the text fields.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.Bank;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.BankPickerWindow;
import com.sysarex.app.ui.view.ShengPickerWindow;
import com.sysarex.app.ui.view.ShiPickerWindow;
import com.sysarex.app.ui.view.TopbarView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReachangeBangCardActivity extends BaseActivity implements
		OnClickListener {

	private Button button_bangka, bangka_get_authcode;
	private EditText bangka_cardnum, bangka_phonenum;
	private EditText bangka_bank_name, bangka_authcode, bangka_sheng, bangka_shi, chongzhi_zhifupass;
	private TextView bangka_care_name, bandcard_agree_text, bangka_care_nameid, reachangebangcount;
	private LinearLayout layout_bangkabanks, sheng_select, shi_select;
	
	private PopupWindow popWindow;
	
	ShiPickerWindow shiwindow;
	/**
	 * Filled once by initbanks; niitpopwindow hands it to the bank picker and takes its first
	 * entry as the default choice.
	 */
	private List<Bank> mBankList;
	private Bank mCurrentBank;

	String banklist;
	int sinaband;

	String idCard;
	String realName;
	
	ShengPickerWindow shengwindow;
	
	BankPickerWindow menuWindow;

	private TopbarView mTopbarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangka_reachange);
		
		// The extras are read before initview because initview writes realName and idCard into
		// their TextViews; testjson must fill shenglist before any province popup opens.
		sinaband = getIntent().getIntExtra("sinaband", 0);
		realName = getIntent().getStringExtra("realName");
		idCard = getIntent().getStringExtra("idCard");
		initview();
		initbanks();
		testjson();
	}

	private void initbanks() {
		mBankList = new ArrayList<Bank>();
		banklist = getIntent().getStringExtra("banklist");
		
		try {
			// A malformed extra ends parsing at the JSONException; banks added before the bad
			// element are kept.
			JSONArray array = new JSONArray(banklist);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// optString yields an empty string when a key is absent, so a bank is still added
				// with blank fields.
				String bankID = object.optString("bankID");
				String bankName = object.optString("bankName");
				Bank bank = new Bank(bankID, bankName);
				mBankList.add(bank);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initview() {
		bangka_cardnum = (EditText) findViewById(R.id.bangka_cardnum);
		bangka_phonenum = (EditText) findViewById(R.id.bangka_phonenum);
		layout_bangkabanks = (LinearLayout) findViewById(R.id.layout_bangkabanks);
		sheng_select = (LinearLayout) findViewById(R.id.sheng_select);
		shi_select = (LinearLayout) findViewById(R.id.shi_select);
		button_bangka = (Button) findViewById(R.id.button_bangka);
		bangka_get_authcode = (Button) findViewById(R.id.bangka_get_authcode);
		bangka_bank_name = (EditText) findViewById(R.id.bangka_bank_name);
		bangka_authcode = (EditText) findViewById(R.id.bangka_authcode);
		bangka_sheng = (EditText) findViewById(R.id.bangka_sheng);
		bangka_shi = (EditText) findViewById(R.id.bangka_shi);
		chongzhi_zhifupass = (EditText) findViewById(R.id.chongzhi_zhifupass);
		bangka_care_name = (TextView) findViewById(R.id.bangka_care_name);
		bangka_care_nameid = (TextView) findViewById(R.id.bangka_care_nameid);
		reachangebangcount = (TextView) findViewById(R.id.reachangebangcount);
		bandcard_agree_text = (TextView) findViewById(R.id.bandcard_agree_text);
		String account = getIntent().getStringExtra("account");
		// The same "account" extra is sent again by getHcode with the SMS-code request.
		reachangebangcount.setText(account + "元");

		// 初始化顶部
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("绑定银行卡");
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		bangka_care_name.setText(realName);
		bangka_care_nameid.setText(idCard);
		button_bangka.setOnClickListener(this);
		layout_bangkabanks.setOnClickListener(this);
		bangka_bank_name.setOnClickListener(this);
		bangka_get_authcode.setOnClickListener(this);
		sheng_select.setOnClickListener(this);
		shi_select.setOnClickListener(this);
		bangka_sheng.setOnClickListener(this);
		bangka_shi.setOnClickListener(this);
		bandcard_agree_text.setOnClickListener(this);
		// Runs last so the watcher is attached to a card field that is already bound.
		initbanktext();
	}
	
	private void initbanktext() {
		// 自动在银行卡格式为4位的时候插入空格
		bangka_cardnum.addTextChangedListener(new TextWatcher() {
			// beforeTextLength and konggeNumberB describe the text before an edit, buffer holds
			// the text after it, and isChanged tells afterTextChanged whether to reformat.
			private char[] tempChar;
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// isChanged flips on each pass so the setText in afterTextChanged, which re-enters
				// this watcher, lands in the else branch and is not reformatted again. Typing a
				// fifth digit into "1234" gives length 5 against 4 with isChanged false, so it
				// becomes true; the nested pass sees "1234 5" with isChanged still true and resets
				// it.
				if (onTextLength != beforeTextLength && onTextLength > 3
						&& isChanged == false) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				// Spaces in the old text are counted so afterTextChanged can tell how many
				// separators its reformat adds before the cursor position.
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					// Cursor position before reformatting; it is shifted below when separators are
					// added.
					location = bangka_cardnum.getSelectionEnd();
					int index = 0;
					// All spaces are stripped first so the grouping always starts from bare
					// digits, whatever the user typed or deleted.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// A space goes in where (index+1) is a multiple of 5, i.e. at 4, 9, 14…, since
					// each insert moves the following digits right. "12345" becomes "1234 5" with
					// konggeNumberC = 1.
					while (index < buffer.length()) {
						if ((index+1) % 5 == 0) {
							konggeNumberC++;
							buffer.insert(index, ' ');
						}
						index++;
					}

					// With one new space and none before, a cursor at 5 moves to 6, after the
					// digit just typed.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Deleting "5" from "1234 5" leaves "1234 " which is reformatted to "1234";
					// the cursor at 5 is past its end and is clamped to 4.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// Writes the grouped text back; this re-enters the watcher, which the
					// isChanged toggle handles.
					bangka_cardnum.setText(str);
					Editable etable = bangka_cardnum.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bangka_bank_name:
			niitpopwindow();
			break;
		case R.id.bangka_get_authcode:
			// A new timer is built on each tap; getHcode starts it only after the server answers
			// OK.
			time  = new TimeCount(60000, 1000);
			getHcode();
			break;
		case R.id.bandcard_agree_text:
			Intent intent = new Intent(getApplicationContext(),
					BangkaXieYiActivity.class);
			startActivity(intent);
			break;
		case R.id.button_bangka:
			bandcard();
			break;
		case R.id.layout_bangkabanks:
			niitpopwindow();
			break;
		case R.id.sheng_select:
			niisheng();
			break;
		case R.id.bangka_sheng:
			niisheng();
			break;
		case R.id.shi_select:
			// Cities are loaded per province, so a province must be chosen before the city list
			// can open.
			if (bangka_sheng.getText().toString().equals("")) {
				showToast("请先选择省");
			}else {
				initshijson(bangka_sheng.getText().toString().trim());
			}
			break;
		case R.id.bangka_shi:
			if (bangka_sheng.getText().toString().equals("")) {
				showToast("请先选择省");
			}else {
				initshijson(bangka_sheng.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	
	private void niitpopwindow() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			// A new picker is built on each open, given the current bank list.
			menuWindow = new BankPickerWindow(ReachangeBangCardActivity.this, itemsOnClick, mBankList);
			menuWindow.showAtLocation(bangka_bank_name, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			// Seeds the picker's static selection with the first bank so confirming without
			// scrolling picks it; an empty mBankList makes get(0) throw IndexOutOfBoundsException.
			BankPickerWindow.bankname = mBankList.get(0).getBankName();
			BankPickerWindow.bankid = mBankList.get(0).getBankID();
		}
		
	}
	
	private void niisheng() {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			shengwindow = new ShengPickerWindow(ReachangeBangCardActivity.this, shengOnClick, shenglist);
			shengwindow.showAtLocation(bangka_sheng, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			// Same defaulting as for banks: the first province is selected until the user scrolls.
			ShengPickerWindow.sheng = shenglist.get(0);
		}
	}
	
	private void niishi () {
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			shiwindow = new ShiPickerWindow(ReachangeBangCardActivity.this, shiOnClick, shilist);
			shiwindow.showAtLocation(bangka_sheng, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			ShiPickerWindow.shi = shilist.get(0);
		}
	}
	
	/**
	 * shenglist is filled once by testjson; shilist is emptied and refilled by initshijson each
	 * time a city list is opened.
	 */
	private List<String> shenglist = new ArrayList<String>();
	private List<String> shilist = new ArrayList<String>();
	
	// 自定义监听对象
	private OnClickListener itemsOnClick = new OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// 销毁弹出框
			menuWindow.dismiss();
			// Only the picker's confirm view copies the chosen bank name; the bank ID stays in
			// BankPickerWindow.bankid for getHcode to send.
			switch (v.getId()) {
			case R.id.show_yinhang:
				bangka_bank_name.setText(BankPickerWindow.bankname);
				break;
			default:
				break;
			}
		}
	};
	
	// 自定义监听对象
		private OnClickListener shengOnClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 销毁弹出框
				shengwindow.dismiss();
				switch (v.getId()) {
				case R.id.show_yinhang:
					bangka_sheng.setText(ShengPickerWindow.sheng);
					// Clears the city because it belonged to the previously chosen province.
					bangka_shi.setText("");
					break;
				default:
					break;
				}
			}
		};
		
		// 自定义监听对象
			private OnClickListener shiOnClick = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 销毁弹出框
					shiwindow.dismiss();
					switch (v.getId()) {
					case R.id.show_yinhang:
						bangka_shi.setText(ShiPickerWindow.shi);
						break;
					default:
						break;
					}
				}
			};

	/**
	 * Set by getHcode from the SMS-code response and sent by bandcard; it stays null until one
	 * such response is parsed.
	 */
	String ticket;

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bangka_get_authcode.setText("重新获取");
			bangka_get_authcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bangka_get_authcode.setClickable(false);
			// With 59,999 ms left the button shows "59秒"; clicks stay disabled until onFinish
			// re-enables them.
			bangka_get_authcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private TimeCount time;

	private void getHcode() {
		// Checks run in order bank, card number, phone, province, city, and the first empty one
		// stops the request with its own toast.
		final String banks = bangka_bank_name.getText().toString();
		final String cardnums = bangka_cardnum.getText().toString().replaceAll(" ", "");
		final String phonenum = bangka_phonenum.getText().toString();
		String sheng = bangka_sheng.getText().toString().trim();
		String shi = bangka_shi.getText().toString().trim();
		if (TextUtils.isEmpty(banks)) {
			showToast("请选择银行");
			return;
		}
		if (TextUtils.isEmpty(cardnums)) {
			showToast("请输入银行卡号");
			return;
		}

		if (TextUtils.isEmpty(phonenum)) {
			showToast("请输入银行预留手机号");
			return;
		}
		if (TextUtils.isEmpty(sheng)) {
			showToast("请选择省");
			return;
		}
		if (TextUtils.isEmpty(shi)) {
			showToast("请选择市");
			return;
		}

		startLoadingDialog();

		// Sends the amount extra, the bank ID chosen in the picker, province, city, the card
		// number without spaces and the phone number.
		RequestService.getBangkaDuanxinReachange(getApplicationContext(),
				getIntent().getStringExtra("account"), BankPickerWindow.bankid, sheng, shi,
				cardnums, phonenum,	new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						if (!TextUtils.isEmpty(resultData)) {
							try {
								JSONObject obj = new JSONObject(resultData);
								String respDesc = obj.optString("respDesc");
								// The ticket is overwritten by every parsed response, even one
								// that is not OK, in which case it becomes whatever the response
								// holds, or an empty string.
								ticket = obj.optString("ticket");
								String respNo = obj.optString("respNo");
								String respCode = obj.optString("respCode");
								if (respCode.equals("OK")) {
									// The countdown starts only on success, so a failed request
									// leaves the button clickable for a retry.
									time.start();
									showToast("短信验证码发送成功");
									// Marks the selectors unfocusable after a code is sent; their
									// click listeners stay attached.
									layout_bangkabanks.setFocusable(false);
									bangka_bank_name.setFocusable(false);
									bangka_get_authcode.setFocusable(false);
									sheng_select.setFocusable(false);
									shi_select.setFocusable(false);
									bangka_sheng.setFocusable(false);
									bangka_shi.setFocusable(false);
									bandcard_agree_text.setFocusable(false);
								} else {
									showToast(respDesc);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailed(Exception error, String msg) {
						dismissLoadingDialog();
						// Any transport failure shows the generic network message with no retry.
						showToast(R.string.please_check_network);
					}
				});
	}

	private void bandcard() {
		final String banks = bangka_bank_name.getText().toString();
		final String cardnums = bangka_cardnum.getText().toString()
				.replaceAll(" ", "");
		String phonenum = bangka_phonenum.getText().toString();
		String duanxin = bangka_authcode.getText().toString();
		String sheng = bangka_sheng.getText().toString().trim();
		String shi = bangka_shi.getText().toString().trim();

		if (TextUtils.isEmpty(banks)) {
			showToast("请选择银行");
			return;
		}
		if (TextUtils.isEmpty(cardnums)) {
			showToast("请输入银行卡号");
			return;
		}

		if (TextUtils.isEmpty(phonenum)) {
			showToast("请输入银行预留手机号");
			return;
		}
		if (TextUtils.isEmpty(sheng)) {
			showToast("请选择省");
			return;
		}
		if (TextUtils.isEmpty(shi)) {
			showToast("请选择市");
			return;
		}
		// Same checks as getHcode plus the SMS code, which the user can only have after getHcode
		// succeeded.
		if (TextUtils.isEmpty(duanxin)) {
			showToast("请输入短信验证码");
			return;
		}
		startLoadingDialog();
		String username = SharedPreferencesHelper.getString(
				ReachangeBangCardActivity.this,
				SharedPreferencesHelper.Field.USER_NAME, null);

			// Binding sends the ticket from the SMS-code step, the typed code and an empty third
			// value; card details are not sent again here.
			RequestService.setBandCardReachangeNew(getApplicationContext(),
					ticket, duanxin, "", new NetRequest.RequestListener2() {
						@Override
						public void onSuccess(String resultData) {
							try {
								JSONObject jsonObject = new JSONObject(
										resultData);
								String respCode = jsonObject
										.optString("respCode");
								String respDesc = jsonObject
										.optString("respDesc");
								if (respCode.equals("OK")) {
									// Waits three seconds on the listener's thread before the
									// loading dialog closes and the screen finishes.
									SystemClock.sleep(3000);
									dismissLoadingDialog();
									showToast("充值成功");
									// RESULT_OK tells the calling screen that binding succeeded.
									setResult(RESULT_OK);
									finish();
								} else {
									dismissLoadingDialog();
									showToast(respDesc);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								dismissLoadingDialog();
								showToast(R.string.please_check_network);
							}
						}

						@Override
						public void onFailed(Exception error, String msg) {
							dismissLoadingDialog();
							showToast(R.string.please_check_network);
						}
					});
		
	}

	@SuppressWarnings("deprecation")
	private void testjson() {
		InputStream is = null;
		try {

			is = getResources().openRawResource(R.raw.sheng);// 定义输入流对象
			// The whole resource is read in one call into a buffer sized by available().
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			String json = new String(buffer, "utf-8");// 编码格式为utf-8
			JSONArray jsonObject = new JSONArray(json);
			for (int i = 0; i < jsonObject.length(); i++) {
				// Each array element must be an object; its "sheng" value becomes one province
				// name, in file order.
				String sheng = jsonObject.getJSONObject(i).optString("sheng");
				shenglist.add(sheng);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStream(is);
		}

	}
	
	private void initshijson(String name) {
		InputStream is = null;
		
		// Matches the exact province text shown in the field; each name maps to its own raw city
		// file.
		switch (name) {
		case "北京市":
			is = getResources().openRawResource(R.raw.bj);
			break;
		case "天津市":
			is = getResources().openRawResource(R.raw.tj);
			break;
		case "河北省":
			is = getResources().openRawResource(R.raw.hb);
			break;
		case "山西省":
			is = getResources().openRawResource(R.raw.sx);
			break;
		case "内蒙古自治区":
			is = getResources().openRawResource(R.raw.nmg);
			break;
		case "辽宁省":
			is = getResources().openRawResource(R.raw.ln);
			break;
		case "吉林省":
			is = getResources().openRawResource(R.raw.jl);
			break;
		case "黑龙江省":
			is = getResources().openRawResource(R.raw.hlj);
			break;
		case "上海市":
			is = getResources().openRawResource(R.raw.sh);
			break;
		case "江苏省":
			is = getResources().openRawResource(R.raw.js);
			break;
		case "浙江省":
			is = getResources().openRawResource(R.raw.zj);
			break;
		case "安徽省":
			is = getResources().openRawResource(R.raw.ah);
			break;
		case "福建省":
			is = getResources().openRawResource(R.raw.fj);
			break;
		case "江西省":
			is = getResources().openRawResource(R.raw.jx);
			break;
		case "山东省":
			is = getResources().openRawResource(R.raw.sd);
			break;
		case "河南省":
			is = getResources().openRawResource(R.raw.hn);
			break;
		case "湖北省":
			is = getResources().openRawResource(R.raw.hub);
			break;
		case "湖南省":
			is = getResources().openRawResource(R.raw.hun);
			break;
		case "广东省":
			is = getResources().openRawResource(R.raw.gd);
			break;
		case "广西壮族自治区":
			is = getResources().openRawResource(R.raw.gx);
			break;
		case "海南省":
			is = getResources().openRawResource(R.raw.hain);
			break;
		case "重庆市":
			is = getResources().openRawResource(R.raw.cq);
			break;
		case "四川省":
			is = getResources().openRawResource(R.raw.sc);
			break;
		case "贵州省":
			is = getResources().openRawResource(R.raw.gz);
			break;
		case "云南省":
			is = getResources().openRawResource(R.raw.yn);
			break;
		case "西藏自治区":
			is = getResources().openRawResource(R.raw.xz);
			break;
		case "陕西省":
			is = getResources().openRawResource(R.raw.shanx);
			break;
		case "甘肃省":
			is = getResources().openRawResource(R.raw.gs);
			break;
		case "青海省":
			is = getResources().openRawResource(R.raw.qh);
			break;
		case "宁夏回族自治区":
			is = getResources().openRawResource(R.raw.nx);
			break;
		case "新疆维吾尔自治区":
			is = getResources().openRawResource(R.raw.xj);
			break;

		default:
			break;
		}
		// A name with no matching case opens no stream, and the user is asked to choose a province
		// again.
		if (is == null) {
			showToast("请先选择省");
			return;
		}
		
		try {
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			String json = new String(buffer, "utf-8");// 编码格式为utf-8
			System.out.println("获取到的市数据=="+json);
			JSONArray jsonObject = new JSONArray(json);
			// Empties the previous province's cities before loading the new ones.
			shilist.removeAll(shilist);
					for (int i = 0; i < jsonObject.length(); i++) {
						// City entries use the same "sheng" key as the province file.
						String sheng = jsonObject.getJSONObject(i).optString("sheng");
						shilist.add(sheng);
					}
					if (!shilist.isEmpty()) {
						// Preselects the first city so confirming without scrolling still sets a
						// value.
						ShiPickerWindow.shi = shilist.get(0);
					}
					niishi();
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStream(is);
		}

	}

	/**
	 * Closes a stream if one was opened and only logs a close failure, so the finally blocks above
	 * never throw from here.
	 */
	private void closeStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
