package com.obtebex.cuae.util;

/**
 * US states and territories with their postal abbreviations.
 */
public enum USStates {
	ALABAMA("Alabama", "AL"),
	ALASKA("Alaska", "AK"),
	ARIZONA("Arizona", "AZ"),
	ARKANSAS("Arkansas", "AR"),
	CALIFORNIA("California", "CA"),
	COLORADO("Colorado", "CO"),
	CONNECTICUT("Connecticut", "CT"),
	DELAWARE("Delaware", "DE"),
	DISTRICT_OF_COLUMBIA("District of Columbia", "DC"),
	FLORIDA("Florida", "FL"),
	GEORGIA("Georgia", "GA"),
	HAWAII("Hawaii", "HI"),
	IDAHO("Idaho", "ID"),
	ILLINOIS("Illinois", "IL"),
	INDIANA("Indiana", "IN"),
	IOWA("Iowa", "IA"),
	KANSAS("Kansas", "KS"),
	KENTUCKY("Kentucky", "KY"),
	LOUISIANA("Louisiana", "LA"),
	MAINE("Maine", "ME"),
	MARYLAND("Maryland", "MD"),
	MASSACHUSETTS("Massachusetts", "MA"),
	MICHIGAN("Michigan", "MI"),
	MINNESOTA("Minnesota", "MN"),
	MISSISSIPPI("Mississippi", "MS"),
	MISSOURI("Missouri", "MO"),
	MONTANA("Montana", "MT"),
	NEBRASKA("Nebraska", "NE"),
	NEVADA("Nevada", "NV"),
	NEW_HAMPSHIRE("New Hampshire", "NH"),
	NEW_JERSEY("New Jersey", "NJ"),
	NEW_MEXICO("New Mexico", "NM"),
	NEW_YORK("New York", "NY"),
	NORTH_CAROLINA("North Carolina", "NC"),
	NORTH_DAKOTA("North Dakota", "ND"),
	OHIO("Ohio", "OH"),
	OKLAHOMA("Oklahoma", "OK"),
	OREGON("Oregon", "OR"),
	PENNSYLVANIA("Pennsylvania", "PA"),
	RHODE_ISLAND("Rhode Island", "RI"),
	SOUTH_CAROLINA("South Carolina", "SC"),
	SOUTH_DAKOTA("South Dakota", "SD"),
	TENNESSEE("Tennessee", "TN"),
	TEXAS("Texas", "TX"),
	UTAH("Utah", "UT"),
	VERMONT("Vermont", "VT"),
	VIRGINIA("Virginia", "VA"),
	WASHINGTON("Washington", "WA"),
	WEST_VIRGINIA("West Virginia", "WV"),
	WISCONSIN("Wisconsin", "WI"),
	WYOMING("Wyoming", "WY"),
	AMERICAN_SAMOA("American Samoa", "AS"),
	GUAM("Guam", "GU"),
	NORTHERN_MARIANA_ISLANDS("Northern Mariana Islands", "MP"),
	PUERTO_RICO("Puerto Rico", "PR"),
	VIRGIN_ISLANDS("Virgin Islands", "VI");

	private final String longName;
	private final String abbrev;

	USStates(String longName, String abbrev) {
		this.longName = longName;
		this.abbrev = abbrev;
	}

	/**
	 * Finds a state by its full name, ignoring case and surrounding spaces ("california" gives
	 * CALIFORNIA).
	 *
	 * @return the state, or null when the name is unknown
	 */
	public static USStates fromLongName(String longName) {
		if (longName != null) {
			String name = longName.trim();
			for (USStates state : values()) {
				if (state.getLongName().equalsIgnoreCase(name)) {
					return state;
				}
			}
		}
		return null;
	}

	public String getLongName() {
		return longName;
	}

	public String getAbbrev() {
		return abbrev;
	}
}
