package com.sysarex.app.ui.entity;

import java.util.List;

/**
 * One page of the message centre. messages is null when the key is missing.
 */
public class MessagesEntity extends BaseEntity {
	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}
}
