package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obtebex.cuae.cache.table.MediaCenterCategoryTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A media center category: a name and the ids of the media items it holds.
 */
public class MediaCenterCategory implements Parcelable, Resource {

	public static final String TAG = MediaCenterCategory.class.getSimpleName();

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_ITEM_IDS = "item_ids";

	private Integer id;
	private String name;
	private ArrayList<Integer> itemIds = new ArrayList<Integer>();

	/**
	 * id and name are required. An absent or null item_ids gives an empty list.
	 */
	public MediaCenterCategory(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(KEY_ID));
		setName(jsonObject.getString(KEY_NAME));
		if (!jsonObject.isNull(KEY_ITEM_IDS)) {
			setItemIds(parseItemIds(jsonObject.getJSONArray(KEY_ITEM_IDS)));
		}
	}

	/**
	 * The item ids column holds the ids as JSON array text, as toContentValues writes it. Text
	 * that does not parse gives an empty list.
	 */
	public MediaCenterCategory(Cursor cursor) {
		setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaCenterCategoryTable.ID)));
		setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaCenterCategoryTable.NAME)));
		String itemIdsText = cursor.getString(cursor.getColumnIndexOrThrow(MediaCenterCategoryTable.ITEM_IDS));
		if (itemIdsText != null) {
			try {
				setItemIds(parseItemIds(new JSONArray(itemIdsText)));
			} catch (JSONException e) {
				Log.e(TAG, "Unreadable item ids: " + itemIdsText, e);
			}
		}
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	private MediaCenterCategory(Parcel in) {
		setId((Integer) in.readValue(Integer.class.getClassLoader()));
		setName((String) in.readValue(String.class.getClassLoader()));
		ArrayList<Integer> ids = new ArrayList<Integer>();
		in.readList(ids, Integer.class.getClassLoader());
		setItemIds(ids);
	}

	private static ArrayList<Integer> parseItemIds(JSONArray jsonArray) throws JSONException {
		ArrayList<Integer> ids = new ArrayList<Integer>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			ids.add(jsonArray.getInt(i));
		}
		return ids;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(MediaCenterCategoryTable.ID, getId());
		values.put(MediaCenterCategoryTable.NAME, getName());
		values.put(MediaCenterCategoryTable.ITEM_IDS, new JSONArray(getItemIds()).toString());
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
		dest.writeList(getItemIds());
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

	/**
	 * Never null: ids of the media items (their external_id) in this category.
	 */
	public ArrayList<Integer> getItemIds() {
		return itemIds;
	}

	public void setItemIds(ArrayList<Integer> itemIds) {
		this.itemIds = itemIds == null ? new ArrayList<Integer>() : itemIds;
	}

	public static final Parcelable.Creator<MediaCenterCategory> CREATOR = new Parcelable.Creator<MediaCenterCategory>() {
		@Override
		public MediaCenterCategory createFromParcel(Parcel in) {
			return new MediaCenterCategory(in);
		}

		@Override
		public MediaCenterCategory[] newArray(int size) {
			return new MediaCenterCategory[size];
		}
	};

}
