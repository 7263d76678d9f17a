/*
 * Runs SQL over a jDALConnection and tracks one open jDALResultSet and the last update count. Text
 * that starts with SELECT or DESCRI, after trimming and upper-casing, becomes a new jDALResultSet
 * built from the connection, maxRows, type and concurrency; the previous result is closed first.
 * Any other text goes to the connection's jdalCmd.executeUpdateCmd with its autoCommit flag, or
 * returns 0 unsent when the connection is read-only. Batched commands collect in one buffer and
 * are sent as a single update. Timeout, field size and escape settings are only stored and read
 * back here.
 */
package com.brimevan.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class jDALStatement implements Statement {
    /**
     * Read on every update for readOnly, autoCommit and jdalCmd, and returned by getConnection; if
     * it is null, executeUpdate throws NullPointerException.
     */
    private jDALConnection conn = null;
    /**
     * At most one open result; cancel, close, takeResult and getMoreResults set it to null, so
     * getResultSet can return null.
     */
    private jDALResultSet result = null;
    /**
     * Returned by getUpdateCount until a command has run; -1 while the result is a query's, and
     * after getMoreResults.
     */
    private int updateCount = 1;
    /**
     * Stored and returned only; no result set built here receives it.
     */
    private int maxFieldSize = 0;
    /**
     * Passed unchanged to each jDALResultSet built afterwards, so changing it does not affect a
     * result that already exists.
     */
    private int maxRows = -1;
    /**
     * Stored and returned only; nothing in this class applies it to a running command.
     */
    private int timeout = 0;
    /**
     * Passed to every result set, though getResultSetType throws instead of returning it.
     */
    private int type = 0;
    /**
     * Passed to every result set, though getResultSetConcurrency throws instead of returning it.
     */
    private int concurrency = 0;
    /**
     * Batch text with commands joined by semicolons; 65536 is only the starting capacity, and the
     * buffer grows past it.
     */
    private StringBuffer buffer = new StringBuffer(65536);

    /**
     * Public and written by setEscapeProcessing, but nothing in this class reads it.
     */
    public boolean EscapeProcessing = true;

    //-----------------------------------------------------jDALStatement
    public jDALStatement(jDALConnection c, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        // Arguments are stored without checks; a bad connection fails only when a command runs.
        conn = c;
        type = resultSetType;
        concurrency = resultSetConcurrency;
    }

    //-------------------------------------------------------cancel
    public void cancel() throws SQLException {
        // Does not interrupt a running command; it only closes the held result, the same as close.
        if (result != null) {
            result.close();
        }

        result = null;
    }

    /**
     * Drops the reference without closing it, so later queries, cancel and close will no longer
     * close that result set.
     */
    public void takeResult() {
        result = null;
    }

    //-------------------------------------------------------clearWarnings
    public void clearWarnings () throws SQLException
    {
    }

    //-------------------------------------------------------close
    public void close() throws SQLException
    {
        // No closed flag is kept, so the statement can still execute after this.
        if (result != null) {
            result.close();
        }

        result = null;
    }

    //-------------------------------------------------------execute
    public boolean execute (String sql, jDALNamedValues values) throws SQLException
    {
        // Used only for the test; the original sql is what gets sent. For example, "  select x"
        // becomes "SELECT X" and runs as a query, while text starting with WITH or a comment runs
        // as an update.
        String stat = sql.trim().toUpperCase();

        if (stat.startsWith("SELECT") || stat.startsWith("DESCRI")) {
        	// Closed before being replaced so the previous result set is not left open.
        	if(	result != null) {
            	result.close();
            }

    		result = new jDALResultSet(conn, maxRows, sql, values, type, concurrency);
    		// -1 tells getUpdateCount that the current result is a result set.
    		updateCount = -1;
    		return true;
    	}
    	else {
    		// Sent as executeUpdate sends it, read-only check included; the count is kept for
    		// getUpdateCount.
    		executeUpdate(sql, values);
    		return false;
    	}
    }

    public boolean execute(String sql) throws SQLException {
        // The cast selects the named-values overload; a bare null would be ambiguous with the
        // int[] and String[] overloads.
        return execute(sql, (jDALNamedValues) null);
    }

    //-------------------------------------------------------executeQuery
    public ResultSet executeQuery(String sql, jDALNamedValues values) throws SQLException
    {
    	// No check of the text is made here; any command is sent as a query.
    	if(	result != null) {
        	result.close();
        }

    	result = new jDALResultSet(conn, maxRows, sql, values, type, concurrency);
    	updateCount = -1;
        return(result);
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        return executeQuery(sql, null);
    }

    //-------------------------------------------------------executeUpdate
    public int executeUpdate (String sql, jDALNamedValues values) throws SQLException
    {
    	// Returns 0 without sending and leaves updateCount unchanged, so getUpdateCount still
    	// shows the previous value (1 before anything has run).
    	if(conn.readOnly) return(0);

    	// autoCommit goes to the command layer with the text, so committing is decided there; the
    	// returned count is kept for getUpdateCount.
    	updateCount = conn.jdalCmd.executeUpdateCmd(conn.autoCommit, sql, values);
    	return(updateCount);
    }

    public int executeUpdate(String sql) throws SQLException {
        // The cast avoids ambiguity with the int[] and String[] executeUpdate overloads.
        return executeUpdate(sql, (jDALNamedValues) null);
    }

    //-------------------------------------------------------getMaxFieldSize
    public int getMaxFieldSize () throws SQLException
    {
        return(maxFieldSize);
    }

    //-------------------------------------------------------getMaxRows
    public int getMaxRows ()  throws SQLException
    {
        return(maxRows);
    }

    //-------------------------------------------------------getMoreResults
    public boolean getMoreResults () throws SQLException
    {
        // Each execution produces at most one result, so this closes the current one and always
        // reports no further results, and no update count.
        if(result != null) result.close();
        result = null;
        updateCount = -1;
        return(false);
    }

    //-------------------------------------------------------getQueryTimeout
    public int getQueryTimeout() throws SQLException
    {
        return(timeout);
    }

    //-------------------------------------------------------getResultSet
    public ResultSet getResultSet() throws SQLException
    {
        // After execute runs an update, this still returns the last query's result, because that
        // branch leaves result unchanged.
        return(result);
    }

    //-------------------------------------------------------getUpdateCount
    public int getUpdateCount () throws SQLException
    {
        return(updateCount);
    }

    //-------------------------------------------------------getWarnings
    final public SQLWarning getWarnings() throws SQLException
    {
        // No warnings are collected, so clearWarnings has nothing to clear.
        return null;
    }

    //-------------------------------------------------------setCursorName
    public void setCursorName (String res) throws SQLException
    {
    	// Like most unsupported methods here, it throws with an empty SQLState and vendor code 1.
    	throw new SQLException("jDALStatement.setCursorName(): Method not implemented.","",1);
    }

    //-------------------------------------------------------setEscapeProcessing
    public void setEscapeProcessing ( boolean enable ) throws SQLException
    {
    	EscapeProcessing = enable;
    }

    //-------------------------------------------------------setMaxFieldSize
    public void setMaxFieldSize (int max) throws SQLException
    {
        maxFieldSize = max;
    }

    //-------------------------------------------------------setMaxRows
    public void setMaxRows (int max) throws SQLException
    {
        // Any value is accepted, including negatives; it only affects queries run afterwards.
        maxRows = max;
    }

    //-------------------------------------------------------setQueryTimeout
    public void setQueryTimeout ( int x ) throws SQLException
    {
        timeout = x;
    }

   //////////////// These methods are new to JDBC 2.0 //////////////////

	/**
	 * Not supported; always throws.
	 */
    public void setFetchDirection(int dir) throws SQLException
    {
    	throw new SQLException("jDALStatement.setFetchDirection(): Method not implemented.","",1);
    }

	/**
	 * Not supported; always throws.
	 */
    public int getFetchDirection() throws SQLException
    {
		// The message-only constructor gives this exception a null SQLState and vendor code 0,
		// unlike the other unsupported methods.
		throw new SQLException("jDALStatement.getFetchDirection(): Method not implemented.");
    }


	/**
	 * Not supported; always throws.
	 */
	public void setFetchSize(int rows) throws SQLException
	{
		throw new SQLException("jDALStatement.setFetchSize(): Method not implemented.","",1);
	}

	/**
	 * Not supported; always throws.
	 */
	public int getFetchSize() throws SQLException
	{
		throw new SQLException("jDALStatement.getFetchSize(): Method not implemented.","",1);
	}



	/**
	 * Not supported; always throws.
	 */
    public int getResultSetConcurrency() throws SQLException
    {		
    	throw new SQLException("jDALStatement.getResultSetConcurrency(): Method not implemented.","",1);
    }

	/**
	 * Not supported; always throws.
	 */
    public int getResultSetType() throws SQLException
    {	
    	throw new SQLException("jDALStatement.getResultSetType(): Method not implemented.","",1);
    }

    ///// Add these methods for Batch Update Support (JDBC 2.x Optional) //////
	/**
	 * Appends an SQL command, terminated by a semicolon, to the batch buffer.
	 * @param sql typically this is SQL <code>INSERT</code> or <code>UPDATE</code> statement
	 * @exception SQLException if a database access error occurs
	 */
	public void addBatch(String sql) throws SQLException
	{
		// For example, "INSERT a" then "UPDATE b" gives "INSERT a;UPDATE b;"; a command that
		// already ends with a semicolon gets a second one.
		buffer.append(sql).append(";");
	}

	/**
	 * Empties the batch buffer.
	 * @exception SQLException if a database access error occurs
	 */
	public void clearBatch() throws SQLException
	{
		// setLength(0) empties the text but keeps the grown capacity.
		buffer.setLength(0);
	}

	/**
	 * Sends all batched commands as a single update and clears the batch.
	 * @return a one-element array holding the update count of the combined command
	 * @exception SQLException if a database access error occurs
	 */

	public int[] executeBatch() throws SQLException
	{
		try
		{	
			// Returns one count for the whole combined text, not one per command; a read-only
			// connection yields {0}, and an empty batch sends an empty string.
			return new int[] {executeUpdate(buffer.toString())};
		}
		finally
		{	
			// Runs in finally, so the buffer is emptied even when the update throws, and a failed
			// batch cannot be resent from it.
			clearBatch();
		}
	}
	public Connection getConnection() throws SQLException
	{
		// Returns the jDALConnection passed to the constructor.
		return conn;
	}

    public ResultSet getGeneratedKeys() throws SQLException {
        throw new SQLException("jDALStatement.getGeneratedKeys(): Method not implemented.", "", 1);
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLException("jDALStatement.execute(): Method not implemented.", "", 1);
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLException("jDALStatement.execute(): Method not implemented.", "", 1);
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        throw new SQLException("jDALStatement.execute(): Method not implemented.", "", 1);
    }

    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLException("jDALStatement.executeUpdate(): Method not implemented.", "", 1);
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLException("jDALStatement.executeUpdate(): Method not implemented.", "", 1);
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        throw new SQLException("jDALStatement.executeUpdate(): Method not implemented.", "", 1);
    }

    public boolean getMoreResults(int current) throws SQLException {
        throw new SQLException("jDALStatement.getMoreResults(): Method not implemented.", "", 1);
    }

    public int getResultSetHoldability() throws SQLException {
        throw new SQLException("jDALStatement.getResultSetHoldability(): Method not implemented.", "", 1);
    }

    public boolean isClosed() throws SQLException {
        // Throws rather than reporting state; close sets no flag to report anyway.
        throw new SQLException("jDALStatement.isClosed(): Method not implemented.", "", 1);
    }

    public void setPoolable(boolean poolable) throws SQLException {
        throw new SQLException("jDALStatement.setPoolable(): Method not implemented.", "", 1);
    }

    public boolean isPoolable() throws SQLException {
        throw new SQLException("jDALStatement.isPoolable(): Method not implemented.", "", 1);
    }

    public void closeOnCompletion() throws SQLException {
        throw new SQLException("jDALStatement.closeOnCompletion(): Method not implemented.", "", 1);
    }

    public boolean isCloseOnCompletion() throws SQLException {
        throw new SQLException("jDALStatement.isCloseOnCompletion(): Method not implemented.", "", 1);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("jDALStatement.unwrap(): Method not implemented.", "", 1);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("jDALStatement.isWrapperFor(): Method not implemented.", "", 1);
    }
}
