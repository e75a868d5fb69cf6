/*
 * Shows details of a project's borrower, taken from a ProjectLoanUser that the host passes to
 * updateUI after the view has been created. The server's raw values are turned into display text.
 * Boolean-like strings show 有 when the value is exactly "true" and 无 otherwise. Marital status and
 * education level are mapped to fixed labels, and age and gender are shown as given.
 */
package com.sysarex.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.lidroid.xutils.util.LogUtils;

public class ProjectDetailFragment extends Fragment {
	
	View infoview;
	private TextView jiekuanshuoming, project_username, project_card, project_house, project_fangdai, project_hunyin,
			project_chedai, project_school, project_user_xingbie, project_user_age;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		infoview = inflater.inflate(R.layout.project_info1, null);
		findView();
		return infoview;
	}
	
	private void findView() {
		jiekuanshuoming = (TextView) infoview.findViewById(R.id.jiekuanshuoming);
		project_username = (TextView) infoview.findViewById(R.id.project_username);
		project_house = (TextView) infoview.findViewById(R.id.project_house);
		project_user_xingbie = (TextView) infoview.findViewById(R.id.project_user_xingbie);
		project_card = (TextView) infoview.findViewById(R.id.project_card);
		project_user_age = (TextView) infoview.findViewById(R.id.project_user_age);
		project_fangdai = (TextView) infoview.findViewById(R.id.project_fangdai);
		project_hunyin = (TextView) infoview.findViewById(R.id.project_hunyin);
		project_chedai = (TextView) infoview.findViewById(R.id.project_chedai);
		project_school = (TextView) infoview.findViewById(R.id.project_school);
	}

    public void updateUI(ProjectLoanUser loanUser,String projectDescription) {
		// A null loanUser leaves every field with its previous text, including the description.
		if(loanUser != null){
		    String age = loanUser.getAge();
		    LogUtils.e("age===" + age);
			jiekuanshuoming.setText(projectDescription);
			project_username.setText(loanUser.getUserName());
			String house=loanUser.getHouse();
			if(!TextUtils.isEmpty(house)&&house.equals("true")){
				project_house.setText("有");
			}else{
				project_house.setText("无");
			}
			String car=loanUser.getCar();
			if(!TextUtils.isEmpty(car)&&car.equals("true")){
				project_card.setText("有");
			}else{
				project_card.setText("无");
			}
			String houseLoan=loanUser.getHouseLoan();
			if(!TextUtils.isEmpty(houseLoan)&&houseLoan.equals("true")){
				project_fangdai.setText("有");
			}else{
				project_fangdai.setText("无");
			}
			String maritalStatus=loanUser.getMaritalStatus();
			// Only the exact value "MARRIED" shows 已婚; any other value, empty or missing, shows
			// 未婚.
			if(!TextUtils.isEmpty(maritalStatus)&&maritalStatus.equals("MARRIED")){
				project_hunyin.setText("已婚");
			}else{
				project_hunyin.setText("未婚");
			}
			
			String carLoan=loanUser.getCarLoan();
			if(!TextUtils.isEmpty(carLoan)&&carLoan.equals("true")){
				project_chedai.setText("有");
			}else{
				project_chedai.setText("无");
			}
			String educationLevel=loanUser.getEducationLevel();
			// An empty or null level leaves project_school unchanged. Any unmatched value, "EMPTY"
			// included, becomes 未知.
			if(!TextUtils.isEmpty(educationLevel)){
				if(educationLevel.equals("HIGHSCHOOL")){
					educationLevel="高中及以下";
				}else if(educationLevel.equals("TECHNICALSCHOOL")){
					educationLevel="中专";
				}else if(educationLevel.equals("JUNIORCOLLEGE")){
					educationLevel="大专";
				}else if(educationLevel.equals("UNDERGRADUATE")){
					educationLevel="本科";
				}else if(educationLevel.equals("MASTER")){
					educationLevel="硕士";
				}else  if(educationLevel.equals("DOCTOR")){
					educationLevel="博士";
				}else  if(educationLevel.equals("EMPTY")){
					educationLevel="未知";
				}else{
					educationLevel="未知";
				}
				
				project_school.setText(educationLevel);
			}
			
			// Concatenating with "" turns a null age into the text "null".
			project_user_age.setText(loanUser.getAge()+"");
			project_user_xingbie.setText(loanUser.getGender());
			
		}
	}
	
}
