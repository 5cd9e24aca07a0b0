/*
 * ORMLite entity stored in the push_message table, one row per received push message, with its
 * text and receipt time.
 */
package com.prirelor.appcard.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "push_message")
public class PushMessage {
	/**
	 * Assigned by the database on insert; it stays 0 on an object that has not been saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String message;
	@DatabaseField
	private long receivedTime;

	/**
	 * ORMLite builds objects from rows through this no-argument constructor.
	 */
	public PushMessage() {
	}

	/**
	 * receivedTime is read later as milliseconds since the epoch.
	 */
	public PushMessage(String message, long receivedTime) {
		this.message = message;
		this.receivedTime = receivedTime;
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public long getReceivedTime() {
		return receivedTime;
	}
}
