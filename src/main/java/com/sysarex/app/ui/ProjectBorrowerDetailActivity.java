/*
 * Shows the details of a borrower's project from an ImmediacyDetialResult passed in the starting
 * Intent under the DETAIL key. onCreate binds every view in findView and then calls initData,
 * which reads the extra and chooses between a small cash-loan layout and a category-driven layout.
 * Both paths then call onDetail, which fills the header, loan and borrower fields, plus any car,
 * house or enterprise sections present in the result. chooseCategory sets the type label, the icon
 * and which section layouts are visible. In the non-cash-loan path, tapping a grid image opens
 * PicFileShowActivity at that image.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.DetailFileAdapter;
import com.sysarex.app.ui.entity.CashLoanBorrower;
import com.sysarex.app.ui.entity.EnterPrise;
import com.sysarex.app.ui.entity.HouseMortgageInfo;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Project;
import com.sysarex.app.ui.entity.ProjectCarMortgageInfo;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.MyGridView;

import java.io.Serializable;

/**
 * 借款人文件详情
 */
public class ProjectBorrowerDetailActivity extends BaseActivity {

    /**
     * Intent extra key; the caller must put a Serializable ImmediacyDetialResult under it. The
     * field is public static but not final, so any code can reassign the key.
     */
    public static String DETAIL = "detail";

    /**
     * Payload read once in initData and kept as a field so that onDetail and the grid click
     * listener can reach the loan user and mortgage data later.
     */
    private ImmediacyDetialResult detailResult;

    /**
     * Grid of the borrower's images; it gets an adapter only when the loan user's image list is
     * non-null, otherwise it stays empty.
     */
    private MyGridView gridView;

    //头部
    private ImageView iv_back, iv_type;
    /**
     * chooseCategory writes the same category label into both tv_type and tv_type1; in the
     * cash-loan path tv_type1 is then overwritten with the small-loan label.
     */
    private TextView tv_type, tv_type1, tv_title, tv_number;
    //第一部分
    private TextView tv_purpose, tv_money, tv_time, tv_calcType, tv_date;
    //第二部分
    private TextView tv_name, tv_gender, tv_age, tv_idCard, tv_education, tv_marriage,
            tv_house_has, tv_car_has, tv_trade, tv_property, tv_manager, tv_income, tv_city;
    //第三部分
    private View layout_work, layout_car, layout_house, layout_borrower, layout_enterprise,
            layout_legal_person, layout_borrower_cash_item, layout_work_cash_item;
    /**
     * Car section fields, filled only when the result carries car mortgage info; otherwise they
     * keep their layout text.
     */
    private TextView tv_buy_time, tv_car, tv_code, tv_car_number, tv_car_price, tv_mileage, tv_assessment;
    private TextView tv_area, tv_use, tv_timeLimit_house, tv_share, tv_assessment_house, tv_located;
    /**
     * Enterprise section fields, filled only when the result carries an enterprise.
     */
    private TextView tv_company_name, tv_social_code, tv_license_code, tv_tax_code, tv_office, tv_industry, tv_enterprize, tv_company_address;
    /**
     * The legal-person fields show the loan user's name, ID card and quarters description, not a
     * separate person record.
     */
    private TextView tv_legal_person, tv_id_number, tv_position;
    /**
     * Cash-loan fields, filled only in the hasCashLoan branch of initData from the
     * CashLoanBorrower.
     */
    private TextView tv_cash_name, tv_cash_idCard, tv_cash_city, tv_work, tv_cash_company_name, tv_work_city;

    /**
     * Container for the image grid; initData makes it INVISIBLE, which keeps its space, for cash
     * loans and VISIBLE otherwise.
     */
    private LinearLayout ll_gridView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findView, and findView must run before initData,
        // because initData and onDetail dereference the bound view fields.
        setContentView(R.layout.activity_project_borrower_detail);
        findView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra must be present and its project non-null, since the next line dereferences
        // both without checks.
        detailResult = (ImmediacyDetialResult) intent.getSerializableExtra(DETAIL);
        Project project = this.detailResult.getProject();

        CashLoanBorrower cashLoanBorrower = detailResult.getCashLoanBorrower();

        boolean hasCashLoan = project.isHasCashLoan();

