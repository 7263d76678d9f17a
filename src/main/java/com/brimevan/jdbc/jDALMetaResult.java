package com.brimevan.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Column metadata: each column is one item in data, a fixed-width text record whose fields are cut
 * out by the offsets below.
 */
public class jDALMetaResult implements ResultSetMetaData {
    public jDALConnection conn;
    private String cursor;
    /**
     * Type is at chars 4-6, size at 8-14, scale at 16-17, width at 19-26, and the name runs from
     * char 29 to the end.
     */
    private static final int ColTypeOffset = 4, ColTypeLen = 3, ColSizeOffset = 8, ColSizeLen = 7, ColScaleOffset = 16, ColScaleLen = 2, ColWidthOffset = 19, ColWidthLen = 8, ColNameOffset = 29;
    private jDALPage data = null;

    /**
     * column is 1-based. A len of -1 reads to the end of the record, and fields are trimmed.
     */
    private String getMetaItem(int column, int index, int len) throws SQLException {
        String s;
        try {
            s = (String)(data.getItem(0, column - 1).object);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new SQLException("getMetaItem: column index out of range");
        }
        if (len == -1) {
            return s.substring(index).trim();
        } else {
            return s.substring(index, index + len).trim();
        }
    }
    
    /**
     * Replaces any earlier page. getColumnCount and the getters need this to have been called
     * first.
     */
    public jDALPage getData() {
    	data = new jDALPage(200);
    	return data;
    }

    public jDALMetaResult() {
    }

    public void free() {
        if (data != null) {
            data.removeItems();
        }
    }

    public jDALMetaResult(jDALConnection c, String curs) {
        conn = c;
        cursor = curs;
    }

    public String getCatalogName(int column) throws SQLException {
        return "";
    }

    public int getColumnCount() {
        return data.itemCount();
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        String s = getMetaItem(column, ColWidthOffset, ColWidthLen);
        // Throws NumberFormatException if the field does not hold an integer.
        return (new Integer(s)).intValue();
    }

    public String getColumnLabel(int column) throws SQLException {
        return getColumnName(column);
    }

    /**
     * Drops the qualifier before the first '.': "orders.id" gives "id".
     */
    public String getColumnName(int column) throws SQLException {
        String s = getMetaItem(column, ColNameOffset, -1);
        int i;
        if ((i = s.indexOf('.')) == -1) {
            return s;
        } else {
            return s.substring(i + 1);
        }
    }

    public String getFullColumnName(int column) throws SQLException {
        return getMetaItem(column, ColNameOffset, -1);
    }

    /**
     * Maps a server type code to java.sql.Types; unlisted codes give Types.NULL.
     */
    public static int getJavaDatabaseType(int pbType) {
        switch (pbType) {
            case 1:
                return Types.BIT;
            case 2:
                return Types.SMALLINT;
            case 3:
                return Types.INTEGER;
            case 4:
                return Types.FLOAT;
            case 5:
                return Types.DOUBLE;
            case 6:
                return Types.DATE;
            case 7:
                return Types.TIME;
            case 8:
                return Types.TIMESTAMP;
            case 9:
                return Types.CHAR;
            case 10:
                return Types.DECIMAL;
            case 11:
                return Types.DECIMAL;
            case 12:
                return Types.VARCHAR;
            case 13:
                return Types.VARBINARY;
            case 14:
                return Types.LONGVARCHAR;
            case 15:
                return Types.LONGVARBINARY;
            case 16:
                return Types.NULL;
            case 17:
                return Types.VARCHAR;
            case 18:
                return Types.NULL;
            case 19:
                return Types.SMALLINT;
            case 20:
                return Types.TINYINT;
            case 21:
                return Types.INTEGER;
            case 22:
                return Types.INTEGER;
            case 23:
                return Types.NULL;
            case 24:
                return Types.NULL;
            case 25:
                return Types.BINARY;
            case 26:
                return Types.VARCHAR;
            case 27:
                return Types.VARCHAR;
            case 28:
                return Types.LONGVARCHAR;
            case 100:
                return Types.VARCHAR;
            default:
                return Types.NULL;
        }
    }

