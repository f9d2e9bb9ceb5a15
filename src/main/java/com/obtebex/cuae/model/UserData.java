package com.obtebex.cuae.model;

import android.content.ContentValues;

/**
 * The name and e-mail address the user gives at start, sent to the server and kept in the
 * preferences.
 */
public class UserData implements Resource {

	private final String firstName;
	private final String lastName;
	private final String emailAddress;

	public UserData(String firstName, String lastName, String emailAddress) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.emailAddress = emailAddress;
	}

	/**
	 * Kept in the preferences, not the database.
	 */
	@Override
	public ContentValues toContentValues() {
		return null;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

}
