/*
 * Shows the activity list from getHuodong in a pull-to-refresh XListView and shares entries on
 * request. Tapping a row toggles its showstatus between "0" and "1" and sets every other row to
 * "0", so at most one row is marked. Share requests arrive as broadcasts with action LIANJIE,
 * carrying a row position and a platform flag; the receiver stores the row's ID in actId and calls
 * ShareUtils. When the share callback reports "分享成功", setShareEvent sends actId to the server.
 */
package com.sysarex.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.HuoDongAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.HuodongEntity;
import com.sysarex.app.ui.entity.ManageMKShowList;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.XListView;
import com.sysarex.app.util.MyShreLisener;
import com.sysarex.app.util.ShareUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class HuodongActivity extends BaseActivity implements XListView.IXListViewListener, MyShreLisener {
    /**
     * Broadcast action the receiver listens for; the intent must carry an int "Pos" and a string
     * "flag".
     */
    public static final String LIANJIE = "lianjie";
    /**
     * Replaced by the server list on each successful load; both the item click and the broadcast
     * receiver index into it.
     */
    private List<ManageMKShowList> huodonglist = new ArrayList<ManageMKShowList>();
    private HuoDongAdapter<ManageMKShowList> mhuodongAdapter;
    private XListView mHuodongList;
    private TopbarView mTopbarView;
    private ShareUtils shareUtils;
    /**
     * ID of the entry most recently passed to a share; setShareEvent reports it after a successful
     * share, and onDestroy clears it.
     */
    public String actId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        // The top bar and list are set up before requestData, because its onLoad call uses
        // mHuodongList.
        setTopbar();
        initView();
        // Created before the receiver is registered, so a share broadcast always finds it.
        shareUtils = new ShareUtils(this, this);
        registerBroadCast();
        requestData();

        if (isTopActivity())
            LogUtils.e("top=======");
        else
            LogUtils.e("not==top====");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that share flows returning through an
        // activity result reach the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actId = null;
        // Pairs with the registerReceiver call made from onCreate.
        unregisterReceiver(receiver);
    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HuodongActivity.LIANJIE);
        registerReceiver(receiver, filter);

    }

    // 广播类 接收列表项的分享请求，按 flag 分享到对应平台
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(HuodongActivity.LIANJIE)) {
                // A missing "Pos" defaults to -1 and fails the bounds check, as does any position
                // past the end of the list, so nothing happens.
                int pos = intent.getIntExtra("Pos", -1);
                String flag = intent.getStringExtra("flag");
                if (huodonglist != null && pos >= 0 && pos < huodonglist.size()) {
                    ManageMKShowList huodong = huodonglist.get(pos);
                    if (huodong != null) {
                        String urls = huodong.getShowActionForwardUrl();
                        String name = huodong.getShowTitle();
                        // actId is set before the flag is checked, so a flag other than "1", "2"
                        // or "3" records the ID without sharing.
                        actId = huodong.getShowID();
                        // "1" goes to shareToWeixinHuoDong, "2" to shareToCircleHuodong and "3" to
                        // shareToQQHHouDong, all with the entry's title and forward URL.
                        if ("1".equals(flag)) {
                            shareUtils.shareToWeixinHuoDong(name, urls);
                        } else if ("2".equals(flag)) {
                            shareUtils.shareToCircleHuodong(name, urls);
                        } else if ("3".equals(flag)) {
                            shareUtils.shareToQQHHouDong(name, urls);
                        }
                    }
                }
            }
        }
    };
    @Override
    public void onShareResult(String msg) {
        LogUtils.e("00000000000000000000" + msg);
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        // Only this exact message text triggers the server report; any other result is just shown
        // as a toast.
        if (msg.equals("分享成功")) {
            setShareEvent();
        }
    }

    /**
     * 设置分享活动之后的设置
     */
    public void setShareEvent() {
        // Nothing is sent when no share has set actId.
        if (!TextUtils.isEmpty(actId)) {
            RequestService.setUserShareEvent(this, actId,
                    BaseEntity.class, new NetRequest.RequestListener() {
                        @Override
                        public void onSuccess(BaseEntity resultData) {
                            LogUtils.e("result==" + resultData.toString());
                            if ("OK".equals(resultData.getRespCode())) {

                            }
                        }

                        @Override
                        public void onFailed(Exception error, String msg) {
                            LogUtils.e("error==" + msg);
                        }
                    });
        }
    }

    private void initView() {
        mHuodongList = (XListView) findViewById(R.id.listview_huodong_center_list);
        // The adapter starts empty and is filled by setData when the request succeeds.
        mhuodongAdapter = new HuoDongAdapter<ManageMKShowList>(this, this, new ArrayList<ManageMKShowList>(), false);
        mHuodongList.setAdapter(mhuodongAdapter);
        // Only pull-to-refresh is on; onLoadMore merely resets the list's refresh and load state.
        mHuodongList.setPullLoadEnable(false);
        mHuodongList.setPullRefreshEnable(true);
        mHuodongList.setXListViewListener(this);
        mHuodongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one higher than the list index, e.g. position 1 is
                // huodonglist entry 0.
                ManageMKShowList entity = huodonglist.get(position - 1);
                // Toggles the tapped entry and clears all others: with statuses ["0","1","0"],
                // tapping position 1 gives ["1","0","0"], and tapping it again gives all "0".
                for (int i = 0; i < huodonglist.size(); i++) {
                    if (i == position - 1) {
                        if (entity.getShowstatus().equals("0")) {
                            huodonglist.get(i).setShowstatus("1");
                        } else {
                            huodonglist.get(i).setShowstatus("0");
                        }
                    } else {
                        huodonglist.get(i).setShowstatus("0");
                    }
                }
                mhuodongAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        startLoadingDialog();
        RequestService.getHuodong(this, HuodongEntity.class, new NetRequest.RequestListener() {
            @Override
            public void onSuccess(BaseEntity resultData) {
                dismissLoadingDialog();
                HuodongEntity result = (HuodongEntity) resultData;
                if (result != null && result.isOk()) {
                    // Each refresh replaces the list and resets every status to "0", so no row
                    // stays marked.
                    huodonglist = result.getHuodong();
                    for (int i = 0; i < huodonglist.size(); i++) {
                        huodonglist.get(i).setShowstatus("0");
                    }
                    mhuodongAdapter.setData(huodonglist);
                } else if (result != null) {
                    Toast.makeText(HuodongActivity.this, result.getRespDesc(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                dismissLoadingDialog();
                Toast.makeText(HuodongActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
                onLoad();
            }
        });
        // Called right after the request is issued, so the refresh indicator stops without waiting
        // for the reply; onFailed calls it again.
        onLoad();
    }

    /**
     * 设置顶部栏
     */
    private void setTopbar() {
        mTopbarView = (TopbarView) findViewById(R.id.topbar);
        mTopbarView.setCenterText("活动中心");
        mTopbarView.setLeftText("", true);
        mTopbarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    private void onLoad() {
        mHuodongList.stopRefresh();
        mHuodongList.stopLoadMore();
        // Labels the last refresh with the current time, which is passed to formatDate as a
        // millisecond string.
        mHuodongList.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }
}
