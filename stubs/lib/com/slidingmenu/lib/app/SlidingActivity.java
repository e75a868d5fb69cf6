/*
 * Stand-in for the SlidingMenu library's SlidingActivity, in the app's customised shape: it is the
 * app's BaseActivity (a support FragmentActivity with the showToast and loading-dialog helpers that
 * HomeActivity and the fragments it hosts call), whose whole window content is a SlidingMenu (the
 * activity's layout goes into its content frame, setBehindContentView's layout into its menu frame).
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;
import com.sysarex.app.ui.BaseActivity;

public class SlidingActivity extends BaseActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu();
	}

	/** Made on first use and then set as the window's content. */
	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
			super.setContentView(mSlidingMenu);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(layoutResID);
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
