/*
 * Holds one day's opening hours: open and close times as strings, a closed flag, an optional
 * comment with a flag to display it, an id and a time group id. It can be built from a JSON
 * object, a database row or a Parcel, and written back to ContentValues or a Parcel. equals and
 * hashCode cover all eight fields, so two instances from different sources match only if every
 * field agrees.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Hours implements Parcelable, Resource {

    /**
     * The JSON key is close_at, while the database column is closes_at; the two names differ and
     * must not be swapped.
     */
    public static final String KEY_CLOSES_AT = "close_at";

    public static final String KEY_OPENS_AT = "open_at";

    public static final String KEY_DAY = "day";

    public static final String KEY_CLOSED = "closed";

    public static final String KEY_DISPLAY_COMMENT = "display_comment";

    public static final String KEY_COMMENT = "comment";

    public static final String KEY_ID = "id";

    private String day;

    private String opensAt;

    private String closesAt;

    private String comment;

    private Integer id;

    /**
     * Set only from a Cursor or a Parcel; the JSON constructor leaves it null, so toContentValues
     * then writes a null timegroup_id.
     */
    private Integer timeGroupId;

    private Boolean closed;

    /**
     * Stays false when the JSON omits display_comment or holds null there, but the Parcel
     * constructor can overwrite it with whatever value was written, including null.
     */
    private Boolean displayComment = false;

    /**
     * Reads values in exactly the order writeToParcel writes them: id, timeGroupId, day, closed,
     * opensAt, closesAt, displayComment, comment. Changing only one of the two orders would put
     * values into the wrong fields or fail the casts.
     */
    public Hours(Parcel p) {
        setId((Integer) p.readValue(Integer.class.getClassLoader()));
        setTimeGroupId((Integer) p.readValue(Integer.class.getClassLoader()));
        setDay((String) p.readValue(String.class.getClassLoader()));
        setClosed((Boolean) p.readValue(Boolean.class.getClassLoader()));
        setOpensAt((String) p.readValue(String.class.getClassLoader()));
        setClosesAt((String) p.readValue(String.class.getClassLoader()));
        setDisplayComment((Boolean) p.readValue(Boolean.class.getClassLoader()));
        setComment((String) p.readValue(String.class.getClassLoader()));
    }

    public Hours() {
    }

    public Hours(Cursor c) {
        setId(c.getInt(c.getColumnIndexOrThrow("hours_id")));
        setTimeGroupId(c.getInt(c.getColumnIndexOrThrow("timegroup_id")));
        // The database stores booleans as integers; only 1 reads as true, and any other value
        // reads as false.
        setClosed(c.getInt(c.getColumnIndexOrThrow("closed")) == 1);
        setOpensAt(c.getString(c.getColumnIndexOrThrow("opens_at")));
        setClosesAt(c.getString(c.getColumnIndexOrThrow("closes_at")));
        setDay(c.getString(c.getColumnIndexOrThrow("day")));
        setDisplayComment((c.getInt(c.getColumnIndexOrThrow("display_comment")) == 1));
        setComment(c.getString(c.getColumnIndexOrThrow("comment")));
    }

    /**
     * id, closed, open_at, close_at and day are required and throw JSONException when missing;
     * display_comment and comment are optional.
     */
    public Hours(JSONObject jSONObject) throws JSONException {
        setId(jSONObject.getInt(KEY_ID));
        setClosed(jSONObject.getBoolean(KEY_CLOSED));
        setOpensAt(jSONObject.getString(KEY_OPENS_AT));
        setClosesAt(jSONObject.getString(KEY_CLOSES_AT));
        setDay(jSONObject.getString(KEY_DAY));
        if (!jSONObject.isNull(KEY_DISPLAY_COMMENT)) {
            setDisplayComment(jSONObject.getBoolean(KEY_DISPLAY_COMMENT));
        }
        if (!jSONObject.isNull(KEY_COMMENT)) {
            setComment(jSONObject.getString(KEY_COMMENT));
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("hours_id", getId());
        contentValues.put("timegroup_id", getTimeGroupId());
        // getClosed() and getDisplayComment() are unboxed to choose 1 or 0, so both must be
        // non-null when this runs.
        contentValues.put("closed", getClosed() ? 1 : 0);
        contentValues.put("opens_at", getOpensAt());
        contentValues.put("closes_at", getClosesAt());
        contentValues.put("day", getDay());
        contentValues.put("display_comment", getDisplayComment() ? 1 : 0);
        contentValues.put("comment", getComment());

        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps nulls, so a null field comes back as null through the Parcel
        // constructor.
        dest.writeValue(getId());
        dest.writeValue(getTimeGroupId());
        dest.writeValue(getDay());
        dest.writeValue(getClosed());
        dest.writeValue(getOpensAt());
        dest.writeValue(getClosesAt());
        dest.writeValue(getDisplayComment());
        dest.writeValue(getComment());
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getClosed() {
        return closed;
    }

    public void setClosed(Boolean closed) {
        this.closed = closed;
    }

    public Boolean getDisplayComment() {
        return this.displayComment;
    }

    public void setDisplayComment(Boolean displayComment) {
        this.displayComment = displayComment;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOpensAt() {
        return opensAt;
    }

    public void setOpensAt(String opensAt) {
        this.opensAt = opensAt;
    }

    public String getClosesAt() {
        return closesAt;
    }

    public void setClosesAt(String closesAt) {
        this.closesAt = closesAt;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getTimeGroupId() {
        return timeGroupId;
    }

    public void setTimeGroupId(Integer timeGroupId) {
        this.timeGroupId = timeGroupId;
    }

    /**
     * A 31-multiplier hash over the same eight fields that equals compares. With every field null,
     * the result is 31 to the eighth power in int arithmetic, which overflows to -1807454463.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((closed == null) ? 0 : closed.hashCode());
        result = prime * result + ((closesAt == null) ? 0 : closesAt.hashCode());
        result = prime * result + ((comment == null) ? 0 : comment.hashCode());
        result = prime * result + ((day == null) ? 0 : day.hashCode());
        result = prime * result + ((displayComment == null) ? 0 : displayComment.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((opensAt == null) ? 0 : opensAt.hashCode());
        result = prime * result + ((timeGroupId == null) ? 0 : timeGroupId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an Hours never equals an instance of a subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Hours other = (Hours) obj;
        // Each field is compared null-safely: two nulls match, while a null and a non-null do not.
        if (closed == null) {
            if (other.closed != null) {
                return false;
            }
        } else if (!closed.equals(other.closed)) {
            return false;
        }
        if (closesAt == null) {
            if (other.closesAt != null) {
                return false;
            }
        } else if (!closesAt.equals(other.closesAt)) {
            return false;
        }
        if (comment == null) {
            if (other.comment != null) {
                return false;
            }
        } else if (!comment.equals(other.comment)) {
            return false;
        }
        if (day == null) {
            if (other.day != null) {
                return false;
            }
        } else if (!day.equals(other.day)) {
            return false;
        }
        if (displayComment == null) {
            if (other.displayComment != null) {
                return false;
            }
        } else if (!displayComment.equals(other.displayComment)) {
            return false;
        }
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (opensAt == null) {
            if (other.opensAt != null) {
                return false;
            }
        } else if (!opensAt.equals(other.opensAt)) {
            return false;
        }
        if (timeGroupId == null) {
            if (other.timeGroupId != null) {
                return false;
            }
        } else if (!timeGroupId.equals(other.timeGroupId)) {
            return false;
        }
        return true;
    }

    /**
     * Android uses this to rebuild an Hours from a Parcel through the Parcel constructor, and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<Hours> CREATOR = new Parcelable.Creator<Hours>() {

        @Override
        public Hours createFromParcel(Parcel in) {
            return new Hours(in);
        }

        @Override
        public Hours[] newArray(int size) {
            return new Hours[size];
        }

    };
}
