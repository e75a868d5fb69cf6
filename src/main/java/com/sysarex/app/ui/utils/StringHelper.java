package com.sysarex.app.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks and the display of the millisecond time stamps the server sends as text.
 */
public class StringHelper {

	/** Mainland mobile number: 11 digits starting with 1 and 3-9. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 6 - 32 digits, letters and common symbols (printable ASCII, no space). */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,32}$");

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatDate(String millis) {
		return format(millis, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatDateTimeSeconds(String millis) {
		return format(millis, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy.MM.dd */
	public static String formatDateDotted(String millis) {
		return format(millis, "yyyy.MM.dd");
	}

	/** MM月dd日 HH:mm */
	public static String formatMonthDayTime(String millis) {
		return format(millis, "MM月dd日 HH:mm");
	}

	/** yyyy-MM-dd */
	public static String formatDateDashed(String millis) {
		return format(millis, "yyyy-MM-dd");
	}

	/** yyyy/MM/dd */
	public static String formatDateSlashed(String millis) {
		return format(millis, "yyyy/MM/dd");
	}

	/**
	 * Formats a millisecond time stamp given as text. Text that is no number comes back as it is
	 * (null as "").
	 */
	private static String format(String millis, String pattern) {
		if (millis == null) {
			return "";
		}
		try {
			long time = Long.parseLong(millis.trim());
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
		} catch (NumberFormatException e) {
			return millis;
		}
	}
}
