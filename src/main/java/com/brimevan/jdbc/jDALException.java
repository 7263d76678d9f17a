/*
 * Builds the driver's SQLException from a jDALError. The primary message and code come first, the
 * secondary message and code are chained after them, and a third message is chained only when it
 * is not empty. The constants are the vendor codes the driver raises.
 */
package com.brimevan.jdbc;

import java.sql.SQLException;

class jDALException extends SQLException {
	static final int ERROR_METHOD_NOT_IMPLEMENTED = 1;
	static final int ERROR_PASSWORD_WITHOUT_USERNAME = 2;
	static final int ERROR_EOFEXCEPTION_WHILE_ACCESSING_SESSION = 3;
	static final int ERROR_IOEXCEPTION_WHILE_ACCESSING_SESSION = 4;
	static final int ERROR_INVALID_PORT_IN_URL = 1001;
	static final int ERROR_COLUMN_NOT_FOUND = 1002;
	static final int ERROR_UNSUPPORTED_DATA_TYPE = 1003;

	public jDALException(jDALError error) {
		super(error.errorMessage, "", error.primaryError);
		// setNextException adds to the end of the chain, so the optional third message lands after
		// the secondary one.
		setNextException(new jDALException(error.errorMessage1, "", error.secondaryError));
		if (error.errorMessage2.length() > 0) {
			setNextException(new jDALException(error.errorMessage2));
		}
	}
	public jDALException(String reason, String SQLState, int vendorCode) {
		super(reason, SQLState, vendorCode);
	}
	public jDALException(String reason) {
		super(reason);
	}
}
