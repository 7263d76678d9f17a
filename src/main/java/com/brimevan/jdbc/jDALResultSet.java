/*
 * Walks the rows a query returns, as a JDBC result set over a server cursor. The constructor opens
 * the cursor and runs the query into one jDALPage and its column metadata. For
 * TYPE_SCROLL_INSENSITIVE it keeps fetching into that page until the reply status is no longer
 * J_MOREDATA. Every move works on the index row within the current page, and rowBase adds the rows
 * of pages already dropped; after construction only next() fetches later pages, each replacing the
 * current one. All typed getters read through getItem, which checks the open flag, the column
 * range and the current row, records lastWasNull, and then converts the cell's object. close()
 * ends the server cursor unless the server has already auto-closed it, frees the page and
 * metadata, and does nothing on a second call.
 */
package com.brimevan.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The rows of a query. They arrive a page at a time under a server cursor; a forward-only result
 * fetches the next page when next() runs past the current one, a scrollable one fetches every page
 * up front.
 */
public class jDALResultSet implements ResultSet {
    /**
     * Supplies the command channel jdalCmd, the page size itemsPerPage and the autoCommit flag
     * sent with the query.
     */
    private jDALConnection conn;
    /**
     * Handle returned by openCursorCmd. It is passed to every later command and given to
     * closeCursorCmd in close() unless the last status was J_AUTOCLOSE.
     */
    private String cursor;
    /**
     * Column count and names: getItem checks column indexes against it, findColumn searches its
     * names, getMetaData hands it out, and close() frees it.
     */
    private jDALMetaResult meta;
    /**
     * Rows of the current reply, or every row for TYPE_SCROLL_INSENSITIVE; items are addressed by
     * zero-based row and column.
     */
    private jDALPage page;
    /**
     * The status that ended the last reply: J_MOREDATA, J_NOMOREDATA or J_AUTOCLOSE.
     */
    private int status;
    /**
     * Decides two things: whether the constructor drains every page, and whether checkScrollable
     * lets moves other than next() through.
     */
    private int type;
    /**
     * Kept only so getConcurrency can return it; no method here acts on it.
     */
    private int concurrency;
    /**
     * The current row within the page: -1 before the first row, the row count after the last.
     * rowBase counts the rows of the pages already dropped.
     */
    private int row = -1;
    private int rowBase = 0;
    /**
     * Set by every getItem call, so wasNull() describes whichever getter ran last, including one
     * that threw after reading the cell.
     */
    private boolean lastWasNull = false;
    /**
     * Checked by checkOpen; once true it is never cleared.
     */
    private boolean closed = false;

    /**
     * Runs the query during construction, so errors from opening the cursor or executing surface
     * here; maxRows and values go to executeQueryCmd unchanged.
     */
    public jDALResultSet(jDALConnection c, int maxRows, String sql, jDALNamedValues values, int resultSetType, int resultSetConcurrency) throws SQLException {
        conn = c;
        type = resultSetType;
        concurrency = resultSetConcurrency;
        // The cursor is opened first because the metadata object and every later command are tied
        // to its handle.
        cursor = conn.jdalCmd.openCursorCmd();
        meta = new jDALMetaResult(conn, cursor);
        // Page size comes from the connection at this point; nothing later in this class changes
        // it.
        page = new jDALPage(conn.itemsPerPage);
        // The first reply fills page and meta, and its status tells whether the server holds more
        // rows for this cursor.
        status = conn.jdalCmd.executeQueryCmd(cursor, maxRows, 0, conn.autoCommit, sql, values, page, meta);
        // Read only after the execute call, which is given meta to fill; the count is then handed
        // to the page so its items map to columns.
        page.setColumnCount(meta.getColumnCount());

        // A scrollable result holds all its rows, so the pages are appended to the first one.
        if (type == TYPE_SCROLL_INSENSITIVE) {
            // Each reply appends to page and returns a fresh status; the loop stops on any status
            // other than J_MOREDATA. Because of that, next() never fetches for this type and
            // rowBase stays 0.
            while (status == jDALFieldItem.J_MOREDATA) {
                status = conn.jdalCmd.getResultCmd(cursor, page, meta);
            }
        }
    }

