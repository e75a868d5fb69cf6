/*
 * Builds the views of a loan project's detail page and fetches the data behind them.
 * getImmediacyDetail and getAccountInfo send requests through RequestService and hand each result,
 * tagged with the caller's request code, to the BaseMultiLoadedListener given at construction, so
 * one listener can tell the answers apart. Each show method inflates a fresh layout from the
 * Context, fills its TextViews from the parsed ImmediacyDetialResult, a ProjectLoanUser or a list,
 * and returns the root view for the caller to attach. Four of the five show methods also keep that
 * root in a field, overwriting it on every call. showPopupWindow is independent of the rest and
 * raises a full-screen dialog that can open OpenSinaPwActivity.
 */
package com.sysarex.app.interator.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.interator.ImmediacyDetialInteractorNew;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.OpenSinaPwActivity;
import com.sysarex.app.ui.adapter.InvestListAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.HouseMortgageInfo;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.Project;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.RepaymentPlanEntity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ImmediacyDetialInteractorNewImp implements ImmediacyDetialInteractorNew {
    ListView lv_invest;
    /**
     * Root view from the latest showCompanyDetail call; each call replaces it with a newly
     * inflated layout.
     */
    View companyView = null;
    /**
     * Root view from the latest showDetail call, replaced on each call.
     */
    View infoview = null;
    InvestListAdapter inveAdapter = null;

    /**
     * iView holds the latest showInvestList result and infoView the latest showPayList result; the
     * names differ only in case from infoview above, so edit with care.
     */
    View iView = null;
    View infoView = null;
    /**
     * Receives every network outcome from this class: onSuccess with the caller's request code, or
     * onError with the failure message.
     */
    private BaseMultiLoadedListener<BaseEntity> loadListenr;
    

    /**
     * The listener is called from the callbacks without a null check, so a non-null listener is
     * required.
     */
    public ImmediacyDetialInteractorNewImp(BaseMultiLoadedListener<BaseEntity> loadListener) {
        this.loadListenr = loadListener;
     
    }

    /**
     * Inflates popwindows and shows it over parent as a full-screen focusable window; the confirm
     * button opens OpenSinaPwActivity with extra "flag" set to 1 and closes the window, while
     * cancel and a tap on the root layout only close it.
     */
    @Override
    public void showPopupWindow(final Context context, View parent) {
        // 初始化PopupWindow
        View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindows, null, false);
        // 参数2,3：指明popupwindow的宽度和高度
        final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setContentView(vPopupWindow);
        pw.setFocusable(true);
        // showAtLocation uses parent's window token, so parent must already be attached to a
        // window or Android rejects the popup; Gravity.CENTER with offsets 0,0 centres it.
        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        btnOK.setText("确定");
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OpenSinaPwActivity.class);
                intent.putExtra("flag", 1);
                // Starting an activity from a Context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, and this method accepts any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                pw.dismiss();
            }
        });
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        TextView texttop = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
        TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
        RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
        // Only the top text line is used in this dialog, so the bottom one is hidden rather than
        // left with its layout text.
        textbottom.setVisibility(View.GONE);
        texttop.setText("请尽快完成新浪设置，否则将无法出借");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();// 关闭
            }
        });
        // popall spans the whole window, so a tap anywhere outside the buttons closes the dialog.
        popall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pw != null || pw.isShowing()) {
                    pw.dismiss();// 关闭
                }

            }
        });
    }


    /**
     * Fetches one project's details by id; the response body is parsed with Gson into
     * ImmediacyDetialResult and passed on under requestCode, and a failure forwards only its
     * message.
     */
    @Override
    public void getImmediacyDetail(Context context,String projectId,final int requestCode) {
        RequestService.projectdetailsinfo(projectId, new NetRequest.RequestListener2() {

            @Override
            public void onSuccess(String resultData) {
                // Gson returns null for a null or empty body, so the listener can receive a null
                // result; a malformed body throws from this callback before the listener is
                // called.
                ImmediacyDetialResult result = new Gson().fromJson(resultData,
                        ImmediacyDetialResult.class);
                loadListenr.onSuccess(requestCode, result);

            }

            @Override
            public void onFailed(Exception error, String msg) {
                loadListenr.onError(msg);

            }
        });

    }


    /**
     * Reports only whether account data arrived: the listener gets a new BaseEntity with respCode
     * "-1" for a null body and "1" otherwise, with no account fields set.
     */
    @Override
    public void getAccountInfo(Context context,final int requestCode) {
        RequestService.getAccountInfo(new NetRequest.RequestListener2() {

            @Override
            public void onSuccess(String resultData) {
                BaseEntity entity = new BaseEntity();

                LogUtils.e("content===" + resultData);
                if (resultData == null) {
                    entity.setRespCode("-1");
                    loadListenr.onSuccess(requestCode, entity);
                } else {
                    // Parsing comes before respCode "1" is set, so a body Gson cannot parse throws
                    // out of this callback and no listener method is called.
                    UserInfo info = new Gson().fromJson(resultData, UserInfo.class);
                    entity.setRespCode("1");
                    loadListenr.onSuccess(requestCode, entity);

                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                loadListenr.onError(msg);

            }
        });

    }


    /**
     * Fills project_house_detail in three groups: the project description, the borrower's personal
     * and work details, and the mortgaged house's details. The Project, ProjectLoanUser and
     * HouseMortgageInfo are each dereferenced without a null check, so all three must be present
     * in detialResult.
     */
    @Override
    public View showHouseDetail(Context context, ImmediacyDetialResult detialResult,
            String projectDescription) {
        View hView = LayoutInflater.from(context).inflate(R.layout.project_house_detail, null);
        // 标的描述
        TextView tv_introduction = (TextView) hView.findViewById(R.id.tv_introduction);

        // 基本信息
        TextView tv_name = (TextView) hView.findViewById(R.id.tv_name);
        TextView tv_gender = (TextView) hView.findViewById(R.id.tv_gender);
        TextView tv_age = (TextView) hView.findViewById(R.id.tv_age);
        TextView tv_marital_status = (TextView) hView.findViewById(R.id.tv_marital_status);
        TextView tv_living = (TextView) hView.findViewById(R.id.tv_living);

        // 工作信息
        TextView tv_company = (TextView) hView.findViewById(R.id.tv_company);
        TextView tv_industry = (TextView) hView.findViewById(R.id.tv_industry);
        TextView tv_position = (TextView) hView.findViewById(R.id.tv_position);
        TextView tv_date = (TextView) hView.findViewById(R.id.tv_date);
        TextView tv_city = (TextView) hView.findViewById(R.id.tv_city);

        // 房产信息
        TextView tv_house = (TextView) hView.findViewById(R.id.tv_house);
        TextView tv_area = (TextView) hView.findViewById(R.id.tv_area);
        TextView tv_own = (TextView) hView.findViewById(R.id.tv_own);
        TextView tv_place = (TextView) hView.findViewById(R.id.tv_place);
        TextView tv_property = (TextView) hView.findViewById(R.id.tv_property);
        TextView tv_money = (TextView) hView.findViewById(R.id.tv_money);
        TextView tv_assess = (TextView) hView.findViewById(R.id.tv_assess);
        TextView tv_deadline = (TextView) hView.findViewById(R.id.tv_deadline);
        TextView tv_first = (TextView) hView.findViewById(R.id.tv_first);
        TextView tv_ensure = (TextView) hView.findViewById(R.id.tv_ensure);
        TextView tv_use = (TextView) hView.findViewById(R.id.tv_use);
        // The description shown here comes from the Project in detialResult.
        Project project = detialResult.getProject();
        // 获取标的描述
        String description = project.getProjectDescription();

        // 设置标的描述
        tv_introduction.setText(description);

        ProjectLoanUser user = detialResult.getProjectLoanUser();
        // 姓名
        String userName = user.getUserName();
        tv_name.setText(userName);
        // 性别
        tv_gender.setText(user.getGender());
        // 年龄
        tv_age.setText(user.getAge());
        String maritalStatus = user.getMaritalStatus();
        // Only the exact code "MARRIED" shows 已婚; null, empty or any other status shows 未婚.
        if (!TextUtils.isEmpty(maritalStatus) && maritalStatus.equals("MARRIED")) {
            tv_marital_status.setText("已婚");
        } else {
            tv_marital_status.setText("未婚");
        }
        // 现居地
        tv_living.setText(user.getCurrentAddress());
        // 公司性质
        tv_company.setText(user.getNatureOfCompanydes());
        // 所属行业
        tv_industry.setText(user.getIndustrydes());
        // 职位
        tv_position.setText(user.getQuartersdes());
        // 入职时间
        tv_date.setText(user.getCompanyEntryTime());
        // 所在公司城市
        tv_city.setText(user.getCity());
        HouseMortgageInfo houseInfo = detialResult.getHouseMortgageInfo();
        // 房产信息：房屋户型
        tv_house.setText(houseInfo.getHouseapartmentlayout());
        // 房产信息：房屋面积
        tv_area.setText(houseInfo.getArea() + "平米");
        // 房产信息：产权情况
        tv_own.setText(houseInfo.getSharesituationdes());
        // 房产信息：房屋地址
        tv_place.setText(houseInfo.getHouseposition());
        // 房产信息：抵押类型
        tv_property.setText(houseInfo.getPropertyNaturedes());
        // 房产信息：贷款金额
        tv_money.setText(houseInfo.getLoanamount() + "万");
        // 房产信息：评估价
        tv_assess.setText(houseInfo.getAssessmentprice() + "万");
        // 房产信息：剩余期限
        tv_deadline.setText(houseInfo.getPropertydeadline() + "年");
        // 房产信息：是否一抵
        String isfirstmortgage = houseInfo.getIsfirstmortgage();
        // Only the exact string "false" shows 否; null, empty or any other value shows 是, so a
        // missing flag reads as a first mortgage.
        if (isfirstmortgage != null && isfirstmortgage.equals("false")) {
            tv_first.setText("否");
        } else {
            tv_first.setText("是");
        }
        // 房产信息：房产抵押担保
        tv_ensure.setText(project.getHouseGuaranteeInfo());
        // 房产信息：出借用途
        tv_use.setText(houseInfo.getPlanpurposedes());
        return hView;
    }


    /**
     * Fills project_company_info with the loan explanation, the borrower's profile and the two
     * guarantee texts, and stores the root in companyView. With no loan user, no field is set and
     * the layout is returned with its default texts.
     */
    @Override
    public View showCompanyDetail(Context context, ImmediacyDetialResult detialResult,
            String projectDescription) {
        companyView = LayoutInflater.from(context).inflate(R.layout.project_company_info, null);
        ProjectLoanUser loanUser = detialResult.getProjectLoanUser();
        if (loanUser != null) {
            TextView jiekuanshuoming = (TextView) companyView.findViewById(R.id.jiekuanshuoming);// 借款说明
            TextView project_username = (TextView) companyView.findViewById(R.id.project_username);// 姓名
            TextView project_house = (TextView) companyView.findViewById(R.id.project_house);// 是否有房
            TextView project_user_xingbie = (TextView) companyView
                    .findViewById(R.id.project_user_xingbie);// 性别
            TextView project_card = (TextView) companyView.findViewById(R.id.project_card);// 是否有车
            TextView project_user_age = (TextView) companyView.findViewById(R.id.project_user_age);// 年龄
            TextView project_fangdai = (TextView) companyView.findViewById(R.id.project_fangdai);// 是否有房贷
            TextView project_hunyin = (TextView) companyView.findViewById(R.id.project_hunyin);// 婚姻
            TextView project_chedai = (TextView) companyView.findViewById(R.id.project_chedai);// 是否有车贷

            TextView project_school = (TextView) companyView.findViewById(R.id.project_school);// 学历
            TextView tv_repayment_info = (TextView) companyView
                    .findViewById(R.id.tv_repayment_info);// 风险保证金担保
            TextView tv_Sponsor_info = (TextView) companyView.findViewById(R.id.tv_Sponsor_info);// 房产抵押担保

            Project project = detialResult.getProject();
            // Project is optional here: without it, only the two guarantee fields keep their
            // layout text.
            if (project != null) {
                String repaymentGuarantee = project.getRepaymentGuarantee();
                String houseGuaranteeInfo = project.getHouseGuaranteeInfo();
                tv_repayment_info.setText(repaymentGuarantee);
                tv_Sponsor_info.setText(houseGuaranteeInfo);
            }

            // The explanation shown is the projectDescription argument, not the Project's own
            // description.
            jiekuanshuoming.setText(projectDescription);
            project_username.setText(loanUser.getUserName());

            String house = loanUser.getHouse();
            // House, car, mortgage and car-loan flags all follow one rule: only the exact string
            // "true" shows 有, and anything else, including null, shows 无.
            if (!TextUtils.isEmpty(house) && house.equals("true")) {
                project_house.setText("有");
            } else {
                project_house.setText("无");
            }

            String car = loanUser.getCar();
            if (!TextUtils.isEmpty(car) && car.equals("true")) {
                project_card.setText("有");
            } else {
                project_card.setText("无");
            }

            String houseLoan = loanUser.getHouseLoan();
            if (!TextUtils.isEmpty(houseLoan) && houseLoan.equals("true")) {
                project_fangdai.setText("有");
            } else {
                project_fangdai.setText("无");
            }

            String maritalStatus = loanUser.getMaritalStatus();
            if (!TextUtils.isEmpty(maritalStatus) && maritalStatus.equals("MARRIED")) {
                project_hunyin.setText("已婚");
            } else {
                project_hunyin.setText("未婚");
            }

            String carLoan = loanUser.getCarLoan();
            if (!TextUtils.isEmpty(carLoan) && carLoan.equals("true")) {
                project_chedai.setText("有");
            } else {
                project_chedai.setText("无");
            }

            String educationLevel = loanUser.getEducationLevel();

            // Known education codes map to Chinese labels, for example "MASTER" to 硕士. "EMPTY" and
            // any unknown code both show 未知, while a null or empty code sets nothing, so the
            // layout's default text stays.
            if (!TextUtils.isEmpty(educationLevel)) {
                if (educationLevel.equals("HIGHSCHOOL")) {
                    educationLevel = "高中及以下";
                } else if (educationLevel.equals("TECHNICALSCHOOL")) {
                    educationLevel = "中专";
                } else if (educationLevel.equals("JUNIORCOLLEGE")) {
                    educationLevel = "大专";
                } else if (educationLevel.equals("UNDERGRADUATE")) {
                    educationLevel = "本科";
                } else if (educationLevel.equals("MASTER")) {
                    educationLevel = "硕士";
                } else if (educationLevel.equals("DOCTOR")) {
                    educationLevel = "博士";
                } else if (educationLevel.equals("EMPTY")) {
                    educationLevel = "未知";
                } else {
                    educationLevel = "未知";
                }
                project_school.setText(educationLevel);
            }

            // Appending "" selects the CharSequence overload of setText whatever type getAge
            // returns, because setText(int) would treat a number as a string resource id.
            project_user_age.setText(loanUser.getAge() + "");

            project_user_xingbie.setText(loanUser.getGender());
        }
        return companyView;
    }


    /**
     * Renders the same borrower profile as showCompanyDetail, but into project_info1, from a
     * ProjectLoanUser passed in directly and without the guarantee fields. The two code paths
     * repeat the same mappings, so a change to one must also be made in the other.
     */
    @Override
    public View showDetail(Context context, ProjectLoanUser loanUser, String projectDescription) {
        infoview = LayoutInflater.from(context).inflate(R.layout.project_info1, null);
        if (loanUser != null) {
            TextView jiekuanshuoming = (TextView) infoview.findViewById(R.id.jiekuanshuoming);// 借款说明
            TextView project_username = (TextView) infoview.findViewById(R.id.project_username);// 姓名
            TextView project_house = (TextView) infoview.findViewById(R.id.project_house);// 是否有房
            TextView project_user_xingbie = (TextView) infoview
                    .findViewById(R.id.project_user_xingbie);// 性别
            TextView project_card = (TextView) infoview.findViewById(R.id.project_card);// 是否有车
            TextView project_user_age = (TextView) infoview.findViewById(R.id.project_user_age);// 年龄
            TextView project_fangdai = (TextView) infoview.findViewById(R.id.project_fangdai);// 是否有房贷
            TextView project_hunyin = (TextView) infoview.findViewById(R.id.project_hunyin);// 婚姻
            TextView project_chedai = (TextView) infoview.findViewById(R.id.project_chedai);// 是否有车贷

            TextView project_school = (TextView) infoview.findViewById(R.id.project_school);// 学历

            jiekuanshuoming.setText(projectDescription);
            project_username.setText(loanUser.getUserName());

            String house = loanUser.getHouse();
            if (!TextUtils.isEmpty(house) && house.equals("true")) {
                project_house.setText("有");
            } else {
                project_house.setText("无");
            }

            String car = loanUser.getCar();
            if (!TextUtils.isEmpty(car) && car.equals("true")) {
                project_card.setText("有");
            } else {
                project_card.setText("无");
            }

            String houseLoan = loanUser.getHouseLoan();
            if (!TextUtils.isEmpty(houseLoan) && houseLoan.equals("true")) {
                project_fangdai.setText("有");
            } else {
                project_fangdai.setText("无");
            }

            String maritalStatus = loanUser.getMaritalStatus();
            if (!TextUtils.isEmpty(maritalStatus) && maritalStatus.equals("MARRIED")) {
                project_hunyin.setText("已婚");
            } else {
                project_hunyin.setText("未婚");
            }

            String carLoan = loanUser.getCarLoan();
            if (!TextUtils.isEmpty(carLoan) && carLoan.equals("true")) {
                project_chedai.setText("有");
            } else {
                project_chedai.setText("无");
            }

            // Same education mapping as in showCompanyDetail; a null or empty code leaves the
            // layout's text unchanged.
            String educationLevel = loanUser.getEducationLevel();

            if (!TextUtils.isEmpty(educationLevel)) {
                if (educationLevel.equals("HIGHSCHOOL")) {
                    educationLevel = "高中及以下";
                } else if (educationLevel.equals("TECHNICALSCHOOL")) {
                    educationLevel = "中专";
                } else if (educationLevel.equals("JUNIORCOLLEGE")) {
                    educationLevel = "大专";
                } else if (educationLevel.equals("UNDERGRADUATE")) {
                    educationLevel = "本科";
                } else if (educationLevel.equals("MASTER")) {
                    educationLevel = "硕士";
                } else if (educationLevel.equals("DOCTOR")) {
                    educationLevel = "博士";
                } else if (educationLevel.equals("EMPTY")) {
                    educationLevel = "未知";
                } else {
                    educationLevel = "未知";
                }
                project_school.setText(educationLevel);
            }

            project_user_age.setText(loanUser.getAge() + "");

            project_user_xingbie.setText(loanUser.getGender());
        }
        return infoview;
    }


    /**
     * Inflates project_info3_new and appends one fragment_touzi_item row per investment, in list
     * order, showing the lender's name, the amount and the completion time. A null or empty list
     * returns the bare layout.
     */
    @Override
    public View showInvestList(Context context, List<Investment> investmentList) {
        iView = LayoutInflater.from(context).inflate(R.layout.project_info3_new, null);
        if (investmentList != null && investmentList.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) iView.findViewById(R.id.linearLayout);
            for (int i = 0; i < investmentList.size(); i++) {
                View item = LayoutInflater.from(context).inflate(R.layout.fragment_touzi_item, null);
                TextView touzi_item_uname = (TextView) item.findViewById(R.id.touzi_item_uname);
                TextView touzi_item_account = (TextView) item.findViewById(R.id.touzi_item_account);
                TextView touzi_item_time = (TextView) item.findViewById(R.id.touzi_item_time);
                Investment investment = investmentList.get(i);
                // A null or non-numeric amount throws from parseDouble and stops the whole view
                // build, so rows added before it are never returned.
                double amount = Double.parseDouble(investment.getAmount());
                DecimalFormat myformat = new DecimalFormat();
                // Groups thousands and always prints two decimals using the default locale's
                // symbols: 12345.6 becomes "12,345.60", but 0.5 becomes ".50" because the pattern
                // requires no integer digit.
                myformat.applyPattern("##,###.00");
                touzi_item_account.setText(myformat.format(amount) + "");
                touzi_item_time.setText(StringHelper.formatDateTimeSeconds(investment.getSubscribeFinishAt()) + "");
                String username = investment.getMarkUserName();
                touzi_item_uname.setText(username);
                linearLayout.addView(item);
            }
        }
        return iView;
    }


    /**
     * Inflates project_info4_new and appends one fragment_touzi_item row per repayment plan,
     * reusing the investment row layout: the name slot shows the plan type description, the amount
     * slot the sum and the time slot the planned pay date.
     */
    @Override
    public View showPayList(Context context, List<RepaymentPlanEntity> planList) {
        infoView = LayoutInflater.from(context).inflate(R.layout.project_info4_new, null);
        if (planList != null && planList.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) infoView.findViewById(R.id.linearLayout);
            for (int i = 0; i < planList.size(); i++) {
                View item = LayoutInflater.from(context).inflate(R.layout.fragment_touzi_item, null);
                TextView touzi_item_uname = (TextView) item.findViewById(R.id.touzi_item_uname);
                TextView touzi_item_account = (TextView) item.findViewById(R.id.touzi_item_account);
                TextView touzi_item_time = (TextView) item.findViewById(R.id.touzi_item_time);
                RepaymentPlanEntity plan = planList.get(i);
                double amount = Double.parseDouble(plan.getAmount());
                // Amounts above 1 use the grouped two-decimal pattern, so 1500 becomes "1,500.00".
                // Amounts of 1 or less print as a plain double, so 0.5 shows "0.5" and 1 shows
                // "1.0", which avoids the ".50" form that the pattern gives below 1.
                if (amount > 1) {
                    DecimalFormat myformat = new DecimalFormat();
                    myformat.applyPattern("##,###.00");
                    touzi_item_account.setText(myformat.format(amount) + "");
                } else {
                    touzi_item_account.setText(amount + "");
                }
                String planType = plan.getPlanType();
                if (planType.equals("Principal") || planType.equals("PrincipalAndInterest")
                        || planType.equals("Interest") || planType.equals("Fine")
                        || planType.equals("PrepayFine") || planType.equals("LateFees")
                        || planType.equals("LateFine") || planType.equals("LateManagerFee")
                        || planType.equals("LiquidatedDamages") || !planType.equals("OccupationFee")) {

                }
                // The row's label is the server-provided description, not planType itself.
                touzi_item_uname.setText(plan.getPlanTypeDes());
                touzi_item_time.setText(StringHelper.formatDate(plan.getPlanPayAt()));
                // Rows are added in the order the list gives, so the display follows the server's
                // plan order.
                linearLayout.addView(item);
            }
        }
        return infoView;
    }

}
