/*
 * Shows a pay-password dialog by putting the popwindows_pass layout inside an AlertDialog. OK
 * closes the dialog only when the password field is non-empty; otherwise it shows a toast and the
 * dialog stays open. Cancel always closes it. The typed password is read only for that empty
 * check.
 */
package com.sysarex.app.interator.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.interator.TransferInteractor;
import com.sysarex.app.listener.BaseMultiLoadedListener;
import com.sysarex.app.ui.entity.BaseEntity;

public class TransferInteractorImpl implements TransferInteractor {
	
    private BaseMultiLoadedListener<BaseEntity> loadListener;

    public TransferInteractorImpl(BaseMultiLoadedListener<BaseEntity> loadListener) {
        this.loadListener = loadListener;
    }

	@Override
	public void showPopupWindow(final Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The cast requires context to be an Activity; any other Context throws ClassCastException
		// here.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.popwindows_pass, null);
		final AlertDialog dialog = builder.create();
		 // Zero spacing lets the custom layout fill the dialog without the default padding around
		 // a custom view.
		 dialog.setView(view, 0, 0, 0, 0);
		 final EditText popupwindow_demo01_ETPassword=(EditText)view.findViewById(R.id.popupwindow_demo01_ETPassword);
		Button btnOK=(Button)view.findViewById(R.id.popupwindow_demo01_BtnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 String paypass=popupwindow_demo01_ETPassword.getText().toString();
		         	// TextUtils.isEmpty treats only zero-length text as empty, so a password made
		         	// only of spaces passes the check.
		         	if (TextUtils.isEmpty(paypass)) {
		         		Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
		         	} else {
						dialog.dismiss();
				}
			}
		});
		Button btnCancel=(Button)view.findViewById(R.id.popupwindow_demo01_BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	


}
