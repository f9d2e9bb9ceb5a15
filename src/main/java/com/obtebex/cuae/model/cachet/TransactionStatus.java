/*
 * Maps the server's status strings to four constants through a lookup table built once when the
 * enum loads, and gives UNKNOWN for anything that doesn't match.
 */
package com.obtebex.cuae.model.cachet;

import com.obtebex.android.util.text.Strings;

import java.util.HashMap;

public enum TransactionStatus {
	NEEDS_REVIEW("NeedsReview"),
	ACCEPTED("Accepted"),
	REJECTED("Rejected"),
	UNKNOWN("UNKNOWN");

	static HashMap<String, TransactionStatus> MAP;
	static {    
	    MAP = new HashMap<String, TransactionStatus>(TransactionStatus.values().length);
	    
	    for(TransactionStatus t : TransactionStatus.values()) {
	        MAP.put(t.status, t);
	    }
	}
	
	String status;
	
	TransactionStatus(String status) {
	    this.status = status;
	}
	
	public static TransactionStatus fromString(String status) {
	    TransactionStatus result = null;
	    
	    if(!Strings.isNullOrWhiteSpace(status)) {
	        // Exact, case-sensitive match: "Accepted" gives ACCEPTED, while "accepted" finds
	        // nothing and falls to UNKNOWN.
	        result = MAP.get(status);
	    }
	    
	    if(result == null) {
	        result = UNKNOWN;
	    }

	    return result;
	}

	@Override
	public String toString() {
	    return status;
	}
}
