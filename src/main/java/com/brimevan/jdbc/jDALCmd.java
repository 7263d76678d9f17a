/*
 * Carries out each driver operation as one request/response exchange with the server while holding
 * the lock on the parent connection. Every command opens a fresh jDALSession, sends named items
 * starting with "jdal_command", calls exec(), then reads reply items with
 * jDALFieldItem.newjDALFieldItem. Error items become jDALException. The session is closed on both
 * the success and the failure path before handleException turns the failure into an SQLException.
 * The constructor itself performs the login, so a jDALCmd exists only after the server has
 * accepted the connection settings.
 */
package com.brimevan.jdbc;

import java.io.EOFException;
import java.io.IOException;
import java.sql.SQLException;

class jDALCmd
{
	jDALConnection             conn;                     // Parent connection

	// Each command synchronizes on the connection, because only ONE call may be
	// "in the air" at the same time.

	private static final int jDALIssueNo = 3;
	
    /**
     * Codes sent as "jdal_command" to select which operation the server runs for the items that
     * follow.
     */
    private static final int LoginCmd            = 1;
    private static final int CloseCursorCmd      = 3;
    private static final int ExecuteQueryCmd     = 4;
    private static final int GetResultCmd        = 5;
    private static final int ExecuteUpdateCmd    = 7;
    private static final int CommitCmd           = 8;
    private static final int GetInfoCmd          = 9;


    /**
     * Never returns normally, because every branch throws, so a call to it ends the command.
     * EOFException is tested before IOException because it is a subclass and would otherwise get
     * the generic network message and code.
     */
    private void handleException(Exception e) throws SQLException {
        if (e instanceof EOFException) {
            throw new SQLException("jDALCmd.jDALCmd(): Network error: Connection closed unexpectedly", "", jDALException.ERROR_EOFEXCEPTION_WHILE_ACCESSING_SESSION);
        }

        if (e instanceof IOException) {
            throw new SQLException("jDALCmd.jDALCmd(): Network error: " + e.getMessage(), "", jDALException.ERROR_IOEXCEPTION_WHILE_ACCESSING_SESSION);
        }

        if (e instanceof SQLException) {
            // SQLExceptions pass through unchanged so their codes are kept. This includes the
            // jDALException built from error items.
            throw (SQLException) e;
        }

    	// Any other exception keeps only its message, for example a runtime error while decoding
    	// items.
    	throw new jDALException("jDALCmd.jDALCmd(): " + e.getMessage());
    }

    /**
     * Logs in by sending all connection settings taken from the parent connection's fields. The
     * parent must have finished parsing its URL options before this runs.
     */
    public jDALCmd(jDALConnection connection) throws SQLException {
        conn = connection;

        synchronized(conn) {
            jDALSession session = null;
            jDALFieldItem item;

            try {
                session = new jDALSession(this);

                // A password with an empty or null user name is refused before any item is sent.
                // The catch block still closes the session that was already created.
                if (conn.jdalPassword != null && conn.jdalPassword.length() > 0 && (conn.serverUser == null || conn.serverUser.length() == 0)) {
                    throw new SQLException("jDALCmd.jDALCmd(jDALConnection): Password specified, but no user name!", "", jDALException.ERROR_PASSWORD_WITHOUT_USERNAME);
                }

                session.sendIntegerItem("jdal_command",              LoginCmd);
                session.sendIntegerItem("jdal_version",              jDALIssueNo); // The issue number
                session.sendIntegerItem("jdal_items_per_page",       conn.itemsPerPage);
                // Booleans travel as the strings "true" or "false".
                session.sendStringItem("jdal_auto_close_cursor",     Boolean.toString(conn.autoCloseCursor));
                session.sendStringItem("jdal_use_unicode",           Boolean.toString(conn.useUnicode));
                session.sendStringItem("jdal_password",              conn.jdalPassword);
                session.sendStringItem("jdal_connection_alias",      conn.connectionAlias);
                session.sendStringItem("jdal_server_user",           conn.serverUser);
                session.sendStringItem("jdal_server_password",       conn.serverPassword);
                session.sendStringItem("jdal_connect_options",       conn.connectOptions);
                session.sendStringItem("jdal_database_name",         conn.databaseName);
                session.exec();

                // The result from the login command is just an error message
                item = jDALFieldItem.newjDALFieldItem(session);
                // The login reply is one item. Anything other than error data counts as success
                // and is released.
                if (item.objtype == jDALFieldItem.J_ERRORDATA) {
                    throw new jDALException((jDALError) item.free());
                }

                item.free();
                // Closed here on success; the catch block closes it on failure, so each path
                // releases the session once.
                session.close();
            }
            catch (Exception e) {
                if (session != null) {
                    session.close();
                }

                handleException(e);
            }
        }
    }

