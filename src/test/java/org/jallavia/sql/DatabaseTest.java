/*
 * Tests the sql library through the example. runExample runs DatabaseExample.main once and
 * captures what it prints, which also binds the DataSource the tests then fetch by name. The tests
 * check the printed rows and duplicate key message, the row count left in the table, and the
 * NamingException for a name never bound. They also check AbstractDBModel's statement cache, its
 * release of the connection, and the SQL its helpers build.
 */
package org.jallavia.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.NamingException;

import org.jallavia.sql.example.DatabaseExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatabaseTest {

	/**
	 * A minimal model on the same table, used to reach the helpers and the cache; its
	 * loadValueObject is never called by these tests.
	 */
	static class Model extends AbstractDBModel {
		Model(Connection conn) {
			super(conn, "public", "eq_example");
		}

		protected Object loadValueObject(ResultSet rs) {
			return null;
		}
	}

	static String printed;

	/** Runs the example: it binds the DataSource, then writes and reads its table. */
	@BeforeAll
	static void runExample() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is restored in finally, so a failing example does not leave later output
		// captured.
		PrintStream console = System.out;
		// Autoflush and UTF-8 ensure everything printed reaches out before it is decoded with the
		// same charset.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			DatabaseExample.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		printed = out.toString("UTF-8");
	}

	@Test
	void getConnectionGivesTheBoundDataSourcesConnection() throws Exception {
		// Expected order: two rows by id, the second already renamed, then the failing insert's
		// message.
		assertTrue(printed.startsWith("1 one\n2 dois\nModelException: ERROR: duplicate key"), printed);
		Connection conn = Database.singleton().getConnection(DatabaseExample.JNDI_NAME);
		ResultSet rs = conn.createStatement().executeQuery("select count(*) from public.eq_example");
		rs.next();
		assertEquals(2, rs.getInt(1));
		// Closed here because no model owns this connection.
		conn.close();
		assertThrows(NamingException.class, () -> Database.singleton().getConnection("jdbc/unbound"));
	}

	@Test
	void modelCachesStatementsOnlyWithCachingOnAndReleasesTheConnection() throws Exception {
		Connection conn = Database.singleton().getConnection(DatabaseExample.JNDI_NAME);
		Model model = new Model(conn);
		PreparedStatement ps = conn.prepareStatement("select 1");
		model.setCachedPrepatedStatement("select", ps);
		assertSame(ps, model.getCachedPrepatedStatement("select"));
		// With caching off, the getter returns null even though a statement was stored.
		model.setIsCached(false);
		assertNull(model.getCachedPrepatedStatement("select"));
		model.releaseResources();
		// releaseResources closes the connection the model was given.
		assertTrue(conn.isClosed());
	}

	@Test
	void helpersBuildTheExamplesSql() {
		// The helpers only append text, so no connection is needed.
		Model model = new Model(null);
		String[] fields = { "id", "name" };
		StringBuffer insert = new StringBuffer("insert into " + model.getTableName() + " (");
		model.addFieldsSeparatedWithComas(insert, fields);
		insert.append(") values (");
		model.addInterrogationSeparatedWithComas(insert, fields);
		// The insert helpers leave the closing parenthesis to the caller; field names are joined
		// by comma and space, markers by bare commas.
		assertEquals("insert into public.eq_example (id, name) values (?,?", insert.toString());

		StringBuffer update = new StringBuffer("update t set ");
		model.addFieldsforUpdate(update, fields);
		update.append(" where ");
		model.addWhere(update, fields);
		// Update fields are joined by commas with no spaces, while where conditions put spaces
		// around = and AND between them.
		assertEquals("update t set id=?,name=? where id = ? AND name = ?", update.toString());
	}
}
