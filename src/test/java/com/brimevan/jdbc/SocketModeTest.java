/*
 * Starts one server for the whole class, and each test connects to it in socket mode under a
 * different databasename. Backend.open keeps each named in-memory H2 database alive with
 * DB_CLOSE_DELAY=-1, so a later connection to the same name sees the tables an earlier one made.
 * The helpers build URLs from the shared port, create and fill a table t, and step a result onto
 * its first row. The tests then check one driver job each against what the server sends back.
 */
package com.brimevan.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.sql.*;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Every job of the driver in socket mode, against the stand-in server (stubs/) started here. */
class SocketModeTest {
    /**
     * startServer sets this once and url() reads it, so every test reaches the same server.
     */
    static int port;

    @BeforeAll
    static void startServer() throws Exception {
        Class.forName("com.brimevan.jdbc.jDALDriver");
        // start returns the port to connect to. The second argument is null here, while
        // connectAndClose starts another server with "secret".
        port = jdalstub.Server.start(0, null);
    }

    /** A connection as user sa to the in-memory database db, with the URL options given. */
    static Connection connect(String db, String options) throws SQLException {
        return DriverManager.getConnection(url(db, options), "sa", "");
    }

    static String url(String db, String options) {
        // Options are appended right after the database name, so each must begin with ';', as in
        // ";itemsperpage=4". An empty string adds none.
        return "jdbc:jdal://localhost:" + port + "/;databasename=" + db + options;
    }

    static ResultSet query(Connection c, String sql) throws SQLException {
        // The result is left on its first row, and the test fails if there is none, so callers can
        // read values at once.
        ResultSet rs = c.createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs;
    }

