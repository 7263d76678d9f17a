/*
 * Holds one server error: two numeric codes and three message strings. It is built either from
 * given values or by reading five consecutive items from a session. toString formats the codes
 * with the last message only.
 */
package com.brimevan.jdbc;

import java.io.IOException;
import java.sql.SQLException;

class jDALError
{
	int    primaryError;
	int    secondaryError;
	String errorMessage1;
	String errorMessage2;
	String errorMessage;

	public jDALError(int primary, int secondary, String message)
	{
		primaryError   = primary;
		secondaryError = secondary;
		errorMessage   = message;
	}

	public jDALError(jDALSession session) throws IOException, SQLException
	{
		jDALFieldItem item;

		// The five items must arrive in this order: primary code, secondary code, two messages,
		// then the main message. Each item is released after its value is taken.
		item           = jDALFieldItem.newjDALFieldItem(session); primaryError    = item.toInteger();    item.free();
		item           = jDALFieldItem.newjDALFieldItem(session); secondaryError  = item.toInteger();    item.free();
		item           = jDALFieldItem.newjDALFieldItem(session); errorMessage1    = item.toString();     item.free();
		item           = jDALFieldItem.newjDALFieldItem(session); errorMessage2    = item.toString();     item.free();
		item           = jDALFieldItem.newjDALFieldItem(session); errorMessage    = item.toString();     item.free();
	}

	public jDALError(int primaryError, int secondaryError, String errorMessage1, String errorMessage2, String errorMessage)
	{
		this.primaryError    = primaryError;
		this.secondaryError  = secondaryError;
		this.errorMessage1   = errorMessage1;
		this.errorMessage2   = errorMessage2;
		this.errorMessage    = errorMessage;
	}

	public String toString()
	{
		// Example: primary 5, secondary 2 and message "x" give "err: 5 (2): x". An empty message
		// leaves "err: 5 (2): ".
		String errstr = "err: " + primaryError + " (" + secondaryError + "): ";

		if (errorMessage.length() > 0)
		{
			errstr = errstr + errorMessage;
		}
		return errstr;
	}
}
