package com.sysarex.app.ui.entity;

/**
 * Id of a message picked for deletion. The id stays a String so that List.remove(Object) is the
 * overload chosen.
 */
public class MessageDelete {
	private String message_id;

	public MessageDelete(String message_id) {
		this.message_id = message_id;
	}

	public String getMessage_id() {
		return message_id;
	}
}