    public void commitCmd(boolean commit) throws SQLException {
        synchronized(conn) {
            jDALSession session = null;
            jDALFieldItem item;

            try {
                session = new jDALSession(this);
                session.sendIntegerItem("jdal_command", CommitCmd);
                // The server expects an abort flag, so commit=true sends 0 and commit=false
                // (rollback) sends 1.
                session.sendIntegerItem("jdal_abort", commit?0:1);
                session.exec();

                // The result from the commit command is just an error message
                item = jDALFieldItem.newjDALFieldItem(session);
                if (item.objtype == jDALFieldItem.J_ERRORDATA) {
                    throw new jDALException((jDALError) item.free());
                }

                item.free();
                session.close();
            }
            catch (Exception e) {
                if (session != null) {
                    session.close();
                }

                handleException(e);
            }
        }
    }

    /**
     * Tells the server to close the cursor named curs. The names come from openCursorCmd.
     */
    public void closeCursorCmd(String curs) throws SQLException {
        synchronized(conn) {
            jDALSession session = null;
            jDALFieldItem item;

            try {
                session = new jDALSession(this);
                session.sendIntegerItem("jdal_command", CloseCursorCmd);
                session.sendStringItem("jdal_cursor", curs);
                session.exec();

                // The result from the close command is just an error message
                item = jDALFieldItem.newjDALFieldItem(session);
                if (item.objtype == jDALFieldItem.J_ERRORDATA) {
                    throw new jDALException((jDALError) item.free());
                }

                item.free();
                session.close();
            }
            catch (Exception e) {
                if (session != null) {
                    session.close();
                }

                handleException(e);
            }
        }
    }

    /**
     * Moves items into page until newjDALFieldItem returns null or an item with a negative type.
     * It returns that terminating item without adding it, so the caller can inspect it.
     */
    private jDALFieldItem getNextPage(jDALSession session, jDALPage page) throws IOException, SQLException {
        jDALFieldItem item;

        while (true) {
            item = jDALFieldItem.newjDALFieldItem(session);

            if (item == null || item.objtype < 0) { // End of page or error reached?
                break;
            }

            page.addItem(item);
        }

        return item;
    }

    /**
     * Reads the reply of a query-like command. Column pages (J_BEGINCOLS) go into the metadata's
     * data page and row pages (J_BEGINDATA) go into page. The item that ends each page is fed back
     * into the switch, so an error right after a page still throws. The first item that is neither
     * error data nor a page start ends the loop, and its type is returned after the item is
     * released.
     */
    private int processItems(jDALSession session, jDALPage page, jDALMetaResult meta) throws IOException, SQLException {
        jDALFieldItem item = jDALFieldItem.newjDALFieldItem(session);
        int type;

        while (true) {
            switch (item.objtype) {
            case jDALFieldItem.J_ERRORDATA: // Error
                throw new jDALException((jDALError) item.free());

            case jDALFieldItem.J_BEGINCOLS: // Meta data page
                item.free();
                item = getNextPage(session, meta.getData());
                break;

            case jDALFieldItem.J_BEGINDATA: // Data page
                item.free();
                item = getNextPage(session, page);
                break;

            default:
                type = item.objtype;
                item.free();
                return type;
            }
        }
    }

