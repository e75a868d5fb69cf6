/*
 * Lists activities (ManageMKShowList) with a title, date range, picture and description, and
 * offers a share popup on each row. getView binds each item, requests its picture through
 * LoadUtils, and uses the show status to choose between the description and the date block.
 * changeImageVisable takes a row view and a position, switches that row between the two, and
 * collapses the row that was switched before it. The popup's buttons broadcast action "lianjie"
 * with a flag and the row's position. The holder and current item are instance fields that every
 * getView call overwrites.
 */
package com.sysarex.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.cache.LoadUtils;
import com.sysarex.app.ui.entity.ManageMKShowList;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.MySelectPicPopupWindow;

import java.util.List;

public class HuoDongAdapter<T> extends MyBaseAdapter<ManageMKShowList> {
    private Context context;
    private Activity activity;

    public HuoDongAdapter(Context context, Activity activity, List<ManageMKShowList> list, boolean isAnim) {
        super(context, list, isAnim);
        this.context = context;
        this.activity = activity;
    }

    /**
     * position is final so the click listener can hand it to the popup it creates.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated and its views are looked up only when nothing is recycled. A reused
        // view gives back its holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_huodong_item, null);
            holder = new ViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.huodong_title);
            holder.huodong_date = (TextView) convertView.findViewById(R.id.huodong_date);
            holder.huodong_info = (TextView) convertView.findViewById(R.id.huodong_info);
            holder.huodongimg = (ImageView) convertView.findViewById(R.id.huodong_img);
            holder.huodongtree = (ImageView) convertView.findViewById(R.id.huodong_tree);
            holder.huodong_more = (ImageView) convertView.findViewById(R.id.huodong_more);
            holder.shousuo_huodong = (LinearLayout) convertView.findViewById(R.id.shousuo_huodong);
            holder.time_top_view = convertView.findViewById(R.id.time_top_view);
            holder.time_top_view2 = convertView.findViewById(R.id.time_top_view2);
            holder.huodong_shijian = (LinearLayout) convertView.findViewById(R.id.huodong_shijian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // huodong is a field, so after getView returns it holds the item bound last, not the item
        // of any particular row.
        huodong = list.get(position);
        huodong.getShowActionForwardUrl();
        String title = huodong.getShowTitle();
        // The result reads "begin--end", with each side formatted by formatDateDotted.
        String times = StringHelper.formatDateDotted(huodong.getBeginTime()) + "--" + StringHelper.formatDateDotted(huodong.getEndTime());
        holder.huodong_date.setText(times);
        holder.huodong_info.setText(huodong.getShowDesc());
        holder.titleText.setText(title);
        
        // The first row shows time_top_view2 and every later row shows time_top_view. Both views
        // are set every time because rows are recycled.
        if (position == 0) {
            holder.time_top_view.setVisibility(View.GONE);
            holder.time_top_view2.setVisibility(View.VISIBLE);
        } else {
            holder.time_top_view.setVisibility(View.VISIBLE);
            holder.time_top_view2.setVisibility(View.GONE);
        }
        // The picture URL is requested into this row's ImageView. All three progress callbacks are
        // empty, so the outcome of the load is not handled here.
        LoadUtils.getInstance(context).loadImage(holder.huodongimg, huodong.getShowMobilePictrue(), new LoadUtils.LoadImageListener() {

            @Override
            public void onStart(ImageView iv, String uri) {
            }

            @Override
            public void onResult(ImageView iv, String uri, boolean result, Bitmap bitmap) {
            }

            @Override
            public void onProcessChange(ImageView iv, String uri, long total, long current) {
            }
        });

        // Only a show status of exactly "1" shows the description. Null, the empty string and any
        // other value show the date block instead. "1".equals runs first and the null test comes
        // before the equals call, so a null status does not throw.
        if ("1".equals(huodong.getShowstatus())) {
            holder.huodong_info.setVisibility(View.VISIBLE);
            holder.huodong_shijian.setVisibility(View.GONE);
        } else if (huodong.getShowstatus() == null) {
            holder.huodong_info.setVisibility(View.GONE);
            holder.huodong_shijian.setVisibility(View.VISIBLE);
        } else if (huodong.getShowstatus().equals("")) {
            holder.huodong_info.setVisibility(View.GONE);
            holder.huodong_shijian.setVisibility(View.VISIBLE);
        } else if (huodong.getShowstatus() ==  null) {
            holder.huodong_info.setVisibility(View.GONE);
            holder.huodong_shijian.setVisibility(View.VISIBLE);
        } else {
            holder.huodong_info.setVisibility(View.GONE);
            holder.huodong_shijian.setVisibility(View.VISIBLE);
        }
        // Each tap builds a new popup that carries this row's position and the shared itemsOnClick
        // handler. The popup appears at the bottom center of the window.
        holder.huodong_more.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                menuWindow = new MySelectPicPopupWindow(context, itemsOnClick, position);
                menuWindow.showAtLocation(holder.huodong_more, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
       
        return convertView;
    }

    /**
     * mLastVisibility records the state most recently set by changeImageVisable.
     */
    private int mLastVisibility;
    /**
     * mLastPosition and mLastView remember the row that changeImageVisable switched last.
     */
    private int mLastPosition;
    private View mLastView;
    ViewHolder holder;
    ManageMKShowList huodong;

