package com.sysarex.app.ui.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 数字类处理系统常量
 */
public interface NumberConstant {

	public static final int DEFAULT_SCALE_2 = 2;
	public static final int DEFAULT_SCALE_6 = 6;
	/**
	 * DECIMAL64 limits precision to 16 digits with HALF_EVEN rounding wherever this context is
	 * passed to arithmetic.
	 */
	public static final MathContext DEFAULT_MATHCONTEXT = MathContext.DECIMAL64;
	public static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_EVEN;
	public static final RoundingMode ROUNDING_MODE_Down=RoundingMode.DOWN;
	/**
	 * Zero at scale 2, printing as 0.00; ZERO_6 likewise prints as 0.000000.
	 */
	public static final BigDecimal ZERO_2 = new BigDecimal(BigInteger.ZERO,DEFAULT_SCALE_2, DEFAULT_MATHCONTEXT);
	public static final BigDecimal ZERO_6 = new BigDecimal(BigInteger.ZERO,DEFAULT_SCALE_6, DEFAULT_MATHCONTEXT);
	/**
	 * An unscaled value of 10^scale at that scale equals one: 100 at scale 2 is 1.00, and 1000000
	 * at scale 6 is 1.000000.
	 */
	public static final BigDecimal ONE_2 = new BigDecimal(BigInteger.TEN.pow(DEFAULT_SCALE_2),DEFAULT_SCALE_2, DEFAULT_MATHCONTEXT);
	public static final BigDecimal ONE_6 = new BigDecimal(BigInteger.TEN.pow(DEFAULT_SCALE_6),DEFAULT_SCALE_6, DEFAULT_MATHCONTEXT);
	public static final BigDecimal monthsPerYear = new BigDecimal("12");
	public static final BigDecimal daysPerYear = new BigDecimal("365");
	/**
	 * A 360-day year, alongside the 365-day daysPerYear, for calculations using that day count.
	 */
	public static final BigDecimal radeDaysPerYear = new BigDecimal("360");
	public static final BigDecimal PAI_FIX_PERCENT = new BigDecimal("0.0048");

}
