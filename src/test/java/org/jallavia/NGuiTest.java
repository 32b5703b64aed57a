/*
 * Tests the main window against a live database, with one login for the whole class. It covers the
 * menus and toolbar, a select that opens a tab with the fetched rows, and other statements
 * reported as executed. It also covers a script whose result opens a tab, and the query history
 * saved to eneQuery.sqls and read back by a new window. Each test opens a new window and finds the
 * editor, tab pane, run button and history list by type or tooltip. type and lastTab write and
 * read these components on the event thread.
 */
package org.jallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jallavia.sql.NConnection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NGuiTest {
	NGui gui;
	JTextArea editor;
	JTabbedPane tabs;
	JButton run;
	JList history;

	@BeforeAll
	static void connect() throws Exception {
		// The history file is removed before any window opens, so no history from earlier runs is
		// read.
		new File("eneQuery.sqls").delete();
		Ui.login();
	}

	@BeforeEach
	void open() throws Exception {
		gui = Ui.open();
		editor = Ui.find(gui, JTextArea.class, t -> true);
		tabs = Ui.find(gui, JTabbedPane.class, t -> true);
		run = Ui.find(gui, JButton.class, b -> "Correr".equals(b.getToolTipText()));
		history = Ui.find(gui, JList.class, l -> true);
	}

	void type(String text) throws Exception {
		Ui.edt(() -> {
			editor.setText(text);
			return null;
		});
	}

	String lastTab() throws Exception {
		return Ui.edt(() -> {
			// The newest tab is the last one. A result tab wraps a JTable whose tooltip gives the
			// row count, as in "linhas: 2", while a script tab wraps a JTextArea holding the
			// result.
			Object view = ((JScrollPane) tabs.getComponentAt(tabs.getTabCount() - 1)).getViewport().getView();
			return view instanceof JTable ? ((JTable) view).getToolTipText() : ((JTextArea) view).getText();
		});
	}

	@Test
	void windowOpensWithMenusToolbarAndHistory() {
		assertEquals("eneQuery", gui.getTitle());
		for (String item : new String[] { "Save", "Exit", "Undo", "Redo", "CloseTab", "About" })
			assertNotNull(Ui.menuItem(gui, item), item);
		assertNotNull(Ui.find(gui, JButton.class, b -> "Login".equals(b.getToolTipText())));
		assertNotNull(run);
		assertNotNull(Ui.find(gui, JButton.class, b -> "Insert Automático genérico".equals(b.getToolTipText())));
		assertTrue(Ui.find(gui, JCheckBox.class, c -> "Fetch".equals(c.getText())).isSelected());
		// Fetch starts selected and wrows starts at 100; the wrows field is found by its component
		// name.
		assertEquals("100", Ui.find(gui, JTextField.class, f -> "wrows".equals(f.getName())).getText());
		assertNotNull(Ui.find(gui, JCheckBox.class, c -> "Scripting".equals(c.getText())));
		assertNotNull(history);
	}

	@Test
	void selectOpensATabWithTheFetchedRows() throws Exception {
		Ui.sql("drop table if exists eq_three");
		// The table has three rows, n from 1 to 3, so a limit of 2 shows fewer rows than the table
		// holds.
		Ui.sql("create table eq_three as select generate_series(1, 3) as n");
		Ui.find(gui, JTextField.class, f -> "wrows".equals(f.getName())).setText("2");
		// The text mixes comment lines starting with -- and // with the query, and the run still
		// opens a result tab.
		type("-- a comment\nselect n\n// another\nfrom eq_three");
		Ui.click(run);
		Ui.waitFor("a result tab", () -> tabs.getTabCount() == 1);
		// With wrows at 2 and Fetch on, only 2 of the 3 rows are fetched.
		assertEquals("linhas: 2", lastTab());

		type("select * from eq_missing");
		// F5 on the editor, sent as a key release, also runs the query; a missing table ends in a
		// message beginning "Erro no query ".
		Ui.press(editor, KeyEvent.VK_F5);
		assertTrue(Ui.answer().startsWith("Erro no query "));
	}

	@Test
	void otherStatementsAreExecuted() throws Exception {
		type("drop table if exists eq_exec");
		Ui.click(run);
		// Statements that return no rows report in a message dialog, answered here, instead of
		// opening a tab.
		assertEquals("Executado com Sucesso", Ui.answer());
		type("create table eq_exec (n int)");
		Ui.click(run);
		assertEquals("Executado com Sucesso", Ui.answer());
		type("insert into eq_exec values (7), (8)");
		Ui.click(run);
		assertEquals("Executado com Sucesso", Ui.answer());
		ResultSet rs = NConnection.getInstance().getConnection().createStatement()
				.executeQuery("select sum(n) from eq_exec");
		rs.next();
		// 7 plus 8 is 15, so both inserted rows are visible through NConnection's connection.
		assertEquals(15, rs.getInt(1));
	}

	@Test
	void scriptResultOpensATab() throws Exception {
		Ui.find(gui, JCheckBox.class, c -> "Scripting".equals(c.getText())).setSelected(true);
		type("return 6*7;");
		Ui.click(run);
		Ui.waitFor("a script tab", () -> tabs.getTabCount() == 1);
		// The script computes 6*7, so the tab's text area reads 42.
		assertEquals("42", lastTab());
	}

	@Test
	void historyIsSavedAndReadBack() throws Exception {
		type("select 'history' as h");
		Ui.click(run);
		Ui.waitFor("a result tab", () -> tabs.getTabCount() == 1);
		// The newest statement is the first entry of the history list.
		assertEquals("select 'history' as h", history.getModel().getElementAt(0).toString().trim());
		// Calling each window listener directly, without really closing the window, triggers the
		// save to eneQuery.sqls.
		for (WindowListener l : gui.getWindowListeners())
			l.windowClosing(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
		List<String> saved = Files.readAllLines(new File("eneQuery.sqls").toPath());
		// In the file the newest statement is the last line, while in the list it is the first
		// entry.
		assertEquals("select 'history' as h", saved.get(saved.size() - 1).trim());

		// A new window reads the file back, and a double click (click count 2) on the first entry
		// puts that statement into the editor.
		open();
		assertEquals("select 'history' as h", history.getModel().getElementAt(0).toString().trim());
		Ui.edt(() -> {
			history.setSelectedIndex(0);
			history.dispatchEvent(new MouseEvent(history, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			return null;
		});
		assertEquals("select 'history' as h", editor.getText().trim());
	}
}
