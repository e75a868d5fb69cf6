/*
 * Builds the app's home screen as a cached fragment view. It requests the main-page data when
 * first created and again on each pull-to-refresh, then fills a banner pager, three shortcut
 * links, a featured project card and the list behind a link popup. Network callbacks only store
 * the JSON string and post a message code; the Handler parses it on its own looper and calls
 * showAllResult, which passes the parts on to showImages, showLinks and setProjectDetail. A
 * single-thread scheduled executor advances the banner index in the shared currentItem field and
 * posts TASK so the pager moves on the Handler's looper, while touch and page-state listeners
 * pause or wrap the rotation. The host activity is cast to BaseActivity for the loading dialog and
 * to HomeActivity for the screen width and banner results.
 */
package com.sysarex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.HuodongActivity;
import com.sysarex.app.ui.HuodongWebActivity;
import com.sysarex.app.ui.ImmediacyDetailNActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.MainWebActivity;
import com.sysarex.app.ui.RegularDetailNewActivity;
import com.sysarex.app.ui.adapter.MainPopupWindowAdapter;
import com.sysarex.app.ui.adapter.MainProjectListAdapter;
import com.sysarex.app.ui.entity.FloatingPic;
import com.sysarex.app.ui.entity.MainBtnLink;
import com.sysarex.app.ui.entity.MainImages;
import com.sysarex.app.ui.entity.MainImagesEntity;
import com.sysarex.app.ui.entity.MainResult;
import com.sysarex.app.ui.entity.NewProjectEntity;
import com.sysarex.app.ui.entity.ProjectEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.BGANormalRefreshViewHolder;
import com.sysarex.app.ui.view.BGARefreshLayout;
import com.sysarex.app.ui.view.DecoratorViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主界面
 */
