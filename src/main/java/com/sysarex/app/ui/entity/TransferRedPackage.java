package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * Coupons usable for buying one transferred claim; same shape as InvestRedPacketEntity.
 * bestCoupon must be present whenever couponList is not empty.
 */
public class TransferRedPackage extends BaseEntity {
	private List<CouponEntity> couponList;
	private CouponEntity bestCoupon;

	public List<CouponEntity> getCouponList() {
		return couponList;
	}

	public CouponEntity getBestCoupon() {
		return bestCoupon;
	}
}
