/*
 * Shows a fixed agreement text as fifty-one TextViews filled from string resources, with no
 * WebView or network use. onCreate inflates the layout and looks up the top bar before calling
 * initview. initview sets the title, wires the back action to finish, and binds each xieyi_N field
 * to view id xieyi_N. It then sets each view's text to string resource register_xieyiN with three
 * leading tabs. The numbering must stay aligned across layout ids, fields and string resources, so
 * a new paragraph needs a new id, string, field, lookup and setText line.
 */
package com.sysarex.app.ui.xieyi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.view.TopbarView;

public class RegisterXieyi extends BaseActivity{

	private TopbarView mTopbarView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first so findViewById can reach topbar and the xieyi_1 to xieyi_51 views.
		setContentView(R.layout.activity_registerxieyi);
		// Looked up here, before initview, because initview's first statement uses mTopbarView;
		// moving this after the call would throw NullPointerException.
		mTopbarView = (TopbarView)findViewById(R.id.topbar);
		initview();
	}
	/**
	 * Fields xieyi_1 through xieyi_51 each hold one paragraph view. They are assigned and used
	 * only inside initview, so their declaration order has no effect.
	 */
	private TextView xieyi_1;
	private TextView xieyi_2;
	private TextView xieyi_3;
	private TextView xieyi_4;
	private TextView xieyi_5;
	private TextView xieyi_6;
	private TextView xieyi_7;
	private TextView xieyi_8;
	private TextView xieyi_9;
	private TextView xieyi_10;
	private TextView xieyi_11;
	private TextView xieyi_12;
	private TextView xieyi_13;
	private TextView xieyi_14;
	private TextView xieyi_15;
	private TextView xieyi_16;
	private TextView xieyi_17;
	private TextView xieyi_18;
	private TextView xieyi_19;
	private TextView xieyi_20;
	private TextView xieyi_21;
	private TextView xieyi_22;
	private TextView xieyi_23;
	private TextView xieyi_24;
	private TextView xieyi_25;
	private TextView xieyi_26;
	private TextView xieyi_27;
	private TextView xieyi_28;
	private TextView xieyi_29;
	private TextView xieyi_30;
	private TextView xieyi_31;
	private TextView xieyi_32;
	private TextView xieyi_33;
	private TextView xieyi_34;
	private TextView xieyi_35;
	private TextView xieyi_36;
	private TextView xieyi_37;
	private TextView xieyi_38;
	private TextView xieyi_39;
	private TextView xieyi_40;
	private TextView xieyi_41;
	private TextView xieyi_42;
	private TextView xieyi_43;
	private TextView xieyi_44;
	private TextView xieyi_45;
	private TextView xieyi_46;
	private TextView xieyi_47;
	private TextView xieyi_48;
	private TextView xieyi_49;
	private TextView xieyi_50;
	private TextView xieyi_51;
	
	/**
	 * Runs once from onCreate. Every lookup happens before any setText, so a view missing from the
	 * inflated layout comes back null and fails at its own setText call rather than at lookup.
	 */
	private void initview() {
		mTopbarView.setCenterText("示例贷服务协议");
		mTopbarView.setLeftText("", true, true);
		// The back action closes this screen and returns to whichever activity started it.
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegisterXieyi.this.finish();
				
			}
		});
		// Each R.id and R.string constant used below must exist or the build fails. Each cast
		// assumes the view with that id is a TextView; any other widget type throws
		// ClassCastException here.
		xieyi_1 = (TextView)findViewById(R.id.xieyi_1);
		xieyi_2 = (TextView)findViewById(R.id.xieyi_2);
		xieyi_3 = (TextView)findViewById(R.id.xieyi_3);
		xieyi_4 = (TextView)findViewById(R.id.xieyi_4);
		xieyi_5 = (TextView)findViewById(R.id.xieyi_5);
		xieyi_6 = (TextView)findViewById(R.id.xieyi_6);
		xieyi_7 = (TextView)findViewById(R.id.xieyi_7);
		xieyi_8 = (TextView)findViewById(R.id.xieyi_8);
		xieyi_9 = (TextView)findViewById(R.id.xieyi_9);
		xieyi_10 = (TextView)findViewById(R.id.xieyi_10);
		xieyi_11 = (TextView)findViewById(R.id.xieyi_11);
		xieyi_12 = (TextView)findViewById(R.id.xieyi_12);
		xieyi_13 = (TextView)findViewById(R.id.xieyi_13);
		xieyi_14 = (TextView)findViewById(R.id.xieyi_14);
		xieyi_15 = (TextView)findViewById(R.id.xieyi_15);
		xieyi_16 = (TextView)findViewById(R.id.xieyi_16);
		xieyi_17 = (TextView)findViewById(R.id.xieyi_17);
		xieyi_18 = (TextView)findViewById(R.id.xieyi_18);
		xieyi_19 = (TextView)findViewById(R.id.xieyi_19);
		xieyi_20 = (TextView)findViewById(R.id.xieyi_20);
		xieyi_21 = (TextView)findViewById(R.id.xieyi_21);
		xieyi_22 = (TextView)findViewById(R.id.xieyi_22);
		xieyi_23 = (TextView)findViewById(R.id.xieyi_23);
		xieyi_24 = (TextView)findViewById(R.id.xieyi_24);
		xieyi_25 = (TextView)findViewById(R.id.xieyi_25);
		xieyi_26 = (TextView)findViewById(R.id.xieyi_26);
		xieyi_27 = (TextView)findViewById(R.id.xieyi_27);
		xieyi_28= (TextView)findViewById(R.id.xieyi_28);
		xieyi_29 = (TextView)findViewById(R.id.xieyi_29);
		xieyi_30 = (TextView)findViewById(R.id.xieyi_30);
		xieyi_31 = (TextView)findViewById(R.id.xieyi_31);
		xieyi_32 = (TextView)findViewById(R.id.xieyi_32);
		xieyi_33= (TextView)findViewById(R.id.xieyi_33);
		xieyi_34 = (TextView)findViewById(R.id.xieyi_34);
		xieyi_35 = (TextView)findViewById(R.id.xieyi_35);
		xieyi_36 = (TextView)findViewById(R.id.xieyi_36);
		xieyi_37 = (TextView)findViewById(R.id.xieyi_37);
		xieyi_38 = (TextView)findViewById(R.id.xieyi_38);
		xieyi_39 = (TextView)findViewById(R.id.xieyi_39);
		xieyi_40 = (TextView)findViewById(R.id.xieyi_40);
		xieyi_41 = (TextView)findViewById(R.id.xieyi_41);
		xieyi_42 = (TextView)findViewById(R.id.xieyi_42);
		xieyi_43 = (TextView)findViewById(R.id.xieyi_43);
		xieyi_44 = (TextView)findViewById(R.id.xieyi_44);
		xieyi_45= (TextView)findViewById(R.id.xieyi_45);
		xieyi_46 = (TextView)findViewById(R.id.xieyi_46);
		xieyi_47 = (TextView)findViewById(R.id.xieyi_47);
		xieyi_48 = (TextView)findViewById(R.id.xieyi_48);
		xieyi_49 = (TextView)findViewById(R.id.xieyi_49);		
		xieyi_50 = (TextView)findViewById(R.id.xieyi_50);
		// Index 51 is the highest, and it matches the register_xieyi51 string set last.
		xieyi_51 = (TextView)findViewById(R.id.xieyi_51);
		// Three tab characters are prepended to indent each paragraph; if register_xieyi1 held
		// "abc", the view would show three tabs then "abc". getString resolves the text for the
		// current locale, so a translated values folder changes the wording with no code change.
		xieyi_1.setText("\t\t\t"+getResources().getString(R.string.register_xieyi1));
		xieyi_2.setText("\t\t\t"+getResources().getString(R.string.register_xieyi2));
		xieyi_3.setText("\t\t\t"+getResources().getString(R.string.register_xieyi3));
		xieyi_4.setText("\t\t\t"+getResources().getString(R.string.register_xieyi4));
		xieyi_5.setText("\t\t\t"+getResources().getString(R.string.register_xieyi5));
		xieyi_6.setText("\t\t\t"+getResources().getString(R.string.register_xieyi6));
		xieyi_7.setText("\t\t\t"+getResources().getString(R.string.register_xieyi7));
		xieyi_8.setText("\t\t\t"+getResources().getString(R.string.register_xieyi8));
		xieyi_9.setText("\t\t\t"+getResources().getString(R.string.register_xieyi9));
		xieyi_10.setText("\t\t\t"+getResources().getString(R.string.register_xieyi10));
		xieyi_11.setText("\t\t\t"+getResources().getString(R.string.register_xieyi11));
		xieyi_12.setText("\t\t\t"+getResources().getString(R.string.register_xieyi12));
		xieyi_13.setText("\t\t\t"+getResources().getString(R.string.register_xieyi13));
		xieyi_14.setText("\t\t\t"+getResources().getString(R.string.register_xieyi14));
		xieyi_15.setText("\t\t\t"+getResources().getString(R.string.register_xieyi15));
		xieyi_16.setText("\t\t\t"+getResources().getString(R.string.register_xieyi16));
		xieyi_17.setText("\t\t\t"+getResources().getString(R.string.register_xieyi17));
		xieyi_18.setText("\t\t\t"+getResources().getString(R.string.register_xieyi18));
		xieyi_19.setText("\t\t\t"+getResources().getString(R.string.register_xieyi19));
		xieyi_20.setText("\t\t\t"+getResources().getString(R.string.register_xieyi20));
		xieyi_21.setText("\t\t\t"+getResources().getString(R.string.register_xieyi21));
		xieyi_22.setText("\t\t\t"+getResources().getString(R.string.register_xieyi22));
		xieyi_23.setText("\t\t\t"+getResources().getString(R.string.register_xieyi23));
		xieyi_24.setText("\t\t\t"+getResources().getString(R.string.register_xieyi24));
		xieyi_25.setText("\t\t\t"+getResources().getString(R.string.register_xieyi25));
		// Pairing is strictly by index, so xieyi_26 gets register_xieyi26; a swapped number puts a
		// paragraph in the wrong slot without any error.
		xieyi_26.setText("\t\t\t"+getResources().getString(R.string.register_xieyi26));
		xieyi_27.setText("\t\t\t"+getResources().getString(R.string.register_xieyi27));
		xieyi_28.setText("\t\t\t"+getResources().getString(R.string.register_xieyi28));
		xieyi_29.setText("\t\t\t"+getResources().getString(R.string.register_xieyi29));
		xieyi_30.setText("\t\t\t"+getResources().getString(R.string.register_xieyi30));
		xieyi_31.setText("\t\t\t"+getResources().getString(R.string.register_xieyi31));
		xieyi_32.setText("\t\t\t"+getResources().getString(R.string.register_xieyi32));
		xieyi_33.setText("\t\t\t"+getResources().getString(R.string.register_xieyi33));
		xieyi_34.setText("\t\t\t"+getResources().getString(R.string.register_xieyi34));
		xieyi_35.setText("\t\t\t"+getResources().getString(R.string.register_xieyi35));
		xieyi_36.setText("\t\t\t"+getResources().getString(R.string.register_xieyi36));
		xieyi_37.setText("\t\t\t"+getResources().getString(R.string.register_xieyi37));
		xieyi_38.setText("\t\t\t"+getResources().getString(R.string.register_xieyi38));
		xieyi_39.setText("\t\t\t"+getResources().getString(R.string.register_xieyi39));
		xieyi_40.setText("\t\t\t"+getResources().getString(R.string.register_xieyi40));
		xieyi_41.setText("\t\t\t"+getResources().getString(R.string.register_xieyi41));
		xieyi_42.setText("\t\t\t"+getResources().getString(R.string.register_xieyi42));
		xieyi_43.setText("\t\t\t"+getResources().getString(R.string.register_xieyi43));
		xieyi_44.setText("\t\t\t"+getResources().getString(R.string.register_xieyi44));
		xieyi_45.setText("\t\t\t"+getResources().getString(R.string.register_xieyi45));
		xieyi_46.setText("\t\t\t"+getResources().getString(R.string.register_xieyi46));
		xieyi_47.setText("\t\t\t"+getResources().getString(R.string.register_xieyi47));
		xieyi_48.setText("\t\t\t"+getResources().getString(R.string.register_xieyi48));
		xieyi_49.setText("\t\t\t"+getResources().getString(R.string.register_xieyi49));
		xieyi_50.setText("\t\t\t"+getResources().getString(R.string.register_xieyi50));
		// The final paragraph; nothing follows in initview, so the text is complete once onCreate
		// returns.
		xieyi_51.setText("\t\t\t"+getResources().getString(R.string.register_xieyi51));
		
		
	}
	
}
