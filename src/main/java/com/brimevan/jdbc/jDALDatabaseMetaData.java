/*
 * Answers JDBC DatabaseMetaData questions for a single jDALConnection. Only eight methods return
 * values. The connection, URL, user name and read-only flag are read from the stored connection on
 * every call. The driver name is a constant. The driver version string is built from the major and
 * minor numbers obtained through jDALDriver.d. Every other method throws SQLException, with a
 * message made of the class name and the method name and with the same SQL state and vendor code
 * each time. Callers that probe capabilities therefore have to catch the exception, because they
 * never receive a false or a zero.
 */
package com.brimevan.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Database metadata of a connection. Only what the driver itself knows is answered; the server is
 * not asked.
 */
public class jDALDatabaseMetaData implements DatabaseMetaData {
    /**
     * The only state held. It is set once by the constructor and never reassigned, so every answer
     * below reflects the connection as it is at the moment of the call.
     */
    private jDALConnection conn;

    /**
     * The reference is stored without a null check. If it is null, getURL, getUserName and
     * isReadOnly throw NullPointerException, and getConnection returns null. This class never
     * closes the connection it holds.
     */
    public jDALDatabaseMetaData(jDALConnection c) {
        conn = c;
    }

    /**
     * Returns the same jDALConnection instance that was passed to the constructor, typed as
     * java.sql.Connection, so a caller can get back from the metadata to the connection it came
     * from.
     */
    public Connection getConnection() throws SQLException {
        return conn;
    }

    /**
     * Delegates to the connection on each call instead of copying the URL at construction, so any
     * later change inside the connection shows up here.
     */
    public String getURL() throws SQLException {
        return conn.getURL();
    }

    /**
     * The user name comes from the connection's getUser rather than from anything this object
     * holds.
     */
    public String getUserName() throws SQLException {
        return conn.getUser();
    }

    /**
     * Reflects the connection's current read-only flag. It is asked again on each call, so a later
     * setReadOnly on the connection changes what this returns.
     */
    public boolean isReadOnly() throws SQLException {
        return conn.isReadOnly();
    }

    /**
     * A fixed name that needs neither the connection nor the server.
     */
    public String getDriverName() throws SQLException {
        return "jDAL";
    }

    /**
     * Joins the two numbers with a dot. With a major number of 1 and a minor number of 0, for
     * example, the result is "1.0". Because both parts come from the same source as the two
     * methods below, the string always agrees with them.
     */
    public String getDriverVersion() throws SQLException {
        return getDriverMajorVersion() + "." + getDriverMinorVersion();
    }

    /**
     * Does not declare SQLException, unlike its neighbours. The value is whatever getMajorVersion
     * returns on jDALDriver.d at call time.
     */
    public int getDriverMajorVersion() {
        return jDALDriver.d.getMajorVersion();
    }

    /**
     * Read from the same place as the major number, so both halves of getDriverVersion come from
     * one source.
     */
    public int getDriverMinorVersion() {
        return jDALDriver.d.getMinorVersion();
    }

