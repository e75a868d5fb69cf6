/*
 * Runs the withdrawal screen by switching two fragments inside R.id.ll_content: a withdrawal form
 * and a bank search. Each fragment is created once, tagged with its class name, and after that
 * only shown or hidden, never replaced. Every switch first hides whichever fragments exist, so one
 * is visible at a time. A bank picked in the search goes back to the form through the SearchResult
 * callback, which onAttachFragment points at the withdrawal fragment.
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.SearchBank;
import com.sysarex.app.ui.fragment.FragmentWithDraw;
import com.sysarex.app.ui.fragment.FragmentWithDrawSearch;
import com.lidroid.xutils.util.LogUtils;

/**
 * 提现新的Activity
 */
public class WithDrawNewActivity extends BaseActivity {
    private FragmentWithDraw mFragmentWithDraw;
    private FragmentWithDrawSearch mFragmentWithDrawSearch;
    private FragmentManager mFragmentManager;
    private FragmentTransaction transaction;
    /**
     * Set only when a FragmentWithDraw attaches, so it stays null until the form has been added.
     */
    private SearchResult searchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_new);
        initData();
    }

    private void initData() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // Finds fragments the manager may have restored after recreation, using the same
        // class-name tags given when they were added; both are null on a first launch.
        mFragmentWithDraw = (FragmentWithDraw) mFragmentManager.findFragmentByTag(FragmentWithDraw.class.getName());
        mFragmentWithDrawSearch = (FragmentWithDrawSearch) mFragmentManager.findFragmentByTag(FragmentWithDrawSearch.class.getName());

        chooseWithDraw();
    }

    /**
     * Switches back to the form and hands it the chosen bank; searchResult must already be set by
     * onAttachFragment, or the onSearch call fails.
     */
    public void chooseWithDraw(SearchBank searchBank) {
        transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);

        if (mFragmentWithDraw == null) {
            mFragmentWithDraw = new FragmentWithDraw();
            transaction.add(R.id.ll_content, mFragmentWithDraw, FragmentWithDraw.class.getName());
        } else {
            transaction.show(mFragmentWithDraw);
        }
        // The callback runs before commit, while the add or show is still pending in this
        // transaction.
        searchResult.onSearch(searchBank);
        transaction.commit();
    }

    public void chooseWithDraw() {
        transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);

        if (mFragmentWithDraw == null) {
            mFragmentWithDraw = new FragmentWithDraw();
            transaction.add(R.id.ll_content, mFragmentWithDraw, FragmentWithDraw.class.getName());
        } else {
            transaction.show(mFragmentWithDraw);
        }

        transaction.commit();
    }


    /**
     * Shows the bank search, creating and tagging it on first use so later calls reuse the same
     * instance.
     */
    public void chooseSerach() {
        transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);

        if (mFragmentWithDrawSearch == null) {
            mFragmentWithDrawSearch = new FragmentWithDrawSearch();
            transaction.add(R.id.ll_content, mFragmentWithDrawSearch, FragmentWithDrawSearch.class.getName());
        } else {
            transaction.show(mFragmentWithDrawSearch);
        }

        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mFragmentWithDraw != null) {
            transaction.hide(mFragmentWithDraw);
        }
        if (mFragmentWithDrawSearch != null) {
            transaction.hide(mFragmentWithDrawSearch);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LogUtils.e("onAttachFragment()");
        // Only a FragmentWithDraw becomes the SearchResult; when the search fragment attaches, the
        // cast throws ClassCastException, which is caught and printed, leaving searchResult as it
        // was.
        try {
            FragmentWithDraw fragmentWithDraw = (FragmentWithDraw) fragment;
            searchResult = fragmentWithDraw;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by FragmentWithDraw, which the assignment in onAttachFragment requires, to
     * receive the bank picked in the search screen.
     */
    public interface SearchResult {
        void onSearch(SearchBank searchBank);
    }
}
