/*
 * Runs a bank-card binding form. On create it requests the bank list and the user's real name and
 * ID number from the server, and it reads the province names from a bundled raw JSON file. Bank,
 * province and city are chosen in popup picker windows. Each picker hands its choice back through
 * a static field on its own class (BankPickerWindow.bankname and bankid, ShengPickerWindow.sheng,
 * ShiPickerWindow.shi), and the click listeners here copy that value into the matching field. A
 * city can be picked only after a province, and choosing a new province clears the city. The card
 * number is regrouped into blocks of four as it is typed, and the spaces are stripped again before
 * submission.
 */
package com.sysarex.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * Implements OnClickListener so that every form view registered in initview is handled by the one
 * onClick below, which dispatches on the view id.
 */
public class SinaBandCardTixianActivity extends BaseActivity implements
		OnClickListener {
	private TopbarView mTopbarView;

	private EditText bangka_cardnum;// 卡号
	private EditText bangka_bank_name;// 卡类型文字
	private LinearLayout layout_bangkabanks;// 选择类型框
	private LinearLayout sheng_select;// 选择省
	private LinearLayout shi_select;// 选择市
	private Button button_bangka;// 绑定按钮
	private PopupWindow popWindow;// 弹出框
	private EditText bangka_sheng;
	private EditText bangka_shi;
	private TextView bangka_care_name;
	private TextView bangka_care_nameid;
	private TextView bandcard_agree_text;

	private ReachangeBangCardActivity.TimeCount time;
	private String ticket;
	private List<Bank> mBankList;
	/**
	 * Each picker is built again every time it is opened. These references exist so that the
	 * matching listener can dismiss the window that is showing.
	 */
	BankPickerWindow menuWindow;
	ShengPickerWindow shengwindow;
	ShiPickerWindow shiwindow;
	/**
	 * Both values come from intent extras in onCreate. bang defaults to 105 when the extra is
	 * absent, and that value decides the title.
	 */
	int sinaband, bang;
	/**
	 * shenglist is filled once by testjson. shilist is cleared and refilled on each city request
	 * for the currently selected province.
	 */
	private List<String> shenglist = new ArrayList<String>();
	private List<String> shilist = new ArrayList<String>();

	// 为银行的 弹出窗口 设置监听器
	private OnClickListener itemsOnClick = new OnClickListener() {

		// Dismisses the picker first, then copies the picked name only when the clicked view is
		// show_yinhang. The bank id stays in BankPickerWindow.bankid, where bandcard reads it.
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.show_yinhang:
				bangka_bank_name.setText(BankPickerWindow.bankname);
				break;
			default:
				break;
			}
		}

	};

	private OnClickListener shengOnClick = new OnClickListener() {

		// Clearing the city here stops a city of the previously chosen province from being
		// submitted together with the new province.
		@Override
		public void onClick(View v) {
			shengwindow.dismiss();
			switch (v.getId()) {
			case R.id.show_yinhang:
				bangka_sheng.setText(ShengPickerWindow.sheng);
				bangka_shi.setText("");
				break;
			default:
				break;
			}
		}

	};
	private OnClickListener shiOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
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
	 * The extras are read before initview because the title depends on bang. The bank request runs
	 * asynchronously, while the province file is read synchronously right after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangka_tixian);
		sinaband = getIntent().getIntExtra("sinaband", 0);
		bang = getIntent().getIntExtra("bang", 105);
		initview();
		requestBankData();
		testjson();
	}

	private void initview() {

		bangka_cardnum = (EditText) findViewById(R.id.bangka_cardnum);
		layout_bangkabanks = (LinearLayout) findViewById(R.id.layout_bangkabanks);
		sheng_select = (LinearLayout) findViewById(R.id.sheng_select);
		shi_select = (LinearLayout) findViewById(R.id.shi_select);
		button_bangka = (Button) findViewById(R.id.button_bangka);
		bangka_bank_name = (EditText) findViewById(R.id.bangka_bank_name);
		bangka_sheng = (EditText) findViewById(R.id.bangka_sheng);
		bangka_shi = (EditText) findViewById(R.id.bangka_shi);
		bangka_care_name = (TextView) findViewById(R.id.bangka_care_name);
		bangka_care_nameid = (TextView) findViewById(R.id.bangka_care_nameid);
		bandcard_agree_text = (TextView) findViewById(R.id.bandcard_agree_text);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		// 105 (also the default when the extra is missing) gives the binding title, and any other
		// value gives the other title.
		if (bang == 105) {
			mTopbarView.setCenterText("绑定银行卡");
		} else {
			mTopbarView.setCenterText("提现帮卡");
		}
		mTopbarView.setLeftText("", true, true);
		mTopbarView.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button_bangka.setOnClickListener(this);
		layout_bangkabanks.setOnClickListener(this);
		bangka_bank_name.setOnClickListener(this);
		sheng_select.setOnClickListener(this);
		shi_select.setOnClickListener(this);
		bangka_sheng.setOnClickListener(this);
		bangka_shi.setOnClickListener(this);
		bandcard_agree_text.setOnClickListener(this);
		initbanktext();
	}

	/**
	 * Attaches a watcher that rewrites the card number as digit groups of four separated by single
	 * spaces and keeps the caret in a sensible place.
	 */
	private void initbanktext() {
		bangka_cardnum
				.addTextChangedListener(new TextWatcher() {

					// State shared across the three callbacks of one edit: lengths before and
					// after the edit, the space count before it, the rebuilt text in buffer, and
					// the caret position.
					private char[] tempChar;
					int beforeTextLength = 0;
					int onTextLength = 0;
					boolean isChanged = false;
					int location = 0;
					private StringBuffer buffer = new StringBuffer();
					int konggeNumberB = 0;

					// buffer receives the whole new text. isChanged turns true only when the
					// length changed, exceeds 3, and isChanged was false. The else branch matters
					// because the setText in afterTextChanged fires this watcher again while
					// isChanged is still true; that nested call resets it to false, so the nested
					// afterTextChanged does nothing and the rewrite does not recurse.
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						onTextLength = s.length();
						buffer.append(s.toString());
						if (onTextLength != beforeTextLength
								&& onTextLength > 3 && !isChanged) {
							isChanged = true;
						} else {
							isChanged = false;
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						// Counts the spaces present before the edit, so afterTextChanged can tell
						// how many new separators were added.
						beforeTextLength = s.length();
						if (buffer.length() > 0) {
							buffer.delete(0, buffer.length());
						}
						konggeNumberB = 0;
						for (int i = 0; i < s.length(); i++) {
							if (s.charAt(i) == ' ') {
								konggeNumberB++;
							}
						}
					}

					@Override
					public void afterTextChanged(Editable s) {

						// First removes every space, then inserts one wherever index % 5 == 4. For
						// example, "123456789" becomes "1234 56789" at index 4, then "1234 5678 9"
						// at index 9, so konggeNumberC is 2.
						if (isChanged) {
							location = bangka_cardnum.getSelectionEnd();
							int index = 0;
							while (index < buffer.length()) {
								if (buffer.charAt(index) == ' ') {
									buffer.deleteCharAt(index);
								} else {
									index++;
								}
							}

							index = 0;
							int konggeNumberC = 0;
							while (index < buffer.length()) {
								if (index % 5 == 4) {
									buffer.insert(index, ' ');
									konggeNumberC++;
								}
								index++;
							}

							// The caret only moves forward, by the number of separators gained.
							// Typing "9" after "1234 5678" gives B=1 and C=2, so the caret moves
							// one place past the new space.
							if (konggeNumberC > konggeNumberB) {
								location += (konggeNumberC - konggeNumberB);
							}

							tempChar = new char[buffer.length()];
							buffer.getChars(0, buffer.length(), tempChar, 0);
							String str = buffer.toString();
							// Clamps the caret into 0..length so that setSelection receives a
							// valid offset after the text shrank or grew.
							if (location > str.length()) {
								location = str.length();
							} else if (location < 0) {
								location = 0;
							}

							// Replacing the text re-enters the watcher (guarded as described
							// above). The explicit selection then puts the caret at the computed
							// position.
							bangka_cardnum.setText(str);
							Editable etable = bangka_cardnum.getText();
							Selection.setSelection(etable, location);
							isChanged = false;
						}

					}
				});

	}

	/**
	 * The container and the field inside it open the same picker. The city picker is refused with
	 * a toast while the province field is empty.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_bangkabanks:// 选择类型的弹出框
			niitpopwindow();
			break;
		case R.id.bangka_bank_name:// 选择类型的弹出框
			niitpopwindow();
			break;
		case R.id.button_bangka:
			// 访问绑卡接口
			bandcard();
			break;
		case R.id.sheng_select:
			niisheng();
			break;
		case R.id.bangka_sheng:
			niisheng();
			break;
		case R.id.shi_select:
			if (bangka_sheng.getText().toString().equals("")) {
				showToast("请先选择省");
			} else {
				// initshijson loads the cities of this province and then opens the city picker
				// itself.
				initshijson(bangka_sheng.getText().toString().trim());
			}
			break;
		case R.id.bangka_shi:
			if (bangka_sheng.getText().toString().equals("")) {
				showToast("请先选择省");
			} else {
				initshijson(bangka_sheng.getText().toString().trim());
			}
			break;
		case R.id.bandcard_agree_text:
			Intent intent = new Intent(getApplicationContext(),
					BangkaXieYiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 弹出银行框
	private void niitpopwindow() {
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			// mBankList is assigned only when the bank response is parsed, so the picker shows
			// whatever list exists at the moment it is opened.
			menuWindow = new BankPickerWindow(SinaBandCardTixianActivity.this,
					itemsOnClick, mBankList);
			// 显示窗口
			menuWindow.showAtLocation(
					(View) SinaBandCardTixianActivity.this.findViewById(R.id.bangka_bank_name), // 设置layout在PopupWindow中显示的位置
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置显示的位置
		}
	}

	// 弹出省列表
	private void niisheng() {
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			shengwindow = new ShengPickerWindow(
					SinaBandCardTixianActivity.this, shengOnClick, shenglist);
			// 显示窗口
			shengwindow.showAtLocation(
					(View) SinaBandCardTixianActivity.this
							.findViewById(R.id.bangka_sheng), // 设置layout在PopupWindow中显示的位置
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置显示的位置
			// Preselects the first province, so confirming without scrolling yields it. This
			// requires shenglist to be non-empty, otherwise get(0) throws.
			ShengPickerWindow.sheng = shenglist.get(0);
		}
	}

	// 弹出市列表
	private void niishi() {
		if (null != popWindow && popWindow.isShowing()) {
			popWindow.dismiss();
		} else {
			shiwindow = new ShiPickerWindow(SinaBandCardTixianActivity.this,
					shiOnClick, shilist);
			// 显示窗口
			shiwindow.showAtLocation(
					(View) SinaBandCardTixianActivity.this
							.findViewById(R.id.bangka_sheng), // 设置layout在PopupWindow中显示的位置
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置显示的位置
			// Same default as for provinces. initshijson has already set it, and this again
			// requires a non-empty shilist.
			ShiPickerWindow.shi = shilist.get(0);
		}
	}

	/**
	 * Shows the loading dialog until the server answers. Name and ID are filled in from the
	 * response whatever respCode says.
	 */
	private void requestBankData() {
		startLoadingDialog();

		RequestService.getBankss(this, "绑卡类型",
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {

						dismissLoadingDialog();
						if (!TextUtils.isEmpty(resultData)) {
							JSONObject obj;
							try {
								obj = new JSONObject(resultData);
								String respCode = obj.optString("respCode");
								String idCard = obj.optString("idCard");
								obj.optString("respNo");
								String respDesc = obj.optString("respDesc");
								String realName = obj.optString("realName");
								String banks = obj.optString("banks");
								// A fresh list replaces any earlier one before parsing, so a
								// repeated response does not duplicate banks.
								mBankList = new ArrayList<Bank>();

								bangka_care_name.setText(realName);
								bangka_care_nameid.setText(idCard);
								// Only "OK" fills the bank list. Any other code disables every
								// interactive view of the form and shows respDesc, leaving the
								// user unable to proceed.
								if (respCode.equals("OK")) {
									JSONArray array = new JSONArray(banks);
									for (int i = 0; i < array.length(); i++) {
										JSONObject object = array
												.getJSONObject(i);
										String bankID = object
												.optString("bankID");
										String bankName = object
												.optString("bankName");
										Bank bank = new Bank(bankID, bankName);
										mBankList.add(bank);
									}
								} else {
									button_bangka.setClickable(false);
									layout_bangkabanks.setClickable(false);
									bangka_bank_name.setClickable(false);
									sheng_select.setClickable(false);
									shi_select.setClickable(false);
									bangka_sheng.setClickable(false);
									bangka_shi.setClickable(false);
									bandcard_agree_text.setClickable(false);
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

						showToast(R.string.please_check_network);
					}
				});
	}

	/**
	 * 绑定银行卡
	 */
	private void bandcard() {
		// Validates in the order bank, card number, province, city, and stops at the first empty
		// one with its own toast. Spaces are stripped from the card, so "1234 5678 9" is sent as
		// "123456789".
		String banks = bangka_bank_name.getText().toString();
		String cardnums = bangka_cardnum.getText().toString().replaceAll(" ", "");
		String sheng=bangka_sheng.getText().toString().trim();
		String shi=bangka_shi.getText().toString().trim();
		if (TextUtils.isEmpty(banks)) {
			showToast("请选择银行");
		} else if (TextUtils.isEmpty(cardnums)) {
			showToast("请输入银行卡号");
		}else if(TextUtils.isEmpty(sheng)){
			showToast("请选择省");
		}else if(TextUtils.isEmpty(shi)){
			showToast("请选择市");
		} else {
			startLoadingDialog();
			// The bank id is read from the picker's static field rather than from the text field,
			// so it reflects the last bank confirmed in the picker.
			RequestService.setTiXianBandCard(getApplicationContext(),BankPickerWindow.bankid,sheng,shi,cardnums,
					new NetRequest.RequestListener2() {

						@Override
						public void onSuccess(String resultData) {
							// RESULT_OK is set only once respCode is OK.
							JSONObject obj;
							try {
								obj = new JSONObject(resultData);
								String errorCode = obj.optString("respCode");
								String errorMsg = obj.optString("respDesc");

								// The result is set at once, but the loading dialog stays for 3000
								// ms before the success toast appears and the screen finishes.
								if (errorCode.equals("OK")) {
									setResult(Activity.RESULT_OK);
									Handler mHandler = (new Handler());
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											// 绑卡成功
											dismissLoadingDialog();
											showToast("绑卡成功");
											finish();
										}
									}, 3000);
								} else {

									dismissLoadingDialog();
									showToast(errorMsg);
								}
							} catch (JSONException e) {
								// A response that is not valid JSON is reported with the same
								// network message as a failed request.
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

	}

	/**
	 * 从raw资源文件读取省列表
	 */
	private void testjson() {
		// Reads the whole raw file into one buffer sized by available(), decodes it as UTF-8, and
		// collects the "sheng" value of each array element in file order.
		InputStream is = null;
		try {
			is = getResources().openRawResource(R.raw.sheng); // 获得资源文件的输入流
			byte[] buffer = new byte[is.available()]; // 从资源文件对象中获得字节数
			is.read(buffer); // 将文件中的字节数据读入到字节缓冲区
			String json = new String(buffer, "utf-8"); // 将字节缓冲区的数据转成字符串
			JSONArray jsonObject = new JSONArray(json); // 创建JSONArray对象
			for (int i = 0; i < jsonObject.length(); i++) {
				String sheng = jsonObject.getJSONObject(i).optString("sheng");
				shenglist.add(sheng);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure. closeStream ignores a null stream, which is what
			// remains if opening the resource threw.
			closeStream(is);
		}
	}

	/**
	 * 根据省返市
	 */
	private void initshijson(String name) {
		// Maps each province name to its raw city file. A name matching no case leaves is null, so
		// the method toasts and returns, and finally still runs with a null stream.
		InputStream is = null;
		try {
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

			}
			if (is == null) {
				showToast("请先选择省");
				return;
			}
			byte[] buffer = new byte[is.available()]; // 从资源文件对象中获得字节数
			is.read(buffer); // 将文件中的字节数据读入到字节缓冲区
			String json = new String(buffer, "utf-8"); // 将字节缓冲区的数据转成字符串
			JSONArray jsonObject = new JSONArray(json); // 创建JSONArray对象
			// Clears the previous province's cities before refilling the list. City entries are
			// read under the same "sheng" key as provinces.
			shilist.removeAll(shilist);
			for (int i = 0; i < jsonObject.length(); i++) {
				String sheng = jsonObject.getJSONObject(i).optString("sheng");
				shilist.add(sheng);
			}
			if (!shilist.isEmpty()) {
				ShiPickerWindow.shi = shilist.get(0);
			}
			// The picker opens only after the list parsed successfully. A JSON or IO error skips
			// it and only logs.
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
	 * Null-safe close. A failure while closing is logged and not rethrown, so callers' finally
	 * blocks cannot throw from here.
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
