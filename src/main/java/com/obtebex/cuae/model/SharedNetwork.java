package com.obtebex.cuae.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A network of partner ATMs or branches that members can use, opened as a web page. Its JSON and
 * its table's columns are those of a social media channel.
 */
public class SharedNetwork extends SocialMediaItem {

	public SharedNetwork(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}

	public SharedNetwork(Cursor cursor) {
		super(cursor);
	}
}
