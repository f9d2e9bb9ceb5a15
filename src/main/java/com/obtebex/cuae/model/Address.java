package com.obtebex.cuae.model;

import android.content.Context;
import android.database.Cursor;
import android.location.Geocoder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.obtebex.cuae.cache.table.LocationTable;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The postal address and coordinates of a location. It has no table of its own: Location writes
 * these columns into its own row, and Address(Cursor) reads them back from that row.
 */
public class Address implements Parcelable {

	public static final String KEY_STREET = "street";
	public static final String KEY_CITY = "city";
	public static final String KEY_STATE = "state";
	public static final String KEY_ZIP = "zip";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_TIMEZONE = "timezone";

	private String street;
	private String city;
	private String state;
	private String zip;
	private String country;
	private Double latitude;
	private Double longitude;
	private Integer timezone;

	public Address() {
	}

	/**
	 * street, city, state and zip are required. country, latitude, longitude and timezone may be
	 * absent or JSON null, which leaves them null.
	 */
	public Address(JSONObject jsonObject) throws JSONException {
		setStreet(jsonObject.getString(KEY_STREET));
		setCity(jsonObject.getString(KEY_CITY));
		setState(jsonObject.getString(KEY_STATE));
		setZip(jsonObject.getString(KEY_ZIP));
		if (!jsonObject.isNull(KEY_COUNTRY)) {
			setCountry(jsonObject.getString(KEY_COUNTRY));
		}
		if (!jsonObject.isNull(KEY_LATITUDE)) {
			setLatitude(jsonObject.getDouble(KEY_LATITUDE));
		}
		if (!jsonObject.isNull(KEY_LONGITUDE)) {
			setLongitude(jsonObject.getDouble(KEY_LONGITUDE));
		}
		if (!jsonObject.isNull(KEY_TIMEZONE)) {
			setTimezone(jsonObject.getInt(KEY_TIMEZONE));
		}
	}

	/**
	 * Reads the address columns of a location row. NULL columns stay null.
	 */
	public Address(Cursor c) {
		setStreet(c.getString(c.getColumnIndexOrThrow(LocationTable.ADDRESS_STREET)));
		setCity(c.getString(c.getColumnIndexOrThrow(LocationTable.ADDRESS_CITY)));
		setState(c.getString(c.getColumnIndexOrThrow(LocationTable.ADDRESS_STATE)));
		setZip(c.getString(c.getColumnIndexOrThrow(LocationTable.ADDRESS_ZIP)));
		setCountry(c.getString(c.getColumnIndexOrThrow(LocationTable.ADDRESS_COUNTRY)));
		int index = c.getColumnIndexOrThrow(LocationTable.ADDRESS_LATITUDE);
		setLatitude(c.isNull(index) ? null : c.getDouble(index));
		index = c.getColumnIndexOrThrow(LocationTable.ADDRESS_LONGITUDE);
		setLongitude(c.isNull(index) ? null : c.getDouble(index));
		index = c.getColumnIndexOrThrow(LocationTable.ADDRESS_TIMEZONE);
		setTimezone(c.isNull(index) ? null : c.getInt(index));
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private Address(Parcel in) {
		setStreet((String) in.readValue(String.class.getClassLoader()));
		setCity((String) in.readValue(String.class.getClassLoader()));
		setState((String) in.readValue(String.class.getClassLoader()));
		setZip((String) in.readValue(String.class.getClassLoader()));
		setCountry((String) in.readValue(String.class.getClassLoader()));
		setLatitude((Double) in.readValue(Double.class.getClassLoader()));
		setLongitude((Double) in.readValue(Double.class.getClassLoader()));
		setTimezone((Integer) in.readValue(Integer.class.getClassLoader()));
	}

	/**
	 * The coordinates given by the server when it sent both; otherwise the street address is
	 * looked up with the platform Geocoder, and the first match is kept in this address. Returns
	 * null when there is no Geocoder or no match.
	 *
	 * @throws IOException when the Geocoder lookup fails (no network, no service)
	 */
	public LatLng getLatLng(Context context) throws IOException {
		if (getLatitude() != null && getLongitude() != null) {
			return new LatLng(getLatitude(), getLongitude());
		}
		if (!Geocoder.isPresent() || getStreet() == null) {
			return null;
		}
		List<android.location.Address> matches = new Geocoder(context).getFromLocationName(getSearchString(), 1);
		if (matches == null || matches.isEmpty()) {
			return null;
		}
		android.location.Address match = matches.get(0);
		if (!match.hasLatitude() || !match.hasLongitude()) {
			return null;
		}
		setLatitude(match.getLatitude());
		setLongitude(match.getLongitude());
		return new LatLng(getLatitude(), getLongitude());
	}

	/**
	 * "street, city, state zip[, country]" for the Geocoder, leaving out missing parts.
	 */
	private String getSearchString() {
		StringBuilder sb = new StringBuilder(getStreet());
		if (getCity() != null) {
			sb.append(", ").append(getCity());
		}
		if (getState() != null) {
			sb.append(", ").append(getState());
		}
		if (getZip() != null) {
			sb.append(' ').append(getZip());
		}
		if (getCountry() != null) {
			sb.append(", ").append(getCountry());
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(getStreet());
		dest.writeValue(getCity());
		dest.writeValue(getState());
		dest.writeValue(getZip());
		dest.writeValue(getCountry());
		dest.writeValue(getLatitude());
		dest.writeValue(getLongitude());
		dest.writeValue(getTimezone());
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Integer getTimezone() {
		return timezone;
	}

	public void setTimezone(Integer timezone) {
		this.timezone = timezone;
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

}
