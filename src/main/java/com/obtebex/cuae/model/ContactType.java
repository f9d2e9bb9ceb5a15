/*
 * Maps contact-type strings to enum constants and back, with UNKNOWN for anything unrecognised.
 */
package com.obtebex.cuae.model;

import java.util.HashMap;

public enum ContactType {
	PHONE ("phone"),
	EMAIL ("email"),
	UNKNOWN("unknown_type");
	
	private static final HashMap<String, ContactType> MAP;

	private String value;

	static {
		MAP = new HashMap<String, ContactType>();
		for (ContactType contactType: values() ) {
			MAP.put(contactType.value, contactType);
		}
	}
	
	private ContactType(String value) {
		this.value = value;
	}

	/**
	 * Looks the string up in the map built from each constant's value. Unmatched strings and null
	 * both give UNKNOWN, so the result is never null.
	 */
	public static ContactType fromString(String string) {
		ContactType type = MAP.get(string);
		if (type == null) {
			type = UNKNOWN;
		}
		return type;
	}
	
	@Override
	public String toString() {
		return value;
	}
}