    @Test
    void connectAndClose() throws Exception {
        Connection c = connect("login", "");
        assertFalse(c.isClosed());
        c.close();
        assertTrue(c.isClosed());

        SQLException e = assertThrows(jDALException.class, () -> DriverManager.getConnection(url("login", ""), "sa", "wrong"));
        assertTrue(e.getMessage().contains("Wrong user name or password"), e.getMessage());
        // A URL that gives a password but no user must fail with error code 2.
        assertEquals(2, assertThrows(SQLException.class, () -> DriverManager.getConnection(url("login", ";password=x"))).getErrorCode());
        int closedPort;
        // try-with-resources binds a free port and closes it at once. Nothing listens on
        // closedPort when the driver tries it, which must give error code 4.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        assertEquals(4, assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:jdal://localhost:" + closedPort + "/", "sa", "")).getErrorCode());
        // A port that is not a number must fail with error code 1001.
        assertEquals(1001, assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:jdal://localhost:abc/", "sa", "")).getErrorCode());

        // This second server is started with "secret", the password the URL option must match:
        // "other" is refused and "secret" connects.
        int guarded = jdalstub.Server.start(0, "secret");
        String guardedUrl = "jdbc:jdal://localhost:" + guarded + "/;databasename=login;password=";
        assertThrows(jDALException.class, () -> DriverManager.getConnection(guardedUrl + "other", "sa", ""));
        DriverManager.getConnection(guardedUrl + "secret", "sa", "").close();
    }

    @Test
    void updateCounts() throws Exception {
        Connection c = connect("updates", "");
        Statement s = c.createStatement();
        // DDL reports 0 rows, the three-row INSERT reports 3, and the UPDATE of ids 2 and 3
        // reports 2.
        assertEquals(0, s.executeUpdate("CREATE TABLE t (id INT, name VARCHAR(20))"));
        assertEquals(3, s.executeUpdate("INSERT INTO t VALUES (1, 'a'), (2, 'b'), (3, 'c')"));
        assertEquals(2, s.executeUpdate("UPDATE t SET name = 'x' WHERE id > 1"));
        // execute returns false for an update count, which getUpdateCount then gives once.
        // getMoreResults answers false, and the count becomes -1.
        assertFalse(s.execute("DELETE FROM t WHERE id = 1"));
        assertEquals(1, s.getUpdateCount());
        assertFalse(s.getMoreResults());
        assertEquals(-1, s.getUpdateCount());

        // In read-only mode a DELETE must neither fail nor run. It reports 0, and the two rows
        // left after the earlier delete of id 1 are still counted.
        c.setReadOnly(true);
        assertEquals(0, s.executeUpdate("DELETE FROM t"));
        assertFalse(s.execute("DELETE FROM t"));
        assertEquals(2, query(c, "SELECT COUNT(*) FROM t").getInt(1));
    }

    @Test
    void everyValueKindByIndexAndLabel() throws Exception {
        Connection c = connect("kinds", "");
        c.createStatement().executeUpdate("CREATE TABLE v (i INT, s SMALLINT, b BIGINT, d DOUBLE, r REAL, m DECIMAL(10,3), t VARCHAR(20), f BOOLEAN, "
                + "dt DATE, tm TIME, ts TIMESTAMP, bin VARBINARY(10), n INT)");
        c.createStatement().executeUpdate("INSERT INTO v VALUES (-7, -1, 9000000000, 2.5, 1.5, -12.345, 'h\u00e9llo', TRUE, "
                + "DATE '2024-02-29', TIME '13:14:15', TIMESTAMP '2024-02-29 13:14:15.25', X'0102FF', NULL)");
        ResultSet rs = query(c, "SELECT * FROM v");
        assertEquals(-7, rs.getInt(1));
        // Backend.columns names a column TABLE.LABEL, here V.I. A label lookup must therefore
        // match the part after the dot, finding both "I" and "s" whatever their case.
        assertEquals(-7, rs.getInt("I"));
        assertFalse(rs.wasNull());
        assertEquals(-1, rs.getShort("s"));
        assertEquals(9000000000L, rs.getLong(3));
        assertEquals(2.5, rs.getDouble("d"));
        assertEquals(1.5f, rs.getFloat(5));
        // Backend.packed sends -12.345 with scale 3 as the bytes 0x12 0x34 0x5D: two digits a
        // byte, with D as the sign nibble.
        assertEquals(new BigDecimal("-12.345"), rs.getBigDecimal("m"));
        // Cutting -12.345 to scale 2 must give -12.35, which rounds the dropped 5 away from zero.
        // Half-even rounding would give -12.34.
        assertEquals(new BigDecimal("-12.35"), rs.getBigDecimal(6, 2));
        assertEquals("h\u00e9llo", rs.getString("t"));
        assertTrue(rs.getBoolean(8));
        assertEquals(Date.valueOf("2024-02-29"), rs.getDate("dt"));
        assertEquals("13:14:15", rs.getTime(10).toString());
        // Backend sends hundredths of a second, so .25 survives: 250000000 ns becomes 25 and comes
        // back as 25 * 10000000.
        assertEquals(Timestamp.valueOf("2024-02-29 13:14:15.25"), rs.getTimestamp("ts"));
        assertArrayEquals(new byte[] {1, 2, -1}, rs.getBytes(12));
        // Column n is NULL: getInt gives 0, and wasNull tells that apart from a stored 0.
        assertEquals(0, rs.getInt("n"));
        assertTrue(rs.wasNull());
        assertNull(rs.getObject(13));
        assertEquals(jDALException.ERROR_COLUMN_NOT_FOUND, assertThrows(SQLException.class, () -> rs.getInt("nosuch")).getErrorCode());
        // Index 14 is one past the 13 columns and 0 is below the first, so both must throw. So
        // must reading the INT column 1 as a date.
        assertThrows(SQLException.class, () -> rs.getInt(14));
        assertThrows(SQLException.class, () -> rs.getInt(0));
        assertThrows(SQLException.class, () -> rs.getDate(1));
        assertFalse(rs.next());
        // Once next() has returned false there is no current row, so any getter must throw.
        assertThrows(SQLException.class, () -> rs.getInt(1));
    }

    /** A table t of n rows (id, name), and a connection with the URL options given. */
    static Connection table(String db, String options, int n) throws SQLException {
        Connection c = connect(db, options);
        c.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS t (id INT, name VARCHAR(20))");
        // SYSTEM_RANGE(1, n) gives ids 1 to n with names n1 to nn, and with n = 0 it gives no
        // rows, so the table starts empty. IF NOT EXISTS lets a second call on the same database
        // add rows to the table already there.
        c.createStatement().executeUpdate("INSERT INTO t SELECT X, 'n' || X FROM SYSTEM_RANGE(1, " + n + ")");
        return c;
    }

    @Test
    void rowsSpanPages() throws Exception {
        // Backend.page fills a page with whole rows up to the item limit. With 4 items and two
        // columns, (1+1) * 2 = 4 fits and (2+1) * 2 = 6 does not, so a page holds 2 rows. The 25
        // rows then take 13 pages, and next() must fetch more as it goes.
        Connection c = table("pages", ";itemsperpage=4", 25);
        ResultSet rs = c.createStatement().executeQuery("SELECT id, name FROM t ORDER BY id");
        int n = 0;
        while (rs.next()) {
            n++;
            assertEquals(n, rs.getInt(1));
            assertEquals("n" + n, rs.getString("name"));
            assertEquals(n, rs.getRow());
        }
        assertEquals(25, n);
        assertTrue(rs.isAfterLast());
        // A forward-only result must refuse previous().
        assertThrows(SQLException.class, rs::previous);
        rs.close();
        assertTrue(rs.isClosed());

        Statement s = c.createStatement();
        // Backend applies a row limit to the H2 statement only when it is above 0. Here the query
        // over 25 rows must stop at 5.
        s.setMaxRows(5);
        rs = s.executeQuery("SELECT id FROM t");
        for (n = 0; rs.next(); n++) {
        }
        assertEquals(5, n);
        // The count is -1 because the last result was a result set, not an update count.
        assertEquals(-1, s.getUpdateCount());
    }

    @Test
    void closeSendsCloseCursorUnlessAutoClosed() throws Exception {
        // With autoclosecursor=false, Backend keeps the cursor after its last page and answers
        // NOMOREDATA. Only closing the result ends the cursor.
        jDALConnection open = (jDALConnection) table("cursors", ";autoclosecursor=false", 3);
        ResultSet rs = open.createStatement().executeQuery("SELECT id FROM t");
        String cursor = "jdal#c" + open.nextCursor;
        rs.close();
        // A second close must not throw.
        rs.close();
        // The server no longer knows the cursor: the result's close closed it.
        assertThrows(jDALException.class, () -> open.jdalCmd.closeCursorCmd(cursor));

        // The server closed the cursor itself; a close cursor for it would fail.
        jDALConnection auto = (jDALConnection) connect("cursors", "");
        // By default Backend closes the cursor itself: all 3 rows fit the first page, so it
        // answers AUTOCLOSE there, and close() must still not throw. The database "cursors" still
        // holds t from the first connection.
        auto.createStatement().executeQuery("SELECT id FROM t").close();
    }

    @Test
    void executeAndDescribe() throws Exception {
        Connection c = table("describe", "", 2);
        Statement s = c.createStatement();
        // true marks a result set, and the ORDER BY makes n1 the first row.
        assertTrue(s.execute("SELECT name FROM t ORDER BY id"));
        assertEquals(-1, s.getUpdateCount());
        ResultSet rs = s.getResultSet();
        assertTrue(rs.next());
        assertEquals("n1", rs.getString(1));

        // Backend.prepare turns DESCRIBE t into SHOW COLUMNS FROM t, whose first column holds the
        // column names in table order.
        assertTrue(s.execute("DESCRIBE t"));
        rs = s.getResultSet();
        assertTrue(rs.next());
        assertEquals("ID", rs.getString(1));
        assertTrue(rs.next());
        assertEquals("NAME", rs.getString(1));
        assertFalse(rs.next());
    }

    @Test
    void resultSetMetaData() throws Exception {
        Connection c = connect("meta", "");
        c.createStatement().executeUpdate("CREATE TABLE fruit (id INT, name VARCHAR(40), price DECIMAL(6,2))");
        // fruit has no rows, so everything here comes from the column records of Backend.columns,
        // not from data.
        ResultSetMetaData md = c.createStatement().executeQuery("SELECT id, name, price FROM fruit").getMetaData();
        assertEquals(3, md.getColumnCount());
        assertEquals("NAME", md.getColumnName(2));
        // The table name is the part of FRUIT.NAME before the dot.
        assertEquals("FRUIT", md.getTableName(2));
        assertEquals(Types.INTEGER, md.getColumnType(1));
        assertEquals(Types.VARCHAR, md.getColumnType(2));
        // Type code 10 is named DECIMAL, and precision 6 and scale 2 come from DECIMAL(6,2).
        assertEquals("DECIMAL", md.getColumnTypeName(3));
        assertEquals(6, md.getPrecision(3));
        assertEquals(2, md.getScale(3));
        // VARCHAR has no code of its own in Backend.typeCode, so it goes out as 27 with unicode
        // on. Its display width is the declared 40.
        assertEquals(40, md.getColumnDisplaySize(2));
        assertTrue(md.isSigned(3));
        assertFalse(md.isSigned(2));
    }

    @Test
    void preparedStatementSetters() throws Exception {
        Connection c = connect("prepared", "");
        c.createStatement().executeUpdate("CREATE TABLE p (i INT, l BIGINT, s SMALLINT, y TINYINT, d DOUBLE, f REAL, m DECIMAL(8,2), "
                + "t VARCHAR(50), u VARCHAR(50), b BOOLEAN, dt DATE, tm TIME, ts TIMESTAMP, bin VARBINARY(10), o INT, n INT)");
        PreparedStatement p = c.prepareStatement("INSERT INTO p VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        p.setInt(1, 7);
        p.setLong(2, 9000000000L);
        p.setShort(3, (short) -3);
        p.setByte(4, (byte) 5);
        p.setDouble(5, 2.25);
        p.setFloat(6, 1.5f);
        p.setBigDecimal(7, new BigDecimal("-3.25"));
        // The quote and the ? sit inside a string value and must be stored as they are.
        p.setString(8, "it's ?");
        p.setNString(9, "nstring");
        p.setBoolean(10, true);
        p.setDate(11, Date.valueOf("2020-01-02"));
        p.setTime(12, Time.valueOf("10:11:12"));
        p.setTimestamp(13, Timestamp.valueOf("2020-01-02 03:04:05.67"));
        p.setBytes(14, new byte[] {9, 8});
        // setObject with an Integer must be stored just as setInt would store it.
        p.setObject(15, 42);
        p.setNull(16, Types.INTEGER);
        assertEquals(1, p.executeUpdate());

        ResultSet rs = query(c, "SELECT * FROM p");
        assertEquals(9000000000L, rs.getLong(2));
        assertEquals(-3, rs.getInt(3));
        assertEquals(5, rs.getByte(4));
        assertEquals(2.25, rs.getDouble(5));
        assertEquals(1.5f, rs.getFloat(6));
        assertEquals(new BigDecimal("-3.25"), rs.getBigDecimal(7));
        assertEquals("nstring", rs.getString(9));
        assertTrue(rs.getBoolean(10));
        assertEquals(Date.valueOf("2020-01-02"), rs.getDate(11));
        assertEquals(Timestamp.valueOf("2020-01-02 03:04:05.67"), rs.getTimestamp(13));
        assertArrayEquals(new byte[] {9, 8}, rs.getBytes(14));
        assertEquals(42, rs.getInt(15));
        rs.getInt(16);
        assertTrue(rs.wasNull());

        // The '?' in quotes is literal text, so the statement has three placeholders and value 1
        // goes to l.
        PreparedStatement q = c.prepareStatement("SELECT '?', t FROM p WHERE l = ? AND tm = ? AND i = ?");
        q.setLong(1, 9000000000L);
        q.setTime(2, Time.valueOf("10:11:12"));
        q.setInt(3, 7);
        rs = q.executeQuery();
        assertTrue(rs.next());
        assertEquals("?", rs.getString(1));
        assertEquals("it's ?", rs.getString(2));

        PreparedStatement u = c.prepareStatement("UPDATE p SET u = ?, ts = ? WHERE i = ?");
        u.setString(1, "z");
        // A Timestamp of 0 ms is expected back as the current time, within a minute. The assertion
        // message names $now(), which Backend.prepare rewrites to CURRENT_TIMESTAMP.
        u.setTimestamp(2, new Timestamp(0));
        u.setInt(3, 7);
        assertFalse(u.execute());
        assertEquals(1, u.getUpdateCount());
        long now = query(c, "SELECT ts FROM p").getTimestamp(1).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - now) < 60000, "$now() gave " + new Timestamp(now));

        u.clearParameters();
        u.setString(1, "y");
        // clearParameters dropped values 2 and 3, so a run with only value 1 must fail and name
        // value 2.
        SQLException e = assertThrows(SQLException.class, u::executeUpdate);
        assertTrue(e.getMessage().contains("value 2 not specified"), e.getMessage());

        // Value 4 is left unset, past the last placeholder: it is neither sent nor freed.
        SQLXML xml = DriverManager.getConnection("jdbc:h2:mem:").createSQLXML();
        // The SQLXML object comes from a separate H2 in-memory connection, and its text "<z/>"
        // must end up in column u.
        xml.setString("<z/>");
        u.setSQLXML(1, xml);
        u.setTimestamp(2, Timestamp.valueOf("2020-01-02 03:04:05"));
        u.setInt(3, 7);
        // Index 5 lies past the three placeholders, yet the update must still run and change one
        // row.
        u.setInt(5, 0);
        assertEquals(1, u.executeUpdate());
        assertEquals("<z/>", query(c, "SELECT u FROM p").getString(1));
        u.clearParameters();
    }

