/*
 * Shows the coupons a user can pick when investing as rows, each with a radio button, amount,
 * name, source, usage rule and expiry date, and a blinking phone icon for coupons of use type "2".
 * The adapter keeps its own selection list apart from the displayed list from MyBaseAdapter.
 * Callers toggle the selection with setCoupon and then refresh the list, and getView reads the
 * selection to tick the radio button. getCoupon returns the current pick, which is either empty or
 * a single coupon.
 */
package com.sysarex.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class InvestRedpacketAdapter<T> extends MyBaseAdapter<CouponEntity> {

    /**
     * Selected coupons, matched by equals; setCoupon clears it before each add, so it holds at
     * most one entry.
     */
    private List<CouponEntity> couponEntitys=new ArrayList<CouponEntity>();

    public InvestRedpacketAdapter(Context ctx, List<CouponEntity> list, boolean bDecode) {
        super(ctx, list, bDecode);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_invest_redpacket_item, null);
            holder = new ViewHolder();
            holder.mRbuttion=(RadioButton)convertView.findViewById(R.id.rb_redpacket_item);
            holder.amountText = (TextView) convertView.findViewById(R.id.textview_amount);
            holder.sourceText = (TextView) convertView.findViewById(R.id.textview_source);
            holder.timeText = (TextView) convertView.findViewById(R.id.textview_time);
            holder.textview_shigui = (TextView) convertView.findViewById(R.id.textview_shigui);
            holder.textview_mess = (TextView) convertView.findViewById(R.id.textview_mess);
            holder.contentLayout = convertView.findViewById(R.id.layout_content);
            holder.phone_lay = (LinearLayout) convertView.findViewById(R.id.phone_lay);
            holder.textview_phone = (TextView) convertView.findViewById(R.id.textview_phone);
            holder.phone_img = (ImageView) convertView.findViewById(R.id.phone_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final CouponEntity coupon = list.get(position);
        // The radio button takes no clicks of its own; its checked state comes only from the
        // selection list on each bind.
        holder.mRbuttion.setClickable(false);
        holder.textview_mess.setText(coupon.getName());
        // Both branches set the state, so a recycled row never keeps the tick of the coupon it
        // showed before.
        if(couponEntitys.contains(coupon)){
            holder.mRbuttion.setChecked(true);
        }else{
            holder.mRbuttion.setChecked(false);
        }
        holder.textview_shigui.setText("使用规则："+coupon.getNote()+"");
        holder.amountText.setText(coupon.getAmount());
        holder.sourceText.setText("来\t\t\t源："+coupon.getSourceName());
        holder.timeText.setText("有效期至："+ StringHelper.formatDate(""+coupon.getExpireAt()));

        // Only use type "2" shows the phone row; any other value hides it, which also resets
        // recycled rows.
        if(coupon.getUsedFor().equals("2")){
            holder.phone_lay.setVisibility(View.VISIBLE);
        }else{
            holder.phone_lay.setVisibility(View.GONE);
        }
        // The blink is started on every bind, whether or not the phone row is visible.
        setFlickerAnimation(holder.phone_img);


        return convertView;
    }


    static class ViewHolder {
        RadioButton mRbuttion;
        TextView amountText;
        TextView sourceText;
        TextView timeText;
        TextView textview_mess;
        TextView textview_shigui;
        TextView textview_phone;
        LinearLayout phone_lay;
        ImageView phone_img;
        View contentLayout;
    }

    /**
     * 客服电话的闪烁动画
     * @param iv_chat_head
     */
    private void setFlickerAnimation(ImageView iv_chat_head) {
        //闪烁动画
        final AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
        // Fades from fully opaque to transparent in 500 ms, then REVERSE fades back, so one full
        // blink takes 1000 ms and repeats without end.
        alphaAnimation1.setDuration(500);
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatMode(Animation.REVERSE);
        iv_chat_head.setAnimation(alphaAnimation1);
        alphaAnimation1.start();
    }


    /**
     * Toggles a single choice: picking A selects [A], picking A again empties the list, and
     * picking B while A is selected gives [B].
     */
    public void setCoupon(CouponEntity couponEntity){
        if(couponEntitys.contains(couponEntity)){
            couponEntitys.remove(couponEntity);
        }else {
            couponEntitys.clear();
            couponEntitys.add(couponEntity);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller also change what
     * getView shows as ticked.
     */
    public List<CouponEntity> getCoupon(){
        return couponEntitys;
    }


}
