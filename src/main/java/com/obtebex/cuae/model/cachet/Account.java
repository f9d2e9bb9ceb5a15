/*
 * Holds one stored account's id, default flag, name, number, routing number and type id, and moves
 * it between three forms. The JSON constructor reads a server object. writeToParcel and the Parcel
 * constructor, reached through CREATOR, copy the account across a Parcel, and both must keep the
 * same field order. toJSONObject builds an outgoing object. toContentValues builds no database
 * row.
 */
package com.obtebex.cuae.model.cachet;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.Resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a class to represent one of the multiple Accounts stored in cAChet
 */
public class Account implements Parcelable, Resource {
	public static final String TAG = Account.class.getSimpleName();
    /**
     * Taken from the class object's identity hash, so the number can differ from one process run
     * to the next. describeContents does not return it.
     */
    public static final int CONTENT_CACHET_ACCOUNT = Account.class.hashCode();

	/**
	 * JSON keys read by the JSON constructor; toJSONObject writes back only the name, number and
	 * type id keys.
	 */
	private static final String KEY_ID = "Id";
	private static final String KEY_IS_DEFAULT = "IsDefault";
	private static final String KEY_ACCOUNT_NAME = "AccountName";
	private static final String KEY_ACCOUNT_NUMBER = "AccountNumber";
	private static final String KEY_ROUTING_NUBMER = "RoutingNumber";
	private static final String KEY_ACCOUNT_TYPE_ID = "AccountTypeId";

	/**
	 * Boxed types let each field stay null on an Account built with the empty constructor, and
	 * writeValue and readValue carry that null through a parcel.
	 */
	private Integer id;
	private Boolean isDefault;
	// The name you choose for your account.
	private String accountName;
	private String accountNumber;
	private String routingNumber;
	private String typeId;

	public Account() {
	}

	/**
	 * Every key must be present with a convertible value, since getInt, getBoolean and getString
	 * throw JSONException otherwise, so no partly filled account comes out of this constructor.
	 */
	public Account(JSONObject accountsJson) throws JSONException {
		setId(accountsJson.getInt(KEY_ID));
		setIsDefault(accountsJson.getBoolean(KEY_IS_DEFAULT));
		setAccountName(accountsJson.getString(KEY_ACCOUNT_NAME));
		setAccountNumber(accountsJson.getString(KEY_ACCOUNT_NUMBER));
		setRoutingNumber(accountsJson.getString(KEY_ROUTING_NUBMER));
		setTypeId(accountsJson.getString(KEY_ACCOUNT_TYPE_ID));
	}

    /**
     * Reads in exactly the order writeToParcel writes: id, default flag, name, number, routing
     * number, type id. Reordering either side shifts every later value and the casts no longer
     * match.
     */
    public Account(Parcel in) {
        setId((Integer) in.readValue(Integer.class.getClassLoader()));
        setIsDefault((Boolean) in.readValue(Boolean.class.getClassLoader()));
        setAccountName((String) in.readValue(String.class.getClassLoader()));
        setAccountNumber((String) in.readValue(String.class.getClassLoader()));
        setRoutingNumber((String) in.readValue(String.class.getClassLoader()));
        setTypeId((String) in.readValue(String.class.getClassLoader()));
    }

	public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {

        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
	};
	
    @Override
    public ContentValues toContentValues() {
        // No database row is built for an account; callers get null.
        return null;
    }
	
	/**
	 * Sends only the name, number and type id, leaving out the id, default flag and routing
	 * number. A null field is dropped from the output, because JSONObject.put removes the key when
	 * the value is null.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject output = new JSONObject();
		output.put(KEY_ACCOUNT_NAME, getAccountName());
		output.put(KEY_ACCOUNT_NUMBER, getAccountNumber());
		output.put(KEY_ACCOUNT_TYPE_ID, getTypeId());

		return output;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String name) {
		accountName = name;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String number) {
		accountNumber = number;
	}

	public String getRoutingNumber() {
		return routingNumber;
	}

	public void setRoutingNumber(String routingNumber) {
		this.routingNumber = routingNumber;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

    @Override
    public int describeContents() {
        // Returns 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getId());
        dest.writeValue(getIsDefault());
        dest.writeValue(getAccountName());
        dest.writeValue(getAccountNumber());
        dest.writeValue(getRoutingNumber());
        dest.writeValue(getTypeId());
    }

}