    @Test
    void commitKeepsAndRollbackDrops() throws Exception {
        // With n = 0, t starts empty, so the sum counts only committed rows.
        Connection c = table("tx", "", 0);
        c.setAutoCommit(false);
        Statement s = c.createStatement();
        s.executeUpdate("INSERT INTO t VALUES (1, 'kept')");
        c.commit();
        s.executeUpdate("INSERT INTO t VALUES (2, 'dropped')");
        c.rollback();
        // Autocommit is back on before the check, and the sum of 1 shows that id 1 was kept and id
        // 2 dropped.
        c.setAutoCommit(true);
        assertEquals(1, query(c, "SELECT SUM(id) FROM t").getInt(1));
    }

    @Test
    void statementBatch() throws Exception {
        Connection c = table("batch", "", 0);
        Statement s = c.createStatement();
        s.addBatch("INSERT INTO t VALUES (9, 'cleared')");
        s.clearBatch();
        s.addBatch("INSERT INTO t VALUES (1, 'a')");
        s.addBatch("INSERT INTO t VALUES (2, 'b')");
        // The two statements must give a single count, and clearBatch must have dropped the first:
        // the sum 3 is ids 1 and 2, without 9.
        assertEquals(1, s.executeBatch().length);
        assertEquals(3, query(c, "SELECT SUM(id) FROM t").getInt(1));
    }