    /**
     * Moves one row forward and returns whether it landed on a row, fetching further pages from
     * the server as the current one runs out.
     */
    public boolean next() throws SQLException {
        checkOpen();
        // Once row equals the row count it is not advanced further, so calling next() again after
        // the end keeps returning false and fetches nothing.
        if (row < page.getRowCount()) {
            row++;
        }
        // Past the page while rows remain on the server: the next page replaces this one.
        while (row >= page.getRowCount() && status == jDALFieldItem.J_MOREDATA) {
            // Keeps positions absolute across pages: with 100-row pages, row 4 of the third page
            // has rowBase 200, and getRow() reports 205.
            rowBase += page.getRowCount();
            // The old rows are dropped before the fetch, so a forward-only result holds at most
            // one reply's rows at a time.
            page.removeItems();
            status = conn.jdalCmd.getResultCmd(cursor, page, meta);
            // If the new page is empty while the status is still J_MOREDATA, the loop fetches
            // again. If it is empty with no more data, row 0 equals the count and next() returns
            // false.
            row = 0;
        }
        return row < page.getRowCount();
    }

    /**
     * Idempotent: the flag is set before any server call, so a later call returns at once whatever
     * happened during this one.
     */
    public void close() throws SQLException {
        if (closed) {
            return;
        }
        closed = true;
        // A J_AUTOCLOSE status means the server already ended the cursor, so no close command is
        // sent for it.
        if (status != jDALFieldItem.J_AUTOCLOSE) {
            conn.jdalCmd.closeCursorCmd(cursor);
        }
        // Releases the rows and the metadata; getters then fail in checkOpen before touching
        // either.
        page.removeItems();
        meta.free();
    }

    public boolean isClosed() throws SQLException {
        return closed;
    }

