package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * Coupons usable for one investment. bestCoupon is the one offered first and must be present
 * whenever couponList is not empty.
 */
public class InvestRedPacketEntity extends BaseEntity {
	private List<CouponEntity> couponList;
	private CouponEntity bestCoupon;

	public List<CouponEntity> getCouponList() {
		return couponList;
	}

	public CouponEntity getBestCoupon() {
		return bestCoupon;
	}
}
