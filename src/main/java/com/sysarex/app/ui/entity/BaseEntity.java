package com.sysarex.app.ui.entity;

import java.io.Serializable;

/**
 * Envelope of every server reply. Gson fills respCode, respNo and respDesc from the keys of the
 * same names; subclasses add the fields of their own reply at the same level. Serializable, so a
 * subclass put into an Intent keeps these three values.
 */
public class BaseEntity implements Serializable {

	/** "OK" on success, anything else ("NG", "FALSE", ...) is a failure. */
	private String respCode;
	/** "1039" means the authToken has expired and the user must log in again. */
	private String respNo;
	/** Text shown to the user, mostly on failure. */
	private String respDesc;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespNo() {
		return respNo;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public boolean isOk() {
		return "OK".equals(respCode);
	}

	/** authToken过期,登录过期 */
	public boolean isAuthTokenInvalid() {
		return "1039".equals(respNo);
	}
}