    /**
     * Switches one row between its description and its date block. It first collapses the row that
     * was switched before, if that row is a different one.
     */
    public void changeImageVisable(View view, int position) {
        ViewHolder holder;
        // The earlier row is collapsed only if it still shows its description. On the first call
        // mLastView is null, so this step is skipped.
        if (mLastView != null && mLastPosition != position) {
            holder = (ViewHolder) mLastView.getTag();
            switch (holder.huodong_info.getVisibility()) {
                // 显示
                case View.VISIBLE:
                    holder.huodong_info.setVisibility(View.GONE);
                    holder.huodong_shijian.setVisibility(View.VISIBLE);
                    mLastVisibility = View.GONE;
                    break;
                // 隐藏
                case View.GONE:
                    break;
                default:
                    break;
            }
        }
        // The current row is recorded before it is switched. A visible description gives way to
        // the date block and a hidden one comes back. An INVISIBLE description falls to the
        // default case and is left as it is.
        mLastPosition = position;
        mLastView = view;
        holder = (ViewHolder) mLastView.getTag();
        switch (holder.huodong_info.getVisibility()) {
            // 显示
            case View.VISIBLE:
                holder.huodong_info.setVisibility(View.GONE);
                holder.huodong_shijian.setVisibility(View.VISIBLE);
                mLastVisibility = View.GONE;
                break;
            // 隐藏
            case View.GONE:
                holder.huodong_info.setVisibility(View.VISIBLE);
                holder.huodong_shijian.setVisibility(View.GONE);
                mLastVisibility = View.VISIBLE;
                break;
            default:
                break;
        }
    }

    static class ViewHolder {
        TextView titleText;
        TextView huodong_date;
        TextView huodong_info;
        ImageView huodongimg;
        ImageView huodongtree;
        ImageView huodong_more;
        RadioButton huo_rio;
        LinearLayout shousuo_huodong;
        LinearLayout huodong_shijian;
        View time_top_view;
        View time_top_view2;
    }

    /**
     * Holds the popup opened most recently, so itemsOnClick can dismiss it before acting.
     */
    MySelectPicPopupWindow menuWindow;
    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Each button must carry an Integer tag keyed by its own id, and unboxing a missing tag
        // throws. btn_pick_weixin sends flag "1", btn_take_qq sends "3" and btn_pick_pengyouquan
        // sends "2", each as a system-wide broadcast together with the row position in "Pos". Any
        // other id only closes the popup.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_weixin:
                    int pos1 = (Integer) v.getTag(R.id.btn_pick_weixin);
                    Intent intent = new Intent();
                    intent.setAction("lianjie");
                    intent.putExtra("flag", "1");
                    intent.putExtra("Pos", pos1);
                    context.sendBroadcast(intent);
                    break;
                case R.id.btn_take_qq:
                    int pos2 = (Integer) v.getTag(R.id.btn_take_qq);
                    Intent intent2 = new Intent();
                    intent2.setAction("lianjie");
                    intent2.putExtra("flag", "3");
                    intent2.putExtra("Pos", pos2);
                    context.sendBroadcast(intent2);
                    break;
                case R.id.btn_pick_pengyouquan:
                    int pos3 = (Integer) v.getTag(R.id.btn_pick_pengyouquan);
                    Intent intent3 = new Intent();
                    intent3.setAction("lianjie");
                    intent3.putExtra("flag", "2");
                    intent3.putExtra("Pos", pos3);
                    context.sendBroadcast(intent3);
                    break;
            }
        }
    };
}
