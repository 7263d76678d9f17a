/*
 * A JDBC Connection that parses the host and the ";name=value" options of the URL path, then logs
 * in by creating its jDALCmd. Commit and rollback talk to the server through that jDALCmd. In
 * socket mode, connect() opens the streams lazily and disconnect() may drop them again. A
 * NATIVELIB option selects native mode instead, which loads a shared library and uses
 * nativeSession to mark an open session. Connections created with CACHEABLE=true are parked by
 * close() in a static 20-slot cache, and getConnection hands them back for an identical URL, user
 * and password. Many optional JDBC features throw SQLException with vendor code 1.
 */
package com.brimevan.jdbc;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class jDALConnection implements Connection
{
    /**
     * Shared by all connections. getConnection, close and closeall touch it while holding the lock
     * on jDALConnection.class; the static synchronized methods take that lock implicitly.
     */
    private static int      CACHE_SIZE    = 20;
    private static jDALConnection[] cache = new jDALConnection[CACHE_SIZE]; 

    /**
     * Counter behind the cursor names made by jDALCmd.openCursorCmd. close() also uses it to
     * choose which cache slot to evict.
     */
    public  int             nextCursor    = 0;
    public  String          serverHost    = "";
    public  String          serverName    = "";
    public  int             serverPort    = 0;
    public  String          serverPath    = "";
    /**
     * In socket mode, null means closed: isClosed() checks it and close() clears it. A COOKIE
     * option sets it to "pb-id=" followed by the option value.
     */
    public  String          cookie        = null;
    /**
     * Socket streams. Both are null until connect() opens them and are reset to null by
     * closeConnection().
     */
    public  DataInputStream  is           = null;
    public  DataOutputStream os           = null;
    public  jDALNative        nativeAPI     = null;
    /**
     * Nonzero while a native session is open. close() ends the session and sets this back to 0.
     */
    public  int             nativeSession = 0;

    private Driver          driver;
    private String          url;

    public  String          serverUser          = "";    // User name on the server
    public  String          serverPassword      = "";    // Password of the server user
    public  String          jdalPassword        = "";    // Password for the jDAL login
    public  String          nativeLib           = null;  // Name of the shared library for the native access  (default:none) 
    public  String          connectionAlias     = "";    // connection alias name
    public  String          connectOptions      = "";    // connect options  
    public  String          databaseName        = "";    // database name 
    public  int             itemsPerPage        = 1000;  // Number of items per page
    public  boolean         useUnicode          = true; // Use unicode strings?
    public  boolean         autoCloseCursor     = true;  // Initial auto close cursor flag
    public  boolean         keepAlive           = true;  // Keep connection alive between requests

    private boolean         mayCache            = false; // O.K. to cache this DB connection?
    
    private String          catalog;
    private int             isolation;

    boolean  autoCommit = true;   // New connections are in auto-commit mode

    boolean readOnly = false;

    /**
     * Created by the constructor, which performs the login. commit() and rollback() go through it.
     */
    public jDALCmd jdalCmd;

    // Return a DB connection from cache. The cache is shared by all threads, so its users lock it.
    public static synchronized jDALConnection getConnection(String url, String user, String password) {
        // Linear scan, where a hit must match URL, user and password exactly. The match is removed
        // from its slot before being returned, so a cached connection goes to only one caller
        // until close() parks it again.
        for (int i=0; i<CACHE_SIZE; i++) 
            if (cache[i] != null && url.equals(cache[i].url) && user.equals(cache[i].serverUser) && password.equals(cache[i].serverPassword)) {
                jDALConnection conn =cache[i];
                cache[i] = null;
                return conn;
            }
        return null;
    }
    
    /**
     * host is the text between "//" and the path and may carry ":port"; path may carry options.
     * Example: path "/db;password=x;itemsPerPage=50" gives serverPath "/db", jdalPassword "x" and
     * itemsPerPage 50.
     */
    public jDALConnection(String host, boolean root, String user, String password, String path, String url, Driver d) throws SQLException {
        String pair, list;
        String value;
        int i, j;

        serverUser = user;
        serverPassword = password;

        // The path may be followed by ";name=value" options
        i = path.indexOf(';');
        // Without a ';' the whole path becomes serverPath and every option keeps its default.
        if (i != -1) {
            serverPath = path.substring(0, i);
            list = path.substring(i+1);
            // Each pass splits off one pair at the next ';'. When no ';' is left, the rest is the
            // last pair and the loop ends. With list "a=1;b=2", the first pass takes "a=1" and
            // leaves "b=2"; the second takes "b=2" with i == -1.
            do {
                i = list.indexOf(';');
                if (i == -1) {
                    pair = list;
                } else {
                    pair = list.substring(0, i);
                    list = list.substring(i+1);
                }

                // A pair without '=' is kept as a name with an empty value.
                j = pair.indexOf('=');
                if (j == -1) {
                    value = "";
                } else {
                    value = pair.substring(j+1);
                    pair = pair.substring(0, j);
                }

                // Names compare case-insensitively through toUpperCase. A name that matches none
                // of the branches is ignored, and a repeated name keeps its last value.
                if (pair.toUpperCase().equals("JDALPASSWORD") || pair.toUpperCase().equals("PASSWORD")) {
                    jdalPassword = value;
                } else {
                    if (pair.toUpperCase().equals("NATIVELIB")) {
                        nativeLib = value;
                    } else {
                        if (pair.toUpperCase().equals("CONNECTIONALIAS")) {
                            connectionAlias = value;
                        } else {
                            if (pair.toUpperCase().equals("CONNECTOPTIONS")) {
                                connectOptions = value;
                            } else {
                                if (pair.toUpperCase().equals("DATABASENAME")) {
                                    databaseName = value;
                                } else {
                                    if (pair.toUpperCase().equals("CACHEABLE")) {
                                        // parseBoolean gives true only for "true" in any case; any
                                        // other value gives false.
                                        mayCache = Boolean.parseBoolean(value);
                                    } else {
                                        if (pair.toUpperCase().equals("ITEMSPERPAGE")) {
                                            // A non-numeric value lets NumberFormatException out
                                            // of the constructor. Zero or a negative value keeps
                                            // the default of 1000.
                                            int perPage = Integer.parseInt(value);
                                            if (perPage > 0) {
                                                itemsPerPage = perPage;
                                            }
                                        } else {
                                            if (pair.toUpperCase().equals("AUTOCLOSECURSOR")) {
                                                autoCloseCursor = Boolean.parseBoolean(value);
                                            } else {
                                                if (pair.toUpperCase().equals("USEUNICODE")) {
                                                    useUnicode = Boolean.parseBoolean(value);
                                                } else {
                                                    if (pair.toUpperCase().equals("KEEPALIVE")) {
                                                        keepAlive = Boolean.parseBoolean(value);

                                                    } else {
                                                        if (pair.toUpperCase().equals("COOKIE")) {
                                                            cookie = "pb-id=" + value;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } while (i != -1);
        } else {
            serverPath = path;
        }

        // An empty host leaves serverHost and serverName empty and serverPort at 0.
        if (host.length() > 0) {
            i = host.indexOf(':');
            // Without a ':' in the host, fixed defaults are used, and the server name differs in
            // native mode.
            if (i == -1) {
                serverHost = host;
                if (nativeLib == null) {
                	serverName = "47120";
                    serverPort = 47114;
                } else {
                	serverName = "PrimeServer";
                    serverPort = 47114;
                }
            } else {
                serverHost = host.substring(0, i);
                serverName = host.substring(i + 1);

                // "dbhost:5000" gives serverHost "dbhost" and port 5000. A non-numeric port is an
                // error only in socket mode. In native mode the text after ':' stays in serverName
                // and is passed on through connectOptions below.
                try {
                    serverPort = Integer.valueOf(serverName).intValue();
                } catch (NumberFormatException e) {
                    if (nativeLib == null) {
                        throw new SQLException("jDALConnection.jDALConnection(): Invalid port in URL: " + e.getMessage(), "", jDALException.ERROR_INVALID_PORT_IN_URL);
                    }
                }
            }
        }

        // Host and server name are appended to the connect options, and an empty alias gets a
        // default, before the login sends these fields. System.loadLibrary throws
        // UnsatisfiedLinkError if the named library cannot be found.
        if (nativeLib != null) {
            if (serverHost.length() > 0) {
                connectOptions = connectOptions + "\\ptcp\\z" + serverHost;
            }
            if (serverName.length() > 0) {
                connectOptions = connectOptions + "\\n" + serverName;
            }
            if (connectionAlias.length() == 0) {
                connectionAlias = "jdal_default_dbms";
            }
            System.loadLibrary(nativeLib);
            nativeAPI = new jDALNative();
        }

        // Runs the login, so it must follow all the option parsing above, because the login sends
        // those fields. A refused login throws out of the constructor.
        jdalCmd = new jDALCmd(this);
        if (jdalCmd == null) {
            cookie = null;
        }

        this.url = url;
        this.driver = d;
    }

    public void clearWarnings() throws SQLException {
    }

    private void closeConnection() {
        // Close failures are swallowed so cleanup always reaches the end, where both fields are
        // nulled.
        try {
            if (os != null) {
                os.close();
            }
        } catch (IOException e) { /* don't throw this */
        }
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) { /* don't throw this */
        }
        os = null;
        is = null;
    }

    private void openConnection() throws IOException {
        // Drops any earlier streams first so a reconnect releases them.
        closeConnection();

        try {
            Socket dalconn = new Socket(serverHost, serverPort);
            // Disables Nagle's algorithm so small request items go out without waiting to be
            // batched.
            dalconn.setTcpNoDelay(true);
            is = new DataInputStream(new BufferedInputStream(dalconn.getInputStream()));
            os = new DataOutputStream(new BufferedOutputStream(dalconn.getOutputStream()));
        } catch (IOException e) {
            // Closes a half-opened pair, for example after the output stream failed, so is and os
            // are null again and the next connect() starts afresh.
            closeConnection();
            throw e;
        }
    }

    public void disconnect() {
        // With keepAlive off, the streams are closed after every call.
        if (!keepAlive) {
            closeConnection();
        }

        // With keepAlive on, a stream is reused only when no unread bytes remain, so the next
        // request doesn't start on leftover data.
        if (is != null) {
            int cnt = -1;
            try {
                cnt = is.available();
            } catch (IOException e) {
            }
            // cnt stays -1 when available() threw, and that also closes the streams.
            if (cnt != 0) {
                closeConnection();
            }
        }
    }

    public void connect() throws SQLException, IOException {
        // Opens the socket only when a stream is missing, so with keepAlive on, one socket serves
        // many requests.
        if (is == null || os == null) {
            openConnection();
        }
    }

    /**
     * A cacheable connection is parked in the first free slot instead of being closed; one that
     * is parked already stays in its slot. When the cache is full, slot nextCursor % 20 is
     * replaced; for example nextCursor 45 evicts slot 5. The evicted connection's mayCache is
     * cleared first so its close() really closes instead of re-caching.
     */
    public void close() {
        if (mayCache) synchronized (jDALConnection.class) {
            for (int i=0; i<CACHE_SIZE; i++)
                if (cache[i] == this)
                    return;
            for (int i=0; i<CACHE_SIZE; i++) {
                if (cache[i] == null) {
                    cache[i] = this;
                    return;
                } 
            }
            
            // Cache full: replace an entry and really close the old connection
            jDALConnection conn = cache[nextCursor % CACHE_SIZE];
            cache[nextCursor % CACHE_SIZE] = this;

            conn.mayCache = false;
            conn.close();
            return;
        }

        // Reached when the connection is not cacheable, or when eviction or closeall cleared
        // mayCache. Socket mode closes the streams and clears cookie so isClosed() reports true.
        // Native mode ends the native session and zeroes the handle, so a second close does
        // nothing more there.
        if (nativeAPI == null) {
            closeConnection();
            cookie = null;
        } else {
            if (nativeSession != 0) {
                nativeAPI.CLEnd(nativeSession);
            }
            nativeSession = 0;
        }
    }

    /**
     * Empties the cache for good. mayCache is cleared first because close() would otherwise find
     * the connection in its slot and just return.
     */
    public static synchronized void closeall() {
        for (int i=0; i<CACHE_SIZE; i++) {
            if (cache[i] != null) {
                cache[i].mayCache = false;
                cache[i].close();
                cache[i] = null;
            }
        }
    }

    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }

    /**
     * Sends a commit command; an error reply is thrown as an SQLException.
     */
    public void commit() throws SQLException {
        jdalCmd.commitCmd(true);
    }

    public Statement createStatement() throws SQLException {
        return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public void disableAutoClose() throws SQLException {
        // Unsupported operations here and below throw SQLException with vendor code 1.
        throw new SQLException("jDALConnection.disableAutoClose(): Method not implemented.", "", 1);
    }

    public boolean getAutoCommit() throws SQLException {
        return autoCommit;
    }

    public String getCatalog() throws SQLException {
        return catalog;
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        // Each call builds a new metadata object bound to this connection.
        return new jDALDatabaseMetaData(this);
    }

    public int getTransactionIsolation() throws SQLException {
        return isolation;
    }

    /*
     * returns the url of this connection as a string
     */

    public final String getURL() {
        return (url);
    }

    /*
     * returns the server user of this connection
     */

    public final String getUser() {
        return (serverUser);
    }

    public SQLWarning getWarnings() throws SQLException {
        return null;
    }

    public boolean isClosed() throws SQLException {
        if (nativeAPI == null) {
            // In socket mode a null cookie means closed; in native mode a zero session does.
            if (cookie == null) {
                return true;
            }
        } else if (nativeSession == 0) {
            return true;
        }

        return false;
    }

    public boolean isReadOnly() throws SQLException {
        //default value for connection
        return readOnly;
    }

    public String nativeSQL(String sql) throws SQLException {
        return sql;
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        throw new SQLException("jDALConnection.prepareCall(): Method not implemented.", "", 1);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

  	public PreparedStatement prepareScrollableStatement(String sql) throws SQLException 
  	{
     // Like prepareStatement(sql), but asks for a scroll-insensitive result set.
     return prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
  	}

    public void rollback() throws SQLException {
        // commitCmd(false) sends the abort flag 1, so the server discards the transaction.
        jdalCmd.commitCmd(false);
    }

    public void setAutoCommit(boolean enabled) throws SQLException {
        // Only the local flag changes and no command is sent. setCatalog and
        // setTransactionIsolation likewise just store values that their getters return.
        autoCommit = enabled;
    }

    public void setCatalog(String catalogName) throws SQLException {
        catalog = catalogName;
    }

    public void setReadOnly(boolean enabled) throws SQLException {
        // this just sets the default value, and doesn't affect
        // the connection itself
        readOnly = enabled;
    }

    public void setTransactionIsolation(int level) throws SQLException {
        isolation = level;
    }

    // the following methods take a result set type and concurrency

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        // Type and concurrency are passed to jDALStatement as given. The no-argument overload asks
        // for forward-only and read-only.
        return new jDALStatement(this, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return new jDALPreparedStatement(this, sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new SQLException("jDALConnection.prepareCall(): Method not implemented.", "", 1);
    }

    public Map getTypeMap() throws SQLException {
        throw new SQLException("jDALConnection.getTypeMap(): Method not implemented.", "", 1);
    }

    public void setTypeMap(Map map) throws SQLException {
        throw new SQLException("jdalConnection.getTypeMap(): Method not implemented.", "", 1);
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLException("jDALConnection.createArrayOf(): Method not implemented.", "", 1);
    }

    public Blob createBlob() throws SQLException {
        throw new SQLException("jDALConnection.createBlob(): Method not implemented.", "", 1);
    }

    public Clob createClob() throws SQLException {
        throw new SQLException("jDALConnection.createClob(): Method not implemented.", "", 1);
    }

    public NClob createNClob() throws SQLException {
        throw new SQLException("jDALConnection.createNClob(): Method not implemented.", "", 1);
    }

    public SQLXML createSQLXML() throws SQLException {
        throw new SQLException("jDALConnection.createSQLXML(): Method not implemented.", "", 1);
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLException("jDALConnection.createStruct(): Method not implemented.", "", 1);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLException("jDALConnection.createStatement(): Method not implemented.", "", 1);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw new SQLException("jDALConnection.prepareStatement(): Method not implemented.", "", 1);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw new SQLException("jDALConnection.prepareStatement(): Method not implemented.", "", 1);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw new SQLException("jDALConnection.prepareStatement(): Method not implemented.", "", 1);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLException("jDALConnection.prepareStatement(): Method not implemented.", "", 1);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new SQLException("jDALConnection.prepareCall(): Method not implemented.", "", 1);
    }

    public Savepoint setSavepoint() throws SQLException {
        throw new SQLException("jDALConnection.setSavepoint(): Method not implemented.", "", 1);
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        throw new SQLException("jDALConnection.setSavepoint(): Method not implemented.", "", 1);
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        throw new SQLException("jDALConnection.rollback(): Method not implemented.", "", 1);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new SQLException("jDALConnection.releaseSavepoint(): Method not implemented.", "", 1);
    }

    public void setHoldability(int holdability) throws SQLException {
        throw new SQLException("jDALConnection.setHoldability(): Method not implemented.", "", 1);
    }

    public int getHoldability() throws SQLException {
        throw new SQLException("jDALConnection.getHoldability(): Method not implemented.", "", 1);
    }

    public Properties getClientInfo() throws SQLException {
        throw new SQLException("jDALConnection.getClientInfo(): Method not implemented.", "", 1);
    }

    public String getClientInfo(String name) throws SQLException {
        throw new SQLException("jDALConnection.getClientInfo(): Method not implemented.", "", 1);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        throw new SQLClientInfoException("jDALConnection.setClientInfo(): Method not implemented.", "", 1, null);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        throw new SQLClientInfoException("jDALConnection.setClientInfo(): Method not implemented.", "", 1, null);
    }

    public boolean isValid(int timeout) throws SQLException {
        throw new SQLException("jDALConnection.isValid(): Method not implemented.", "", 1);
    }

    public String getSchema() throws SQLException {
        throw new SQLException("jDALConnection.getSchema(): Method not implemented.", "", 1);
    }

    public void setSchema(String schema) throws SQLException {
        throw new SQLException("jDALConnection.setSchema(): Method not implemented.", "", 1);
    }

    public void abort(Executor executor) throws SQLException {
        throw new SQLException("jDALConnection.abort(): Method not implemented.", "", 1);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new SQLException("jDALConnection.setNetworkTimeout(): Method not implemented.", "", 1);
    }

    public int getNetworkTimeout() throws SQLException {
        throw new SQLException("jDALConnection.getNetworkTimeout(): Method not implemented.", "", 1);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("jDALConnection.unwrap(): Method not implemented.", "", 1);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("jDALConnection.isWrapperFor(): Method not implemented.", "", 1);
    }

    /**
     * The driver has no NClob support, so setNString binds a plain string.
     */
    public boolean isNClobSupported() {
        return false;
    }
}
