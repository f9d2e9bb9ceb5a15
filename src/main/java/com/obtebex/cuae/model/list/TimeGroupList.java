/*
 * Keeps the time groups of one location and can travel through an Android Parcel. Parsing each
 * group stamps it with the list's current location id and passes the group's id and name down to
 * its hours list. updateLocationId later re-stamps the list and every group already in it. Writing
 * and reading a Parcel share one fixed order: location id first, then the group list.
 */
package com.obtebex.cuae.model.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.TimeGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeGroupList extends ListResource<TimeGroup> implements Parcelable {

    public static final String TAG = TimeGroupList.class.getSimpleName();

    /**
     * Boxed so a list with no location stays null; equals and hashCode compare it and treat two
     * nulls as equal.
     */
    private Integer locationId;

    public TimeGroupList() {
    }

    public TimeGroupList(int locationId) {

        setLocationId(locationId);
    }

    public TimeGroupList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    public TimeGroupList(final String json) throws JSONException {

        super(json);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; readValue returns a null location
     * id when writeValue wrote one.
     */
    public TimeGroupList(final Parcel dataIn) {

        setLocationId((Integer) dataIn.readValue(Integer.class.getClassLoader()));
        ArrayList<TimeGroup> list = new ArrayList<>();
        dataIn.readList(list, TimeGroup.class.getClassLoader());
        setList(list);
    }

    @Override
    public TimeGroup fromJson(final JSONObject obj) throws JSONException {
        final TimeGroup tg = new TimeGroup(obj);
        tg.setLocationId(getLocationId());
        tg.getHoursList().updateTimeGroupId(tg.getId());
        tg.getHoursList().setCategoryName(tg.getName());
        return tg;
    }

    /**
     * Covers only the groups the list already holds, so groups added later keep their own location
     * id.
     */
    public void updateLocationId(final int locationId) {
        setLocationId(locationId);
        for (final TimeGroup timeGroup : getList()) {
            timeGroup.setLocationId(locationId);
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeValue(getLocationId());
        dest.writeList(getList());
    }

    public static final Parcelable.Creator<TimeGroupList> CREATOR = new Parcelable.Creator<TimeGroupList>() {
        @Override
        public TimeGroupList createFromParcel(final Parcel in) {
            return new TimeGroupList(in);
        }

        @Override
        public TimeGroupList[] newArray(final int size) {
            return new TimeGroupList[size];
        }
    };

    /**
     * Scans the whole list without stopping, so with duplicate ids the last match wins; groups
     * with a null id are skipped, and null is returned when nothing matches.
     */
    public TimeGroup getTimeGroup(final int timeGroupId) {
        TimeGroup timeGroup = null;
        for (final TimeGroup tg : getList()) {
            if (tg.getId() != null && tg.getId().intValue() == timeGroupId) {
                timeGroup = tg;
            }
        }
        return timeGroup;
    }

    /**
     * Hashes only the location id, which equals also compares, so equal lists always get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((locationId == null) ? 0 : locationId.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TimeGroupList)) {
            return false;
        }
        final TimeGroupList other = (TimeGroupList) obj;
        if (locationId == null) {
            if (other.locationId != null) {
                return false;
            }
        } else {
            if (!locationId.equals(other.locationId)) {
                return false;
            }
        }
        // Sizes must match, then each group here must equal some group in the other list; order
        // does not matter, so a list of a then b equals a list of b then a.
        if (getList().size() == other.getList().size()) {
            for (final TimeGroup timeGroup : getList()) {
                boolean same = false;
                for (final TimeGroup otherTimeGroup : other.getList()) {
                    if (timeGroup.equals(otherTimeGroup)) {
                        same = true;
                    }
                }
                if (same) {
                    continue;
                }
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public Integer getLocationId() {

        return locationId;
    }

    public void setLocationId(final Integer locationId) {

        this.locationId = locationId;
    }

}
