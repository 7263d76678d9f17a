/*
 * Binds positional parameters into a jDALNamedValues set and, at execution time, rewrites the
 * stored SQL template so each '?' becomes a ":name" reference to a bound value or a keyword
 * literal. The setters store each value at slot ind - 1, and completeStatement matches the nth '?'
 * outside quotes to slot n - 1. execute, executeQuery and executeUpdate hand both the rewritten
 * text and the value set to the jDALStatement superclass. close nulls the value set, so it must be
 * the last call on a statement. Many stream, LOB, Calendar, ref, array and metadata methods throw
 * SQLException instead of binding anything.
 */
package com.brimevan.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
  * A prepared statement.  This class represents a
  * prepared SQL statement.
  */
public
class jDALPreparedStatement extends jDALStatement
implements PreparedStatement {

  /**
   * Holds the bound parameter names and values by zero-based slot; shared by every setter,
   * completeStatement and the execute methods.
   */
  private jDALNamedValues fields = null;
  /**
   * Raw SQL with '?' placeholders; kept unparsed until execution, so a wrong parameter count is
   * only detected then.
   */
  private String sqlTemplate = null;
  private int type = 0;
  private int concurrency = 0;

  /**
   * Result-set type and concurrency go to the superclass and are also recorded in type and
   * concurrency.
   */
  public jDALPreparedStatement(jDALConnection conn, String sql, int resultSetType, int resultSetConcurrency )
  throws SQLException 
  {
    super(conn, resultSetType, resultSetConcurrency);
    sqlTemplate = sql;
    fields = new jDALNamedValues();
    type = resultSetType;
    concurrency = resultSetConcurrency;
  }

  /**
    * Close this statement
    */
  public void close( ) throws SQLException {
	// The null check lets a second close skip freeing the values and go straight to super.close.
	if (fields != null) {
	  fields.free();
	  fields = null;
    }
    super.close();
  }

  /**
    * Clear parameters  
    */
  public void	clearParameters() throws SQLException {
    // Only valid before close, which sets fields to null.
    fields.resetUserValues();
  }

  /**
    * Get the complete statement string text from
	* the base template and the current set of
	* parameters.
    */
  private String completeStatement() throws SQLException {
    // Builds the text by copying template pieces between placeholders into s. For example, "SELECT
    // * FROM t WHERE a = ? AND b = 'x?'" after setObject(1, v) becomes "SELECT * FROM t WHERE a =
    // :jdal_tmp_1 AND b = 'x?'", because the quoted '?' is skipped.
    String s = "";
    // The epoch-zero instant acts as a marker: a bound timestamp equal to it is written as the
    // $now() keyword instead of a reference.
    Timestamp now = new Timestamp(0);
    // start is the first template character not yet copied into s, end is the scan cursor one past
    // the last character read, and index counts placeholders found.
    int start=0;
    int index=0;
    int end = 0;
    int len = sqlTemplate.length();

    /* Parse the template and replace parameters '?' with either a
       reference to the local parameter object or a keyword
       reference */

    while (end < len) {
      // After this read, the current character sits at end - 1.
      char ch = sqlTemplate.charAt(end++);
      // Skip to the next '?' that is not inside quoted text
      while (ch != '?') {
        // On a single or double quote, characters are consumed until the same quote character
        // appears again, so a '?' inside string literals or quoted identifiers stays literal. An
        // unterminated quote runs to the end of the template.
        if (ch=='\"' || ch=='\'') {
          char term = ch;
          do {
            if (end >= len)
              break;
            ch = sqlTemplate.charAt(end++);
          }
          while (ch != term);
        }
        // Template exhausted without finding another '?': the check after this loop then ends the
        // outer loop too.
        if (end >= len)
          break;
        ch = sqlTemplate.charAt(end++);
      }
      if (ch != '?')
        break;
      // Copies the text from start up to, but not including, the '?' at end - 1.
      s += sqlTemplate.substring(start,end-1);

      // index counts placeholders from 0, matching the ind - 1 slot every setter stores into.
      // A placeholder past the last value set has neither name nor data.
      boolean set = index < fields.valueCount();
      jDALFieldName name = set ? fields.nameAt(index) : null;
	  jDALFieldItem data = set ? fields.dataAt(index) : null;
	  boolean literal = false;

	  // data is null both for a placeholder with no bound slot and for a slot holding no item;
	  // either way the reference path below is taken.
	  if (data!=null) {
		// Translate some types to constant keyword values
	    switch (data.objtype) {
          // An item whose objtype is A_SQL_NULL is written as the $null keyword rather than as a
          // named reference.
          case jDALSession.A_SQL_NULL:
            s += "$null";
            literal = true;
            break;
          case jDALSession.A_TIMESTAMP:
            // Only a timestamp equal to the epoch-zero marker becomes $now(); any other timestamp
            // falls through to a named reference.
            if (((java.sql.Timestamp)data.object).equals(now))  {
              s += "$now()";
              literal = true;
            }
            break;
        }
      }
      if (!literal) {
        // The error reports the 1-based position; for example, a third '?' with only two values
        // set gives "value 3 not specified".
        if (name == null) {
          s += " ";
          throw new SQLException("execute failed: Prepared statement value "+(index+1)+" not specified");
        }
        s += ":"+name.name;
      }
      // Moves past the '?' so the next copy resumes after it.
      start = end;
	  index++;
    }
	// Appends the text after the last placeholder. With no placeholders the template is returned
	// unchanged.
	if (start < len)
	  s += sqlTemplate.substring(start, len);
    /* There were no parameters discovered */
    if (index == 0)
      s = sqlTemplate;
    return(s);
  }
  
/**
  * Add a SQL command to the current set of batch commands
  */
public void addBatch() throws SQLException 
{
  // Batching is not supported; this always throws SQLException with an empty SQLState and vendor
  // code 1.
  throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
}

  /**
    * Executes any kind of SQL statement
    */
  public boolean execute() throws SQLException {
    // Each execution rebuilds the text from the current bindings, so values changed between
    // executions are picked up. fields is passed alongside it and holds the values the :name
    // references point at.
    return( super.execute(completeStatement(), fields) );
  }
  
  /**
    * Executes an SQL query and returns the result set
    */
  public ResultSet executeQuery() throws SQLException {
    return( super.executeQuery(completeStatement(), fields) );
  }

  /**
    * Executes an SQL statement and returns the update count
    */
  public int executeUpdate() throws SQLException {
    return( super.executeUpdate(completeStatement(), fields) );
  }

  /**
   * Like the other stream, LOB, ref, array, Calendar and metadata methods below, this always
   * throws SQLException with vendor code 1.
   */
  public void setAsciiStream(int ind, InputStream x, int length) throws SQLException 
  {
  	throw new SQLException("jDALPreparedStatement.setAsciiStream(): Method not implemented.","",1);
  }

  /**
   * Types.OTHER matches no case in setObject's switch, so the name gets type A_ANYTYPE (A_SQL_NULL
   * if x is null) and scale -1.
   */
  public void setBigDecimal(int ind, BigDecimal x) throws SQLException {
    setObject(ind, x, Types.OTHER, -1);
  }
  
  public void setBinaryStream(int ind, InputStream x, int length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }
  
  public void setBoolean(int ind, boolean x) throws SQLException {
    // Primitives are boxed before going through the generic setObject path.
    setObject(ind, new Boolean(x), Types.OTHER, -1);
   }

  public void setByte(int ind, byte x) throws SQLException {
    setObject(ind, new Byte(x), Types.OTHER, -1);
   }

  public void setBytes(int ind, byte[] x) throws SQLException {
    setObject(ind, x, Types.OTHER, -1);
   }

  public void setDate(int ind, Date x) throws SQLException {
    setObject(ind, x, Types.OTHER, -1);
  }

  public void setDouble(int ind, double x) throws SQLException {
    setObject(ind, new Double(x), Types.OTHER, -1);
  }

  public void setFloat(int ind, float x) throws SQLException {
    setObject(ind, new Float(x), Types.OTHER, -1);
  }

  public void setInt(int ind, int x) throws SQLException {
    // Unlike most setters, this skips setObject and stores a plain string name with an item built
    // from the int. setInt(1, ...) fills slot 0, which the first '?' reads.
    fields.setUserValue("jdal_tmp_" + Integer.toString(ind), jDALFieldItem.newjDALFieldItem(x), ind - 1);
  }

  public void setLong(int ind, long x) throws SQLException {
    setObject(ind, new Long(x), Types.OTHER, -1);
  }
  
  public void setNull(int ind, int sqlType) throws SQLException {
    // sqlType is ignored; the slot gets an item created with no value.
    fields.setUserValue("jdal_tmp_" + Integer.toString(ind), jDALFieldItem.newjDALFieldItem(), ind - 1);
  }

  public void setObject(int ind, Object x, int targetSqlType, int scale) throws SQLException 
  {
	// The default for any target type not listed below, including Types.OTHER.
	int newtype = jDALSession.A_ANYTYPE;

	// A null value is typed A_SQL_NULL whatever target type was requested.
	if (x==null) 
	  newtype = jDALSession.A_SQL_NULL;
	else {
      // Translate the JDBC data type to driver's
      switch (targetSqlType) {
        case Types.BIT:
          newtype = jDALSession.A_BOOLEAN;
          break;
        case Types.TINYINT:
          newtype = jDALSession.A_TINYINT;
          break;
        case Types.BIGINT:
          newtype = jDALSession.A_BIGINT;
          break;
        case Types.LONGVARBINARY:
          newtype = jDALSession.A_LONGBIN;
          break;
        case Types.VARBINARY:
          newtype = jDALSession.A_VARBIN;
          break;
        case Types.BINARY:
          newtype = jDALSession.A_BIN;
          break;
        case Types.LONGVARCHAR:
          newtype = jDALSession.A_LONGUNI;
          break;
        case Types.CHAR:
          newtype = jDALSession.A_CHAR;
          break;
        case Types.NUMERIC:
        case Types.DECIMAL:
          newtype = jDALSession.A_DECIMAL;
          break;
        case Types.INTEGER:
          newtype = jDALSession.A_INTEGER;
          break;
        case Types.SMALLINT:
          newtype = jDALSession.A_SMINT;
          break;
        // Types.FLOAT maps to A_SMFLOAT, while REAL and DOUBLE below map to A_FLOAT.
        case Types.FLOAT:
          newtype = jDALSession.A_SMFLOAT;
          break;
        case Types.REAL:        //JDBC float type
        case Types.DOUBLE:
          newtype = jDALSession.A_FLOAT;
          break;
        case Types.VARCHAR:
          newtype = jDALSession.A_VARCHAR;
          break;
        case Types.DATE:
          newtype = jDALSession.A_DATE;
          break;
        case Types.TIME:
          newtype = jDALSession.A_TIME;
          break;
        case Types.TIMESTAMP:
          newtype = jDALSession.A_TIMESTAMP;
          break;
        }
    }
    // The name carries the driver type, the scale and "jdal_tmp_<ind>"; the value lands in slot
    // ind - 1, replacing any earlier binding for that slot.
    jDALFieldName name = new jDALFieldName(newtype, scale, "jdal_tmp_" + Integer.toString(ind));
    fields.setUserValue(name, jDALFieldItem.newjDALFieldItem(x), ind - 1);
   }

  public void setObject(int ind, Object x, int type) throws SQLException {
    // This overload uses scale 0, while the two-argument form uses Types.OTHER with scale -1.
    setObject(ind, x, type ,0);
  }

  public void setObject(int ind, Object x) throws SQLException {
    setObject(ind, x, Types.OTHER, -1);
  }

  public void setShort(int ind, short x) throws SQLException {
    setObject(ind, new Short(x), Types.OTHER, -1);
   }

  public void setString(int ind, String x) throws SQLException {
   // A null string is stored as an item with no value, the same way setNull stores it.
   if (x == null) {
     fields.setUserValue("jdal_tmp_" + Integer.toString(ind), jDALFieldItem.newjDALFieldItem(), ind - 1);
   } else {
     fields.setUserValue("jdal_tmp_" + Integer.toString(ind), jDALFieldItem.newjDALFieldItem(x), ind - 1);        
   }
  }

  public void setTime(int ind, Time x) throws SQLException 
  {
    setObject(ind, x, Types.OTHER, -1);
  }

  public void setTimestamp(int ind, Timestamp x) throws SQLException {
     // Stored without a type name. If the item's objtype is A_TIMESTAMP and the value equals new
     // Timestamp(0), completeStatement sends $now() instead of a reference.
     fields.setUserValue("jdal_tmp_" + Integer.toString(ind), jDALFieldItem.newjDALFieldItem(x), ind - 1);
  }

  public void setUnicodeStream(int ind, InputStream x, int length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setUnicodeStream(): Method not implemented.","",1);
  }

  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }

  public void setRef(int i, Ref x) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }

  public void setBlob(int i, Blob x) throws SQLException 
  {
  	throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }

  public void setClob(int i, Clob x) throws SQLException 
  {
  	throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }

  public void setArray(int i, Array x) throws SQLException 
  {
  	throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }

  public ResultSetMetaData getMetaData() throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.getMetaData(): Method not implemented.","",1);
  }

  public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setDate(): Method not implemented.","",1);
  }

  public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setTime(): Method not implemented.","",1);
  }
  
  public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setTimestamp(): Method not implemented.","",1);
  }
  
  public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setNull(): Method not implemented.","",1);
  }

  public void setURL(int parameterIndex, URL x) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setURL(): Method not implemented.","",1);
  }
 
  public ParameterMetaData getParameterMetaData() throws SQLException
  {
    throw new SQLException("jDALPreparedStatement.getParameterMetaData(): Method not implemented.","",1);
  }
  
  public void setRowId(int parameterIndex, RowId x) throws SQLException
  {
    throw new SQLException("jDALPreparedStatement.setRowId(): Method not implemented.","",1);
  }
  
  public void setNString(int parameterIndex, String value) throws SQLException 
  {
    // When the connection reports no NClob support, the value is bound as an ordinary string;
    // otherwise the call throws.
    jDALConnection con = (jDALConnection) super.getConnection();
    if (!con.isNClobSupported()) 
    {
      setString(parameterIndex, value);
        return;
    } 
    throw new SQLException("jDALPreparedStatement.setNString(): Method not implemented.","",1);
  }
 
  public void setNCharacterStream(int parameterIndex, Reader value, long length) 
    throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setNCharacterSteam(): Method not implemented.","",1);
  }
  
  public void setNClob(int parameterIndex, NClob value) throws SQLException 
  {
    jDALConnection con = (jDALConnection) super.getConnection();
    if (!con.isNClobSupported()) 
    {
      // NClob is a Clob, so this calls setClob(int, Clob), which always throws; both branches of
      // this method end in SQLException.
      setClob(parameterIndex, value);
        return;
    } 
    throw new SQLException("jDALPreparedStatement.setNClob(): Method not implemented.","",1);
  }
  
  public void setClob(int parameterIndex, Reader reader, long length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setClob(): Method not implemented.","",1);
  }
  
  public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setBlob(): Method not implemented.","",1);
  }

  public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setNClob(): Method not implemented.","",1);
  }

  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
    // The SQLXML value is bound as its XML text through setObject, so it takes the
    // Types.OTHER path.
    setObject(parameterIndex, xmlObject.getString());  
  }

  public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setAsciiStream(): Method not implemented.","",1);
  }
  

  public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }
  
  public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setCharacterStream(): Method not implemented.","",1);
  }

  /**
   * The overloads without a length throw in the same way as those with one.
   */
  public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setAsciiStream(): Method not implemented.","",1);
  }

  public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setBinaryStream(): Method not implemented.","",1);
  }

  public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setCharacterStream(): Method not implemented.","",1);
  }

  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setNCharacterStream(): Method not implemented.","",1);
  }

  public void setClob(int parameterIndex, Reader reader) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setClob(): Method not implemented.","",1);
  }

  public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setBlob(): Method not implemented.","",1);
  }

  public void setNClob(int parameterIndex, Reader reader) throws SQLException 
  {
    throw new SQLException("jDALPreparedStatement.setNClob(): Method not implemented.","",1);
  }
  
}
