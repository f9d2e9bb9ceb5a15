package com.obtebex.cuae.util;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * Reads the value of the string at the key name of the passed in JSONObject, and returns an html decoded version.
	 * 
	 * @param jsonObject
	 * @param key
	 * @return String
	 */
	public static String getHTMLDecodedString(JSONObject jsonObject, String key) throws JSONException {
		// getString throws JSONException when the key is absent. Html.fromHtml decodes entities
		// and drops markup.
		String original = jsonObject.getString(key);
		String utfString = Html.fromHtml(original).toString();
		return utfString;
	}
	
	public static String optHTMLDecodedString(JSONObject jsonObject, String key) throws JSONException {
		// optString gives "" for an absent key, so this returns text instead of throwing.
		String original = jsonObject.optString(key);
		String utfString = Html.fromHtml(original).toString();
		return utfString;
	}

}
