/*
 * Tests the generic automatic insert tool behind a toolbar button. "Cria Ficheiro" turns
 * colunas.txt and tabela.txt into insert statements in insere.txt, and "Insere Ficheiro" runs that
 * file's lines against the database. Each test starts logged in, with an empty eq_tools table and
 * a fresh window, and checks the rows through a direct query.
 */
package org.jallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.jallavia.sql.NConnection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FileToolsTest {
	NGui gui;

	@BeforeEach
	void connect() throws Exception {
		Ui.login();
		Ui.sql("drop table if exists eq_tools");
		Ui.sql("create table eq_tools (name varchar(20), qty int)");
		gui = Ui.open();
	}

	static void write(String file, String text) throws Exception {
		Files.write(new File(file).toPath(), text.getBytes("UTF-8"));
	}

	void tools(String option) throws Exception {
		// The click is only queued, so the dialog it opens is answered by Ui.answer with the
		// chosen option; the message returned has to name insere.txt.
		Ui.click(Ui.find(gui, JButton.class, b -> "Insert Automático genérico".equals(b.getToolTipText())));
		assertTrue(Ui.answer(option).contains("ficheiro de saida - insere.txt"));
		// An empty task run through invokeAndWait returns only after the tool work queued ahead of
		// it has run.
		Ui.edt(() -> null);
	}

	static List<String> rows() throws Exception {
		List<String> rows = new ArrayList<String>();
		ResultSet rs = NConnection.getInstance().getConnection().createStatement()
				.executeQuery("select name, qty from eq_tools order by qty");
		while (rs.next())
			rows.add(rs.getString(1) + "/" + rs.getInt(2));
		return rows;
	}

	@Test
	void criaFicheiroWritesInsertsThatInsereFicheiroLoads() throws Exception {
		// The first line is the table, then one column per line as name;type: S comes out quoted
		// and N unquoted, as the expected insert shows.
		write("colunas.txt", "eq_tools\nname;S\nqty;N\n");
		write("tabela.txt", "O'Neil;1\nAnn;2\n");
		tools("Cria Ficheiro");
		// The quote in O'Neil comes out doubled, so the statement stays valid SQL.
		assertEquals("insert into eq_tools (name,qty) values ('O''Neil' ,  1 );",
				Files.readAllLines(new File("insere.txt").toPath()).get(0));

		tools("Insere Ficheiro");
		assertEquals("[O'Neil/1, Ann/2]", rows().toString());
	}

	@Test
	void insereFicheiroLogsAFailedLineAndGoesOn() throws Exception {
		write("insere.txt", "insert into eq_missing values (1);\ninsert into eq_tools values ('Bo', 3);\n");
		tools("Insere Ficheiro");
		// The first line names a missing table and fails, yet the second line is still run.
		assertEquals("[Bo/3]", rows().toString());
		String log = new String(Files.readAllBytes(new File("EneQuery.log").toPath()), "UTF-8");
		assertTrue(log.contains("linha: insert into eq_missing values (1); > Não Executada"), log);
		// Failing lines are logged by their text and successful ones by their line number.
		assertTrue(log.contains("linha: 2 > Executado com Sucesso"), log);
	}
}
