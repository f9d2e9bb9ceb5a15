/*
 * Converts Integer arrays to and from a comma-separated string. {1, 2, 3} packs to "1,2,3" and
 * unpacks back again. An empty array packs to "", and a null or empty string unpacks to an empty
 * array.
 */
package com.obtebex.cuae.util;

import android.text.TextUtils;

public class DatabaseUtil {
	
	public static Integer[] unpackIntegerList(String serializedString) {
		Integer[] integerList;
		
		if (TextUtils.isEmpty(serializedString)) {
			integerList = new Integer[0];
		} else {		
			String[] column = serializedString.split(",");
			integerList = new Integer[column.length];
			for (int i = 0; i < column.length; i++) {
				integerList[i] = Integer.valueOf(column[i]);
			}
		}
		return integerList;
	}
	
	public static String packIntegerList(Integer[] serializedInts) {
		String packedColumn = "";
		for(int i = 0; i < serializedInts.length; i++) {
			packedColumn += serializedInts[i];
			if (i < serializedInts.length - 1) {
				packedColumn += ",";
			}
		}
		return packedColumn;
	}

}
