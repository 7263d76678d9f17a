/*
 * Answers JDBC column metadata from a page of fixed-layout text entries. getData must be called
 * first to create the page, which the caller then fills. Each getter then reads the entry for a
 * 1-based column, cuts a field at a fixed offset, trims it and parses it. Type codes are
 * translated into java.sql.Types values or short names. Catalog, schema, nullability and the
 * writable and searchable flags are constant answers.
 */
package com.brimevan.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class jDALMetaResult implements ResultSetMetaData {
    public jDALConnection conn;
    private String cursor;
    /**
     * Field layout of an entry: type code at characters 4 to 6, size 8 to 14, scale 16 to 17,
     * display width 19 to 26, and the name from 29 to the end.
     */
    private static final int ColTypeOffset = 4, ColTypeLen = 3, ColSizeOffset = 8, ColSizeLen = 7, ColScaleOffset = 16, ColScaleLen = 2, ColWidthOffset = 19, ColWidthLen = 8, ColNameOffset = 29;
    private jDALPage data = null;

    /**
     * Column is 1-based, so column 1 reads item 0 of the page. A len of -1 takes the rest of the
     * entry. An ArrayIndexOutOfBoundsException from the page lookup is rethrown as SQLException.
     * An entry shorter than the field, or a non-numeric field passed to parseInt, still fails with
     * a runtime exception.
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
     * Replaces any earlier page, so metadata read before this call is lost.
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

    /**
     * Requires getData to have been called; before that, data is null.
     */
    public int getColumnCount() {
        return data.itemCount();
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        String s = getMetaItem(column, ColWidthOffset, ColWidthLen);
        return Integer.parseInt(s);
    }

    public String getColumnLabel(int column) throws SQLException {
        return getColumnName(column);
    }

    /**
     * Only the text after the first dot is returned, so "orders.id" gives "id", and "a.b.c" gives
     * "b.c".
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
     * Any code without a case, and codes with no JDBC equivalent, map to Types.NULL.
     */
    public static int getJavaDatabaseType(int pbType) {
        switch (pbType) {
            case jDALSession.A_BOOLEAN:
                return Types.BIT;
            case jDALSession.A_SMINT:
                return Types.SMALLINT;
            case jDALSession.A_INTEGER:
                return Types.INTEGER;
            case jDALSession.A_SMFLOAT:
                return Types.FLOAT;
            case jDALSession.A_FLOAT:
                return Types.DOUBLE;
            case jDALSession.A_DATE:
                return Types.DATE;
            case jDALSession.A_TIME:
                return Types.TIME;
            case jDALSession.A_TIMESTAMP:
                return Types.TIMESTAMP;
            case jDALSession.A_CHAR:
                return Types.CHAR;
            case jDALSession.A_DECIMAL:
                return Types.DECIMAL;
            case jDALSession.A_MONEY:
                return Types.DECIMAL;
            case jDALSession.A_VARCHAR:
                return Types.VARCHAR;
            case jDALSession.A_VARBIN:
                return Types.VARBINARY;
            case jDALSession.A_LONGCHAR:
                return Types.LONGVARCHAR;
            case jDALSession.A_LONGBIN:
                return Types.LONGVARBINARY;
            case jDALSession.A_CURSOR:
                return Types.NULL;
            case jDALSession.A_OBJNAME:
                return Types.VARCHAR;
            case jDALSession.A_GENERIC:
                return Types.NULL;
            case jDALSession.A_SINT1:
                return Types.SMALLINT;
            case jDALSession.A_TINYINT:
                return Types.TINYINT;
            case jDALSession.A_UINT2:
                return Types.INTEGER;
            case jDALSession.A_UINT4:
                return Types.INTEGER;
            case jDALSession.A_FLOAT10:
                return Types.NULL;
            case jDALSession.A_FLOAT12:
                return Types.NULL;
            case jDALSession.A_BIN:
                return Types.BINARY;
            case jDALSession.A_CSTRING:
                return Types.VARCHAR;
            case jDALSession.A_UNICODE:
                return Types.VARCHAR;
            case jDALSession.A_LONGUNI:
                return Types.LONGVARCHAR;
            case jDALSession.A_JSTRING:
                return Types.VARCHAR;
            default:
                return Types.NULL;
        }
    }

    public int getColumnType(int column) throws SQLException {
        String s = getMetaItem(column, ColTypeOffset, ColTypeLen);
        return getJavaDatabaseType(Integer.parseInt(s));
    }

    /**
     * A_JSTRING is reported as "UNICODE", the same name as A_UNICODE. Any unknown code is reported
     * as "GENERIC".
     */
    public static String getTypeName(int type) {
        switch (type) {
            case jDALSession.A_BOOLEAN:
                return "BOOLEAN";
            case jDALSession.A_SMINT:
                return "SMINT";
            case jDALSession.A_INTEGER:
                return "INTEGER";
            case jDALSession.A_SMFLOAT:
                return "SMFLOAT";
            case jDALSession.A_FLOAT:
                return "FLOAT";
            case jDALSession.A_DATE:
                return "DATE";
            case jDALSession.A_TIME:
                return "TIME";
            case jDALSession.A_TIMESTAMP:
                return "TIMESTAMP";
            case jDALSession.A_CHAR:
                return "CHAR";
            case jDALSession.A_DECIMAL:
                return "DECIMAL";
            case jDALSession.A_MONEY:
                return "MONEY";
            case jDALSession.A_VARCHAR:
                return "VARCHAR";
            case jDALSession.A_VARBIN:
                return "VARBIN";
            case jDALSession.A_LONGCHAR:
                return "LONGCHAR";
            case jDALSession.A_LONGBIN:
                return "LONGBIN";
            case jDALSession.A_CURSOR:
                return "CURSOR";
            case jDALSession.A_OBJNAME:
                return "OBJNAME";
            case jDALSession.A_GENERIC:
                return "GENERIC";
            case jDALSession.A_SINT1:
                return "SINT1";
            case jDALSession.A_TINYINT:
                return "TINYINT";
            case jDALSession.A_UINT2:
                return "UINT2";
            case jDALSession.A_UINT4:
                return "UINT4";
            case jDALSession.A_FLOAT10:
                return "FLOAT10";
            case jDALSession.A_FLOAT12:
                return "FLOAT12";
            case jDALSession.A_BIN:
                return "BINARY";
            case jDALSession.A_CSTRING:
                return "CSTRING";
            case jDALSession.A_UNICODE:
                return "UNICODE";
            case jDALSession.A_LONGUNI:
                return "LONGUNI";
            case jDALSession.A_JSTRING:
                return "UNICODE";
            default:
                return "GENERIC";
        }
    }

    public String getColumnTypeName(int column) throws SQLException {
        String s = getMetaItem(column, ColTypeOffset, ColTypeLen);
        return getTypeName(Integer.parseInt(s));
    }

    public int getPrecision(int column) throws SQLException {
        String s = getMetaItem(column, ColSizeOffset, ColSizeLen);
        return Integer.parseInt(s);
    }

    public int getScale(int column) throws SQLException {
        String s = getMetaItem(column, ColScaleOffset, ColScaleLen);
        return Integer.parseInt(s);
    }

    public String getSchemaName(int column) throws SQLException {
        return "";
    }

    /**
     * The table is the text before the first dot, so "orders.id" gives "orders". A name without a
     * dot gives an empty string.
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
        if (Integer.parseInt(s) == jDALSession.A_MONEY) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return true;
    }

    /**
     * The value 2 comes from the instance field below.
     */
    public int isNullable(int column) throws SQLException {
        return columnNullableUnknown;
    }
    /**
     * These instance fields hide the interface constants of the same names and repeat their
     * values.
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
        int type = Integer.parseInt(s);

        // A_BIGINT counts as signed here.
        if (type != jDALSession.A_SMINT && type != jDALSession.A_INTEGER && type != jDALSession.A_SMFLOAT && type != jDALSession.A_FLOAT && type != jDALSession.A_DECIMAL && type != jDALSession.A_MONEY && type != jDALSession.A_SINT1 && type != jDALSession.A_FLOAT10 && type != jDALSession.A_FLOAT12 && type != jDALSession.A_BIGINT) {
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
        // Code 1 equals ERROR_METHOD_NOT_IMPLEMENTED.
        throw new SQLException("jDALMetaResult.unwrap(): Method not implemented.", "", 1);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("jDALMetaResult.isWrapperFor(): Method not implemented.", "", 1);
    }
}
