/*
 * Holds one branch or ATM location and converts it between four forms: a server JSON object, a
 * database cursor row, a flat ContentValues row and an Android Parcel. Only the JSON path builds a
 * time group list from source data and pushes this location's id into it. The parcel path restores
 * whatever contact and time group lists were written, and the cursor path leaves both null. The
 * type is kept as a LocationType but travels as its descriptor string in rows and parcels. A
 * missing type is written as UNKNOWN, so reading a row or parcel back never yields a null type.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.list.ContactList;
import com.obtebex.cuae.model.list.TimeGroupList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location implements Parcelable, Resource {

    public static final String TAG = Location.class.getSimpleName();

    /**
     * Taken from the identity hash of the Class object, so its value is not guaranteed to match
     * between runs or processes.
     */
    public static final int CONTENTS_LOCATION = Location.class.hashCode();

    /**
     * Lets Android rebuild a Location through the Parcel constructor, which must read fields in
     * the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * JSON keys read by the JSON constructor; the cursor and ContentValues code spells out its own
     * column names, which match these for id, name, image_url, url, type and
     * primary_time_group_id.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CONTACTS = "contacts";
    public static final String KEY_TIME_GROUPS = "time_groups";
    public static final String KEY_PRIMARY_TIME_GROUP_ID = "primary_time_group_id";
    public static final String KEY_URL = "url";
    public static final String KEY_TYPE = "type";

    private Integer id;
    private String name;
    private String imageUrl;
    private Address address;
    private String url;
    private Integer primaryTimeGroupId;
    private TimeGroupList timeGroupList;
    private ContactList contactList;
    private LocationType type;

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Location() {

    }

    /**
     * id, name and an address object are required, so a missing or wrongly typed value for any of
     * them throws JSONException. image_url, url, type, primary_time_group_id and time_groups are
     * read only when present and not JSON null; otherwise the field stays null.
     */
    public Location(JSONObject locationData) throws JSONException {
        setId(locationData.getInt(KEY_ID));
        setName(locationData.getString(KEY_NAME));
        if (!locationData.isNull(KEY_IMAGE_URL)) {
            setImageUrl(locationData.getString(KEY_IMAGE_URL));
        }
        JSONObject addressJSONObject = locationData.getJSONObject(KEY_ADDRESS);
        setAddress(new Address(addressJSONObject));

        if (!locationData.isNull(KEY_URL)) {
            setUrl(locationData.getString(KEY_URL));
        }

        if (!locationData.isNull(KEY_TYPE)) {
            // Unrecognised strings become UNKNOWN rather than null, e.g. "BranchLocation" gives
            // BRANCH, but "Branch" gives UNKNOWN.
            setType(LocationType.fromString(locationData.getString(KEY_TYPE)));
        }

        if (!locationData.isNull(KEY_PRIMARY_TIME_GROUP_ID)) {
            setPrimaryTimeGroupId(locationData.getInt(KEY_PRIMARY_TIME_GROUP_ID));
        }

        if (!locationData.isNull(KEY_TIME_GROUPS)) {
            // Getting the time groups from this particular location
            JSONArray timeGroupsArray = locationData.getJSONArray(KEY_TIME_GROUPS);
            setTimeGroupList(new TimeGroupList(timeGroupsArray));
            // Must run after setId so each time group receives this location's id; placed before
            // it, null would be passed.
            getTimeGroupList().updateLocationId(getId());
        }
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row. Each
     * named column must exist or getColumnIndexOrThrow throws IllegalArgumentException. The
     * address is built from the same row, and contacts and time groups stay null.
     */
    public Location(Cursor source) {
        setId(source.getInt(source.getColumnIndexOrThrow("id")));
        setName(source.getString(source.getColumnIndexOrThrow("name")));
        setImageUrl(source.getString(source.getColumnIndexOrThrow("image_url")));
        setAddress(new Address(source));
        setPrimaryTimeGroupId(source.getInt(source.getColumnIndexOrThrow("primary_time_group_id")));
        setUrl(source.getString(source.getColumnIndexOrThrow("url")));
        setType(LocationType.fromString(source.getString(source.getColumnIndexOrThrow("type"))));
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field. The type arrives as a descriptor string and is mapped
     * through fromString.
     */
    public Location(Parcel in) {
        setId((Integer) in.readValue(Integer.class.getClassLoader()));
        setName((String) in.readValue(String.class.getClassLoader()));
        setImageUrl((String) in.readValue(String.class.getClassLoader()));
        setAddress((Address) in.readValue(Address.class.getClassLoader()));
        setUrl((String) in.readValue(String.class.getClassLoader()));
        setPrimaryTimeGroupId((Integer) in.readValue(Integer.class.getClassLoader()));
        setType(LocationType.fromString((String) in.readValue(String.class.getClassLoader())));
        setContactList((ContactList) in.readValue(ContactList.class.getClassLoader()));
        setTimeGroupList((TimeGroupList) in.readValue(TimeGroupList.class.getClassLoader()));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", getId());
        values.put("name", getName());
        values.put("image_url", getImageUrl());

        values.put("street", getAddress().getStreet());
        values.put("city", getAddress().getCity());
        values.put("state", getAddress().getState());
        values.put("country", getAddress().getCountry());
        values.put("zip", getAddress().getZip());
        values.put("lat", getAddress().getLatitude());
        values.put("lng", getAddress().getLongitude());
        values.put("timezone", getAddress().getTimezone());

        values.put("url", getUrl());

        values.put("primary_time_group_id", getPrimaryTimeGroupId());

        // A null type is stored as UNKNOWN's descriptor, so the cursor constructor always maps it
        // back to a constant.
        values.put("type", getType() == null ? LocationType.UNKNOWN.toString() : getType().toString());

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(getId());
        out.writeValue(getName());
        out.writeValue(getImageUrl());
        out.writeValue(getAddress());
        out.writeValue(getUrl());
        out.writeValue(getPrimaryTimeGroupId());
        // Written as a descriptor string, with a null type becoming UNKNOWN's, matching
        // toContentValues.
        out.writeValue(getType() == null ? LocationType.UNKNOWN.toString() : getType().toString());
        out.writeValue(getContactList());
        out.writeValue(getTimeGroupList());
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public TimeGroupList getTimeGroupList() {
        return timeGroupList;
    }

    /**
     * Stores the list as given; updateLocationId is applied only in the JSON constructor, so a
     * list set here keeps the location ids it already carries.
     */
    public void setTimeGroupList(TimeGroupList timeGroupList) {
        this.timeGroupList = timeGroupList;
    }

    public ContactList getContactList() {
        return contactList;
    }

    public void setContactList(ContactList contactList) {
        this.contactList = contactList;
    }

    public Integer getPrimaryTimeGroupId() {
        return primaryTimeGroupId;
    }

    public void setPrimaryTimeGroupId(Integer primaryTimeGroupId) {
        this.primaryTimeGroupId = primaryTimeGroupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LocationType getType() {
        return type;
    }

    public void setType(LocationType type) {
        this.type = type;
    }

}
