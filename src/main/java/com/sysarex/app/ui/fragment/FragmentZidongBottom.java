/*
 * One auto-bid term page. newInstance puts the term's name and type into the fragment arguments,
 * and onCreateView reads them back. Each onResume calls loadInfo, which fetches that term's
 * settings into the shared field data and draws them with showInfo. value() reads data with "0" as
 * the default. onClick passes those same values, plus name and type, to ZiDongSetActivity. Closing
 * the term sends its own request and, on success, loads the page again so it shows the server's
 * new state.
 */
package com.sysarex.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.ZiDongSetActivity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动投标中一个期限的页面：显示该期限的排队与设置（MAINBOTTOM_ZIDONG），
 * 可进入 ZiDongSetActivity 修改，或关闭该期限的自动投标（CLOSE_ZIDONG）。
 */
public class FragmentZidongBottom extends Fragment implements View.OnClickListener {
	/**
	 * Argument keys. newInstance and onCreateView must use the same ones.
	 */
	private static final String NAME = "name";
	private static final String TYPE = "type";

	private String name;
	private String type;
	private TextView tv_zidong_name, tv_zidong_index, tv_zidong_interest, tv_zidong_repayment,
			tv_zidong_amount, tv_zidong_residual, tv_zidong_coupon;
	private Button bt_zidong_set, bt_zidong_close;
	/**
	 * 最近一次应答中的 data，未取到时为 null
	 */
	private JSONObject data;

	/**
	 * The values travel in the arguments Bundle rather than a constructor, so the system can
	 * restore them when it recreates the fragment.
	 */
	public static FragmentZidongBottom newInstance(String name, String type) {
		FragmentZidongBottom fragment = new FragmentZidongBottom();
		Bundle args = new Bundle();
		args.putString(NAME, name);
		args.putString(TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zidong_bottom, container, false);
		// Read here, and onCreateView runs before the first onResume, so type is already set when
		// loadInfo first uses it.
		name = getArguments().getString(NAME);
		type = getArguments().getString(TYPE);
		tv_zidong_name = (TextView) view.findViewById(R.id.tv_zidong_name);
		tv_zidong_index = (TextView) view.findViewById(R.id.tv_zidong_index);
		tv_zidong_interest = (TextView) view.findViewById(R.id.tv_zidong_interest);
		tv_zidong_repayment = (TextView) view.findViewById(R.id.tv_zidong_repayment);
		tv_zidong_amount = (TextView) view.findViewById(R.id.tv_zidong_amount);
		tv_zidong_residual = (TextView) view.findViewById(R.id.tv_zidong_residual);
		tv_zidong_coupon = (TextView) view.findViewById(R.id.tv_zidong_coupon);
		bt_zidong_set = (Button) view.findViewById(R.id.bt_zidong_set);
		bt_zidong_close = (Button) view.findViewById(R.id.bt_zidong_close);
		// Only the name is known now. The other texts are filled in once a reply arrives.
		tv_zidong_name.setText(name);
		bt_zidong_set.setOnClickListener(this);
		bt_zidong_close.setOnClickListener(this);
		return view;
	}

	/**
	 * 每次回到页面（包括从设置页返回）都重新读取该期限的数据。
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadInfo();
	}

	private void loadInfo() {
		RequestService.mainbottomInfoZidong(getActivity(), type, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String result) {
				// The reply may come after the fragment has been detached, when getActivity()
				// would be null.
				if (!isAdded()) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(result);
					if ("OK".equals(obj.optString("respCode"))) {
						// data may come as a JSON object or as JSON text inside a string.
						// optJSONObject gives null for the string form, which is then parsed. If
						// "data" is missing, optString gives "", new JSONObject("") throws, and
						// data stays null.
						data = obj.optJSONObject("data");
						if (data == null) {
							data = new JSONObject(obj.optString("data"));
						}
						showInfo();
					} else {
						((BaseActivity) getActivity()).showToast(obj.optString("respDesc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(Exception error, String message) {
				if (isAdded()) {
					((BaseActivity) getActivity()).showToast(R.string.please_check_network);
				}
			}
		});
	}

	private void showInfo() {
		// Example: index "3" and size "10" show "排名 3/10". A missing index shows "排名 0/10".
		tv_zidong_index.setText("排名 " + value("index") + "/" + value("size"));
		tv_zidong_interest.setText(value("interest") + "%");
		tv_zidong_repayment.setText(value("repayment"));
		tv_zidong_amount.setText(value("min") + " - " + value("max") + "元");
		tv_zidong_residual.setText("保留金额 " + value("residual") + "元");
		// Only a coupon of "0" counts as not using a coupon. A missing or empty coupon also
		// becomes "0", while "1" or any other value shows that a coupon is used.
		tv_zidong_coupon.setText("0".equals(value("coupon")) ? "不使用加息券" : "使用加息券");
	}

	/**
	 * data 中的值，缺少时为 "0"（ZiDongSetActivity 把 "0" 视为未设置）
	 */
	private String value(String key) {
		// A null data, or a key that is missing or empty, gives "0". For example, no "min" with
		// max "5000" shows "0 - 5000元".
		String v = data == null ? "" : data.optString(key);
		return v.length() == 0 ? "0" : v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_zidong_set:
			// data is null until a load has succeeded, so the settings page cannot open without
			// values to prefill.
			if (data == null) {
				((BaseActivity) getActivity()).showToast(R.string.please_check_network);
				return;
			}
			Intent intent = new Intent(getActivity(), ZiDongSetActivity.class);
			// Each setting is sent under a "zidong_" key, through value(), so defaults match what
			// showInfo displayed.
			intent.putExtra("zidong_index", value("index"));
			intent.putExtra("zidong_interest", value("interest"));
			intent.putExtra("zidong_repayment", value("repayment"));
			intent.putExtra("zidong_size", value("size"));
			intent.putExtra("zidong_min", value("min"));
			intent.putExtra("zidong_max", value("max"));
			intent.putExtra("zidong_residual", value("residual"));
			intent.putExtra("zidong_coupon", value("coupon"));
			// The term's name and type go under the zidong_time_times and zidong_time_types keys.
			intent.putExtra("zidong_time_times", name);
			intent.putExtra("zidong_time_types", type);
			startActivity(intent);
			break;
		case R.id.bt_zidong_close:
			closeZidong();
			break;
		default:
			break;
		}
	}

	private void closeZidong() {
		((BaseActivity) getActivity()).startLoadingDialog();
		RequestService.cliseZidong(getActivity(), type, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String result) {
				if (!isAdded()) {
					return;
				}
				((BaseActivity) getActivity()).dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(result);
					if ("OK".equals(obj.optString("respCode"))) {
						((BaseActivity) getActivity()).showToast("已关闭");
						// After a close succeeds, the page is reloaded so it shows the server's
						// state for this term.
						loadInfo();
					} else {
						((BaseActivity) getActivity()).showToast(obj.optString("respDesc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(Exception error, String message) {
				if (isAdded()) {
					((BaseActivity) getActivity()).dismissLoadingDialog();
					((BaseActivity) getActivity()).showToast(R.string.please_check_network);
				}
			}
		});
	}
}