    /**
     * Runs sql on cursor curs; values are given to the session constructor together with this
     * command. The result is the type of the item that ended the reply, as returned by
     * processItems.
     */
    public int executeQueryCmd(String curs, int maxRows, int flags, boolean autoCommit, String sql, jDALNamedValues values, jDALPage page, jDALMetaResult meta) throws SQLException {
        synchronized(conn) {
            int result = 0;
            jDALSession session = null;

            try {
                session = new jDALSession(this, values);
                session.sendIntegerItem("jdal_command", ExecuteQueryCmd);
                session.sendStringItem("jdal_cursor", curs);
                session.sendIntegerItem("jdal_maxrows", maxRows);
                session.sendIntegerItem("jdal_flags", flags);
                session.sendIntegerItem("jdal_autocommit", (autoCommit?1:0));
                session.sendStringItem("jdal_sql", sql);
                session.exec();
                result = processItems(session, page, meta);
                session.close();
            }
            catch (Exception e) {
                if (session != null) {
                    session.close();
                }

                handleException(e);
            }

            // Reached only on success, since handleException always throws.
            return result;
        }
    }

    public void getInfoCmd(String curs, jDALMetaResult meta) throws SQLException {
        synchronized(conn) {
            jDALSession session = null;

            try {
                session = new jDALSession(this);
                session.sendIntegerItem("jdal_command", GetInfoCmd);
                session.sendStringItem("jdal_cursor", curs);
                session.exec();
                // No row page is passed and the returned type is ignored; the call only fills
                // meta.
                processItems(session, null, meta);
                session.close();
            }
            catch (Exception e) {
                if (session != null) {
                    session.close();
                }

                handleException(e);
            }
        }
    }

    /**
     * Fetches further results for an existing cursor into page and meta, in the same way
     * executeQueryCmd reads a new query's reply.
     */
    public int getResultCmd(String curs, jDALPage page, jDALMetaResult meta) throws SQLException {
        int result = 0;

        synchronized(conn) {
            jDALSession session = null;

            try {
                session = new jDALSession(this);
                session.sendIntegerItem("jdal_command", GetResultCmd);
                session.sendStringItem("jdal_cursor", curs);
                session.exec();
                result = processItems(session, page, meta);
                session.close();
            }
            catch (Exception e) {
                if (session != null) {
                    session.close();
                }

                handleException(e);
            }

            return result;
        }
    }

    /**
     * Sends a statement and reads the update count from the first item of a data page. If the
     * reply holds no data page, 0 is returned.
     */
    public int executeUpdateCmd(boolean autoCommit, String sql, jDALNamedValues values) throws SQLException {
        synchronized(conn) {
            int count = 0;
            jDALFieldItem item;
            jDALSession session = null;

            try {
                session = new jDALSession(this, values);
                session.sendIntegerItem("jdal_command", ExecuteUpdateCmd);
                session.sendIntegerItem("jdal_autocommit", (autoCommit?1:0));
                session.sendStringItem("jdal_sql", sql);
                session.exec();

                item = jDALFieldItem.newjDALFieldItem(session);
                loop: while (true) {
                    switch (item.objtype) {
                    case jDALFieldItem.J_ERRORDATA: // Error
                        throw new jDALException((jDALError) item.object);

                    case jDALFieldItem.J_BEGINDATA: // Data page holding the update count
                        item = jDALFieldItem.newjDALFieldItem(session);
                        // A negative type here is fed back through the switch instead of being
                        // read as a count. Error data therefore still throws, and any other marker
                        // ends the loop with count 0.
                        if (item.objtype < 0) {
                            continue;
                        }
                        // Example: a data page whose first item holds 3 makes the method return 3.
                        count = item.toInteger();
                        break loop;

                    default:
                        break loop;
                    }
                }

                session.close();
            } 
            catch (Exception e) {
                if (session != null) {
                    session.close();
                }

                handleException(e);
            }

            return count;
        }
    }

    /**
     * Makes a cursor name locally without contacting the server: the first call on a connection
     * yields "jdal#c1" and the next "jdal#c2". The counter lives on the connection and is bumped
     * under its lock, so concurrent callers don't get the same name.
     */
    public String openCursorCmd() throws SQLException {
        synchronized(conn) {
            conn.nextCursor++;
            return "jdal#c" + conn.nextCursor;
        }
    }
}
