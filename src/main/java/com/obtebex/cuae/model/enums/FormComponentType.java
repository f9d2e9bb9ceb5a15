package com.obtebex.cuae.model.enums;

import java.util.Locale;

/**
 * The kinds of form component, each with its wire name ("text_box", "check_box", ...).
 */
public enum FormComponentType {
	LABEL("label"),
	TEXT_BOX("text_box"),
	EMAIL("email"),
	WEBSITE("website"),
	NUMBER("number"),
	DATE("date"),
	CHECK_BOX("check_box"),
	CHOICE("choice"),
	IMAGE("image"),
	SIGNATURE("signature");

	private final String value;

	private FormComponentType(String value) {
		this.value = value;
	}

	/**
	 * Case-insensitive. A null or unknown type gives null, and such a component is skipped by the
	 * form screen.
	 */
	public static FormComponentType fromString(String string) {
		if (string != null) {
			String value = string.trim().toLowerCase(Locale.US);
			for (FormComponentType type : values()) {
				if (type.value.equals(value)) {
					return type;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return value;
	}
}
