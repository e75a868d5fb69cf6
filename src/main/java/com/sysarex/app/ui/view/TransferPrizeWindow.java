/*
 * Builds a full-screen purchase sheet for an Activity and fills it from the transfer entity, the
 * amount string and an optional red-packet bundle. The click handlers share two pieces of state:
 * the sele flag and the one-entry listCoupons. The toggle flips sele, update replaces the entry,
 * and the invest button reads both at the moment it fires. Results never return to the caller
 * directly: they leave as a broadcast limited to this package. Link taps go through the
 * ProtocolListener cast from the Activity.
 */
package com.sysarex.app.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.RedPackageActivity;
import com.sysarex.app.ui.adapter.PopupWindowAdapter;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.entity.TransferDetailEntity;
import com.sysarex.app.ui.entity.TransferRedPackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for buying a claim transfer, the twin of DetailPrizeWindow (same layout): the
 * claim, the amount and the best red packet (ticked for use, "查看更多奖励" opens the full list
 * whose choice comes back through {@link #update(CouponEntity)}). Confirming broadcasts
 * {@link DetailPrizeWindow#TOINVEST} with "amount" and "coupon" (the ticked packet's code, or "").
 * The four agreement links call the context's ProtocolListener.choose(1..4).
 */
public class TransferPrizeWindow extends PopupWindow {

    /**
     * Each entry of the link array must occur verbatim in this text, because getClickableSpan
     * finds it with indexOf.
     */
    private static final String PROTOCOL_TEXT = "我已阅读并同意《网络借贷风险提示书》《禁止性行为提示书》《资金来源合法承诺书》《债权转让协议》";
    /**
     * The order fixes the flag passed to choose: index 0 gives 1 and index 3 gives 4.
     */
    private static final String[] PROTOCOL_LINKS = {"《网络借贷风险提示书》", "《禁止性行为提示书》", "《资金来源合法承诺书》", "《债权转让协议》"};

    private final Activity mContext;
    private final ProtocolListener listener;
    private final String amt;
    private List<CouponEntity> couponList;
    /** The entry shown and used: the best packet at first, then the one chosen from the list. */
    private final List<CouponEntity> listCoupons = new ArrayList<CouponEntity>();
    private PopupWindowAdapter pupAdapter;
    /**
     * Whether the shown packet is used. It starts true and is forced false when there are no
     * packets.
     */
    private boolean sele = true;
    private ImageView iv_sele;

    /**
     * The context must implement ProtocolListener.
     */
    public TransferPrizeWindow(final Activity context, TransferDetailEntity investmentExt,
            String creditAmount, TransferRedPackage redPacket) {
        super(context);
        this.mContext = context;
        this.amt = creditAmount;
        // Cast once here, so a host Activity that does not implement ProtocolListener fails with
        // ClassCastException when the window is built, not on a link tap.
        this.listener = (ProtocolListener) context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detail_bottom, null);
        setContentView(view);
        // Matches the parent both ways, so the translucent background covers the whole screen.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setAnimationStyle(R.style.take_prize_anim);

        ImageView iv_down = (ImageView) view.findViewById(R.id.iv_down);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_deadline = (TextView) view.findViewById(R.id.tv_deadline);
        TextView tv_invest_money = (TextView) view.findViewById(R.id.tv_invest_money);
        TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
        Button bt_pop_invest = (Button) view.findViewById(R.id.bt_pop_invest);
        ListView lv_red = (ListView) view.findViewById(R.id.lv_red);
        ImageView iv_none = (ImageView) view.findViewById(R.id.iv_none);
        TextView tuse = (TextView) view.findViewById(R.id.tuse);
        iv_sele = (ImageView) view.findViewById(R.id.iv_sele);
        TextView tv_protocol = (TextView) view.findViewById(R.id.tv_protocol);
        tv_protocol.setText(getClickableSpan());
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        tv_title.setText("债权项目: " + investmentExt.getProjectName());
        tv_deadline.setText("剩余期限: " + investmentExt.getSurplusFinancingMaturity());
        tv_invest_money.setText("出借金额: ¥" + creditAmount);
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null redPacket is handled the same as an empty list.
        couponList = redPacket == null ? null : redPacket.getCouponList();
        if (couponList == null || couponList.size() == 0) {
            lv_red.setVisibility(View.GONE);
            iv_none.setVisibility(View.VISIBLE);
            tv_more.setText("暂无奖励");
            tuse.setVisibility(View.INVISIBLE);
            iv_sele.setVisibility(View.INVISIBLE);
            // With nothing to use, sele is false, so the invest button sends an empty coupon code.
            sele = false;
        } else {
            lv_red.setVisibility(View.VISIBLE);
            iv_none.setVisibility(View.GONE);
            tv_more.setText("查看更多奖励");
            tuse.setVisibility(View.VISIBLE);
            iv_sele.setVisibility(View.VISIBLE);
            // sele is still true at this point, so the tick starts selected.
            iv_sele.setSelected(sele);
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sele = !sele;
                    if (!sele) {
                        // Only switching the reward off is announced; switching it back on just
                        // re-ticks the box.
                        Toast.makeText(mContext, "您已取消使用奖励", Toast.LENGTH_SHORT).show();
                    }
                    iv_sele.setSelected(sele);
                }
            };
            iv_sele.setOnClickListener(toggle);
            tuse.setOnClickListener(toggle);
            CouponEntity best = redPacket.getBestCoupon();
            // Falls back to the first packet when no best one is given, so in this branch
            // listCoupons holds exactly one entry.
            listCoupons.add(best != null ? best : couponList.get(0));
            // The adapter shares listCoupons, so update only has to swap the entry and notify.
            pupAdapter = new PopupWindowAdapter(context, listCoupons);
            lv_red.setAdapter(pupAdapter);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking another packet needs the tick on; unticked, the list does not open.
                    if (sele) {
                        Intent intent = new Intent(mContext, RedPackageActivity.class);
                        // A new ArrayList is passed because the extra must be Serializable and the
                        // getter only promises a List.
                        intent.putExtra(RedPackageActivity.COUPON, (Serializable) new ArrayList<CouponEntity>(couponList));
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "请先勾选使用", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        bt_pop_invest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String couponCode = "";
                // The coupon code goes out only while ticked. Unticked, or with no packets, the
                // code is an empty string.
                if (sele && listCoupons.size() > 0 && listCoupons.get(0) != null) {
                    couponCode = listCoupons.get(0).getCouponCode();
                }
                Intent intent = new Intent();
                intent.setAction(DetailPrizeWindow.TOINVEST);
                // setPackage keeps the broadcast inside this app's package, so only its own
                // receivers get it.
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("amount", amt);
                intent.putExtra("coupon", couponCode);
                mContext.sendBroadcast(intent);
            }
        });
    }

    /** Shows the packet chosen from the full list in place of the best one. */
    public void update(CouponEntity coupon) {
        // Does nothing when there were no packets, since no adapter was made, or when the coupon
        // is null.
        if (pupAdapter == null || coupon == null) {
            return;
        }
        listCoupons.clear();
        listCoupons.add(coupon);
        pupAdapter.notifyDataSetChanged();
    }

    private SpannableString getClickableSpan() {
        SpannableString span = new SpannableString(PROTOCOL_TEXT);
        for (int i = 0; i < PROTOCOL_LINKS.length; i++) {
            // A final copy is needed because the anonymous span cannot capture the changing loop
            // index.
            final int flag = i + 1;
            // The span covers the first occurrence of each link, from start inclusive to end
            // exclusive.
            int start = PROTOCOL_TEXT.indexOf(PROTOCOL_LINKS[i]);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.choose(flag);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link look with this colour and no underline.
                    ds.setColor(Color.parseColor("#63ABF1"));
                    ds.setUnderlineText(false);
                }
            }, start, start + PROTOCOL_LINKS[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Implemented by the hosting Activity: flag 1..4 is the agreement link tapped (risk notice,
     * prohibited acts, lawful funds, claim transfer agreement).
     */
    public interface ProtocolListener {
        void choose(int flag);
    }
}