    /**
     * From here to the end of the class, each method ignores its arguments and throws
     * SQLException. The message names this class and the method followed by empty parentheses.
     * Because the SQL state and vendor code are the same in every one, only the message text tells
     * which call failed.
     */
    public boolean allProceduresAreCallable() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.allProceduresAreCallable(): Method not implemented.", "", 1);
    }

    public boolean allTablesAreSelectable() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.allTablesAreSelectable(): Method not implemented.", "", 1);
    }

    /**
     * This and the next two methods cover how transactions behave. All three throw, so a caller
     * cannot learn from this object whether a data-definition statement such as CREATE TABLE ends
     * the current transaction or is ignored inside one.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.autoCommitFailureClosesAllResultSets(): Method not implemented.", "", 1);
    }

    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.dataDefinitionCausesTransactionCommit(): Method not implemented.", "", 1);
    }

    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.dataDefinitionIgnoredInTransactions(): Method not implemented.", "", 1);
    }

    /**
     * The type argument is never read. Any result-set type, valid or not, leads to the same
     * exception.
     */
    public boolean deletesAreDetected(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.deletesAreDetected(): Method not implemented.", "", 1);
    }

    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.doesMaxRowSizeIncludeBlobs(): Method not implemented.", "", 1);
    }

    /**
     * Generated-key behaviour cannot be found out here. This method and supportsGetGeneratedKeys
     * both throw.
     */
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.generatedKeyAlwaysReturned(): Method not implemented.", "", 1);
    }

    /**
     * Methods that return a ResultSet throw instead of returning an empty one. A caller that loops
     * over the result never reaches the loop, and null, empty or wildcard patterns all give the
     * same exception.
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getAttributes(): Method not implemented.", "", 1);
    }

    /**
     * The scope and nullable arguments are not checked. The exception comes before any argument is
     * looked at.
     */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getBestRowIdentifier(): Method not implemented.", "", 1);
    }

    /**
     * String answers about naming terms and separators throw as well, so code that builds
     * qualified names such as catalog.table cannot take the separator from here.
     */
    public String getCatalogSeparator() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getCatalogSeparator(): Method not implemented.", "", 1);
    }

    public String getCatalogTerm() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getCatalogTerm(): Method not implemented.", "", 1);
    }

    /**
     * The catalog, schema and table listings in this class all throw, so none of them can be used
     * to discover what the server holds.
     */
    public ResultSet getCatalogs() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getCatalogs(): Method not implemented.", "", 1);
    }

    public ResultSet getClientInfoProperties() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getClientInfoProperties(): Method not implemented.", "", 1);
    }

    /**
     * Privilege lookups for columns throw here, and so do those for tables further down.
     */
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getColumnPrivileges(): Method not implemented.", "", 1);
    }

    /**
     * No column listing comes from this method for any table or pattern. For a query, column names
     * and type names are available through its ResultSet's getMetaData, which is what the example
     * reads.
     */
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getColumns(): Method not implemented.", "", 1);
    }

    /**
     * Foreign-key lookups fail in all three forms: this one, getExportedKeys and getImportedKeys.
     */
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getCrossReference(): Method not implemented.", "", 1);
    }

    /**
     * Unlike getDriverMajorVersion, which answers without the server, the database's own major and
     * minor version numbers are not available through this object.
     */
    public int getDatabaseMajorVersion() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getDatabaseMajorVersion(): Method not implemented.", "", 1);
    }

    public int getDatabaseMinorVersion() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getDatabaseMinorVersion(): Method not implemented.", "", 1);
    }

    /**
     * The product name and version throw, so the only name this class returns is the driver's
     * constant one.
     */
    public String getDatabaseProductName() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getDatabaseProductName(): Method not implemented.", "", 1);
    }

    public String getDatabaseProductVersion() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getDatabaseProductVersion(): Method not implemented.", "", 1);
    }

    /**
     * Throws, so a caller cannot learn the default isolation level here before choosing one on the
     * connection.
     */
    public int getDefaultTransactionIsolation() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getDefaultTransactionIsolation(): Method not implemented.", "", 1);
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getExportedKeys(): Method not implemented.", "", 1);
    }

    /**
     * The extra characters allowed in unquoted names are not reported, and neither is the quote
     * string two methods down.
     */
    public String getExtraNameCharacters() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getExtraNameCharacters(): Method not implemented.", "", 1);
    }

    /**
     * Function metadata, for both the functions themselves and their columns, throws for every
     * pattern.
     */
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getFunctionColumns(): Method not implemented.", "", 1);
    }

    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getFunctions(): Method not implemented.", "", 1);
    }

    public String getIdentifierQuoteString() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getIdentifierQuoteString(): Method not implemented.", "", 1);
    }

    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getImportedKeys(): Method not implemented.", "", 1);
    }

    /**
     * The unique and approximate flags are ignored. Index information is unavailable for any
     * table.
     */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getIndexInfo(): Method not implemented.", "", 1);
    }

    /**
     * The JDBC major and minor version numbers are not given, even though the class is compiled
     * against java.sql.
     */
    public int getJDBCMajorVersion() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getJDBCMajorVersion(): Method not implemented.", "", 1);
    }

    public int getJDBCMinorVersion() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getJDBCMinorVersion(): Method not implemented.", "", 1);
    }

    /**
     * None of the size limits answers, including the ones where JDBC lets zero mean no limit or
     * unknown. A caller always gets an exception and never a 0.
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxBinaryLiteralLength(): Method not implemented.", "", 1);
    }

    public int getMaxCatalogNameLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxCatalogNameLength(): Method not implemented.", "", 1);
    }

    public int getMaxCharLiteralLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxCharLiteralLength(): Method not implemented.", "", 1);
    }

    public int getMaxColumnNameLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxColumnNameLength(): Method not implemented.", "", 1);
    }

    /**
     * The per-clause column limits throw from here through getMaxColumnsInTable: GROUP BY, index,
     * ORDER BY, SELECT and table.
     */
    public int getMaxColumnsInGroupBy() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxColumnsInGroupBy(): Method not implemented.", "", 1);
    }

    public int getMaxColumnsInIndex() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxColumnsInIndex(): Method not implemented.", "", 1);
    }

    public int getMaxColumnsInOrderBy() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxColumnsInOrderBy(): Method not implemented.", "", 1);
    }

    public int getMaxColumnsInSelect() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxColumnsInSelect(): Method not implemented.", "", 1);
    }

    public int getMaxColumnsInTable() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxColumnsInTable(): Method not implemented.", "", 1);
    }

    /**
     * The connection limit is not reported. Nothing in this class counts or restricts connections.
     */
    public int getMaxConnections() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxConnections(): Method not implemented.", "", 1);
    }

    public int getMaxCursorNameLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxCursorNameLength(): Method not implemented.", "", 1);
    }

    public int getMaxIndexLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxIndexLength(): Method not implemented.", "", 1);
    }

    public int getMaxProcedureNameLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxProcedureNameLength(): Method not implemented.", "", 1);
    }

    /**
     * Row and statement size limits throw, so a caller cannot check a large statement's length
     * against a limit before sending it.
     */
    public int getMaxRowSize() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxRowSize(): Method not implemented.", "", 1);
    }

    public int getMaxSchemaNameLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxSchemaNameLength(): Method not implemented.", "", 1);
    }

    public int getMaxStatementLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxStatementLength(): Method not implemented.", "", 1);
    }

    /**
     * The limit on open statements is not reported. The example's two statements are opened
     * without consulting it.
     */
    public int getMaxStatements() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxStatements(): Method not implemented.", "", 1);
    }

    public int getMaxTableNameLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxTableNameLength(): Method not implemented.", "", 1);
    }

    public int getMaxTablesInSelect() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxTablesInSelect(): Method not implemented.", "", 1);
    }

    public int getMaxUserNameLength() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getMaxUserNameLength(): Method not implemented.", "", 1);
    }

    /**
     * The lists of supported numeric, string, system and time/date functions all throw, so none of
     * them can be read to decide which functions may appear in SQL.
     */
    public String getNumericFunctions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getNumericFunctions(): Method not implemented.", "", 1);
    }

    /**
     * The primary keys of a table, including one declared with PRIMARY KEY as in the example,
     * cannot be listed through this object.
     */
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getPrimaryKeys(): Method not implemented.", "", 1);
    }

    /**
     * Procedure metadata, for the procedures, their columns and the term used for them, throws for
     * every argument.
     */
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getProcedureColumns(): Method not implemented.", "", 1);
    }

    public String getProcedureTerm() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getProcedureTerm(): Method not implemented.", "", 1);
    }

    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getProcedures(): Method not implemented.", "", 1);
    }

    /**
     * Pseudo-column lookup throws for any pattern.
     */
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getPseudoColumns(): Method not implemented.", "", 1);
    }

    /**
     * The holdability default is not reported, and supportsResultSetHoldability further down
     * throws for every value.
     */
    public int getResultSetHoldability() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getResultSetHoldability(): Method not implemented.", "", 1);
    }

    /**
     * No RowIdLifetime value is returned. The exception comes before one could be.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getRowIdLifetime(): Method not implemented.", "", 1);
    }

    /**
     * The keyword list throws, so a caller cannot use it to check whether a table or column name
     * clashes with a reserved word.
     */
    public String getSQLKeywords() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSQLKeywords(): Method not implemented.", "", 1);
    }

    /**
     * The exceptions thrown across this class carry a SQL state argument whose convention cannot
     * be learnt from this method either, because it throws too.
     */
    public int getSQLStateType() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSQLStateType(): Method not implemented.", "", 1);
    }

    public String getSchemaTerm() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSchemaTerm(): Method not implemented.", "", 1);
    }

    /**
     * Both getSchemas overloads put the same method name in their message, so the text does not
     * show whether the form with arguments was called.
     */
    public ResultSet getSchemas() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSchemas(): Method not implemented.", "", 1);
    }

    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSchemas(): Method not implemented.", "", 1);
    }

    /**
     * The escape string for patterns is not given, so a caller cannot escape underscore or percent
     * characters in names passed as patterns to the lookups here.
     */
    public String getSearchStringEscape() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSearchStringEscape(): Method not implemented.", "", 1);
    }

    public String getStringFunctions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getStringFunctions(): Method not implemented.", "", 1);
    }

    /**
     * Type-hierarchy lookups, for super tables and super types, throw for every pattern.
     */
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSuperTables(): Method not implemented.", "", 1);
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSuperTypes(): Method not implemented.", "", 1);
    }

    public String getSystemFunctions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getSystemFunctions(): Method not implemented.", "", 1);
    }

    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getTablePrivileges(): Method not implemented.", "", 1);
    }

    /**
     * The table-type list and the table listing below it both throw, so even a search for one
     * known table name gets an exception.
     */
    public ResultSet getTableTypes() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getTableTypes(): Method not implemented.", "", 1);
    }

    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getTables(): Method not implemented.", "", 1);
    }

    public String getTimeDateFunctions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getTimeDateFunctions(): Method not implemented.", "", 1);
    }

    /**
     * No type catalogue is returned. The type names the example prints come from
     * ResultSetMetaData.getColumnTypeName instead.
     */
    public ResultSet getTypeInfo() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getTypeInfo(): Method not implemented.", "", 1);
    }

    /**
     * The types array is ignored, whether it is null, empty or filled.
     */
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getUDTs(): Method not implemented.", "", 1);
    }

    /**
     * Columns updated automatically on row change cannot be listed through this object.
     */
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.getVersionColumns(): Method not implemented.", "", 1);
    }

    /**
     * As with deletesAreDetected, the type argument is never read.
     */
    public boolean insertsAreDetected(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.insertsAreDetected(): Method not implemented.", "", 1);
    }

    /**
     * Where the catalog sits in a qualified name is not reported, which matches
     * getCatalogSeparator above.
     */
    public boolean isCatalogAtStart() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.isCatalogAtStart(): Method not implemented.", "", 1);
    }

    /**
     * Throws even for an interface this class does implement, such as DatabaseMetaData itself.
     * Code that reaches the driver's own types through the Wrapper methods gets an exception from
     * this method and from unwrap.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.isWrapperFor(): Method not implemented.", "", 1);
    }

    /**
     * LOB locator update semantics are not reported.
     */
    public boolean locatorsUpdateCopy() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.locatorsUpdateCopy(): Method not implemented.", "", 1);
    }

    /**
     * How nulls combine in expressions is not reported, and neither is any of the four
     * null-ordering answers that follow.
     */
    public boolean nullPlusNonNullIsNull() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.nullPlusNonNullIsNull(): Method not implemented.", "", 1);
    }

    /**
     * Only one of these four ordering answers would normally be true, but each one throws, so none
     * of them can be used to check how ORDER BY places nulls.
     */
    public boolean nullsAreSortedAtEnd() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.nullsAreSortedAtEnd(): Method not implemented.", "", 1);
    }

    public boolean nullsAreSortedAtStart() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.nullsAreSortedAtStart(): Method not implemented.", "", 1);
    }

    public boolean nullsAreSortedHigh() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.nullsAreSortedHigh(): Method not implemented.", "", 1);
    }

    public boolean nullsAreSortedLow() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.nullsAreSortedLow(): Method not implemented.", "", 1);
    }

    /**
     * The three questions about other transactions' changes ignore their type argument, as do the
     * own-change ones after them.
     */
    public boolean othersDeletesAreVisible(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.othersDeletesAreVisible(): Method not implemented.", "", 1);
    }

    public boolean othersInsertsAreVisible(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.othersInsertsAreVisible(): Method not implemented.", "", 1);
    }

    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.othersUpdatesAreVisible(): Method not implemented.", "", 1);
    }

    /**
     * Whether this connection's own deletes, inserts and updates are visible within an open result
     * set is not reported for any type.
     */
    public boolean ownDeletesAreVisible(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.ownDeletesAreVisible(): Method not implemented.", "", 1);
    }

    public boolean ownInsertsAreVisible(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.ownInsertsAreVisible(): Method not implemented.", "", 1);
    }

    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.ownUpdatesAreVisible(): Method not implemented.", "", 1);
    }

    /**
     * None of the six identifier-case questions answers, so a caller cannot find out whether a
     * name such as fruit is stored in upper case, lower case or as written.
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.storesLowerCaseIdentifiers(): Method not implemented.", "", 1);
    }

    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.storesLowerCaseQuotedIdentifiers(): Method not implemented.", "", 1);
    }

    public boolean storesMixedCaseIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.storesMixedCaseIdentifiers(): Method not implemented.", "", 1);
    }

    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.storesMixedCaseQuotedIdentifiers(): Method not implemented.", "", 1);
    }

    public boolean storesUpperCaseIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.storesUpperCaseIdentifiers(): Method not implemented.", "", 1);
    }

    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.storesUpperCaseQuotedIdentifiers(): Method not implemented.", "", 1);
    }

    /**
     * The ANSI-92 level checks throw at all three levels, and so do the ODBC grammar checks
     * further down.
     */
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsANSI92EntryLevelSQL(): Method not implemented.", "", 1);
    }

    public boolean supportsANSI92FullSQL() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsANSI92FullSQL(): Method not implemented.", "", 1);
    }

    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsANSI92IntermediateSQL(): Method not implemented.", "", 1);
    }

    /**
     * ALTER TABLE abilities, for adding and for dropping a column, are not reported.
     */
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsAlterTableWithAddColumn(): Method not implemented.", "", 1);
    }

    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsAlterTableWithDropColumn(): Method not implemented.", "", 1);
    }

    /**
     * Whether batches are supported cannot be checked here before calling addBatch or executeBatch
     * on a statement.
     */
    public boolean supportsBatchUpdates() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsBatchUpdates(): Method not implemented.", "", 1);
    }

    /**
     * The five questions about where catalog names may appear all throw, and the matching five
     * schema questions further down behave the same way.
     */
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsCatalogsInDataManipulation(): Method not implemented.", "", 1);
    }

    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsCatalogsInIndexDefinitions(): Method not implemented.", "", 1);
    }

    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsCatalogsInPrivilegeDefinitions(): Method not implemented.", "", 1);
    }

    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsCatalogsInProcedureCalls(): Method not implemented.", "", 1);
    }

    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsCatalogsInTableDefinitions(): Method not implemented.", "", 1);
    }

    /**
     * Column aliasing support is not reported.
     */
    public boolean supportsColumnAliasing() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsColumnAliasing(): Method not implemented.", "", 1);
    }

    /**
     * Both supportsConvert overloads name the method the same way in their message. The
     * two-argument form ignores both type codes.
     */
    public boolean supportsConvert() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsConvert(): Method not implemented.", "", 1);
    }

    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsConvert(): Method not implemented.", "", 1);
    }

    public boolean supportsCoreSQLGrammar() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsCoreSQLGrammar(): Method not implemented.", "", 1);
    }

    /**
     * Subquery and correlation support is not reported here, nor in the four supportsSubqueries
     * methods further down.
     */
    public boolean supportsCorrelatedSubqueries() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsCorrelatedSubqueries(): Method not implemented.", "", 1);
    }

    /**
     * The two questions about mixing data definition and data manipulation in one transaction
     * throw, which matches the transaction questions near the top.
     */
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsDataDefinitionAndDataManipulationTransactions(): Method not implemented.", "", 1);
    }

    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsDataManipulationTransactionsOnly(): Method not implemented.", "", 1);
    }

    /**
     * Correlation-name and ORDER BY expression support are not reported.
     */
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsDifferentTableCorrelationNames(): Method not implemented.", "", 1);
    }

    public boolean supportsExpressionsInOrderBy() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsExpressionsInOrderBy(): Method not implemented.", "", 1);
    }

    /**
     * The extended grammar level throws, like the core and minimum levels.
     */
    public boolean supportsExtendedSQLGrammar() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsExtendedSQLGrammar(): Method not implemented.", "", 1);
    }

    /**
     * Full, limited and plain outer-join support cannot be checked through this object.
     */
    public boolean supportsFullOuterJoins() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsFullOuterJoins(): Method not implemented.", "", 1);
    }

    public boolean supportsGetGeneratedKeys() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsGetGeneratedKeys(): Method not implemented.", "", 1);
    }

    /**
     * The three GROUP BY questions throw, so a caller cannot learn here whether it may group by
     * columns left out of the select list.
     */
    public boolean supportsGroupBy() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsGroupBy(): Method not implemented.", "", 1);
    }

    public boolean supportsGroupByBeyondSelect() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsGroupByBeyondSelect(): Method not implemented.", "", 1);
    }

    public boolean supportsGroupByUnrelated() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsGroupByUnrelated(): Method not implemented.", "", 1);
    }

    /**
     * Integrity enhancement support is not reported.
     */
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsIntegrityEnhancementFacility(): Method not implemented.", "", 1);
    }

    /**
     * LIKE escape clause support is not reported.
     */
    public boolean supportsLikeEscapeClause() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsLikeEscapeClause(): Method not implemented.", "", 1);
    }

    public boolean supportsLimitedOuterJoins() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsLimitedOuterJoins(): Method not implemented.", "", 1);
    }

    public boolean supportsMinimumSQLGrammar() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsMinimumSQLGrammar(): Method not implemented.", "", 1);
    }

    /**
     * Mixed-case support, for plain and quoted identifiers, is not reported. This matches the
     * stores...Identifiers group above.
     */
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsMixedCaseIdentifiers(): Method not implemented.", "", 1);
    }

    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsMixedCaseQuotedIdentifiers(): Method not implemented.", "", 1);
    }

    /**
     * The questions about multiple open results, multiple result sets and multiple transactions
     * all throw.
     */
    public boolean supportsMultipleOpenResults() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsMultipleOpenResults(): Method not implemented.", "", 1);
    }

    public boolean supportsMultipleResultSets() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsMultipleResultSets(): Method not implemented.", "", 1);
    }

    public boolean supportsMultipleTransactions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsMultipleTransactions(): Method not implemented.", "", 1);
    }

    /**
     * Named parameter support is not reported. The example binds its parameters by position.
     */
    public boolean supportsNamedParameters() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsNamedParameters(): Method not implemented.", "", 1);
    }

    /**
     * NOT NULL column support is not reported.
     */
    public boolean supportsNonNullableColumns() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsNonNullableColumns(): Method not implemented.", "", 1);
    }

    /**
     * The four questions about cursors and statements across commit and rollback throw. The
     * example closes its ResultSet before committing, so it does not depend on these answers.
     */
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsOpenCursorsAcrossCommit(): Method not implemented.", "", 1);
    }

    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsOpenCursorsAcrossRollback(): Method not implemented.", "", 1);
    }

    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsOpenStatementsAcrossCommit(): Method not implemented.", "", 1);
    }

    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsOpenStatementsAcrossRollback(): Method not implemented.", "", 1);
    }

    /**
     * ORDER BY on columns outside the select list is not reported.
     */
    public boolean supportsOrderByUnrelated() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsOrderByUnrelated(): Method not implemented.", "", 1);
    }

    public boolean supportsOuterJoins() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsOuterJoins(): Method not implemented.", "", 1);
    }

    /**
     * Positioned delete and update support is not reported.
     */
    public boolean supportsPositionedDelete() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsPositionedDelete(): Method not implemented.", "", 1);
    }

    public boolean supportsPositionedUpdate() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsPositionedUpdate(): Method not implemented.", "", 1);
    }

    /**
     * The result-set type, concurrency and holdability checks ignore their int arguments and throw
     * for every combination.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsResultSetConcurrency(): Method not implemented.", "", 1);
    }

    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsResultSetHoldability(): Method not implemented.", "", 1);
    }

    public boolean supportsResultSetType(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsResultSetType(): Method not implemented.", "", 1);
    }

    /**
     * Savepoint support cannot be checked here before using savepoints on the connection.
     */
    public boolean supportsSavepoints() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSavepoints(): Method not implemented.", "", 1);
    }

    /**
     * These five schema questions throw in the same way as the catalog group above.
     */
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSchemasInDataManipulation(): Method not implemented.", "", 1);
    }

    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSchemasInIndexDefinitions(): Method not implemented.", "", 1);
    }

    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSchemasInPrivilegeDefinitions(): Method not implemented.", "", 1);
    }

    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSchemasInProcedureCalls(): Method not implemented.", "", 1);
    }

    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSchemasInTableDefinitions(): Method not implemented.", "", 1);
    }

    /**
     * SELECT ... FOR UPDATE support is not reported.
     */
    public boolean supportsSelectForUpdate() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSelectForUpdate(): Method not implemented.", "", 1);
    }

    /**
     * Statement pooling support is not reported.
     */
    public boolean supportsStatementPooling() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsStatementPooling(): Method not implemented.", "", 1);
    }

    /**
     * Call-syntax functions and stored procedures are not reported, which matches the procedure
     * lookups above.
     */
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsStoredFunctionsUsingCallSyntax(): Method not implemented.", "", 1);
    }

    public boolean supportsStoredProcedures() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsStoredProcedures(): Method not implemented.", "", 1);
    }

    /**
     * The four subquery placement questions, for comparisons, EXISTS, IN and quantified forms, all
     * throw.
     */
    public boolean supportsSubqueriesInComparisons() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSubqueriesInComparisons(): Method not implemented.", "", 1);
    }

    public boolean supportsSubqueriesInExists() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSubqueriesInExists(): Method not implemented.", "", 1);
    }

    public boolean supportsSubqueriesInIns() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSubqueriesInIns(): Method not implemented.", "", 1);
    }

    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsSubqueriesInQuantifieds(): Method not implemented.", "", 1);
    }

    /**
     * Table correlation names are not reported.
     */
    public boolean supportsTableCorrelationNames() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsTableCorrelationNames(): Method not implemented.", "", 1);
    }

    /**
     * The level argument is ignored. Every isolation level, valid or not, gives the same
     * exception.
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsTransactionIsolationLevel(): Method not implemented.", "", 1);
    }

    /**
     * A caller that checks this before relying on commit and rollback gets an exception, so the
     * check cannot serve as a guard.
     */
    public boolean supportsTransactions() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsTransactions(): Method not implemented.", "", 1);
    }

    /**
     * UNION and UNION ALL support are not reported.
     */
    public boolean supportsUnion() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsUnion(): Method not implemented.", "", 1);
    }

    public boolean supportsUnionAll() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.supportsUnionAll(): Method not implemented.", "", 1);
    }

    /**
     * Throws for every iface, including DatabaseMetaData and this class, so no caller can unwrap
     * to jDALDatabaseMetaData through this method.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.unwrap(): Method not implemented.", "", 1);
    }

    /**
     * As with the inserts and deletes versions, the type argument is ignored.
     */
    public boolean updatesAreDetected(int type) throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.updatesAreDetected(): Method not implemented.", "", 1);
    }

    /**
     * The local file questions, per table and overall, are the last two methods that throw.
     */
    public boolean usesLocalFilePerTable() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.usesLocalFilePerTable(): Method not implemented.", "", 1);
    }

    public boolean usesLocalFiles() throws SQLException {
        throw new SQLException("jDALDatabaseMetaData.usesLocalFiles(): Method not implemented.", "", 1);
    }
}