    @Test
    void cacheableConnectionIsHandedBack() throws Exception {
        Connection c = connect("cache", ";cacheable=true");
        c.close();
        // Closing a cacheable connection, even twice, leaves it open so it can be handed back.
        c.close();
        assertFalse(c.isClosed());
        assertSame(c, connect("cache", ";cacheable=true"));
        // c was taken again by the previous connect and not closed since, so this connect must
        // give a different connection.
        assertNotSame(c, connect("cache", ";cacheable=true"));
    }

    @Test
    void largeValuesWithoutKeepAliveOrUnicode() throws Exception {
        // Both option sets use the same database, large, so the table is created only if it is not
        // there yet.
        for (String options : new String[] {";keepalive=false;useunicode=false", ""}) {
            Connection c = connect("large", options);
            c.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS big (s VARCHAR(100000), b VARBINARY(100000))");
            // 40001 chars: with unicode on, Backend sends them as UTF-16BE, 80002 bytes, in three
            // items of 32767, 32767 and 14468 bytes.
            String text = "x".repeat(40000) + "\u00e9";
            // Both sizes exceed one 32767-byte item: 40000 needs two items and 70000 needs three.
            // (byte) size fills them with 64 and 112.
            for (int size : new int[] {40000, 70000}) {
                byte[] bytes = new byte[size];
                Arrays.fill(bytes, (byte) size);
                PreparedStatement p = c.prepareStatement("INSERT INTO big VALUES (?, ?)");
                p.setString(1, text);
                p.setBytes(2, bytes);
                p.executeUpdate();
                ResultSet rs = query(c, "SELECT s, b FROM big");
                assertEquals(text, rs.getString(1));
                assertArrayEquals(bytes, rs.getBytes(2));
                rs.close();
                // Emptying the table keeps the next SELECT to the one row just inserted.
                c.createStatement().executeUpdate("DELETE FROM big");
            }
        }
    }

