package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * One page of the user's red packets. couponList is null when the key is missing.
 */
public class CouponEntityList extends BaseEntity {
	private List<CouponEntity> couponList;

	public List<CouponEntity> getCouponList() {
		return couponList;
	}
}
