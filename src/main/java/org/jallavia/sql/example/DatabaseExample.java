/*
 * Shows the sql library end to end: main builds a PostgreSQL DataSource from the access.*
 * properties, binds it under JNDI_NAME through Database's initial context, then asks Database for
 * a connection by that name and hands it to ItemModel. getConnection finds the DataSource by that
 * name, so the bind has to come first. ItemModel recreates its table and inserts two rows through
 * a prepared statement it caches under the key "insert". It then renames one row through a freshly
 * built update and prints all rows. Finally it inserts a duplicate key, to show the SQLException
 * arriving wrapped in a ModelException.
 */
package org.jallavia.sql.example;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jallavia.sql.AbstractDBModel;
import org.jallavia.sql.Database;
import org.jallavia.sql.ModelException;
import org.jallavia.util.NProperties;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Example of the sql library: binds a PostgreSQL DataSource as the application server does, then
 * writes and reads a table through Database and a table model.
 */
public class DatabaseExample {
	/**
	 * Name the DataSource is bound and looked up under; DatabaseTest reads it to get a connection
	 * to the same database.
	 */
	public static final String JNDI_NAME = "jdbc/enequery";

	/** The table model of a caller: rows of id and name. */
	static class ItemModel extends AbstractDBModel {
		/**
		 * Column order here fixes the parameter positions in insert: id is parameter 1 and name is
		 * parameter 2.
		 */
		private static final String[] FIELDS = { "id", "name" };

		ItemModel(Connection conn) {
			// Schema and table name; getTableName joins them, so the table is public.eq_example,
			// as DatabaseTest's helper check shows.
			super(conn, "public", "eq_example");
		}

		void create() throws SQLException {
			// Dropping first lets the example run again where the table is left over from an
			// earlier run.
			getConnection().createStatement().execute("drop table if exists " + getTableName());
			getConnection().createStatement().execute(
					"create table " + getTableName() + " (id int primary key, name varchar(40))");
		}

		void insert(int id, String name) throws ModelException {
			try {
				// The statement is built once per model and then reused from the model's cache,
				// with only the parameters changing. A null means nothing is cached, which
				// DatabaseTest shows also happens when caching is turned off.
				PreparedStatement ps = getCachedPrepatedStatement("insert");
				if (ps == null) {
					// With FIELDS this builds "insert into public.eq_example (id, name) values
					// (?,?"; the closing parenthesis is appended separately.
					StringBuffer sql = new StringBuffer("insert into " + getTableName() + " (");
					addFieldsSeparatedWithComas(sql, FIELDS);
					sql.append(") values (");
					addInterrogationSeparatedWithComas(sql, FIELDS);
					sql.append(")");
					ps = getConnection().prepareStatement(sql.toString());
					setCachedPrepatedStatement("insert", ps);
				}
				// Positions follow FIELDS. A second insert with an existing id breaks the primary
				// key and comes out as ModelException, which main relies on.
				ps.setInt(1, id);
				ps.setString(2, name);
				ps.executeUpdate();
			} catch (SQLException e) {
				throw new ModelException(e);
			}
		}

		void rename(int id, String name) throws ModelException {
			// Builds "update public.eq_example set name=? where id = ?", so name is parameter 1
			// and id is parameter 2, in the order the fragments are appended.
			StringBuffer sql = new StringBuffer("update " + getTableName() + " set ");
			addFieldsforUpdate(sql, new String[] { "name" });
			sql.append(" where ");
			addWhere(sql, new String[] { "id" });
			try {
				// Not cached: the statement is prepared, run and closed on each call.
				PreparedStatement ps = getConnection().prepareStatement(sql.toString());
				ps.setString(1, name);
				ps.setInt(2, id);
				ps.executeUpdate();
				ps.close();
			} catch (SQLException e) {
				throw new ModelException(e);
			}
		}

		List<Object> all() throws ModelException {
			List<Object> rows = new ArrayList<Object>();
			try {
				// Ordering by id makes the rows print as 1 then 2, which DatabaseTest's output
				// check depends on.
				ResultSet rs = getConnection().createStatement()
						.executeQuery("select id, name from " + getTableName() + " order by id");
				while (rs.next())
					rows.add(loadValueObject(rs));
				rs.close();
			} catch (SQLException e) {
				throw new ModelException(e);
			}
			return rows;
		}

		/**
		 * Turns a row into its printed form; for example, id 2 and name dois give "2 dois".
		 */
		protected Object loadValueObject(ResultSet rs) throws SQLException {
			return rs.getInt("id") + " " + rs.getString("name");
		}
	}

	public static void main(String[] args) throws Exception {
		// The application server's part: a DataSource bound under a JNDI name.
		Properties properties = NProperties.getInstance().getProperties();
		PGSimpleDataSource dataSource = new PGSimpleDataSource();
		// The two properties are joined with nothing between them, so access.url must end exactly
		// where the database name begins.
		dataSource.setURL(properties.getProperty("access.url") + properties.getProperty("access.db"));
		dataSource.setUser(properties.getProperty("access.user"));
		dataSource.setPassword(properties.getProperty("access.pass"));
		Database.singleton().getInitialContext().bind(JNDI_NAME, dataSource);

		// The caller's part.
		ItemModel model = new ItemModel(Database.singleton().getConnection(JNDI_NAME));
		// Recreating the table means every run starts with no rows, so the two inserts cannot
		// collide with old data.
		model.create();
		model.insert(1, "one");
		model.insert(2, "two");
		model.rename(2, "dois");
		for (Object row : model.all())
			System.out.println(row);
		try {
			// Id 1 exists already, so this insert breaks the primary key. The ModelException's
			// message is printed, and DatabaseTest expects it to begin "ERROR: duplicate key".
			model.insert(1, "again");
		} catch (ModelException e) {
			System.out.println("ModelException: " + e.getMessage());
		}
		// DatabaseTest shows that this closes the model's connection, so the model cannot be used
		// after it.
		model.releaseResources();
	}
}
