package com.obtebex.cuae.model.enums;

import java.util.Locale;

/**
 * The kind of device an item is shown on. The server sends the id ("both", "mobile", "tablet");
 * the link and plugin tables store the ordinal, so the order of the constants must not change.
 */
public enum DisplayOn {
	BOTH("both"),
	MOBILE("mobile"),
	TABLET("tablet");

	private final String id;

	private DisplayOn(String id) {
		this.id = id;
	}

	/**
	 * Case-insensitive. A null, blank or unknown id gives BOTH, so the item is never hidden for
	 * lack of a value.
	 */
	public static DisplayOn fromId(String id) {
		if (id != null) {
			String value = id.trim().toLowerCase(Locale.US);
			for (DisplayOn displayOn : values()) {
				if (displayOn.id.equals(value)) {
					return displayOn;
				}
			}
		}
		return BOTH;
	}

	/**
	 * The wire id, which fromId maps back to this constant.
	 */
	public String getId() {
		return id;
	}
}
