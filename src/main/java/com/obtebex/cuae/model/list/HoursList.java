package com.obtebex.cuae.model.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.Hours;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hours of one time group, passable in a Parcel. The group's id and name travel with the list;
 * the name is the title shown above the hours.
 */
public class HoursList extends ListResource<Hours> implements Parcelable {

    private Integer timeGroupId;
    private String categoryName;

    public HoursList() {
    }

    public HoursList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    /**
     * Reads in the same order writeToParcel writes: timeGroupId and categoryName, either of which
     * may be null, then the hours.
     */
    public HoursList(final Parcel dataIn) {

        setTimeGroupId((Integer) dataIn.readValue(Integer.class.getClassLoader()));
        setCategoryName((String) dataIn.readValue(String.class.getClassLoader()));
        ArrayList<Hours> list = new ArrayList<>();
        dataIn.readList(list, Hours.class.getClassLoader());
        setList(list);
    }

    @Override
    public Hours fromJson(final JSONObject obj) throws JSONException {
        return new Hours(obj);
    }

    /**
     * Sets the id on the list and on every hours entry it already holds, so the two stay in step.
     */
    public void updateTimeGroupId(final Integer timeGroupId) {
        setTimeGroupId(timeGroupId);
        for (final Hours hours : getList()) {
            hours.setTimeGroupId(timeGroupId);
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeValue(getTimeGroupId());
        dest.writeValue(getCategoryName());
        dest.writeList(getList());
    }

    public static final Parcelable.Creator<HoursList> CREATOR = new Parcelable.Creator<HoursList>() {
        @Override
        public HoursList createFromParcel(final Parcel in) {
            return new HoursList(in);
        }

        @Override
        public HoursList[] newArray(final int size) {
            return new HoursList[size];
        }
    };

    public Integer getTimeGroupId() {

        return timeGroupId;
    }

    public void setTimeGroupId(final Integer timeGroupId) {

        this.timeGroupId = timeGroupId;
    }

    public String getCategoryName() {

        return categoryName;
    }

    public void setCategoryName(final String categoryName) {

        this.categoryName = categoryName;
    }

}
