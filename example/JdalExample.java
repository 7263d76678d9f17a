/*
 * Runs one JDBC session through the jDAL driver with autocommit off: it creates and empties a
 * table, inserts three rows by reusing one prepared statement, reads them back with their column
 * metadata, then commits once after the query and closes the statements and the connection.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Example: creates a table, inserts rows through a PreparedStatement, queries them, prints each
 * row and the columns' names and types, commits and closes. The first argument is the URL
 * (jdbc:jdal://localhost:47114/;databasename=example when none is given).
 */
public class JdalExample {
    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? args[0] : "jdbc:jdal://localhost:47114/;databasename=example";
        // Loading the class runs its static initialiser, and getConnection on the next line only
        // finds drivers that have registered with DriverManager.
        Class.forName("com.brimevan.jdbc.jDALDriver");
        Connection conn = DriverManager.getConnection(url, "sa", "");
        conn.setAutoCommit(false);
        Statement statement = conn.createStatement();
        statement.executeUpdate("CREATE TABLE IF NOT EXISTS fruit (id INT PRIMARY KEY, name VARCHAR(40), price DECIMAL(6,2))");
        // CREATE ... IF NOT EXISTS keeps an existing table, so emptying it here stops primary keys
        // 1 to 3 from clashing with rows left by an earlier run.
        statement.executeUpdate("DELETE FROM fruit");

        PreparedStatement insert = conn.prepareStatement("INSERT INTO fruit VALUES (?, ?, ?)");
        String[] names = {"apple", "pear", "plum"};
        for (int i = 0; i < names.length; i++) {
            insert.setInt(1, i + 1);
            insert.setString(2, names[i]);
            // Price is 1.25 times the row number: apple 1.25, pear 2.50, plum 3.75, all with scale
            // two, which DECIMAL(6,2) holds.
            insert.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(new java.math.BigDecimal(i + 1)));
            System.out.println("inserted: " + insert.executeUpdate());
        }
        insert.close();

        ResultSet rs = statement.executeQuery("SELECT id, name, price FROM fruit ORDER BY id");
        ResultSetMetaData md = rs.getMetaData();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            System.out.println("column " + i + ": " + md.getColumnName(i) + " " + md.getColumnTypeName(i));
        }
        while (rs.next()) {
            System.out.println("row: " + rs.getInt(1) + " | " + rs.getString("name") + " | " + rs.getBigDecimal(3));
        }
        rs.close();
        // With autocommit off, the inserted rows are made durable only here, after they have been
        // read back in the same session.
        conn.commit();
        statement.close();
        conn.close();
        System.out.println("committed and closed");
    }
}
