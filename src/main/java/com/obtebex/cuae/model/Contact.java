package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.cache.table.ContactsTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A phone number or e-mail address, either global (the contacts plugin) or belonging to one
 * location (its detail screen).
 */
public class Contact implements Parcelable, Resource {

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_TITLE = "title";
	private static final String KEY_VALUE = "value";
	private static final String KEY_TYPE = "type";
	private static final String KEY_LOCATION_ID = "location_id";
	private static final String KEY_GLOBAL = "global";

	private Integer id;
	private String name;
	private String title;
	private String value;
	private ContactType type;
	private Integer locationId;
	private boolean global;

	/**
	 * id, name, value and type are required. title and location_id may be absent or JSON null;
	 * an absent "global" counts as false. An unknown type becomes ContactType.UNKNOWN.
	 */
	public Contact(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		setValue(jsonObject.getString(KEY_VALUE));
		setType(ContactType.fromString(jsonObject.getString(KEY_TYPE)));
		if (!jsonObject.isNull(KEY_TITLE)) {
			setTitle(jsonObject.getString(KEY_TITLE));
		}
		if (!jsonObject.isNull(KEY_LOCATION_ID)) {
			setLocationId(jsonObject.getInt(KEY_LOCATION_ID));
		}
		setGlobal(jsonObject.optBoolean(KEY_GLOBAL, false));
	}

	public Contact(Cursor c) {
		setId(c.getInt(c.getColumnIndexOrThrow(ContactsTable.ID)));
		setName(c.getString(c.getColumnIndexOrThrow(ContactsTable.NAME)));
		setTitle(c.getString(c.getColumnIndexOrThrow(ContactsTable.TITLE)));
		setValue(c.getString(c.getColumnIndexOrThrow(ContactsTable.VALUE)));
		setType(ContactType.fromString(c.getString(c.getColumnIndexOrThrow(ContactsTable.TYPE))));
		int locationIndex = c.getColumnIndexOrThrow(ContactsTable.LOCATION_ID);
		setLocationId(c.isNull(locationIndex) ? null : c.getInt(locationIndex));
		setGlobal(c.getInt(c.getColumnIndexOrThrow(ContactsTable.GLOBAL)) == 1);
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private Contact(Parcel in) {
		setId((Integer) in.readValue(Integer.class.getClassLoader()));
		setName((String) in.readValue(String.class.getClassLoader()));
		setTitle((String) in.readValue(String.class.getClassLoader()));
		setValue((String) in.readValue(String.class.getClassLoader()));
		setType(ContactType.fromString((String) in.readValue(String.class.getClassLoader())));
		setLocationId((Integer) in.readValue(Integer.class.getClassLoader()));
		setGlobal(in.readInt() == 1);
	}

	/**
	 * The type is stored as its wire value ("phone", "email"), read back with
	 * ContactType.fromString; global as 1 or 0.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ContactsTable.ID, getId());
		values.put(ContactsTable.NAME, getName());
		values.put(ContactsTable.TITLE, getTitle());
		values.put(ContactsTable.VALUE, getValue());
		values.put(ContactsTable.TYPE, getType() == null ? ContactType.UNKNOWN.toString() : getType().toString());
		values.put(ContactsTable.LOCATION_ID, getLocationId());
		values.put(ContactsTable.GLOBAL, isGlobal() ? 1 : 0);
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
		dest.writeValue(getTitle());
		dest.writeValue(getValue());
		dest.writeValue(getType() == null ? null : getType().toString());
		dest.writeValue(getLocationId());
		dest.writeInt(isGlobal() ? 1 : 0);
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The phone number or e-mail address.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ContactType getType() {
		return type;
	}

	public void setType(ContactType type) {
		this.type = type;
	}

	public Integer getLocationId() {
		return locationId;
	}

	public void setLocationId(Integer locationId) {
		this.locationId = locationId;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel in) {
			return new Contact(in);
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};

}
