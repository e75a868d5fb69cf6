/*
 * Shows a full-screen dialog with a grid of link buttons and opens the one the user picks.
 * setDatas must be called before the dialog is created, because onCreateDialog reads the list at
 * once and calls size on it. The grid's first cell always opens the activity page. Every other
 * cell starts the web screen with that entry's title and link, and both paths close the dialog.
 */
package com.sysarex.app.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sysarex.app.R;
import com.sysarex.app.ui.HuodongActivity;
import com.sysarex.app.ui.MainWebActivity;
import com.sysarex.app.ui.adapter.MainPopupWindowAdapter;
import com.sysarex.app.ui.entity.MainBtnLink;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class ChooseDialogFragment extends DialogFragment {
    private static final String LINKS="links";
    private ArrayList<MainBtnLink> btnLinks; //传递过来的数据

    /**
     * A public no-argument constructor is required so the framework can re-create the fragment,
     * and setDatas only stores the list in a field.
     */
    public ChooseDialogFragment(){

    }

    public void setDatas(ArrayList<MainBtnLink> btnLinks){
        this.btnLinks=btnLinks;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View vPopupWindow = LayoutInflater.from(getActivity()).inflate(
                R.layout.popwindow_main, null);
        final AlertDialog dialog=builder.create();
        // The window is sized in pixels to the full display width and height before the content
        // view is attached.
        dialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
        dialog.setView(vPopupWindow);
        dialog.setCanceledOnTouchOutside(true); //设置点击外部可以取消
        LogUtils.e("dddd" + btnLinks.size());
        GridView gridView= (GridView) vPopupWindow.findViewById(R.id.gridView);
        gridView.setAdapter(new MainPopupWindowAdapter(getActivity(), btnLinks));
        // 设置GridView点击事件监听

        gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position 0 ignores its own entry, so the first element of btnLinks only
                        // fills the grid cell and never supplies a link.
                        if (position == 0) { //第一个按钮固定跳转至活动页面
                            Intent intent = new Intent(getActivity(),
                                    HuodongActivity.class);
                            getActivity().startActivity(intent);
                            dialog.dismiss();
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    MainWebActivity.class);
                            // position indexes btnLinks directly because the grid's adapter is
                            // built over this same list.
                            intent.putExtra("title", btnLinks.get(position).getTitle());
                            intent.putExtra("path", btnLinks.get(position).getLink());
                            getActivity().startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });

        return dialog;
    }
}
