package com.brimevan.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The jDAL JDBC driver. jDALDriver
 * predominately handles the initial connection to the database.
 * 
 * <p>
 * 
 * The Driver.connect() method is used by the DriverManager to actually
 * create a connection to a database. It passes it the URL to
 * connect to and properties holding the name of the user who is making the
 * connection as well as the password.
 * 
 * <p>
 * 
 * creates and registers an instance of the jDALDriver on load.
 * 
 * Example JDBC usage: <br>
 * "jdbc:jdal://dbhost.example/sample_db;password=secret" "jdbc:jdal:/sample_db"
 * 
 * <p>
 * 
 * The URL format is jdbc:jdal://host[:port]/path[;name=value...]
 * 
 */

public class jDALDriver implements Driver { 
	
    /**
     * Creating the instance on class load registers the driver with DriverManager, so loading the
     * class is enough.
     */
    public static jDALDriver d;
    static {
        try {
            d = new jDALDriver();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

	public jDALDriver() throws SQLException {

        DriverManager.registerDriver(this);
    }

    protected void finalize() throws Throwable {
        jDALConnection.closeall();
        super.finalize();
    }

    /**
     * Only characters 5 to 8 are checked for "jdal"; the "jdbc:" prefix is not. Strings under 10
     * characters are rejected.
     */
    public boolean acceptsURL(String url) throws SQLException {
		if (url.length() < 10) {
			return false;
		} else {
			if (url.substring(5, 9).equals("jdal")) {
				return true;
			} else {
				return false;
			}
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {

        int len = url.length();

        if (len < 10) {
            return null;
        }

        if (url.substring(5, 10).equals("jdal:")) {
            String dbname, path;
            int i, j;

            if (url.startsWith("//", 10)) {
                // The host ends at the first '/' or ';' after the "//"
                j = url.indexOf('/', 12);
                i = url.indexOf(';', 12);

                if (j == -1) {
                    if (i == -1) {
                        j = url.length();
                    } else {
                        j = i;
                    }
                } else {
                    if ((i != -1) && (i < j)) {
                        j = i;
                    }
                }

                dbname = url.substring(12, j);
                path = url.substring(j);
            } else {
                dbname = "";
                path = url.substring(10);
            }

            boolean root = false;

            // A cached connection with the same url, user and password is reused before a new one
            // is opened.
            Connection conn = jDALConnection.getConnection(url, info.getProperty("user"), info.getProperty("password"));
            if (conn != null)
                return conn;

            jDALConnection process;

            process = new jDALConnection(dbname, root, info.getProperty("user"), info.getProperty("password"), path, url, this);
            return process;

        }
        return null;
    }

    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 9;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return new DriverPropertyInfo[0];
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("jDALDriver.getParentLogger(): Method not implemented.", "", 1);
    }
}
