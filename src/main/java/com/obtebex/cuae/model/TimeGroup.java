package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.cache.table.TimeGroupTable;
import com.obtebex.cuae.model.list.HoursList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named set of opening hours of a location ("Lobby", "Drive-up"), one entry per weekday. In the
 * time group tables the id is "group_id" and the name "group_name".
 */
public class TimeGroup implements Parcelable, Resource {

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_HOURS = "hours";

	private Integer id;
	private String name;
	private Integer locationId;
	private HoursList hoursList = new HoursList();

	/**
	 * id and name are required. An absent or null "hours" gives an empty hours list, never null.
	 * The location id is not in the JSON; the owning list sets it.
	 */
	public TimeGroup(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		if (!jsonObject.isNull(KEY_HOURS)) {
			setHoursList(new HoursList(jsonObject.getJSONArray(KEY_HOURS)));
		}
	}

	/**
	 * Reads the group row only; the hours are loaded separately and set with setHoursList.
	 */
	public TimeGroup(Cursor cursor) {
		setId(cursor.getInt(cursor.getColumnIndexOrThrow(TimeGroupTable.GROUP_ID)));
		setName(cursor.getString(cursor.getColumnIndexOrThrow(TimeGroupTable.GROUP_NAME)));
		setLocationId(cursor.getInt(cursor.getColumnIndexOrThrow(TimeGroupTable.LOCATION_ID)));
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private TimeGroup(Parcel in) {
		setId((Integer) in.readValue(Integer.class.getClassLoader()));
		setName((String) in.readValue(String.class.getClassLoader()));
		setLocationId((Integer) in.readValue(Integer.class.getClassLoader()));
		setHoursList((HoursList) in.readValue(HoursList.class.getClassLoader()));
	}

	/**
	 * The group row only; the hours go to their own table.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(TimeGroupTable.LOCATION_ID, getLocationId());
		values.put(TimeGroupTable.GROUP_ID, getId());
		values.put(TimeGroupTable.GROUP_NAME, getName());
		return values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(getId());
		dest.writeValue(getName());
		dest.writeValue(getLocationId());
		dest.writeValue(getHoursList());
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getLocationId() {
		return locationId;
	}

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	/**
	 * Never null.
	 */
	public HoursList getHoursList() {
		return hoursList;
	}

	public void setHoursList(HoursList hoursList) {
		this.hoursList = hoursList == null ? new HoursList() : hoursList;
	}

	/**
	 * Uses the same fields as equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((locationId == null) ? 0 : locationId.hashCode());
		result = prime * result + hoursList.getList().hashCode();
		return result;
	}

	/**
	 * Equal when id, name, location id and the hours (in order) are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		TimeGroup other = (TimeGroup) obj;
		return equal(id, other.id) && equal(name, other.name) && equal(locationId, other.locationId)
				&& hoursList.getList().equals(other.hoursList.getList());
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static final Parcelable.Creator<TimeGroup> CREATOR = new Parcelable.Creator<TimeGroup>() {
		@Override
		public TimeGroup createFromParcel(Parcel in) {
			return new TimeGroup(in);
		}

		@Override
		public TimeGroup[] newArray(int size) {
			return new TimeGroup[size];
		}
	};

}
