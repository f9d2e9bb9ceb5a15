package com.obtebex.cuae.util;

import com.obtebex.cuae.model.Address;

/**
 * Class for doing basic Address string ops.
 */
public enum AddressUtil {
	;	// make sure this class is not instantiable
	
	private static final String SEPARATOR_CITY_STATE = ", ";
	private static final String SEPARATOR_STATE_ZIP = "  ";	// note that there are 2 spaces here
	
	/**
	 * Produces "City, ST  Zip". The state is abbreviated and separated from the zip by two spaces.
	 */
	public static String makeCityStateZipString(final Address address) {
		StringBuilder sb = new StringBuilder();
		sb.append(address.getCity());
		sb.append(SEPARATOR_CITY_STATE);
		
		// getState must be non-null. Any value that is not two characters long is resolved through
		// USStates.fromLongName.
		if (address.getState().length() == 2) {
			// 2-char string - assume passed-in value is the state abbrev
			sb.append(address.getState());
		} else {
			// not 2 chars long - assume it's a full-length string like "California"
			sb.append(USStates.fromLongName(address.getState()).getAbbrev());
		}
		
		sb.append(SEPARATOR_STATE_ZIP);	// note that there are 2 spaces here
		sb.append(address.getZip());
		
		return sb.toString();
	}
}