    @Test
    void scrollableStatement() throws Exception {
        jDALConnection c = (jDALConnection) table("scroll", ";itemsperpage=4", 10);
        // With itemsperpage=4 and one column, a page holds 4 rows, so the 10 rows span pages of 4,
        // 4 and 2.
        PreparedStatement p = c.prepareScrollableStatement("SELECT id FROM t WHERE id > ? ORDER BY id");
        p.setInt(1, 0);
        ResultSet rs = p.executeQuery();
        assertTrue(rs.isBeforeFirst());
        assertTrue(rs.last());
        assertEquals(10, rs.getInt(1));
        assertEquals(10, rs.getRow());
        assertTrue(rs.isLast());
        assertTrue(rs.first());
        assertTrue(rs.isFirst());
        // absolute(6) and then previous() lands on row 5.
        assertTrue(rs.absolute(6));
        assertTrue(rs.previous());
        assertEquals(5, rs.getInt(1));
        // A negative position counts from the end: -2 of 10 rows is row 9. relative(-8) from there
        // is row 1.
        assertTrue(rs.absolute(-2));
        assertEquals(9, rs.getRow());
        assertTrue(rs.relative(-8));
        // previous() from row 1 moves before the first row and returns false, and getRow then
        // gives 0.
        assertFalse(rs.previous());
        assertTrue(rs.isBeforeFirst());
        assertEquals(0, rs.getRow());
        rs.afterLast();
        assertTrue(rs.isAfterLast());
        assertFalse(rs.next());
    }

    @Test
    void databaseMetaData() throws Exception {
        DatabaseMetaData md = connect("dbmd", "").getMetaData();
        // getURL gives back the URL exactly as connect passed it, options included.
        assertEquals(url("dbmd", ""), md.getURL());
        assertEquals("sa", md.getUserName());
    }

    @Test
    void serverErrorBecomesJDALException() throws Exception {
        Connection c = connect("errors", "");
        SQLException e = assertThrows(jDALException.class, () -> c.createStatement().executeUpdate("INSERT INTO nosuch VALUES (1)"));
        // The code is H2's error code, passed on by Backend.error. H2 upper-cases the unquoted
        // table name, hence NOSUCH in the message.
        assertEquals(42104, e.getErrorCode());
        assertTrue(e.getMessage().contains("NOSUCH"), e.getMessage());
        // The SQL state travels as its own string item and must come back as the message of the
        // chained exception.
        assertEquals("42S04", e.getNextException().getMessage());
    }
}
