/*
 * Models one fund-movement record: an ID, a type code, an amount, a time, a pay channel and a type
 * description. It turns the type code into a display label and an icon resource. getTypeName and
 * isBlueBg both compare the TYPE_ constants against type by calling equals on the constant, so a
 * null or unknown type raises no exception. An unknown type gets an empty label and the fund_wu
 * icon.
 */
package com.sysarex.app.ui.entity;

import com.sysarex.app.R;

public class FundEntity {

    /**
     * Each code must match the incoming type exactly, spelling and case included. Any other
     * spelling falls to the unknown case in both lookups.
     */
    public static final String TYPE_FREEZE = "freeze";

    public static final String TYPE_INVEST = "Investment";

    public static final String TYPE_REPAY = "Repayment";

    public static final String TYPE_WITHDRAWCASH = "withdrow";

    public static final String TYPE_INVESTMENT = "invest";

    public static final String TYPE_UNFREEZE = "unfreeze";

    public static final String TYPE_RECHARGE = "recharge";

    public static final String TYPE_REPAYMENT = "receive";// 已还本还息的

    public static final String TYPE_TRANSFER = "pay";

    /**
     * This value is both a code and its own label, so getTypeName returns it unchanged.
     */
    public static final String TYPE_NONE = "无";

    public static final String TYPE_JIJIN = "fundyield";

    public static final String TYPE_FEE = "fee";

    @Override
    public String toString() {
        return "FundEntity [fundActivityID=" + fundActivityID + ", type=" + type + ", amount=" + amount + ", createAt="
                + createAt + ", payChannel=" + payChannel + ", typeDes=" + typeDes + "]";
    }

    private String fundActivityID; // ID标识

    /**
     * freeze 投标冻结 <br/>
     * withdrow 提现<br/>
     * invest 出借放款<br/>
     * unfreeze 出借金额解冻<br/>
     * recharge 充值<br/>
     * Repayment 债权转让回款<br/>
     * Investment 债权转让投资<br/>
     * receive 还本<br/>
     * pay 转账<br/>
     */
    private String type; // 资金变动的操作类型

    private String amount; // 操作金额

    private String createAt; // 操作时间

    private String payChannel; // 支付渠道

    private String typeDes; // 类型描述

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public void setTypeDes(String typeDes) {
        this.typeDes = typeDes;
    }

    public String getFundActivityID() {
        return fundActivityID;
    }

    public void setFundActivityID(String fundActivityID) {
        this.fundActivityID = fundActivityID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /**
     * Checks the codes in a fixed order and returns the first matching label. "fee" has no branch
     * here, so it gets an empty label while isBlueBg still gives it fund_fei.
     */
    public String getTypeName() {
        return TYPE_FREEZE.equals(type) ? "投标冻结"
                : TYPE_WITHDRAWCASH.equals(type) ? "提现"
                : TYPE_INVESTMENT.equals(type) ? "出借放款"
                : TYPE_UNFREEZE.equals(type) ? "出借金额解冻"
                : TYPE_RECHARGE.equals(type) ? "充值"
                : TYPE_REPAYMENT.equals(type) ? "还本"
                : TYPE_TRANSFER.equals(type) ? "转账"
                : TYPE_REPAY.equals(type) ? "债权转让回款"
                : TYPE_INVEST.equals(type) ? "债权转让投资"
                : TYPE_NONE.equals(type) ? TYPE_NONE
                : TYPE_JIJIN.equals(type) ? "基金收益" : "";
    }

    /**
     * 返回对应类型的图标资源
     *
     * @return int
     */
    public int isBlueBg() {
        // This start value never survives, because every branch below, including the final else,
        // assigns resId.
        int resId = R.mipmap.fund_shou;
        if(TYPE_FREEZE.equals(type)){
            resId = R.mipmap.fund_dong;
        }else if (TYPE_WITHDRAWCASH.equals(type)) {
            resId = R.mipmap.fund_ti;
        } else if (TYPE_INVESTMENT.equals(type)) {
            resId = R.mipmap.fund_tou;
        } else if (TYPE_UNFREEZE.equals(type)) {
            resId = R.mipmap.fund_jie;
        } else if (TYPE_RECHARGE.equals(type)) {
            resId = R.mipmap.fund_chong;
        } else if (TYPE_REPAYMENT.equals(type)) {
            resId = R.mipmap.fund_shou;
        } else if (TYPE_TRANSFER.equals(type)) {
            resId = R.mipmap.fund_zhuan;
        } else if (TYPE_NONE.equals(type)) {
            resId = R.mipmap.fund_wu;
        } else if (TYPE_JIJIN.equals(type)) {
            resId = R.mipmap.jijin;
        } else if (TYPE_FEE.equals(type)) {
            resId = R.mipmap.fund_fei;
        } else if(TYPE_REPAY.equals(type)){
            // Several codes share icons: receive and Repayment both map to fund_shou, and pay and
            // Investment both map to fund_zhuan.
            resId = R.mipmap.fund_shou;
        } else if(TYPE_INVEST.equals(type)){
            resId = R.mipmap.fund_zhuan;
        }else{
            resId = R.mipmap.fund_wu;
        }
        return resId;
    }
}
