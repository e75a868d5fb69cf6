/*
 * A screen shown after registration succeeds, with a single button that asks the host
 * RegisterNextActivity to move on through chooseSecond. If the host is any other activity, the
 * cast in the listener throws a ClassCastException.
 */
package com.sysarex.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sysarex.app.R;
import com.sysarex.app.ui.RegisterNextActivity;

public class RegisterokFragment extends Fragment{
	private View view;
	private Button bt_open;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_register_ok, null);
		bt_open = (Button) view.findViewById(R.id.bt_open);
		bt_open.setOnClickListener(openListener);
		return view;
	}
	
	private View.OnClickListener openListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			((RegisterNextActivity)getActivity()).chooseSecond();
		}
	};
}