        String projectCategory = project.getProjectCategory();

        // For cash loans, chooseCategory runs first and may make category sections visible. The
        // lines after it overwrite tv_type1 and hide all six category layouts, so the category
        // only affects tv_type and iv_type. Moving chooseCategory after these lines would show
        // those sections again.
        if (hasCashLoan) {
            //小额贷

            //类型
            if (projectCategory != null) {
                chooseCategory(projectCategory);
            }
            tv_type1.setText("信易融-小额");

            layout_borrower_cash_item.setVisibility(View.VISIBLE);
            layout_work_cash_item.setVisibility(View.VISIBLE);

            layout_work.setVisibility(View.GONE);
            layout_borrower.setVisibility(View.GONE);
            layout_car.setVisibility(View.GONE);
            layout_house.setVisibility(View.GONE);
            layout_enterprise.setVisibility(View.GONE);
            layout_legal_person.setVisibility(View.GONE);


            // When hasCashLoan is true, the result must carry a non-null CashLoanBorrower, because
            // its getters are called without a check.
            tv_cash_name.setText(cashLoanBorrower.getUserName());
            tv_cash_idCard.setText(cashLoanBorrower.getIdCard());
            tv_cash_city.setText(cashLoanBorrower.getResidentialCity());

            tv_work.setText(cashLoanBorrower.getOccupation());
            tv_cash_company_name.setText(cashLoanBorrower.getCompanyName());
            tv_work_city.setText(cashLoanBorrower.getCompanyCity());

            // INVISIBLE rather than GONE, so the grid container still takes up its space in the
            // layout.
            ll_gridView.setVisibility(View.INVISIBLE);


        } else {

            ll_gridView.setVisibility(View.VISIBLE);

            //类型
            if (projectCategory != null) {
                chooseCategory(projectCategory);
            }

            gridView.setFocusable(false);
            // The loan user must be non-null here. A null image list skips the adapter, but the
            // click listener below is still attached.
            if (detailResult.getProjectLoanUser().getImages() != null) {
                DetailFileAdapter fileAdapter = new DetailFileAdapter(this, detailResult.getProjectLoanUser().getImages());
                gridView.setAdapter(fileAdapter);
            }
            // The listener reads the image list from detailResult at click time. It passes the
            // list as Serializable together with the tapped index i. For example, tapping the
            // third cell sends POSITION 2. The cast requires the list's runtime class to be
            // Serializable.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(ProjectBorrowerDetailActivity.this, PicFileShowActivity.class);
                    intent.putExtra(PicFileShowActivity.PICS, (Serializable) detailResult.getProjectLoanUser().getImages());
                    intent.putExtra(PicFileShowActivity.POSITION, i);
                    startActivity(intent);
                }
            });
        }
        //数据设置
        onDetail(project);
    }

    /**
     * Runs in both branches, after the layout visibility has been decided. It fills sections
     * whether or not they are visible, so hidden sections may still hold data. It reads the loan
     * user unconditionally, so the loan user must be non-null even for cash loans.
     */
    private void onDetail(Project project) {
        tv_title.setText(project.getProjectName());
        tv_number.setText(project.getProjectID());

        tv_purpose.setText(project.getPurpose());
        // The amount is concatenated after a yuan sign; for example, an amount of 5000 shows as
        // "¥5000".
        tv_money.setText("¥" + project.getAmount());
        tv_time.setText(project.getFinancingDesc());
        tv_calcType.setText(project.getRepaymentCalcTypeDesc());
        // The allow-invest time is formatted by StringHelper.formatDateDashed before display.
        tv_date.setText(StringHelper.formatDateDashed(project.getAllowInvestAt()));

        ProjectLoanUser user = detailResult.getProjectLoanUser();
        tv_name.setText(user.getUserName());
        tv_gender.setText(user.getGender());
        tv_age.setText(user.getAge());
        tv_idCard.setText(user.getRealBorrowerIdCard());
        tv_education.setText(user.getEducationLeveldes());
        tv_marriage.setText(user.getMaritalStatusdes());
        // The house flag is a string compared case-sensitively. "true" shows 是, any other non-null
        // value such as "TRUE" or "false" shows 否, and null leaves the layout's own text.
        if (user.getHouse() != null) {
            if (user.getHouse().equals("true")) {
                tv_house_has.setText("是");
            } else {
                tv_house_has.setText("否");
            }
        }

        // Same rule as the house flag: only the exact string "true" shows 是.
        if (user.getCar() != null) {
            if (user.getCar().equals("true")) {
                tv_car_has.setText("是");
            } else {
                tv_car_has.setText("否");
            }
        }
        tv_trade.setText(user.getSourceIndustry());
        tv_property.setText(user.getNatureOfCompanydes());
        tv_manager.setText(user.getQuartersdes());
        tv_income.setText(user.getWagedes());
        tv_city.setText(user.getWorkAddress());

        // Car fields are filled whenever car info exists, regardless of category. Prices get a 元
        // suffix, so a purchase price of 120000 shows as "120000元".
        ProjectCarMortgageInfo carInfo = detailResult.getProjectCarMortgageInfo();
        if (carInfo != null) {
            tv_buy_time.setText(carInfo.getYearOfPurchase());
            tv_car.setText(carInfo.getBrand());
            tv_code.setText(carInfo.getCarLicense());
            tv_car_number.setText(carInfo.getPlateNumber());
            tv_car_price.setText(carInfo.getPriceOfPurchase() + "元");
            tv_mileage.setText(carInfo.getMileage());
            tv_assessment.setText(carInfo.getEstimatedValue() + "元");
        }

        // House fields are filled only when house info exists; the assessment price is shown
        // without a unit suffix.
        HouseMortgageInfo houseInfo = detailResult.getHouseMortgageInfo();
        if (houseInfo != null) {
            tv_area.setText(houseInfo.getArea());
            tv_use.setText(houseInfo.getPlanpurposedes());
            tv_timeLimit_house.setText(houseInfo.getPropertyNaturedes());
            tv_share.setText(houseInfo.getSharesituationdes());
            tv_assessment_house.setText(houseInfo.getAssessmentprice());
            tv_located.setText(houseInfo.getHouseposition());
        }

        // When an enterprise is present, its company fields are filled. The legal-person block is
        // then filled from the loan user, which therefore doubles as the legal person.
        EnterPrise enterprise = detailResult.getEnterprise();
        if (enterprise != null) {
            tv_company_name.setText(enterprise.getEnterpriseName());
            tv_social_code.setText(enterprise.getSocialCredit());
            tv_license_code.setText(enterprise.getBusinessLicense());
            tv_tax_code.setText(enterprise.getTaxid());
            tv_office.setText(enterprise.getlicenceAuthority());
            tv_industry.setText(enterprise.getIndustrydes());
            tv_enterprize.setText(enterprise.getNatureOfCompanydes());
            tv_company_address.setText(enterprise.getAddress());

            ProjectLoanUser projectLoanUser = detailResult.getProjectLoanUser();
            tv_legal_person.setText(projectLoanUser.getUserName());
            tv_id_number.setText(projectLoanUser.getRealBorrowerIdCard());
            tv_position.setText(projectLoanUser.getQuartersdes());
        }

    }

    /**
     * Looks up every view by ID and casts it. The IDs must exist in
     * activity_project_borrower_detail with matching view types. The back icon simply finishes
     * this activity.
     */
    private void findView() {
        gridView = (MyGridView) findViewById(R.id.gridView);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_type1 = (TextView) findViewById(R.id.tv_type1);


        tv_purpose = (TextView) findViewById(R.id.tv_purpose);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_calcType = (TextView) findViewById(R.id.tv_calcType);
        tv_date = (TextView) findViewById(R.id.tv_date);


        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_idCard = (TextView) findViewById(R.id.tv_idCard);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);
        tv_house_has = (TextView) findViewById(R.id.tv_house_has);
        tv_car_has = (TextView) findViewById(R.id.tv_car_has);
        tv_trade = (TextView) findViewById(R.id.tv_trade);
        tv_property = (TextView) findViewById(R.id.tv_property);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_income = (TextView) findViewById(R.id.tv_income);
        tv_city = (TextView) findViewById(R.id.tv_city);

        layout_work = findViewById(R.id.layout_work);
        layout_car = findViewById(R.id.layout_car);
        layout_house = findViewById(R.id.layout_house);
        layout_borrower = findViewById(R.id.layout_borrower);
        tv_buy_time = (TextView) findViewById(R.id.tv_buy_time);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_price = (TextView) findViewById(R.id.tv_car_price);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        tv_assessment = (TextView) findViewById(R.id.tv_assessment);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_timeLimit_house = (TextView) findViewById(R.id.tv_timeLimit_house);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_assessment_house = (TextView) findViewById(R.id.tv_assessment_house);
        tv_located = (TextView) findViewById(R.id.tv_located);

        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_social_code = (TextView) findViewById(R.id.tv_social_code);
        tv_license_code = (TextView) findViewById(R.id.tv_license_code);
        tv_tax_code = (TextView) findViewById(R.id.tv_tax_code);
        tv_office = (TextView) findViewById(R.id.tv_office);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_enterprize = (TextView) findViewById(R.id.tv_enterprize);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);

        tv_legal_person = (TextView) findViewById(R.id.tv_legal_person);
        tv_id_number = (TextView) findViewById(R.id.tv_id_number);
        tv_position = (TextView) findViewById(R.id.tv_position);
        layout_enterprise = findViewById(R.id.layout_enterprise);
        layout_legal_person = findViewById(R.id.layout_legal_person);

        layout_borrower_cash_item = findViewById(R.id.layout_borrower_cash_item);
        layout_work_cash_item = findViewById(R.id.layout_work_cash_item);
        tv_cash_name = (TextView) findViewById(R.id.tv_cash_name);
        tv_cash_idCard = (TextView) findViewById(R.id.tv_cash_idCard);
        tv_cash_city = (TextView) findViewById(R.id.tv_cash_city);
        tv_work = (TextView) findViewById(R.id.tv_work);
        tv_cash_company_name = (TextView) findViewById(R.id.tv_cash_company_name);
        tv_work_city = (TextView) findViewById(R.id.tv_work_city);

        ll_gridView = (LinearLayout) findViewById(R.id.ll_gridView);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * A null or empty category changes nothing. An unrecognised value also changes nothing, so the
     * labels, icon and section visibility keep their layout defaults.
     */
    private void chooseCategory(String projectCategory) {
        if (!TextUtils.isEmpty(projectCategory)) {
            //类型
            if (projectCategory.equals("PersonalCredit")) {
                tv_type.setText("信易融");
                tv_type1.setText("信易融");
                iv_type.setBackgroundResource(R.mipmap.icon_credit);

                layout_work.setVisibility(View.VISIBLE);
                layout_borrower.setVisibility(View.VISIBLE);

                layout_car.setVisibility(View.GONE);
                layout_house.setVisibility(View.GONE);
                layout_enterprise.setVisibility(View.GONE);
                layout_legal_person.setVisibility(View.GONE);
            } else if (projectCategory.equals("CarMortgage")) {
                tv_type.setText("车易融");
                tv_type1.setText("车易融");
                iv_type.setBackgroundResource(R.mipmap.icon_car);

                layout_work.setVisibility(View.GONE);
                layout_car.setVisibility(View.VISIBLE);
                layout_borrower.setVisibility(View.VISIBLE);

                layout_house.setVisibility(View.GONE);
                layout_enterprise.setVisibility(View.GONE);
                layout_legal_person.setVisibility(View.GONE);

            } else if (projectCategory.equals("HouseCredit")) {
                tv_type.setText("房易融");
                tv_type1.setText("房易融");

                layout_work.setVisibility(View.GONE);
                layout_car.setVisibility(View.GONE);
                layout_house.setVisibility(View.VISIBLE);
                layout_borrower.setVisibility(View.VISIBLE);

                layout_enterprise.setVisibility(View.GONE);
                layout_legal_person.setVisibility(View.GONE);
            } else if (projectCategory.equals("Company")) {
                tv_type.setText("企易融");
                tv_type1.setText("企易融");
                iv_type.setBackgroundResource(R.mipmap.icon_company);
                layout_enterprise.setVisibility(View.VISIBLE);
                layout_legal_person.setVisibility(View.VISIBLE);

                layout_work.setVisibility(View.GONE);
                layout_car.setVisibility(View.GONE);
                layout_house.setVisibility(View.GONE);
                layout_borrower.setVisibility(View.GONE);
            }
        }

    }


}