    public int getColumnType(int column) throws SQLException {
        String s = getMetaItem(column, ColTypeOffset, ColTypeLen);
        return getJavaDatabaseType((new Integer(s)).intValue());
    }

    /**
     * Server type name for a code. Codes 27 and 100 both give "UNICODE", and unlisted codes give
     * "GENERIC".
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "BOOLEAN";
            case 2:
                return "SMINT";
            case 3:
                return "INTEGER";
            case 4:
                return "SMFLOAT";
            case 5:
                return "FLOAT";
            case 6:
                return "DATE";
            case 7:
                return "TIME";
            case 8:
                return "TIMESTAMP";
            case 9:
                return "CHAR";
            case 10:
                return "DECIMAL";
            case 11:
                return "MONEY";
            case 12:
                return "VARCHAR";
            case 13:
                return "VARBIN";
            case 14:
                return "LONGCHAR";
            case 15:
                return "LONGBIN";
            case 16:
                return "CURSOR";
            case 17:
                return "OBJNAME";
            case 18:
                return "GENERIC";
            case 19:
                return "SINT1";
            case 20:
                return "TINYINT";
            case 21:
                return "UINT2";
            case 22:
                return "UINT4";
            case 23:
                return "FLOAT10";
            case 24:
                return "FLOAT12";
            case 25:
                return "BINARY";
            case 26:
                return "CSTRING";
            case 27:
                return "UNICODE";
            case 28:
                return "LONGUNI";
            case 100:
                return "UNICODE";
            default:
                return "GENERIC";
        }
    }

    public String getColumnTypeName(int column) throws SQLException {
        String s = getMetaItem(column, ColTypeOffset, ColTypeLen);
        return getTypeName((new Integer(s)).intValue());
    }

    public int getPrecision(int column) throws SQLException {
        String s = getMetaItem(column, ColSizeOffset, ColSizeLen);
        return (new Integer(s)).intValue();
    }

    public int getScale(int column) throws SQLException {
        String s = getMetaItem(column, ColScaleOffset, ColScaleLen);
        return (new Integer(s)).intValue();
    }

    public String getSchemaName(int column) throws SQLException {
        return "";
    }

    /**
     * Text before the first '.': "orders.id" gives "orders". An unqualified name gives "".
     */
    public String getTableName(int column) throws SQLException {
        String s = getMetaItem(column, ColNameOffset, -1);
        int i;

        if ((i = s.indexOf('.')) == -1) {
            return "";
        } else {
            return s.substring(0, i);
        }
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        return false;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        return true;
    }

    public boolean isCurrency(int column) throws SQLException {
        String s = getMetaItem(column, ColTypeOffset, ColTypeLen);
        if ((new Integer(s)).intValue() == 11) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return true;
    }

    public int isNullable(int column) throws SQLException {
        // Returns 2, the same value as the interface constant of this name.
        return columnNullableUnknown;
    }
    /**
     * These fields hide the ResultSetMetaData constants of the same names and use the same values.
     */
    int columnNoNulls = 0;
    int columnNullable = 1;
    int columnNullableUnknown = 2;

    public boolean isReadOnly(int column) throws SQLException {
        return false;
    }

    public boolean isSearchable(int column) throws SQLException {
        return true;
    }

    public boolean isSigned(int column) throws SQLException {
        String s = getMetaItem(column, ColTypeOffset, ColTypeLen);
        int type = (new Integer(s)).intValue();

        // Signed types are 2-5, 10, 11, 19, 23, 24 and 29. Every other code counts as unsigned.
        if (type != 2 && type != 3 && type != 4 && type != 5 && type != 10 && type != 11 && type != 19 && type != 23 && type != 24 && type != 29) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isWritable(int column) throws SQLException {
        return true;
    }

    public String getColumnClassName(int column) throws SQLException {
        throw new SQLException("jDALMetaResult.getColumnClassName(): Method not implemented.", "", jDALException.ERROR_METHOD_NOT_IMPLEMENTED);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("jDALMetaResult.unwrap(): Method not implemented.", "", 1);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("jDALMetaResult.isWrapperFor(): Method not implemented.", "", 1);
    }
}
