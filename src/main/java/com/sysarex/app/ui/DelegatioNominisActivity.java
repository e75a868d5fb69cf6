/*
 * Screen with a list and three buttons that act as tabs. Pressing one disables it, re-enables the
 * previously pressed one and sets the adapter's mode to 0, 1 or 2. ButterKnife binds the views,
 * init creates the adapter over an empty list, and setOnClick then presses the first button so
 * mode 0 is the starting state.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.DelegatioNominisAdapter;
import com.sysarex.app.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class DelegatioNominisActivity extends BaseActivity {

    @BindView(R.id.lv_delegatio)
    XListView lv_delegatio;
    @BindView(R.id.bt_tranfer_pre)
    Button bt_tranfer_pre;
    @BindView(R.id.bt_tranfer_ing)
    Button bt_tranfer_ing;
    @BindView(R.id.bt_tranfer_result)
    Button bt_tranfer_result;

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    private Context mContext;

    private DelegatioNominisAdapter nominisAdapter;
    private List<String> delegatiolList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delegatio_nominis);
        mContext = this;
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // init must run before setOnClick, because the click on the first button at the end of
        // setOnClick calls setType on the adapter created in init.
        init();
        setOnClick();
    }

    private void setOnClick() {

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelegatioNominisActivity.this.finish();
            }
        });

        bt_tranfer_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentView(v);
                nominisAdapter.setType(0);//设置模式
            }
        });

        bt_tranfer_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentView(v);
                nominisAdapter.setType(1);//设置模式
            }
        });

        bt_tranfer_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentView(v);
                nominisAdapter.setType(2);//设置模式
            }
        });

        //默认第一个被点击
        bt_tranfer_pre.performClick();
    }

    private void init() {

        // The adapter is built over this list, which starts empty.
        delegatiolList = new ArrayList<>();

        nominisAdapter = new DelegatioNominisAdapter(mContext, delegatiolList);

        lv_delegatio.setAdapter(nominisAdapter);

        lv_delegatio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

            }
        });

    }

    /**
     * Last button pressed; null until the first click.
     */
    private View currentView;

    /**
     * Keeps exactly one button disabled. Pressing the second button after the first re-enables the
     * first and disables the second. Pressing the current button again leaves it disabled.
     */
    public void setCurrentView(View view) {

        if (currentView != null) {

            if (view.getId() != currentView.getId()) {
                currentView.setEnabled(true);
            }

        }

        view.setEnabled(false);

        currentView = view;

    }

}
