/*
 * Holds the database file name and a schema version number set to 2.
 */
package com.solberix.constants;

public class DatabaseConfig {

	public static final String databaseName = "cometchat.db";
	public static final int databaseVersion = 2;
}
