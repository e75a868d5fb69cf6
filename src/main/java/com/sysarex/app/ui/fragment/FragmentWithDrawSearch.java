/*
 * The branch search screen used during large withdrawals. The user types a branch name and taps
 * search; search() sends it, and the reply arrives on a background thread. handler moves the reply
 * to the main thread, where onSearchResult parses it and refills bankList and bankNames, which the
 * list shows through adapter. Tapping a row passes the matching SearchBank to
 * WithDrawNewActivity.chooseWithDraw, and cancel calls chooseWithDraw with no bank. The host
 * activity is cast to both WithDrawNewActivity and BaseActivity, so it must be both, or a
 * ClassCastException follows.
 */
package com.sysarex.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.WithDrawNewActivity;
import com.sysarex.app.ui.entity.SearchBank;
import com.sysarex.app.ui.entity.SearchBankList;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 大额提现时搜索开户支行（BANK_SEARCH），选中的支行经 WithDrawNewActivity.chooseWithDraw 交回提现页。
 */
public class FragmentWithDrawSearch extends Fragment {
	/**
	 * Message codes for handler. A SEARCH message carries the reply text in obj; an ERROR message
	 * carries nothing and only shows the network toast.
	 */
	private static final int SEARCH = 0x61;
	private static final int ERROR = 0x62;

	private TextView tv_cancel;
	private EditText et_search;
	private Button bt_search;
	private ListView lv_bank;
	/**
	 * bankList and bankNames are kept parallel: entry i of bankNames is the name of bankList's
	 * entry i. The row click relies on this to turn a list position into a SearchBank.
	 */
	private List<SearchBank> bankList = new ArrayList<SearchBank>();
	private List<String> bankNames = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/**
	 * 请求在后台线程返回，经此 Handler 回到主线程
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, so it may touch views and dialogs that the request callbacks
		// must not touch.
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has left its activity, when getActivity() is
			// null and the casts below would throw, so such replies are dropped.
			if (!isAdded()) {
				return;
			}
			((BaseActivity) getActivity()).dismissLoadingDialog();
			switch (msg.what) {
			case SEARCH:
				onSearchResult((String) msg.obj);
				break;
			case ERROR:
				((BaseActivity) getActivity()).showToast(R.string.please_check_network);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_with_draw_search, container, false);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		et_search = (EditText) view.findViewById(R.id.et_search);
		bt_search = (Button) view.findViewById(R.id.bt_search);
		lv_bank = (ListView) view.findViewById(R.id.lv_bank);
		// The adapter wraps the bankNames list itself, not a copy, so clearing and refilling
		// bankNames and then calling notifyDataSetChanged is enough to redraw.
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_search_bank, R.id.tv_bank_name, bankNames);
		lv_bank.setAdapter(adapter);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WithDrawNewActivity) getActivity()).chooseWithDraw();
			}
		});
		bt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((WithDrawNewActivity) getActivity()).chooseWithDraw(bankList.get(position));
			}
		});
		return view;
	}

	private void search() {
		String keyword = et_search.getText().toString().trim();
		// A keyword that is empty or only spaces shows a hint and sends no request, so no loading
		// dialog is opened.
		if (TextUtils.isEmpty(keyword)) {
			((BaseActivity) getActivity()).showToast("请输入支行名称");
			return;
		}
		((BaseActivity) getActivity()).startLoadingDialog();
		RequestService.searchBanksAddress(getActivity(), keyword, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String result) {
				// An empty or null reply is treated like a failed request; otherwise the text goes
				// along as the message object.
				handler.obtainMessage(TextUtils.isEmpty(result) ? ERROR : SEARCH, result).sendToTarget();
			}

			@Override
			public void onFailed(Exception error, String message) {
				handler.sendEmptyMessage(ERROR);
			}
		});
	}

	private void onSearchResult(String result) {
		try {
			// Malformed JSON, or a null result from Gson, ends in the catch below and shows the
			// network toast.
			SearchBankList searchBankList = new Gson().fromJson(result, SearchBankList.class);
			// On a failed reply code the earlier results stay on screen.
			if (!searchBankList.isOk()) {
				((BaseActivity) getActivity()).showToast(searchBankList.getRespDesc());
				return;
			}
			// Both lists are cleared first, so a new search replaces the old rows instead of
			// adding to them. A null bank list leaves them empty and leads to the not-found toast.
			bankList.clear();
			bankNames.clear();
			if (searchBankList.getBankList() != null) {
				for (SearchBank bank : searchBankList.getBankList()) {
					bankList.add(bank);
					bankNames.add(bank.getBankName());
				}
			}
			if (bankList.isEmpty()) {
				((BaseActivity) getActivity()).showToast("未找到相关支行");
			}
			// This also runs when nothing was found, so the rows of the previous search disappear.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			((BaseActivity) getActivity()).showToast(R.string.please_check_network);
		}
	}
}