public class FragmentMainNew extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    /**
     * Request code used when a banner opens HuodongWebActivity through the host activity's
     * startActivityForResult, so the result is delivered to that activity's onActivityResult
     * rather than to this fragment.
     */
    public static final int WEB_REQUEST = 121;
    /**
     * Popup created by showPopupWindow; the listeners inside it read this field, so it refers to
     * the window shown most recently.
     */
    public PopupWindow pw;
    private static final String TAG = "FragmentMainNew";
    /**
     * Distinct message codes read by handler: initData's request callback posts ALL_DATA and
     * FAILED, and SlideShowTask posts TASK. The values only need to differ from one another.
     */
    private static final int ALL_DATA = 148;
    private static final int PROJECT = 149;
    private static final int TASK = 150;
    private static final int FAILED = 151;
    private static final int IMAGES = 152;
    /**
     * Index of the banner page, written by onPageSelected and by SlideShowTask on the executor
     * thread, and read by the TASK case to move the pager.
     */
    private int currentItem = 0;// 当前页面
    private ImageView iv_kind;
    private TextView tv_name, tv_rate, tv_time, tv_money, tv_activity, tv_one, tv_two, tv_three, tv_begin, tv_kind;
    private Button bt_invest;
    private ImageView iv_one, iv_two, iv_three;
    private DecoratorViewPager viewPager;
    private LinearLayout dotLayout, ll_one, ll_two, ll_three, ll_activity;
    /**
     * Page views and indicator dots, rebuilt together by showImages so that entry i of each list
     * matches entry i of imagesList.
     */
    private List<ImageView> imageViewList;
    private List<View> dotViewsList;
    /**
     * Raw JSON kept in fields so a Handler case can parse it after its message arrives; a later
     * response replaces the string, and the Handler parses whatever is stored when its message
     * runs.
     */
    private String jsonProject, jsonAll, jsonImages;
    /**
     * Extra links from the last successful response, copied into btnLinks behind the activity
     * entry.
     */
    private List<MainBtnLink> moreLinks;
    /**
     * Shortcut links set by showLinks; each click listener reads its field at click time, so a tap
     * always uses the latest link stored for that slot.
     */
    private MainBtnLink link1, link2, link3;
    /**
     * Banner data behind the pager; the click handler in MyPagerAdapter looks up entries here by
     * page position.
     */
    private List<MainImages> imagesList;
    /**
     * Root view kept across onCreateView calls, so returning to this fragment reuses the views
     * already filled instead of inflating and requesting again.
     */
    @Nullable
    private View mContentView;
    /**
     * Pull-to-refresh container with this fragment as its delegate; the ALL_DATA and FAILED cases
     * end its refreshing state.
     */
    private BGARefreshLayout mRefreshLayout;

    /**
     * Inflates the view, binds it and starts loading only the first time; later calls return the
     * cached view. After that, initData runs again only through pull-to-refresh.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These lists are created only together with the cached content view, so a reused view
        // keeps the lists its pager adapter reads.
        if (mContentView == null) {
            imageViewList = new ArrayList<>();
            dotViewsList = new ArrayList<>();
            imagesList = new ArrayList<>();
        }

        if (mContentView == null) {
            // Inflated with no parent so the same view can be handed to a container each time.
            // findView must run before initData, because initData uses viewPager.
            mContentView = inflater.inflate(R.layout.fragment_main_new, null);
            findView();
            initData();
        } else {
            // 缓存的mContentView如果已有parent，需要先从parent删除
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            // A View can have only one parent, and adding it to a new container while it is still
            // attached throws IllegalStateException.
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }


    /**
     * Opens link1 in MainWebActivity with its title and link as the title and path extras. If the
     * link needs login and AccountManager reports no login, it shows a toast and opens
     * LoginNewActivity instead.
     */
    private View.OnClickListener link1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(link1.isNeedLogin()){
                if(AccountManager.isLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), MainWebActivity.class);
                    intent.putExtra("title", link1.getTitle());
                    intent.putExtra("path", link1.getLink());
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(),
                            LoginNewActivity.class);
                    getActivity().startActivity(intent);
                }
            }else{
                Intent intent = new Intent(getActivity(), MainWebActivity.class);
                intent.putExtra("title", link1.getTitle());
                intent.putExtra("path", link1.getLink());
                getActivity().startActivity(intent);
            }

        }
    };
    /**
     * Same flow as link1ClickListener, for the second shortcut slot.
     */
    private View.OnClickListener link2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(link2.isNeedLogin()){
                if(AccountManager.isLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), MainWebActivity.class);
                    intent.putExtra("title", link2.getTitle());
                    intent.putExtra("path", link2.getLink());
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(),
                            LoginNewActivity.class);
                    startActivity(intent);
                }
            }else{
                Intent intent = new Intent(getActivity(), MainWebActivity.class);
                intent.putExtra("title", link2.getTitle());
                intent.putExtra("path", link2.getLink());
                getActivity().startActivity(intent);
            }

        }
    };
    /**
     * Same flow as link1ClickListener, for the third shortcut slot.
     */
    private View.OnClickListener link3ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(link3.isNeedLogin()){
                if(AccountManager.isLogin(getActivity())){
                    Intent intent = new Intent(getActivity(), MainWebActivity.class);
                    intent.putExtra("title", link3.getTitle());
                    intent.putExtra("path", link3.getLink());
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(),
                            LoginNewActivity.class);
                    startActivity(intent);
                }
            }else{
                Intent intent = new Intent(getActivity(), MainWebActivity.class);
                intent.putExtra("title", link3.getTitle());
                intent.putExtra("path", link3.getLink());
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment. Background threads post only codes here, and all view work happens in
     * handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Parses jsonProject as a NewProjectEntity and redraws the project card. Only
                // JsonSyntaxException is caught in this case.
                case PROJECT:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Gson gson = new Gson();
                        NewProjectEntity newEntity = gson.fromJson(jsonProject, NewProjectEntity.class);
                        if (newEntity != null) {
                            ProjectEntity project = newEntity.getProject();
                            setProjectDetail(project);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case TASK:
                    try {
                        // Moves the pager to the index SlideShowTask already advanced; with 3
                        // pages, currentItem cycles 1, 2, 0. Exceptions are caught so a tick that
                        // arrives after the views change does not crash.
                        viewPager.setCurrentItem(currentItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Ends the refresh spinner and clears isFirst before parsing, so later initData
                // calls skip the loading dialog even if this response fails to parse. Any
                // exception, including one from showAllResult's view updates, is printed and stops
                // the remaining steps.
                case ALL_DATA:
                    try {
                        mRefreshLayout.endRefreshing();
                        isFirst = false;
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        if (jsonAll != null) {
                            Gson gson = new Gson();
                            MainResult mainResult = gson.fromJson(jsonAll, MainResult.class);
                            if (mainResult != null) {
                                showAllResult(mainResult);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case IMAGES:
                    // Replaces only the banner with the images of a MainImagesEntity, and clears
                    // isFirst as ALL_DATA does.
                    try {
                        isFirst = false;
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Gson gson = new Gson();
                        MainImagesEntity imageResult = gson.fromJson(jsonImages, MainImagesEntity.class);
                        if (imageResult != null) {
                            List<MainImages> images = imageResult.getImages();
                            showImages(images);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case FAILED:
                    // Reached on an empty response or a request error. It ends the refresh and
                    // shows the network-check message.
                    try {
                        mRefreshLayout.endRefreshing();
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Toast.makeText(getActivity(),R.string.please_check_network,Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    private void showAllResult(MainResult mainResult) {
        // When isOk is false, only the response description is shown and every view keeps its
        // earlier content. Otherwise the steps run in order: popup links, banner, shortcuts,
        // project card, floating picture. An exception in one step, for example a null project,
        // skips the later steps because the ALL_DATA case catches it.
        if (!mainResult.isOk()) {
            Toast.makeText(getActivity(), mainResult.getRespDesc(), Toast.LENGTH_SHORT).show();
        } else {
            moreLinks = mainResult.getMore();

            // btnLinks is rebuilt on each response. An empty MainBtnLink fills index 0, which the
            // popup grid handles as the activity entry, so extra link k ends up at index k+1.
            btnLinks.clear();
            MainBtnLink link = new MainBtnLink();
            btnLinks.add(link);
            if (moreLinks != null && moreLinks.size() > 0) {
                for (MainBtnLink lk : moreLinks) {
                    btnLinks.add(lk);
                }
            }

            List<MainImages> banner = mainResult.getBanner();
            showImages(banner);
            List<MainBtnLink> links = mainResult.getLink();
            showLinks(links);
            setProjectDetail(mainResult.getProjectNew());
            FloatingPic mkShow = mainResult.getMkShow();
            // When the response carries a floating picture, it is sent as a serializable extra
            // under the key floatView in a local broadcast with action floatView. Nothing is sent
            // when it is absent.
            if (mkShow != null) {
                Intent intent = new Intent("floatView");
                Bundle bundle = new Bundle();
                bundle.putSerializable("floatView", mkShow);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }
    }

    /*活动广场链接*/
    private void showLinks(List<MainBtnLink> links) {
        // Fills at most three slots from the front of the list. Slots beyond the list size keep
        // their earlier icon, title and listener, and a null or empty list changes nothing. Icons
        // load asynchronously through Picasso with the application context.
        if (links != null && links.size() > 0) {
            link1 = links.get(0);
            Picasso.with(ApengApplication.mContext).load(link1.getIcon()).into(iv_one);
            tv_one.setText(link1.getTitle());
            ll_one.setOnClickListener(link1ClickListener);
            if (links.size() > 1) {
                link2 = links.get(1);
                Picasso.with(ApengApplication.mContext).load(link2.getIcon()).into(iv_two);
                tv_two.setText(link2.getTitle());
                ll_two.setOnClickListener(link2ClickListener);
            }
            if (links.size() > 2) {
                link3 = links.get(2);
                Picasso.with(ApengApplication.mContext).load(link3.getIcon()).into(iv_three);
                tv_three.setText(link3.getTitle());
                ll_three.setOnClickListener(link3ClickListener);
            }
        }
    }

    /**
     * 设置项目详情数据
     *
     * @param project 项目参数
     */
    private void setProjectDetail(final ProjectEntity project) {
        // project is dereferenced here at once, so a null project throws. A category that is empty
        // or not one of the four names leaves the icon and label from the previous call.
        if (!TextUtils.isEmpty(project.getProjectCategory())) {
            if (project.getProjectCategory().equals("车易融")) {
                iv_kind.setBackgroundResource(R.mipmap.icon_car);
                tv_kind.setText("车易融");
            } else if (project.getProjectCategory().equals("信易融")) {
                iv_kind.setBackgroundResource(R.mipmap.icon_credit);
                tv_kind.setText("信易融");
            } else if (project.getProjectCategory().equals("企易融")) {
                iv_kind.setBackgroundResource(R.mipmap.icon_company);
                tv_kind.setText("企易融");
            } else if (project.getProjectCategory().equals("房易融")) {
                iv_kind.setBackgroundResource(R.mipmap.icon_house);
                tv_kind.setText("房易融");
            }
        }
        if (!TextUtils.isEmpty(project.getProjectName())) {
            tv_name.setText(project.getProjectName());
        }
        // The server's display rate is preferred; otherwise the numeric rate is formatted by
        // MainProjectListAdapter. The length of the resulting text drives the font spans in
        // changeTextSize.
        String rate = project.getDisplayInterestRate();
        if (!TextUtils.isEmpty(project.getDisplayInterestRate())) {
            tv_rate.setText(rate);
        } else {
            tv_rate.setText(MainProjectListAdapter.formatInterestRate(project.getInterestRate()));
        }
        // The minimum bid is appended to the yen sign as is, without the amount formatting applied
        // to the balance below.
        tv_begin.setText("¥" + project.getMinBidAmount());
        int length = tv_rate.getText().toString().length();
        LogUtils.e("length===" + length);
        changeTextSize(length);
        // OneInterestOnePrincipal terms are shown in days. Other types parse the maturity as a
        // double and print it with the pattern #####, which has no fraction digits, so "12.0"
        // becomes "12个月"; a non-numeric value is only logged. The text set by these branches is
        // replaced right after by getFinancingDesc().
        if (project.getRepaymentCalcType().equals("OneInterestOnePrincipal")) {
            tv_time.setText(project.getFinancingMaturityDay() + "天");
        } else {
            try {
                double d = Double.parseDouble(project.getFinancingMaturity());
                DecimalFormat myformat = new DecimalFormat();
                myformat.applyPattern("#####");
                tv_time.setText(myformat.format(d) + "个月");
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        }
        tv_time.setText(project.getFinancingDesc());
        tv_money.setText("¥" + MainProjectListAdapter.formatAmount(project.getInvestmentBalance()));
        // The status picks the button label and background. A status not listed here leaves the
        // button as the last call set it.
        if (project.getStatus().equals("ready")) {
            // Both times are parsed as longs, and countTime stores now minus the opening time,
            // which is negative while the opening is still ahead: now 1000 and opening 4000 give
            // -3000. If either value is not numeric, countTime stays unset, but the button text
            // below is still set.
            try {
                String allowInvestAt = project.getAllowInvestAt();//开标时间
                String dateTimeNow = project.getDateTimeNow();//现在时间
                long allowInvestTime = Long.parseLong(allowInvestAt);
                long dateTime = Long.parseLong(dateTimeNow);
                long time = dateTime - allowInvestTime;
                project.setCountTime(time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            bt_invest.setText(StringHelper.formatMonthDayTime(project.getAllowInvestAt()) + "开始");
            bt_invest.setBackgroundResource(R.mipmap.btn_grey_back);


        } else if (project.getStatus().equals("inProcess")) {
            MainProjectListAdapter.countProgress(project.getInvestmentBalance(), project.getAmount());
            bt_invest.setText("立即出借");

            bt_invest.setBackgroundResource(R.mipmap.button);
        } else if (project.getStatus().equals("finish")) {
            MainProjectListAdapter.countProgress(project.getInvestmentBalance(), project.getAmount());

            bt_invest.setBackgroundResource(R.mipmap.btn_grey_back);
            bt_invest.setText("募集完成");
        } else if (project.getStatus().equals("repayment")) {
            MainProjectListAdapter.countProgress(project.getInvestmentBalance(), project.getAmount());

            bt_invest.setBackgroundResource(R.mipmap.btn_grey_back);
            bt_invest.setText("还款中");
        } else if (project.getStatus().equals("clear")) {
            MainProjectListAdapter.countProgress(project.getInvestmentBalance(), project.getAmount());

            bt_invest.setBackgroundResource(R.mipmap.btn_grey_back);
            bt_invest.setText("还款完成");
        }
        // The listener is replaced on each call and captures this project. DirectInvestment
        // projects open ImmediacyDetailNActivity, any other non-empty type opens
        // RegularDetailNewActivity, and an empty type makes the tap do nothing. isshow_button is
        // sent only for inProcess projects.
        bt_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (project != null) {
                    String projectNewType = project.getProjectNewType();
                    if (!TextUtils.isEmpty(projectNewType)) {
                        Intent intent;
                        if (projectNewType.equals("DirectInvestment")) {
                            intent = new Intent(getActivity(), ImmediacyDetailNActivity.class);
                        } else {
                            intent = new Intent(getActivity(), RegularDetailNewActivity.class);
                        }
                        intent.putExtra("title", "项目详情");
                        intent.putExtra("PROJECT_ID", project.getProjectID());
                        if ("inProcess".equals(project.getStatus())) {
                            intent.putExtra("isshow_button", true);
                        }
                        getActivity().startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Splits the rate text at the percent sign into absolute pixel sizes chosen by the host's
     * mWidth. Widths of 1080 and above use 92/52/72, and every other width uses 62/32/42, the same
     * as exactly 720. Text without a % is left as plain text.
     */
    private void changeTextSize(int length) {
        if (tv_rate.getText().toString().contains("%")) {
            SpannableString textSpan = new SpannableString(tv_rate.getText().toString().trim());
            int i = tv_rate.getText().toString().indexOf("%");
            int j = tv_rate.getText().toString().lastIndexOf("%");
            // A single %: the number is large and the text from % to the end is small. "8.5%" with
            // length 4 on a 720-wide screen gives [0,3) at 62 and [3,4) at 32.
            if (i == j) {
                if (((HomeActivity) getActivity()).mWidth == 720) {
                    textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(32), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (((HomeActivity) getActivity()).mWidth >= 1080) {
                    textSpan.setSpan(new AbsoluteSizeSpan(92), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(52), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(32), i, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                // Two or more % signs: the first number is large, the first % small, the middle
                // medium and the last character small, which assumes the text ends with %.
                // "8%+1.5%" has length 7 and i=1, giving [0,1) 62, [1,2) 32, [2,6) 42 and [6,7)
                // 32.
                if (((HomeActivity) getActivity()).mWidth == 720) {
                    textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(32), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(42), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(32), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (((HomeActivity) getActivity()).mWidth >= 1080) {
                    textSpan.setSpan(new AbsoluteSizeSpan(92), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(52), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(72), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(52), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    textSpan.setSpan(new AbsoluteSizeSpan(62), 0, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(32), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(42), i + 1, length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textSpan.setSpan(new AbsoluteSizeSpan(32), length - 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

            }

            tv_rate.setText(textSpan);
        }
    }

    /**
     * 展示banner图片
     *
     * @param images banner图链接
     */
    private void showImages(List<MainImages> images) {
        // Copies the images into imagesList, so a null list just empties the banner. It then
        // rebuilds every page view and dot and clears the old dots from the layout.
        imagesList.clear();
        if (images != null && images.size() > 0) {
            for (MainImages image : images) {
                imagesList.add(image);
            }
        }
        imageViewList.clear();
        dotViewsList.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < imagesList.size(); i++) {
            ImageView view = new ImageView(getActivity());
            // The picture URL is stored in the view's tag; instantiateItem reads it back to load
            // the image each time the page is added.
            view.setTag(imagesList.get(i).getPhoneIcon());
            view.setScaleType(ImageView.ScaleType.FIT_XY);// 设置图片填充ImageView区域
            imageViewList.add(view);
            // 加小圆点
            ImageView dotView = new ImageView(getActivity());
            // Dots get 4-pixel margins on each side. They have no image until onPageSelected gives
            // them icon_page_h or icon_page_n.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 4;
            params.rightMargin = 4;
            dotLayout.addView(dotView, params);
            dotViewsList.add(dotView);
        }
        viewPager.setFocusable(true);
        // A new adapter and listener are set each time, because the lists the adapter reads were
        // just cleared and refilled.
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        // Auto-play starts only with two or more images and only if no executor exists, so
        // repeated refreshes do not add timers. If a later response has fewer images, the timer
        // keeps running: with one image it keeps selecting page 0, and with none it does nothing.
        if (imagesList != null && imagesList.size() > 1 && executorService == null)
            startPlay();
    }

    /**
     * True until the first ALL_DATA or IMAGES message. It gates the loading dialog, so
     * pull-to-refresh relies on the refresh header instead.
     */
    private boolean isFirst = true;

    /**
     * Non-null while the banner timer runs; startPlay creates it, and stopPlay shuts it down and
     * clears it.
     */
    ScheduledExecutorService executorService;

    /**
     * Called from onCreateView and from every pull-to-refresh. The callbacks only store data and
     * post messages, so view updates wait until the Handler runs.
     */
    private void initData() {
        if (isFirst) {
            ((BaseActivity) getActivity()).startLoadingDialog();
        }

        //APP主页
        RequestService.getAppMainInfo(new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                // An empty body is treated the same as a request failure.
                if (TextUtils.isEmpty(resultData)) {
                    handler.sendEmptyMessage(FAILED);
                } else {
                    jsonAll = resultData;
                    handler.sendEmptyMessage(ALL_DATA);
                    Log.e(TAG, "resultData===" + resultData);
                }

            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(FAILED);
            }
        });


        // Touching the pager pauses the timer: toloop becomes false on down and move, and true
        // again on up. Returning false lets the pager handle the swipe itself. Each refresh
        // registers a new listener that replaces the old one.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        toloop = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        toloop = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        toloop = false;
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Binds the views of the inflated layout and makes this fragment the refresh delegate. The
     * loading-more view is turned off, which matches onBGARefreshLayoutBeginLoadingMore returning
     * false.
     */
    private void findView() {
        viewPager = (DecoratorViewPager) mContentView.findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) mContentView.findViewById(R.id.dotLayout);
        iv_kind = (ImageView) mContentView.findViewById(R.id.iv_kind);
        tv_name = (TextView) mContentView.findViewById(R.id.tv_name);
        tv_rate = (TextView) mContentView.findViewById(R.id.tv_rate);
        tv_begin = (TextView) mContentView.findViewById(R.id.tv_begin);
        tv_time = (TextView) mContentView.findViewById(R.id.tv_time);
        tv_money = (TextView) mContentView.findViewById(R.id.tv_money);
        tv_kind = (TextView) mContentView.findViewById(R.id.tv_kind);
        bt_invest = (Button) mContentView.findViewById(R.id.bt_invest);
        tv_activity = (TextView) mContentView.findViewById(R.id.tv_activity);
        tv_one = (TextView) mContentView.findViewById(R.id.tv_one);
        tv_two = (TextView) mContentView.findViewById(R.id.tv_two);
        tv_three = (TextView) mContentView.findViewById(R.id.tv_three);
        iv_one = (ImageView) mContentView.findViewById(R.id.iv_one);
        iv_two = (ImageView) mContentView.findViewById(R.id.iv_two);
        iv_three = (ImageView) mContentView.findViewById(R.id.iv_three);
        ll_one = (LinearLayout) mContentView.findViewById(R.id.ll_one);
        ll_two = (LinearLayout) mContentView.findViewById(R.id.ll_two);
        ll_three = (LinearLayout) mContentView.findViewById(R.id.ll_three);
        ll_activity = (LinearLayout) mContentView.findViewById(R.id.ll_activity);
        mRefreshLayout = (BGARefreshLayout) mContentView.findViewById(R.id.refresh_view);

        mRefreshLayout.setDelegate(this);
        ll_activity.setOnClickListener(activityListener);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(),true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(false);
    }

    /*活动广场按钮*/
    private View.OnClickListener activityListener = new View.OnClickListener() {
        // Opens HuodongActivity with no extras and no login check, the same screen as popup
        // position 0.
        @Override
        public void onClick(View v) {
            //活动
            Intent intent = new Intent(getActivity(), HuodongActivity.class);
            getActivity().startActivity(intent);

        }
    };
    /**
     * Backing list of the popup grid. Slot 0 is the activity entry, and each following slot is one
     * extra link from the latest successful response.
     */
    private ArrayList<MainBtnLink> btnLinks = new ArrayList<>();

    /**
     * False while the user drags the pager and true once it settles; it is read only at idle to
     * decide on wrap-around.
     */
    boolean isAutoPlay = true;

    /**
     * Shows a full-screen popup grid of btnLinks, centred on the given view. A background drawable
     * is set because PopupWindow needs one to react to outside touches on older platform versions,
     * and back keys in the grid or the popup root also dismiss it. Position 0 opens
     * HuodongActivity, any other position opens MainWebActivity with that entry's title and link,
     * and every tap closes the popup.
     */
    private void showPopupWindow(final Context context, View view) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popwindow_main, null);
        pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        pw.setContentView(vPopupWindow);
        pw.setFocusable(true);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        GridView gridView = (GridView) vPopupWindow.findViewById(R.id.gridView);
        pw.setBackgroundDrawable(new PaintDrawable());;
        //设置popwindow非获得焦点状态可以点击外层控件
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        pw.update();

        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!pw.isFocusable()) {
                        pw.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.e("keyCode===  "+keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && pw.isShowing()) {
                    pw.dismiss();
                }
                return false;
            }
        });
        vPopupWindow.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.e("keyCode===  "+keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && pw.isShowing()) {
                    pw.dismiss();
                }
                return false;
            }
        });
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        gridView.setAdapter(new MainPopupWindowAdapter(getActivity(), btnLinks));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if(position==0){
                   //活动
                   Intent intent = new Intent(getActivity(), HuodongActivity.class);
                   getActivity().startActivity(intent);
                   pw.dismiss();
               }else{
                   Intent intent = new Intent(getActivity(), MainWebActivity.class);
                   intent.putExtra("title", btnLinks.get(position).getTitle());
                   intent.putExtra("path", btnLinks.get(position).getLink());
                   getActivity().startActivity(intent);
                   pw.dismiss();
               }

            }
        });
    }

    /**
     * 开启轮播
     */
    private void startPlay() {
        // The first tick runs after 1 second, then every 4 seconds at a fixed rate on one
        // background thread. The task never touches views itself.
        executorService = Executors.newSingleThreadScheduledExecutor();
        // 1秒后开始，每四秒切换一次图片显示
        executorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
                TimeUnit.SECONDS);
    }

    /**
     * 停止轮播
     */
    private void stopPlay() {
        // shutdown lets a running tick finish and prevents further runs. Clearing the field lets
        // showImages start a new timer later.
        try {
            if (executorService != null) {
                executorService.shutdown();
                executorService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is stopped only here, not when the view leaves the screen, so it keeps posting
     * TASK for as long as the fragment lives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touch gate for auto-play, written by the pager's touch listener and read by SlideShowTask on
     * the executor thread.
     */
    private boolean toloop = true;

    /**
     * 图片轮播任务
     */
    private class SlideShowTask implements Runnable {
        /**
         * Advances currentItem modulo the page count and posts TASK; with 3 pages and currentItem
         * 2, the next index is 0. toloop is checked again before posting, so a touch that begins
         * during the step blocks the post, though the index has already moved.
         */
        @Override
        public void run() {
            if (toloop) {
                synchronized (viewPager) {
                    int size = imageViewList.size();
                    if (size > 0) {
                        currentItem = (currentItem + 1) % size;
                        if (toloop)
                            handler.sendEmptyMessage(TASK);
                    }
                }
            }
        }
    }

    /**
     * 滑动监听类
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Records the new index for the timer, so after a manual swipe the rotation continues from
         * the page the user chose. It marks that page's dot with icon_page_h and all other dots
         * with icon_page_n.
         */
        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            for (int i1 = 0; i1 < dotViewsList.size(); i1++) {
                if (i1 == position) {
                    dotViewsList.get(i1)
                            .setBackgroundResource(R.mipmap.icon_page_h);
                } else {
                    dotViewsList.get(i1)
                            .setBackgroundResource(R.mipmap.icon_page_n);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 1:// 手势滑动
                    isAutoPlay = false;
                    break;
                case 2:// 界面切换
                    isAutoPlay = true;
                    break;
                case 0:// 滑动结束
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
            }
        }
    }

    /**
     * 每个滑动对应的适配器
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Serves the prebuilt ImageViews from imageViewList, so each position always maps to the
         * same view object and the object check is plain identity.
         */
        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Detaches the view from the pager but keeps it in the list, so it is reused when the page
         * comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(imageViewList.get(position));
        }

        /**
         * Overrides the View-based overload and reloads the image from the tag URL each time the
         * page is added. A tap does nothing when the banner has no phone link. Otherwise, after
         * the same login gate as the shortcut links, it opens HuodongWebActivity with the link,
         * description and id, with isShare set to "0", through the host activity using
         * WEB_REQUEST.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            final ImageView imageView = imageViewList.get(position);
            Picasso.with(ApengApplication.mContext).load(imageView.getTag() + "").into(imageView);
            ((ViewPager) container).addView(imageViewList.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(imagesList.get(position).getPhoneLink())) {
                        if(imagesList.get(position).isNeedLogin()){
                            if(AccountManager.isLogin(getActivity())){
                                Intent intent = new Intent(getActivity(), HuodongWebActivity.class);
                                intent.putExtra("huodong_path", imagesList.get(position).getPhoneLink());
                                intent.putExtra("huodong_name", imagesList.get(position).getDescription());
                                intent.putExtra("huodong_id", imagesList.get(position).getBannerID());
                                intent.putExtra("isShare", "0");
                                ((HomeActivity) getActivity()).startActivityForResult(intent, WEB_REQUEST);

                            }else{
                                Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                                startActivity(intent);

                            }
                        }else{
                            Intent intent = new Intent(getActivity(), HuodongWebActivity.class);
                            intent.putExtra("huodong_path", imagesList.get(position).getPhoneLink());
                            intent.putExtra("huodong_name", imagesList.get(position).getDescription());
                            intent.putExtra("huodong_id", imagesList.get(position).getBannerID());
                            intent.putExtra("isShare", "0");
                            ((HomeActivity) getActivity()).startActivityForResult(intent, WEB_REQUEST);
                        }
                    }
                }
            });
            return imageViewList.get(position);
        }
    }

    /**
     * Pull-to-refresh reruns the whole main-page request, and the ALL_DATA or FAILED case ends the
     * spinner.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initData();
    }

    /**
     * Returning false declines load-more, so the layout never enters a loading-more state.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
