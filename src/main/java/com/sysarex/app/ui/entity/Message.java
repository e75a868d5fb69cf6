package com.sysarex.app.ui.entity;

/**
 * One message of the message centre. isRead is "0" (unread) or "1". checked is the row's delete
 * checkbox state; it is kept only on the client, so it is transient and Gson leaves it alone.
 */
public class Message {
	private String msgID;
	private String msgContent;
	private String createAt;
	private String isRead;
	public transient boolean checked;

	public String getMsgID() {
		return msgID;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
