package com.obtebex.cuae.model;

/**
 * What a location search asks for: a position to sort by distance from and the option values to
 * filter by.
 */
public class LocationSearchCriteria {

	private final double lat;
	private final double lon;
	private final String[] filters;

	/**
	 * A null filters array is kept as an empty one.
	 */
	public LocationSearchCriteria(double lat, double lon, String[] filters) {
		this.lat = lat;
		this.lon = lon;
		this.filters = filters == null ? new String[0] : filters;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String[] getFilters() {
		return filters;
	}

}
