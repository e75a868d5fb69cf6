/*
 * Fetches a summary and a list of categories from the server, shows three totals, labels four tabs
 * with the first four category names and builds one FragmentZidongBottom page per tab in a
 * ViewPager. onCreateView runs setUpView, initView and then indateinfo, so every view field is
 * bound before the asynchronous response writes into it. A tab click moves the pager through
 * MyOnClickListener. Each page change shows only the matching underline view through
 * MyOnPageChangeListener. The three totals start as "0" and keep those values when the response
 * code is not "OK".
 */
package com.sysarex.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.adapter.MyFragmentPagerAdapter;
import com.sysarex.app.ui.entity.ZidongEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreagmentZidong extends Fragment{
	private View view;
	private TextView text_qixian1,text_qixian2,text_qixian3,text_qixian4;
	private View view_qixian_bot1,view_qixian_bot2,view_qixian_bot3,view_qixian_bot4;
	/**
	 * Written with the selected page index in onPageSelected.
	 */
	private int currIndex=0;
	/**
	 * Created empty in initView and filled with exactly four pages only on an "OK" response, then
	 * handed to the pager adapter.
	 */
	private ArrayList<Fragment>fragmentsList;
	private ViewPager mViewPager;
	/**
	 * Filled in the order the server lists the categories; index 0 to 3 map to tabs 1 to 4 and to
	 * pages 0 to 3.
	 */
	private List<ZidongEntity> listtype;
	private TextView textview_zidong_allaccount;
	private TextView zi_tou_cishu;
	private TextView zi_tou_zhuanqu;
	private TopbarView mTopbarView;
	/**
	 * These defaults are what the non-OK branch shows, since only the "OK" branch overwrites them.
	 */
	String totalAmount="0";
	String totalCount="0";
	String totalInterest="0";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_zidong, null);
		listtype=new ArrayList<ZidongEntity>();
		((BaseActivity) getActivity()).dismissLoadingDialog();
		// Order matters: setUpView binds the top bar, initView binds the other views, and
		// indateinfo starts the request last because its callback writes into those views.
		setUpView();
		initView();
		indateinfo();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void setUpView(){
		mTopbarView = (TopbarView) view.findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("自动投标");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
	}
	
	
	/**
	 * Needs at least four entries in listtype. The parameters shadow the fields of the same name.
	 * The interest text is black only when the string is exactly "0", so "0.00" is drawn orange.
	 */
	private void inittextview(String totalAmount,String totalCount,String totalInterest){
		System.out.println("1111111111");
		text_qixian1.setText(listtype.get(0).getName());
		text_qixian2.setText(listtype.get(1).getName());
		text_qixian3.setText(listtype.get(2).getName());
		text_qixian4.setText(listtype.get(3).getName());
		System.out.println("444444444");
		if (totalInterest.equals("0")) {
			zi_tou_zhuanqu.setTextColor(getActivity().getResources().getColor(R.color.black));
		}else{
			zi_tou_zhuanqu.setTextColor(getActivity().getResources().getColor(R.color.orange));
		}
		textview_zidong_allaccount.setText(totalAmount);
		zi_tou_cishu.setText(totalCount);
		zi_tou_zhuanqu.setText(totalInterest);
		
		// Each listener holds the page index that matches the order in which the pages are added
		// to fragmentsList.
		text_qixian1.setOnClickListener(new MyOnClickListener(0));
		text_qixian2.setOnClickListener(new MyOnClickListener(1));
		text_qixian3.setOnClickListener(new MyOnClickListener(2));
		text_qixian4.setOnClickListener(new MyOnClickListener(3));
	}
	
	public void initView() {
		((BaseActivity) getActivity()).dismissLoadingDialog();
		fragmentsList = new ArrayList<Fragment>();
		
		textview_zidong_allaccount = (TextView) view.findViewById(R.id.textview_zidong_allaccount);
		zi_tou_cishu = (TextView) view.findViewById(R.id.zi_tou_cishu);
		zi_tou_zhuanqu = (TextView) view.findViewById(R.id.zi_tou_zhuanqu);
		
		mViewPager = (ViewPager)view.findViewById(R.id.pager);
		text_qixian1 = (TextView) view.findViewById(R.id.text_qixian1);
		text_qixian2 = (TextView) view.findViewById(R.id.text_qixian2);
		text_qixian3 = (TextView) view.findViewById(R.id.text_qixian3);
		text_qixian4 = (TextView) view.findViewById(R.id.text_qixian4);
		
		view_qixian_bot1 = (View)view.findViewById(R.id.view_qixian_bot1);
		view_qixian_bot2 = (View)view.findViewById(R.id.view_qixian_bot2);
		view_qixian_bot3 = (View)view.findViewById(R.id.view_qixian_bot3);
		view_qixian_bot4 = (View)view.findViewById(R.id.view_qixian_bot4);
		
		// Only the first underline is visible at start, which matches setCurrentItem(0) after the
		// response arrives.
		view_qixian_bot1.setVisibility(View.VISIBLE);
		view_qixian_bot2.setVisibility(View.GONE);
		view_qixian_bot3.setVisibility(View.GONE);
		view_qixian_bot4.setVisibility(View.GONE);
		
	}
	// 请求自动投标汇总数据与期限分类列表
	private void indateinfo() {
		((BaseActivity) getActivity()).dismissLoadingDialog();
		((BaseActivity) getActivity()).startLoadingDialog();
		// The callback can arrive after the fragment has left its activity, which is why both
		// branches check getActivity first.
		RequestService.maintopInfoZidong(getActivity(), new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				// When detached, the response is dropped without touching any view.
				if (getActivity() == null) {
					return;
				}
				Log.e("autobid/queryall===" + resultData);
				((BaseActivity) getActivity()).dismissLoadingDialog();
				String respDesc = "";
				try {
					JSONObject respJson = new JSONObject(resultData);
					String respCode = respJson.optString("respCode");
					respDesc = respJson.optString("respDesc");
					String data = respJson.optString("data");
					// A missing "data" gives "" from optString, so this throws JSONException. It
					// is caught below, which shows a message, and the loading dialog is already
					// dismissed.
					JSONObject dataJson = new JSONObject(data);
					// "list" is read from inside "data"; if it is missing, optString gives "", so
					// new JSONArray throws and the catch shows a message.
					String listJson = dataJson.optString("list");
					JSONArray listArray = new JSONArray(listJson);
					for (int i = 0; i < listArray.length(); i++) {
						JSONObject item = listArray.getJSONObject(i);
						String name = item.optString("name");
						String type = item.optString("type");
						ZidongEntity entity = new ZidongEntity(name, type);
						listtype.add(entity);
					}
					
					// The list is parsed before respCode is checked, so both branches below read
					// listtype. Each branch needs at least four entries, or listtype.get throws
					// IndexOutOfBoundsException, which is caught below.
					if (respCode.equals("OK")) {
						// "data" is parsed again to read the totals. optString gives "" for a
						// missing key, so a missing totalInterest shows empty text in orange.
						JSONObject object = new JSONObject(data);
						totalAmount = object.optString("totalAmount");
						totalCount = object.optString("totalCount");
						totalInterest = object.optString("totalInterest");
						
						inittextview(totalAmount, totalCount, totalInterest);
						
					 // Only the first four entries become pages; any further entries are parsed
					 // but not shown.
					 FragmentZidongBottom Fragment1 = FragmentZidongBottom.newInstance(listtype.get(0).getName(),listtype.get(0).getType());
					 FragmentZidongBottom Fragment2 = FragmentZidongBottom.newInstance(listtype.get(1).getName(),listtype.get(1).getType());
					 FragmentZidongBottom Fragment3 = FragmentZidongBottom.newInstance(listtype.get(2).getName(),listtype.get(2).getType());
					 FragmentZidongBottom Fragment4 = FragmentZidongBottom.newInstance(listtype.get(3).getName(),listtype.get(3).getType());
					 fragmentsList.add(Fragment1);
					 fragmentsList.add(Fragment2);
					 fragmentsList.add(Fragment3);
					 fragmentsList.add(Fragment4);
					 // The pages are managed by the activity's support FragmentManager, not by
					 // this fragment's child manager.
					 mViewPager.setAdapter(new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentsList));
					 mViewPager.setCurrentItem(0);
					 // The listener is set after setCurrentItem(0), so no callback runs for the
					 // first page; initView has already shown the first underline.
					 mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
					}else{
						inittextview(totalAmount, totalCount, totalInterest);
						((BaseActivity) getActivity()).showToast(respDesc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showRespError(respDesc);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					showRespError(respDesc);
				}
			}

			@Override
			public void onFailed(Exception error, String message) {
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissLoadingDialog();
				((BaseActivity) getActivity()).showToast(R.string.please_check_network);
			}
		});

	}
	/**
	 * respDesc is still "" when parsing fails before it is read, for example when the body is not
	 * JSON, and then the network message is shown instead.
	 */
	private void showRespError(String respDesc) {
		if (respDesc.length() > 0) {
			((BaseActivity) getActivity()).showToast(respDesc);
		} else {
			((BaseActivity) getActivity()).showToast(R.string.please_check_network);
		}
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			
			// Each case shows one underline and hides the other three. An index outside 0 to 3
			// changes no view but is still stored in currIndex.
			switch (arg0) {
			case 0:
				view_qixian_bot1.setVisibility(View.VISIBLE);
				view_qixian_bot2.setVisibility(View.GONE);
				view_qixian_bot3.setVisibility(View.GONE);
				view_qixian_bot4.setVisibility(View.GONE);
				break;
			case 1:
				view_qixian_bot1.setVisibility(View.GONE);
				view_qixian_bot2.setVisibility(View.VISIBLE);
				view_qixian_bot3.setVisibility(View.GONE);
				view_qixian_bot4.setVisibility(View.GONE);
				break;
			case 2:
				view_qixian_bot1.setVisibility(View.GONE);
				view_qixian_bot2.setVisibility(View.GONE);
				view_qixian_bot3.setVisibility(View.VISIBLE);
				view_qixian_bot4.setVisibility(View.GONE);
				break;
			case 3:
				view_qixian_bot1.setVisibility(View.GONE);
				view_qixian_bot2.setVisibility(View.GONE);
				view_qixian_bot3.setVisibility(View.GONE);
				view_qixian_bot4.setVisibility(View.VISIBLE);
				break;
			default:
				break;

			}
			currIndex=arg0;
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index=0;
		public MyOnClickListener(int i) {
			index=i;
		}
		@Override
		public void onClick(View v) {
			// When the index differs from the current page, the pager calls onPageSelected, which
			// moves the underline.
			mViewPager.setCurrentItem(index);
		}
	};
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private field mChildFragmentManager to
			// null after detaching. If that field is absent or not writable, onDetach throws
			// RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
