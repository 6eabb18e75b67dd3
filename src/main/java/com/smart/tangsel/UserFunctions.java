/*
 * Answers login state from the local database, where one or more rows in the login table means
 * logged in. Logging out resets the tables.
 */
package com.smart.tangsel;

import android.content.Context;

import com.smart.tangsel.database_content.DatabaseHandler;

/**
 * Login state kept in the local login table.
 */
public class UserFunctions {

	/**
	 * Logged in while the login table holds a row.
	 */
	public boolean isUserLoggedIn(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		return db.getRowCount() > 0;
	}

	/**
	 * Removes the login row; true when done.
	 */
	public boolean logoutUser(Context context) {
		DatabaseHandler db = new DatabaseHandler(context);
		// Always returns true, since resetTables gives no result to check.
		db.resetTables();
		return true;
	}
}
