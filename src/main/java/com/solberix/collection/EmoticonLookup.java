package com.solberix.collection;

import java.util.Map;

/**
 * A map that can also be searched from a value back to its key.
 */
public interface EmoticonLookup extends Map<String, String> {

	/**
	 * Returns the key stored with the value, or null if there is none.
	 */
	String lookup(String value);
}