    /**
     * Guards next(), getItem and checkScrollable. The position queries such as isFirst() and
     * getRow() do not call it.
     */
    private void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("jDALResultSet: Result set is closed.");
        }
    }

    /**
     * Moves other than next() need a scrollable result.
     */
    private void checkScrollable(String method) throws SQLException {
        checkOpen();
        // Only TYPE_FORWARD_ONLY is refused; any other type passes this check.
        if (type == TYPE_FORWARD_ONLY) {
            throw new SQLException("jDALResultSet." + method + "(): Result set is TYPE_FORWARD_ONLY.");
        }
    }

    /**
     * True only from index 0 to count - 1. The values -1 and the row count are the before-first
     * and after-last positions that the move methods clamp to.
     */
    private boolean onRow() {
        return row >= 0 && row < page.getRowCount();
    }

    /**
     * Positions within the current page. For TYPE_SCROLL_INSENSITIVE that page holds every row, so
     * row numbers are those of the whole result.
     */
    public boolean absolute(int rowNumber) throws SQLException {
        checkScrollable("absolute");
        int rows = page.getRowCount();
        if (rowNumber > 0) {
            // absolute(3) on 10 rows sets index 2 and returns true; absolute(15) clamps to 10,
            // after the last row, so onRow() reports false.
            row = Math.min(rowNumber - 1, rows);
        } else {
            // Negative numbers count from the end: absolute(-1) on 10 rows gives 10 - 1 = 9, the
            // last row, and absolute(-15) clamps to -1, before the first row.
            row = Math.max(rows + rowNumber, -1);
        }
        return onRow();
    }

    public boolean relative(int rows) throws SQLException {
        checkScrollable("relative");
        // The target is clamped into -1..count: from index 2, relative(-5) stops at -1, and
        // relative(20) on 10 rows stops at 10; either way the call returns false.
        row = Math.max(-1, Math.min(row + rows, page.getRowCount()));
        return onRow();
    }

    public boolean first() throws SQLException {
        // On an empty result min(0, 0) is 0, which equals the row count, so first() returns false
        // and leaves the position after the last row.
        return absolute(1);
    }

    public boolean last() throws SQLException {
        // On an empty result max(-1, -1) leaves row at -1, so last() returns false.
        return absolute(-1);
    }

    public boolean previous() throws SQLException {
        // From index 0 this moves to -1 and returns false, leaving the position before the first
        // row.
        return relative(-1);
    }

    public void beforeFirst() throws SQLException {
        absolute(0);
    }

    public void afterLast() throws SQLException {
        // Sets the row count directly, the same position next() reaches when it runs out of rows.
        checkScrollable("afterLast");
        row = page.getRowCount();
    }

    public boolean isBeforeFirst() throws SQLException {
        // An empty result is never before its first row, since the page must hold at least one
        // row; rowBase == 0 rules out any later page of a forward-only result.
        return rowBase == 0 && row < 0 && page.getRowCount() > 0;
    }

    public boolean isAfterLast() throws SQLException {
        // The rowBase + row > 0 term keeps an empty result from counting as after-last. With no
        // rows, next() leaves row at 0 and rowBase at 0, so the sum is 0. J_MOREDATA must be gone,
        // since otherwise next() would fetch more rows.
        return row >= page.getRowCount() && rowBase + row > 0 && status != jDALFieldItem.J_MOREDATA;
    }

    public boolean isFirst() throws SQLException {
        // Index 0 is the first row only on the first page; on a later page of a forward-only
        // result rowBase is non-zero.
        return rowBase == 0 && row == 0 && onRow();
    }

    public boolean isLast() throws SQLException {
        // The last row of a page counts as last only when the status is not J_MOREDATA, since
        // otherwise the server still has rows for next() to fetch.
        return onRow() && row == page.getRowCount() - 1 && status != jDALFieldItem.J_MOREDATA;
    }

    public int getRow() throws SQLException {
        // One-based and absolute across dropped pages; 0 when before the first or after the last
        // row.
        return onRow() ? rowBase + row + 1 : 0;
    }

    /**
     * Searches meta's column names from 1 upward, ignoring case, so "ID" finds a column named
     * "id", and a name used twice resolves to its lower index.
     */
    public int findColumn(String columnLabel) throws SQLException {
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            if (meta.getColumnName(i).equalsIgnoreCase(columnLabel)) {
                return i;
            }
        }
        // The vendor code ERROR_COLUMN_NOT_FOUND is the same one getItem uses for an index out of
        // range, so both lookups fail alike.
        throw new SQLException("jDALResultSet.findColumn(): Column not found: " + columnLabel, "", jDALException.ERROR_COLUMN_NOT_FOUND);
    }

    /**
     * The single path from every typed getter to a cell; checks run in a fixed order: closed, then
     * column range, then current row.
     */
    private jDALFieldItem getItem(int columnIndex) throws SQLException {
        checkOpen();
        // Indexes are one-based against meta's count, so a 3-column result accepts 1 through 3,
        // and 0 or 4 throw.
        if (columnIndex < 1 || columnIndex > meta.getColumnCount()) {
            throw new SQLException("jDALResultSet: Column index out of range: " + columnIndex, "", jDALException.ERROR_COLUMN_NOT_FOUND);
        }
        if (!onRow()) {
            throw new SQLException("jDALResultSet: No current row.");
        }
        // The page is addressed zero-based in both dimensions, so row index 2 and column 1 read
        // item (2, 0).
        jDALFieldItem item = page.getItem(row, columnIndex - 1);
        // Recorded before any conversion, so getInt on a text cell that then throws has still
        // updated wasNull().
        lastWasNull = item.object == null;
        return item;
    }

    /**
     * The value as a number, from the item's own Number whatever its width; NULL gives 0.
     */
    private Number getNumber(int columnIndex) throws SQLException {
        Object x = getItem(columnIndex).object;
        // Primitive getters thus return 0 for NULL; callers tell NULL from a real 0 only through
        // wasNull().
        if (x == null) {
            return Integer.valueOf(0);
        }
        if (x instanceof Number) {
            return (Number) x;
        }
        // Boolean maps to 1 or 0, so getInt on a true cell gives 1 and getBoolean round-trips it.
        if (x instanceof Boolean) {
            return Integer.valueOf(((Boolean) x).booleanValue() ? 1 : 0);
        }
        // Any other object goes through its trimmed string form: " 12.50 " parses to BigDecimal
        // 12.50, while "abc" throws with ERROR_UNSUPPORTED_DATA_TYPE.
        try {
            return new BigDecimal(x.toString().trim());
        } catch (NumberFormatException e) {
            throw new SQLException("jDALResultSet: Not a number: " + x, "", jDALException.ERROR_UNSUPPORTED_DATA_TYPE);
        }
    }

    /**
     * Reflects only the most recent getItem call; it is not reset by moving to another row.
     */
    public boolean wasNull() throws SQLException {
        return lastWasNull;
    }

    /**
     * Uses the item's own toString rather than the cell object's, so the text form is decided by
     * jDALFieldItem.
     */
    public String getString(int columnIndex) throws SQLException {
        return getItem(columnIndex).toString();
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        // Compares the truncated int value, so BigDecimal 0.5 gives intValue 0 and returns false,
        // while 2 or -1 return true.
        return getNumber(columnIndex).intValue() != 0;
    }

    public byte getByte(int columnIndex) throws SQLException {
        // Narrowing keeps only the low 8 bits: Integer 300 becomes 44 (300 - 256), with no range
        // error.
        return getNumber(columnIndex).byteValue();
    }

    public short getShort(int columnIndex) throws SQLException {
        // Narrowing keeps the low 16 bits: Integer 70000 becomes 4464 (70000 - 65536).
        return getNumber(columnIndex).shortValue();
    }

    public int getInt(int columnIndex) throws SQLException {
        // A fractional value is truncated, so BigDecimal 3.9 gives 3; a Long outside int range
        // keeps only its low 32 bits.
        return getNumber(columnIndex).intValue();
    }

    public long getLong(int columnIndex) throws SQLException {
        // Same truncation as getInt, but 64 bits wide, so any Integer or Long cell keeps its exact
        // value.
        return getNumber(columnIndex).longValue();
    }

    public float getFloat(int columnIndex) throws SQLException {
        // Float has a 24-bit mantissa, so Long 16777217 comes back as 16777216.
        return getNumber(columnIndex).floatValue();
    }

    public double getDouble(int columnIndex) throws SQLException {
        // Double keeps integers exactly only up to 2^53; wider Long or BigDecimal values are
        // rounded.
        return getNumber(columnIndex).doubleValue();
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        Number x = getNumber(columnIndex);
        // getNumber turns NULL into 0, so the flag it set through getItem is the only way to
        // return null here instead of zero.
        if (lastWasNull) {
            return null;
        }
        // Going through toString keeps the decimal form: Double 0.1 becomes BigDecimal 0.1, not
        // the long binary expansion new BigDecimal(double) would give.
        return (x instanceof BigDecimal) ? (BigDecimal) x : new BigDecimal(x.toString());
    }

    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal x = getBigDecimal(columnIndex);
        // HALF_UP rounds ties away from zero: 2.345 at scale 2 gives 2.35, -2.345 gives -2.35, and
        // 2.5 at scale 3 pads to 2.500.
        return (x == null) ? null : x.setScale(scale, RoundingMode.HALF_UP);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        Object x = getItem(columnIndex).object;
        // A byte[] cell is returned as the same array the page item holds, so changes to it also
        // change the page's copy of the row.
        if (x == null || x instanceof byte[]) {
            return (byte[]) x;
        }
        // Any other object becomes its string form encoded in the platform default charset, so the
        // bytes can differ between machines.
        return x.toString().getBytes();
    }

    public Date getDate(int columnIndex) throws SQLException {
        java.util.Date x = getDateTime(columnIndex);
        // Only the milliseconds carry over, so a Timestamp cell gives a Date with the same
        // instant, and its nanoseconds beyond the millisecond are lost.
        return (x == null || x instanceof Date) ? (Date) x : new Date(x.getTime());
    }

    public Time getTime(int columnIndex) throws SQLException {
        java.util.Date x = getDateTime(columnIndex);
        // Keeps the full millisecond value, date part included; nothing here strips the calendar
        // date from a Time.
        return (x == null || x instanceof Time) ? (Time) x : new Time(x.getTime());
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        java.util.Date x = getDateTime(columnIndex);
        // A java.sql.Date or java.util.Date cell becomes a Timestamp at the same millisecond, with
        // nanoseconds taken from that millisecond only.
        return (x == null || x instanceof Timestamp) ? (Timestamp) x : new Timestamp(x.getTime());
    }

    /**
     * Shared by the three date getters: NULL passes through as null and any java.util.Date
     * subclass is accepted as is.
     */
    private java.util.Date getDateTime(int columnIndex) throws SQLException {
        Object x = getItem(columnIndex).object;
        if (x == null || x instanceof java.util.Date) {
            return (java.util.Date) x;
        }
        // Nothing is parsed, so a date held as a string or number throws with
        // ERROR_UNSUPPORTED_DATA_TYPE.
        throw new SQLException("jDALResultSet: Not a date or time: " + x, "", jDALException.ERROR_UNSUPPORTED_DATA_TYPE);
    }

    public Object getObject(int columnIndex) throws SQLException {
        // The raw cell object, null for NULL, with no conversion; it still goes through the checks
        // and sets wasNull().
        return getItem(columnIndex).object;
    }

    public String getString(String columnLabel) throws SQLException {
        // Each label overload resolves through findColumn first, so a missing name throws before
        // any closed or current-row check.
        return getString(findColumn(columnLabel));
    }

    public boolean getBoolean(String columnLabel) throws SQLException {
        return getBoolean(findColumn(columnLabel));
    }

    public byte getByte(String columnLabel) throws SQLException {
        return getByte(findColumn(columnLabel));
    }

    public short getShort(String columnLabel) throws SQLException {
        return getShort(findColumn(columnLabel));
    }

    public int getInt(String columnLabel) throws SQLException {
        return getInt(findColumn(columnLabel));
    }

    public long getLong(String columnLabel) throws SQLException {
        return getLong(findColumn(columnLabel));
    }

    public float getFloat(String columnLabel) throws SQLException {
        return getFloat(findColumn(columnLabel));
    }

    public double getDouble(String columnLabel) throws SQLException {
        return getDouble(findColumn(columnLabel));
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return getBigDecimal(findColumn(columnLabel));
    }

    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return getBigDecimal(findColumn(columnLabel), scale);
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        return getBytes(findColumn(columnLabel));
    }

    public Date getDate(String columnLabel) throws SQLException {
        return getDate(findColumn(columnLabel));
    }

    public Time getTime(String columnLabel) throws SQLException {
        return getTime(findColumn(columnLabel));
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return getTimestamp(findColumn(columnLabel));
    }

    public Object getObject(String columnLabel) throws SQLException {
        return getObject(findColumn(columnLabel));
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        // Returns the same object close() frees, so metadata read after close() depends on what
        // meta.free() leaves behind.
        return meta;
    }

    public int getType() throws SQLException {
        // The type given to the constructor, which also chose whether every page was fetched up
        // front.
        return type;
    }

    public int getConcurrency() throws SQLException {
        // Echoes the constructor argument; no update method below works whatever the value is.
        return concurrency;
    }

    public SQLWarning getWarnings() throws SQLException {
        // Always null, so server warnings are never reported through this result set.
        return null;
    }

    /**
     * Nothing is kept, so there is nothing to clear.
     */
    public void clearWarnings() throws SQLException {
    }

    /**
     * From here to the end, each method throws an SQLException with an empty SQLState and vendor
     * code 1, and none of them moves the position or touches the rows.
     */
    public void cancelRowUpdates() throws SQLException {
        throw new SQLException("jDALResultSet.cancelRowUpdates(): Method not implemented.", "", 1);
    }

    public void deleteRow() throws SQLException {
        throw new SQLException("jDALResultSet.deleteRow(): Method not implemented.", "", 1);
    }

    public Array getArray(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getArray(): Method not implemented.", "", 1);
    }

    public Array getArray(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getArray(): Method not implemented.", "", 1);
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getAsciiStream(): Method not implemented.", "", 1);
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getAsciiStream(): Method not implemented.", "", 1);
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getBinaryStream(): Method not implemented.", "", 1);
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getBinaryStream(): Method not implemented.", "", 1);
    }

    public Blob getBlob(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getBlob(): Method not implemented.", "", 1);
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getBlob(): Method not implemented.", "", 1);
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getCharacterStream(): Method not implemented.", "", 1);
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getCharacterStream(): Method not implemented.", "", 1);
    }

    public Clob getClob(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getClob(): Method not implemented.", "", 1);
    }

    public Clob getClob(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getClob(): Method not implemented.", "", 1);
    }

    public String getCursorName() throws SQLException {
        throw new SQLException("jDALResultSet.getCursorName(): Method not implemented.", "", 1);
    }

    /**
     * Both Calendar overloads throw; the index-only getDate, getTime and getTimestamp keep the
     * stored milliseconds with no zone adjustment.
     */
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        throw new SQLException("jDALResultSet.getDate(): Method not implemented.", "", 1);
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        throw new SQLException("jDALResultSet.getDate(): Method not implemented.", "", 1);
    }

    public int getFetchDirection() throws SQLException {
        throw new SQLException("jDALResultSet.getFetchDirection(): Method not implemented.", "", 1);
    }

    /**
     * The page size is fixed from conn.itemsPerPage when the page is built in the constructor;
     * neither fetch-size method reads or changes it.
     */
    public int getFetchSize() throws SQLException {
        throw new SQLException("jDALResultSet.getFetchSize(): Method not implemented.", "", 1);
    }

    public int getHoldability() throws SQLException {
        throw new SQLException("jDALResultSet.getHoldability(): Method not implemented.", "", 1);
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getNCharacterStream(): Method not implemented.", "", 1);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getNCharacterStream(): Method not implemented.", "", 1);
    }

    public NClob getNClob(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getNClob(): Method not implemented.", "", 1);
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getNClob(): Method not implemented.", "", 1);
    }

    public String getNString(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getNString(): Method not implemented.", "", 1);
    }

    public String getNString(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getNString(): Method not implemented.", "", 1);
    }

    /**
     * Typed getObject throws; callers must use the plain getObject or one of the typed getters
     * above and convert the result themselves.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        throw new SQLException("jDALResultSet.getObject(): Method not implemented.", "", 1);
    }

    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        throw new SQLException("jDALResultSet.getObject(): Method not implemented.", "", 1);
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        throw new SQLException("jDALResultSet.getObject(): Method not implemented.", "", 1);
    }

    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        throw new SQLException("jDALResultSet.getObject(): Method not implemented.", "", 1);
    }

    public Ref getRef(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getRef(): Method not implemented.", "", 1);
    }

    public Ref getRef(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getRef(): Method not implemented.", "", 1);
    }

    public RowId getRowId(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getRowId(): Method not implemented.", "", 1);
    }

    public RowId getRowId(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getRowId(): Method not implemented.", "", 1);
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getSQLXML(): Method not implemented.", "", 1);
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getSQLXML(): Method not implemented.", "", 1);
    }

    /**
     * No statement reference is kept, only the connection given to the constructor.
     */
    public Statement getStatement() throws SQLException {
        throw new SQLException("jDALResultSet.getStatement(): Method not implemented.", "", 1);
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        throw new SQLException("jDALResultSet.getTime(): Method not implemented.", "", 1);
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        throw new SQLException("jDALResultSet.getTime(): Method not implemented.", "", 1);
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        throw new SQLException("jDALResultSet.getTimestamp(): Method not implemented.", "", 1);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        throw new SQLException("jDALResultSet.getTimestamp(): Method not implemented.", "", 1);
    }

    public URL getURL(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getURL(): Method not implemented.", "", 1);
    }

    public URL getURL(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getURL(): Method not implemented.", "", 1);
    }

    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.getUnicodeStream(): Method not implemented.", "", 1);
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.getUnicodeStream(): Method not implemented.", "", 1);
    }

    public void insertRow() throws SQLException {
        throw new SQLException("jDALResultSet.insertRow(): Method not implemented.", "", 1);
    }

    /**
     * The call throws even when asked about this class's own type, so callers can't use it as a
     * probe.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("jDALResultSet.isWrapperFor(): Method not implemented.", "", 1);
    }

    public void moveToCurrentRow() throws SQLException {
        throw new SQLException("jDALResultSet.moveToCurrentRow(): Method not implemented.", "", 1);
    }

    /**
     * There is no insert row to move to; together with insertRow it throws, so rows can't be added
     * through this object.
     */
    public void moveToInsertRow() throws SQLException {
        throw new SQLException("jDALResultSet.moveToInsertRow(): Method not implemented.", "", 1);
    }

    public void refreshRow() throws SQLException {
        throw new SQLException("jDALResultSet.refreshRow(): Method not implemented.", "", 1);
    }

    public boolean rowDeleted() throws SQLException {
        throw new SQLException("jDALResultSet.rowDeleted(): Method not implemented.", "", 1);
    }

    public boolean rowInserted() throws SQLException {
        throw new SQLException("jDALResultSet.rowInserted(): Method not implemented.", "", 1);
    }

    public boolean rowUpdated() throws SQLException {
        throw new SQLException("jDALResultSet.rowUpdated(): Method not implemented.", "", 1);
    }

    public void setFetchDirection(int direction) throws SQLException {
        throw new SQLException("jDALResultSet.setFetchDirection(): Method not implemented.", "", 1);
    }

    public void setFetchSize(int rows) throws SQLException {
        throw new SQLException("jDALResultSet.setFetchSize(): Method not implemented.", "", 1);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("jDALResultSet.unwrap(): Method not implemented.", "", 1);
    }

    /**
     * The update methods, down to updateTimestamp, each throw, so the result stays read-only
     * whatever concurrency was requested.
     */
    public void updateArray(String columnLabel, Array x) throws SQLException {
        throw new SQLException("jDALResultSet.updateArray(): Method not implemented.", "", 1);
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {
        throw new SQLException("jDALResultSet.updateArray(): Method not implemented.", "", 1);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw new SQLException("jDALResultSet.updateAsciiStream(): Method not implemented.", "", 1);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateAsciiStream(): Method not implemented.", "", 1);
    }

    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        throw new SQLException("jDALResultSet.updateAsciiStream(): Method not implemented.", "", 1);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw new SQLException("jDALResultSet.updateAsciiStream(): Method not implemented.", "", 1);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateAsciiStream(): Method not implemented.", "", 1);
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        throw new SQLException("jDALResultSet.updateAsciiStream(): Method not implemented.", "", 1);
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBigDecimal(): Method not implemented.", "", 1);
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBigDecimal(): Method not implemented.", "", 1);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
        throw new SQLException("jDALResultSet.updateBinaryStream(): Method not implemented.", "", 1);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateBinaryStream(): Method not implemented.", "", 1);
    }

    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBinaryStream(): Method not implemented.", "", 1);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        throw new SQLException("jDALResultSet.updateBinaryStream(): Method not implemented.", "", 1);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateBinaryStream(): Method not implemented.", "", 1);
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBinaryStream(): Method not implemented.", "", 1);
    }

    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateBlob(): Method not implemented.", "", 1);
    }

    public void updateBlob(String columnLabel, InputStream x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBlob(): Method not implemented.", "", 1);
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBlob(): Method not implemented.", "", 1);
    }

    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateBlob(): Method not implemented.", "", 1);
    }

    public void updateBlob(int columnIndex, InputStream x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBlob(): Method not implemented.", "", 1);
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBlob(): Method not implemented.", "", 1);
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBoolean(): Method not implemented.", "", 1);
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBoolean(): Method not implemented.", "", 1);
    }

    public void updateByte(String columnLabel, byte x) throws SQLException {
        throw new SQLException("jDALResultSet.updateByte(): Method not implemented.", "", 1);
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        throw new SQLException("jDALResultSet.updateByte(): Method not implemented.", "", 1);
    }

    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBytes(): Method not implemented.", "", 1);
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        throw new SQLException("jDALResultSet.updateBytes(): Method not implemented.", "", 1);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        throw new SQLException("jDALResultSet.updateCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
        throw new SQLException("jDALResultSet.updateCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateClob(): Method not implemented.", "", 1);
    }

    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateClob(): Method not implemented.", "", 1);
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException {
        throw new SQLException("jDALResultSet.updateClob(): Method not implemented.", "", 1);
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateClob(): Method not implemented.", "", 1);
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateClob(): Method not implemented.", "", 1);
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        throw new SQLException("jDALResultSet.updateClob(): Method not implemented.", "", 1);
    }

    public void updateDate(String columnLabel, Date x) throws SQLException {
        throw new SQLException("jDALResultSet.updateDate(): Method not implemented.", "", 1);
    }

    public void updateDate(int columnIndex, Date x) throws SQLException {
        throw new SQLException("jDALResultSet.updateDate(): Method not implemented.", "", 1);
    }

    public void updateDouble(String columnLabel, double x) throws SQLException {
        throw new SQLException("jDALResultSet.updateDouble(): Method not implemented.", "", 1);
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        throw new SQLException("jDALResultSet.updateDouble(): Method not implemented.", "", 1);
    }

    public void updateFloat(String columnLabel, float x) throws SQLException {
        throw new SQLException("jDALResultSet.updateFloat(): Method not implemented.", "", 1);
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        throw new SQLException("jDALResultSet.updateFloat(): Method not implemented.", "", 1);
    }

    public void updateInt(String columnLabel, int x) throws SQLException {
        throw new SQLException("jDALResultSet.updateInt(): Method not implemented.", "", 1);
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        throw new SQLException("jDALResultSet.updateInt(): Method not implemented.", "", 1);
    }

    public void updateLong(String columnLabel, long x) throws SQLException {
        throw new SQLException("jDALResultSet.updateLong(): Method not implemented.", "", 1);
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        throw new SQLException("jDALResultSet.updateLong(): Method not implemented.", "", 1);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateNCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateNCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateNCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateNCharacterStream(): Method not implemented.", "", 1);
    }

    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateNClob(): Method not implemented.", "", 1);
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateNClob(): Method not implemented.", "", 1);
    }

    public void updateNClob(String columnLabel, NClob x) throws SQLException {
        throw new SQLException("jDALResultSet.updateNClob(): Method not implemented.", "", 1);
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        throw new SQLException("jDALResultSet.updateNClob(): Method not implemented.", "", 1);
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        throw new SQLException("jDALResultSet.updateNClob(): Method not implemented.", "", 1);
    }

    public void updateNClob(int columnIndex, NClob x) throws SQLException {
        throw new SQLException("jDALResultSet.updateNClob(): Method not implemented.", "", 1);
    }

    public void updateNString(String columnLabel, String x) throws SQLException {
        throw new SQLException("jDALResultSet.updateNString(): Method not implemented.", "", 1);
    }

    public void updateNString(int columnIndex, String x) throws SQLException {
        throw new SQLException("jDALResultSet.updateNString(): Method not implemented.", "", 1);
    }

    public void updateNull(String columnLabel) throws SQLException {
        throw new SQLException("jDALResultSet.updateNull(): Method not implemented.", "", 1);
    }

    public void updateNull(int columnIndex) throws SQLException {
        throw new SQLException("jDALResultSet.updateNull(): Method not implemented.", "", 1);
    }

    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        throw new SQLException("jDALResultSet.updateObject(): Method not implemented.", "", 1);
    }

    public void updateObject(String columnLabel, Object x) throws SQLException {
        throw new SQLException("jDALResultSet.updateObject(): Method not implemented.", "", 1);
    }

    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        throw new SQLException("jDALResultSet.updateObject(): Method not implemented.", "", 1);
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        throw new SQLException("jDALResultSet.updateObject(): Method not implemented.", "", 1);
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException {
        throw new SQLException("jDALResultSet.updateRef(): Method not implemented.", "", 1);
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        throw new SQLException("jDALResultSet.updateRef(): Method not implemented.", "", 1);
    }

    /**
     * No pending changes can exist to write back, since every update method throws before storing
     * anything.
     */
    public void updateRow() throws SQLException {
        throw new SQLException("jDALResultSet.updateRow(): Method not implemented.", "", 1);
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        throw new SQLException("jDALResultSet.updateRowId(): Method not implemented.", "", 1);
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        throw new SQLException("jDALResultSet.updateRowId(): Method not implemented.", "", 1);
    }

    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
        throw new SQLException("jDALResultSet.updateSQLXML(): Method not implemented.", "", 1);
    }

    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
        throw new SQLException("jDALResultSet.updateSQLXML(): Method not implemented.", "", 1);
    }

    public void updateShort(String columnLabel, short x) throws SQLException {
        throw new SQLException("jDALResultSet.updateShort(): Method not implemented.", "", 1);
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        throw new SQLException("jDALResultSet.updateShort(): Method not implemented.", "", 1);
    }

    public void updateString(String columnLabel, String x) throws SQLException {
        throw new SQLException("jDALResultSet.updateString(): Method not implemented.", "", 1);
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        throw new SQLException("jDALResultSet.updateString(): Method not implemented.", "", 1);
    }

    public void updateTime(String columnLabel, Time x) throws SQLException {
        throw new SQLException("jDALResultSet.updateTime(): Method not implemented.", "", 1);
    }

    public void updateTime(int columnIndex, Time x) throws SQLException {
        throw new SQLException("jDALResultSet.updateTime(): Method not implemented.", "", 1);
    }

    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        throw new SQLException("jDALResultSet.updateTimestamp(): Method not implemented.", "", 1);
    }

    /**
     * Ends the run of update methods; like the rest, it changes neither the page nor the current
     * row.
     */
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        throw new SQLException("jDALResultSet.updateTimestamp(): Method not implemented.", "", 1);
    }
}
