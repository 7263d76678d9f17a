/*
 * Drives the jDAL driver through DriverManager with URLs that carry nativelib=jdalstub instead of
 * a server address. The tests check a login and a refused password, a round trip of every
 * parameter kind through an insert and a parameterized select, and commit against rollback. Each
 * test uses a different connectionalias.
 */
package com.brimevan.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The driver in native mode, through the stand-in native client library (stubs/jdalstub.c). */
class NativeModeTest {
    @BeforeAll
    static void loadDriver() throws Exception {
        // Loading the class runs its static initialization before the first getConnection.
        Class.forName("com.brimevan.jdbc.jDALDriver");
    }

    static Connection connect(String alias, String password) throws SQLException {
        // No host follows jdbc:jdal:, and the options go straight after it. The user is always sa.
        return DriverManager.getConnection("jdbc:jdal:;nativelib=jdalstub;connectionalias=" + alias, "sa", password);
    }

    @Test
    void connectAndClose() throws Exception {
        Connection c = connect("native_login", "");
        assertFalse(c.isClosed());
        c.close();
        assertTrue(c.isClosed());

        SQLException e = assertThrows(jDALException.class, () -> connect("native_login", "wrong"));
        assertEquals(28000, e.getErrorCode());
        assertTrue(e.getMessage().contains("Wrong user name or password"), e.getMessage());
    }

    @Test
    void everyValueKindTheDriverSends() throws Exception {
        // The same options here follow a host and a path, and the test expects native mode all the
        // same.
        Connection c = DriverManager.getConnection("jdbc:jdal://localhost/path;nativelib=jdalstub;connectionalias=native_kinds", "sa", "");
        c.createStatement().executeUpdate("CREATE TABLE k (i INT, d DOUBLE, b BIGINT, dt DATE, tm TIME, ts TIMESTAMP, s VARCHAR(20), bin VARBINARY(100000), n INT)");
        // 40000 bytes is more than the 32767 that Backend.add puts in one reply item. The value
        // therefore comes back as two items, of 32767 and 7233 bytes, which the driver has to
        // join.
        byte[] bytes = new byte[40000];
        Arrays.fill(bytes, (byte) 7);
        PreparedStatement p = c.prepareStatement("INSERT INTO k VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        p.setInt(1, -5);
        p.setDouble(2, 2.75);
        p.setLong(3, 9000000000L);
        p.setDate(4, Date.valueOf("2021-12-31"));
        p.setTime(5, Time.valueOf("23:59:58"));
        // Backend carries hundredths of a second: 0.5 s is sent as 500000000 / 10000000 = 50 and
        // read back as 50 * 10000000 ns.
        p.setTimestamp(6, Timestamp.valueOf("2021-12-31 23:59:58.5"));
        p.setString(7, "n\u00e4tive");
        p.setBytes(8, bytes);
        p.setNull(9, Types.INTEGER);
        assertEquals(1, p.executeUpdate());

        // Binding the BIGINT and DOUBLE values in the WHERE clause checks that both kinds also
        // travel as query parameters, not only as insert values.
        PreparedStatement q = c.prepareStatement("SELECT * FROM k WHERE b = ? AND d = ?");
        q.setLong(1, 9000000000L);
        q.setDouble(2, 2.75);
        ResultSet rs = q.executeQuery();
        assertTrue(rs.next());
        assertEquals(-5, rs.getInt(1));
        assertEquals("2021-12-31", rs.getDate(4).toString());
        assertEquals("23:59:58", rs.getTime(5).toString());
        assertEquals(Timestamp.valueOf("2021-12-31 23:59:58.5"), rs.getTimestamp(6));
        assertEquals("n\u00e4tive", rs.getString("s"));
        assertArrayEquals(bytes, rs.getBytes("bin"));
        // Column 9 was bound with setNull, so getObject must give null rather than 0.
        assertNull(rs.getObject(9));
        assertFalse(rs.next());
    }

    @Test
    void commitAndRollback() throws Exception {
        Connection c = connect("native_tx", "");
        c.createStatement().executeUpdate("CREATE TABLE t (id INT)");
        c.setAutoCommit(false);
        c.createStatement().executeUpdate("INSERT INTO t VALUES (1)");
        c.commit();
        c.createStatement().executeUpdate("INSERT INTO t VALUES (2)");
        // The rollback drops only the second insert, which leaves a sum of 1.
        c.rollback();
        ResultSet rs = c.createStatement().executeQuery("SELECT SUM(id) FROM t");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
    }
}
