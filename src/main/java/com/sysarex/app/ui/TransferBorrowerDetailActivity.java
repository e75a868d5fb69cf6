/*
 * Shows the borrower and collateral details of a transfer project from a TransferDetialResult that
 * the caller passes as a Serializable extra under DETAIL. onCreate looks up every view before
 * initData reads the result. The project category picks the visible sections, the label and the
 * icon, and onDetail copies the project, borrower, car, house and enterprise fields into text
 * views. The borrower's images fill a grid, and tapping a cell opens PicFileShowActivity at that
 * picture.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.DetailFileAdapter;
import com.sysarex.app.ui.entity.EnterPrise;
import com.sysarex.app.ui.entity.HouseMortgageInfo;
import com.sysarex.app.ui.entity.ProjectCarMortgageInfo;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.TransferDetailEntity;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.MyGridView;

import java.io.Serializable;

public class TransferBorrowerDetailActivity extends BaseActivity {

    /**
     * Extra key under which the caller must put the TransferDetialResult.
     */
    public static String DETAIL = "detail";
    private ImageView iv_back;
    private ImageView iv_type;
    private TextView tv_type;
    private TextView tv_title;
    private TextView tv_number;
    private TextView tv_type1;
    private TextView tv_purpose;
    private TextView tv_money;
    private TextView tv_time;
    private TextView tv_calcType;
    private TextView tv_date;
    private TextView tv_name;
    private TextView tv_gender;
    private TextView tv_age;
    private TextView tv_idCard;
    private TextView tv_education;
    private TextView tv_marriage;
    private TextView tv_house_has;
    private TextView tv_car_has;
    private TextView tv_trade;
    private TextView tv_property;
    private TextView tv_manager;
    private TextView tv_income;
    private TextView tv_city;
    private View layout_work;
    private View layout_car;
    private View layout_house;
    private View layout_borrower;
    private TextView tv_buy_time;
    private TextView tv_car;
    private TextView tv_code;
    private TextView tv_car_number;
    private TextView tv_car_price;
    private TextView tv_mileage;
    private TextView tv_assessment;
    private TextView tv_area;
    private TextView tv_use;
    private TextView tv_timeLimit_house;
    private TextView tv_share;
    private TextView tv_assessment_house;
    private TextView tv_located;
    private TextView tv_company_name;
    private TextView tv_social_code;
    private TextView tv_license_code;
    private TextView tv_tax_code;
    private TextView tv_office;
    private TextView tv_industry;
    private TextView tv_enterprize;
    private TextView tv_company_address;
    private TextView tv_legal_person;
    private TextView tv_id_number;
    private TextView tv_position;
    private View layout_enterprise;
    private View layout_legal_person;
    private MyGridView gridView;
    /**
     * Kept as a field so the grid click listener can still read the image list after initData has
     * returned.
     */
    private TransferDetialResult detailResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_borrower_detail);
        // findView has to run first, because initData and onDetail write into views that are null
        // until findView looks them up.
        findView();
        initData();
    }

    /**
     * Reads the passed result, sets section visibility from the category, fills the text fields,
     * then binds the image grid and its click handling.
     */
    private void initData() {

        Intent intent = getIntent();
        // The extra is required. detailResult, its investment entity and its loan user are all
        // dereferenced without a null check.
        detailResult = (TransferDetialResult) intent.getSerializableExtra(DETAIL);
        TransferDetailEntity detail = detailResult.getInvestmentExt();
        String projectCategory = detail.getProjectCategory();
        // A null category skips chooseCategory, so every section keeps the visibility set in the
        // layout; chooseCategory also returns early for an empty string.
        if (projectCategory != null) {
            chooseCategory(projectCategory);
        }
        // onDetail runs after chooseCategory and fills the fields of every block that has data,
        // including fields inside sections that chooseCategory hid.
        onDetail(detail);
        gridView.setFocusable(false);
        // With no image list no adapter is set, so the grid stays empty and the click listener
        // below has no cells to fire on.
        if (detailResult.getProjectLoanUser().getImages() != null) {
            DetailFileAdapter detailFileAdapter = new DetailFileAdapter(this, detailResult.getProjectLoanUser().getImages());
            gridView.setAdapter(detailFileAdapter);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TransferBorrowerDetailActivity.this, PicFileShowActivity.class);
                // The whole list is sent together with the tapped index, so position 2 opens the
                // viewer at the third image. The cast requires the list's runtime class to be
                // Serializable.
                intent.putExtra(PicFileShowActivity.PICS, (Serializable) detailResult.getProjectLoanUser().getImages());
                intent.putExtra(PicFileShowActivity.POSITION, position);
                startActivity(intent);
            }
        });

    }

    /**
     * Copies the project entity and the parts of detailResult into the text views. The loan user
     * is required, while the car, house and enterprise blocks are optional.
     */
    private void onDetail(TransferDetailEntity detail) {
        tv_title.setText(detail.getProjectName());
        tv_number.setText(detail.getProjectID());
        tv_purpose.setText(detail.getPurpose());
        // The amount gets a yuan sign in front and the maturity a month suffix, so 5000 and 12
        // show as ¥5000 and 12 followed by the month word.
        tv_money.setText("¥" + detail.getAmount());
        tv_time.setText(detail.getFinancingMaturity() + "个月");
        tv_calcType.setText(detail.getRepaymentCalcTypeDesc());
        tv_date.setText(StringHelper.formatDate(detail.getAllowInvestAt()));
        ProjectLoanUser loanUser = detailResult.getProjectLoanUser();
        tv_name.setText(loanUser.getUserName());
        tv_gender.setText(loanUser.getGender());
        tv_age.setText(loanUser.getAge());
        tv_idCard.setText(loanUser.getRealBorrowerIdCard());
        tv_education.setText(loanUser.getEducationLeveldes());
        tv_marriage.setText(loanUser.getMaritalStatusdes());
        // The house and car flags arrive as strings. Only the exact text "true" shows yes, any
        // other non-null value shows no, and null leaves the layout's own text in place.
        if (loanUser.getHouse() != null) {
            if (loanUser.getHouse().equals("true")) {
                tv_house_has.setText("是");
            } else {
                tv_house_has.setText("否");
            }
        }
        if (loanUser.getCar() != null) {
            if (loanUser.getCar().equals("true")) {
                tv_car_has.setText("是");
            } else {
                tv_car_has.setText("否");
            }
        }
        tv_trade.setText(loanUser.getSourceIndustry());
        tv_property.setText(loanUser.getNatureOfCompanydes());
        tv_manager.setText(loanUser.getQuartersdes());
        tv_income.setText(loanUser.getWagedes());
        tv_city.setText(loanUser.getWorkAddress());

        // When one of these blocks is null, its text views keep whatever the layout set.
        ProjectCarMortgageInfo carInfo = detailResult.getProjectCarMortgageInfo();
        if (carInfo != null) {
            tv_buy_time.setText(carInfo.getYearOfPurchase());
            tv_car.setText(carInfo.getBrand());
            tv_code.setText(carInfo.getCarLicense());
            tv_car_number.setText(carInfo.getPlateNumber());
            // The purchase price and the estimated value get a yuan suffix, while the mileage and
            // all the house values are shown exactly as received.
            tv_car_price.setText(carInfo.getPriceOfPurchase() + "元");
            tv_mileage.setText(carInfo.getMileage());
            tv_assessment.setText(carInfo.getEstimatedValue() + "元");

        }
        HouseMortgageInfo houseInfo = detailResult.getHouseMortgageInfo();
        if (houseInfo != null) {
            tv_area.setText(houseInfo.getArea());
            tv_use.setText(houseInfo.getPlanpurposedes());
            tv_timeLimit_house.setText(houseInfo.getPropertyNaturedes());
            tv_share.setText(houseInfo.getSharesituationdes());
            tv_assessment_house.setText(houseInfo.getAssessmentprice());
            tv_located.setText(houseInfo.getHouseposition());
        }


        EnterPrise enterPrise = detailResult.getEnterprise();
        if (enterPrise != null) {
            tv_company_name.setText(enterPrise.getEnterpriseName());
            tv_social_code.setText(enterPrise.getSocialCredit());
            tv_license_code.setText(enterPrise.getBusinessLicense());
            tv_tax_code.setText(enterPrise.getTaxid());
            tv_office.setText(enterPrise.getlicenceAuthority());
            tv_industry.setText(enterPrise.getIndustrydes());
            tv_enterprize.setText(enterPrise.getNatureOfCompanydes());
            tv_company_address.setText(enterPrise.getAddress());

            // The legal-person rows are filled from the loan user, not from the enterprise: its
            // name, ID card number and position.
            ProjectLoanUser loanUser1 = detailResult.getProjectLoanUser();
            tv_legal_person.setText(loanUser1.getUserName());
            tv_id_number.setText(loanUser1.getRealBorrowerIdCard());
            tv_position.setText(loanUser1.getQuartersdes());

        }
    }

    /**
     * Looks up every view in activity_project_borrower_detail and wires the back arrow to finish.
     * Each cast assumes the id has that widget type in the layout.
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
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps the category code to a label on both type views, an icon, and a visibility setting for
     * each of the six sections. PersonalCredit shows work and borrower, CarMortgage shows car and
     * borrower, HouseCredit shows house and borrower, and Company shows enterprise and legal
     * person. Any other code changes nothing.
     */
    private void chooseCategory(String projectCategory) {
        if (TextUtils.isEmpty(projectCategory))
            return;
        if (projectCategory.equals("PersonalCredit")) {// 信易融
            tv_type.setText("信易融");
            tv_type1.setText("信易融");
            iv_type.setBackgroundResource(R.mipmap.icon_credit);
            layout_work.setVisibility(View.VISIBLE);
            layout_borrower.setVisibility(View.VISIBLE);
            layout_car.setVisibility(View.GONE);
            layout_house.setVisibility(View.GONE);
            layout_enterprise.setVisibility(View.GONE);
            layout_legal_person.setVisibility(View.GONE);

        } else if (projectCategory.equals("CarMortgage")) {// 车易融
            tv_type.setText("车易融");
            tv_type1.setText("车易融");
            iv_type.setBackgroundResource(R.mipmap.icon_car);
            layout_work.setVisibility(View.GONE);
            layout_car.setVisibility(View.VISIBLE);
            layout_borrower.setVisibility(View.VISIBLE);
            layout_house.setVisibility(View.GONE);
            layout_enterprise.setVisibility(View.GONE);
            layout_legal_person.setVisibility(View.GONE);

        } else if (projectCategory.equals("HouseCredit")) {// 房易融
            // This branch sets no icon, so iv_type keeps the background it already has.
            tv_type.setText("房易融");
            tv_type1.setText("房易融");
            layout_work.setVisibility(View.GONE);
            layout_car.setVisibility(View.GONE);
            layout_house.setVisibility(View.VISIBLE);
            layout_borrower.setVisibility(View.VISIBLE);
            layout_enterprise.setVisibility(View.GONE);
            layout_legal_person.setVisibility(View.GONE);

        } else if (projectCategory.equals("Company")) {// 企易融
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
