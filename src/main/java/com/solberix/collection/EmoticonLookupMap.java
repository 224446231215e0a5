/*
 * Reverse lookup scans all entries in turn and returns the key of the first matching value.
 */
package com.solberix.collection;

import java.util.HashMap;

public class EmoticonLookupMap extends HashMap<String, String> implements EmoticonLookup {

	@Override
	public String lookup(String value) {
		for (Entry<String, String> entry : entrySet()) {
			if (entry.getValue().equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}
}
