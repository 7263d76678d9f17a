/*
 * Stand-in for the backend of the jDAL database server, which can't be had here. It runs the
 * driver's commands (../shared/PROTOCOL.md) on an in-memory H2 database and answers with the reply
 * items that the driver reads. Server (socket mode) and NativeLibrary (native mode) both run it.
 */
package jdalstub;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {
    /** One reply item: flags (4 ISNULL, 2 FMTOUT, 8 MOREDATA), type code, scale, data. */
    public record Item(int flags, int type, int scale, byte[] data) {}

    static final int DONEOK = 1, ERRORDATA = 2, BEGINDATA = 4, BEGINCOLS = 5, MOREDATA = 6, NOMOREDATA = 7, AUTOCLOSE = 8;
    static final int MAX_ITEM = 32767;
    static final Map<Integer, Backend> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();

    /** An open query: its rows, and whether rs stands on a row not sent yet. */
    private static class Cursor {
        PreparedStatement statement;
        ResultSet rs;
        boolean ahead;
    }

    final int id = lastId.incrementAndGet();
    final Connection db;
    int itemsPerPage = 1000;
    boolean autoClose = true, unicode = true;
    private final Map<String, Cursor> cursors = new HashMap<>();

    private Backend(Connection db) {
        this.db = db;
    }

    /** A new session on the in-memory H2 database of that name; H2 checks user and password. */
    static Backend open(String database, String user, String password) throws SQLException {
        String name = (database == null || database.isEmpty()) ? "jdal_default_dbms" : database;
        Backend session = new Backend(DriverManager.getConnection("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", user, password));
        sessions.put(session.id, session);
        return session;
    }

    void end() throws SQLException {
        sessions.remove(id);
        db.close();
    }

    /** Runs one command with its named values; any failure answers ERRORDATA. */
    synchronized List<Item> run(Map<String, Object> v) {
        List<Item> out = new ArrayList<>();
        try {
            int command = (Integer) v.get("jdal_command");
            switch (command) {
                case 1 -> {
                    itemsPerPage = (Integer) v.get("jdal_items_per_page");
                    autoClose = "true".equals(v.get("jdal_auto_close_cursor"));
                    unicode = "true".equals(v.get("jdal_use_unicode"));
                    status(out, DONEOK);
                }
                case 3 -> {
                    close(cursor(v));
                    status(out, DONEOK);
                }
                case 4 -> {
                    Cursor c = new Cursor();
                    c.statement = prepare(v);
                    int maxRows = (Integer) v.get("jdal_maxrows");
                    if (maxRows > 0) {
                        c.statement.setMaxRows(maxRows);
                    }
                    c.rs = c.statement.executeQuery();
                    c.ahead = c.rs.next();
                    cursors.put((String) v.get("jdal_cursor"), c);
                    columns(out, c.rs.getMetaData());
                    page(out, (String) v.get("jdal_cursor"), c);
                }
                case 5 -> page(out, (String) v.get("jdal_cursor"), cursor(v));
                case 7 -> {
                    try (PreparedStatement statement = prepare(v)) {
                        int count = statement.executeUpdate();
                        status(out, BEGINDATA);
                        add(out, 3, 0, ByteBuffer.allocate(4).putInt(count).array());
                    }
                }
                case 8 -> {
                    if ((Integer) v.get("jdal_abort") == 0) {
                        db.commit();
                    } else {
                        db.rollback();
                    }
                    status(out, DONEOK);
                }
                default -> throw new SQLException("Unknown jdal_command " + command);
            }
        } catch (SQLException | RuntimeException e) {
            return error(e, unicode);
        }
        return out;
    }

    private Cursor cursor(Map<String, Object> v) throws SQLException {
        Cursor c = cursors.get(v.get("jdal_cursor"));
        if (c == null) {
            throw new SQLException("Unknown cursor " + v.get("jdal_cursor"));
        }
        return c;
    }

    private void close(Cursor c) throws SQLException {
        cursors.values().remove(c);
        c.statement.close();
    }

    /**
     * The driver's SQL as H2 takes it: each :name of a sent value becomes a bound parameter, $null
     * NULL and $now() the current timestamp, DESCRIBE t SHOW COLUMNS FROM t; quoted text stays.
     */
    private PreparedStatement prepare(Map<String, Object> v) throws SQLException {
        db.setAutoCommit((Integer) v.get("jdal_autocommit") != 0);
        String sql = (String) v.get("jdal_sql");
        String trimmed = sql.trim();
        if (trimmed.regionMatches(true, 0, "DESCRIBE ", 0, 9)) {
            sql = "SHOW COLUMNS FROM " + trimmed.substring(9);
        }
        StringBuilder text = new StringBuilder();
        List<Object> params = new ArrayList<>();
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            int end = i + 1;
            if (c == '\'' || c == '"') {
                end = sql.indexOf(c, i + 1) + 1;
                if (end == 0) {
                    end = sql.length();
                }
                text.append(sql, i, end);
            } else if (c == ':') {
                while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) {
                    end++;
                }
                if (v.containsKey(sql.substring(i + 1, end))) {
                    text.append('?');
                    params.add(v.get(sql.substring(i + 1, end)));
                } else {
                    text.append(sql, i, end);
                }
            } else if (sql.regionMatches(true, i, "$null", 0, 5)) {
                text.append("NULL");
                end = i + 5;
            } else if (sql.regionMatches(true, i, "$now()", 0, 6)) {
                text.append("CURRENT_TIMESTAMP");
                end = i + 6;
            } else {
                text.append(c);
            }
            i = end - 1;
        }
        PreparedStatement statement = db.prepareStatement(text.toString());
        for (int i = 0; i < params.size(); i++) {
            statement.setObject(i + 1, params.get(i));
        }
        return statement;
    }

    /** The jDAL type code that a column's values are sent in. */
    private static int typeCode(int sqlType) {
        return switch (sqlType) {
            case Types.BOOLEAN, Types.BIT -> 1;
            case Types.TINYINT, Types.SMALLINT -> 2;
            case Types.INTEGER -> 3;
            case Types.REAL -> 4;
            case Types.FLOAT, Types.DOUBLE -> 5;
            case Types.BIGINT -> 29;
            case Types.DECIMAL, Types.NUMERIC -> 10;
            case Types.DATE -> 6;
            case Types.TIME -> 7;
            case Types.TIMESTAMP -> 8;
            case Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB -> 13;
            default -> 0;
        };
    }

    /** One record a column: type at chars 4-6, size 8-14, scale 16-17, width 19-26, name from 29. */
    private void columns(List<Item> out, ResultSetMetaData md) throws SQLException {
        status(out, BEGINCOLS);
        for (int i = 1; i <= md.getColumnCount(); i++) {
            int type = typeCode(md.getColumnType(i));
            String table = md.getTableName(i);
            String name = (table == null || table.isEmpty()) ? md.getColumnLabel(i) : table + "." + md.getColumnLabel(i);
            string(out, String.format("%3d %3d %7d %2d %8d  %s", i, type == 0 ? (unicode ? 27 : 12) : type,
                    Math.min(md.getPrecision(i), 9999999), Math.min(md.getScale(i), 99), Math.min(md.getColumnDisplaySize(i), 99999999), name));
        }
    }

    /** The next rows, whole rows up to itemsPerPage items (at least one row), then the status. */
    private void page(List<Item> out, String name, Cursor c) throws SQLException {
        status(out, BEGINDATA);
        ResultSetMetaData md = c.rs.getMetaData();
        int columns = md.getColumnCount();
        for (int row = 0; c.ahead && (row == 0 || (row + 1) * columns <= itemsPerPage); row++) {
            for (int i = 1; i <= columns; i++) {
                value(out, typeCode(md.getColumnType(i)), c.rs, i);
            }
            c.ahead = c.rs.next();
        }
        if (c.ahead) {
            status(out, MOREDATA);
        } else if (autoClose) {
            close(c);
            status(out, AUTOCLOSE);
        } else {
            status(out, NOMOREDATA);
        }
    }

    private void value(List<Item> out, int type, ResultSet rs, int i) throws SQLException {
        if (rs.getObject(i) == null) {
            out.add(new Item(4, type == 0 ? 12 : type, 0, new byte[0]));
            return;
        }
        switch (type) {
            case 1 -> add(out, type, 0, new byte[] {(byte) (rs.getBoolean(i) ? 1 : 0)});
            case 2 -> add(out, type, 0, ByteBuffer.allocate(2).putShort(rs.getShort(i)).array());
            case 3 -> add(out, type, 0, ByteBuffer.allocate(4).putInt(rs.getInt(i)).array());
            case 4 -> add(out, type, 0, ByteBuffer.allocate(4).putFloat(rs.getFloat(i)).array());
            case 5 -> add(out, type, 0, ByteBuffer.allocate(8).putDouble(rs.getDouble(i)).array());
            case 29 -> add(out, type, 0, ByteBuffer.allocate(8).putLong(rs.getLong(i)).array());
            case 10 -> {
                BigDecimal d = rs.getBigDecimal(i);
                d = d.setScale(Math.max(d.scale(), 0));
                add(out, type, d.scale(), packed(d));
            }
            case 6 -> {
                LocalDate d = rs.getObject(i, LocalDate.class);
                add(out, type, 0, ByteBuffer.allocate(4).putShort((short) d.getYear()).put((byte) d.getMonthValue()).put((byte) d.getDayOfMonth()).array());
            }
            case 7 -> {
                LocalTime t = rs.getObject(i, LocalTime.class);
                add(out, type, 0, new byte[] {(byte) t.getHour(), (byte) t.getMinute(), (byte) t.getSecond(), 0});
            }
            case 8 -> {
                LocalDateTime t = rs.getObject(i, LocalDateTime.class);
                add(out, type, 0, ByteBuffer.allocate(8).put((byte) t.getHour()).put((byte) t.getMinute()).put((byte) t.getSecond())
                        .put((byte) (t.getNano() / 10000000)).putShort((short) t.getYear()).put((byte) t.getMonthValue()).put((byte) t.getDayOfMonth()).array());
            }
            case 13 -> add(out, type, 0, rs.getBytes(i));
            default -> string(out, rs.getString(i));
        }
    }

    /** Packed decimal: two digits a byte, enough digits for the point, last nibble 0xC or 0xD. */
    private static byte[] packed(BigDecimal d) {
        String digits = d.unscaledValue().abs().toString();
        while (digits.length() <= d.scale() || digits.length() % 2 == 0) {
            digits = "0" + digits;
        }
        byte[] b = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < digits.length(); i++) {
            b[i / 2] |= (digits.charAt(i) - '0') << (i % 2 == 0 ? 4 : 0);
        }
        b[b.length - 1] |= d.signum() < 0 ? 0xD : 0xC;
        return b;
    }

    /** A value in items of at most 32767 bytes, each but the last flagged MOREDATA. */
    private static void add(List<Item> out, int type, int scale, byte[] data) {
        int offset = 0;
        do {
            int n = Math.min(MAX_ITEM, data.length - offset);
            out.add(new Item(offset + n < data.length ? 8 : 0, type, scale, Arrays.copyOfRange(data, offset, offset + n)));
            offset += n;
        } while (offset < data.length);
    }

    private void string(List<Item> out, String s) {
        string(out, s, unicode);
    }

    private static void string(List<Item> out, String s, boolean unicode) {
        if (unicode) {
            add(out, 27, 0, s.getBytes(StandardCharsets.UTF_16BE));
        } else {
            add(out, 12, 0, s.getBytes());
        }
    }

    /** A status marker: a NULL BOOLEAN flagged FMTOUT, then the status as an INTEGER. */
    private static void status(List<Item> out, int status) {
        out.add(new Item(4 | 2, 1, 0, new byte[0]));
        add(out, 3, 0, ByteBuffer.allocate(4).putInt(status).array());
    }

    /** ERRORDATA: H2's error code, a secondary code, SQL state, an empty text and the message. */
    static List<Item> error(Exception e, boolean unicode) {
        List<Item> out = new ArrayList<>();
        SQLException s = (e instanceof SQLException) ? (SQLException) e : new SQLException(e.toString(), "");
        status(out, ERRORDATA);
        add(out, 3, 0, ByteBuffer.allocate(4).putInt(s.getErrorCode()).array());
        add(out, 3, 0, new byte[4]);
        string(out, s.getSQLState() == null ? "" : s.getSQLState(), unicode);
        string(out, "", unicode);
        string(out, s.getMessage() == null ? "" : s.getMessage(), unicode);
        return out;
    }

    /** A sent value from its type code and data (PROTOCOL.md); 13, 15 and 25 stay bytes. */
    static Object decode(int type, byte[] d) {
        ByteBuffer b = ByteBuffer.wrap(d);
        return switch (type) {
            case 0 -> null;
            case 1 -> d[0] != 0;
            case 20 -> (int) d[0];
            case 3 -> b.getInt();
            case 5 -> b.getDouble();
            case 29 -> b.getLong();
            case 6 -> Date.valueOf(LocalDate.of(b.getShort(), d[2], d[3]));
            case 7 -> Time.valueOf(LocalTime.of(d[0], d[1], d[2]));
            case 8 -> Timestamp.valueOf(LocalDateTime.of(b.getShort(4), d[6], d[7], d[0], d[1], d[2], d[3] * 10000000));
            case 9, 12 -> new String(d);
            case 27 -> new String(d, StandardCharsets.UTF_16BE);
            default -> d;
        };
    }
}
