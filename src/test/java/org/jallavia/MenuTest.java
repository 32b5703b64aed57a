/*
 * Tests the main window's menu items: Save and Open through the file chooser, the editing items on
 * the editor and the clipboard, CloseTab over result and script tabs, and About. It also tests
 * that Exit and closing the window both write the query history file. That check runs in a child
 * JVM whose exit value is checked; Child logs in, runs one statement and leaves by the way named
 * in its argument. Items that open a modal dialog are clicked with Ui.click and the dialog is
 * answered from the test thread; all other items go through choose.
 */
package org.jallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTest {
	NGui gui;
	JTextArea editor;

	@BeforeEach
	void open() throws Exception {
		gui = Ui.open();
		editor = Ui.find(gui, JTextArea.class, t -> true);
	}

	/** Chooses the menu item and waits for it, for those that open no modal dialog. */
	void choose(String item) throws Exception {
		// doClick runs inside invokeAndWait, so the call returns after the item's action. An item
		// that opened a modal dialog would keep this call from returning, with nothing left to
		// answer the dialog.
		Ui.edt(() -> {
			Ui.menuItem(gui, item).doClick();
			return null;
		});
	}

	void edit(String text, int selectionStart, int selectionEnd) throws Exception {
		Ui.edt(() -> {
			editor.setText(text);
			// Offsets are character positions with the end exclusive; for example, select(1, 2) in
			// abcd selects b.
			editor.select(selectionStart, selectionEnd);
			return null;
		});
	}

	static String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	static void chooseFile(File file) throws Exception {
		// The chooser is looked up inside whichever JDialog Ui.window finds showing.
		JFileChooser chooser = Ui.find(Ui.window(javax.swing.JDialog.class), JFileChooser.class, c -> true);
		Ui.edt(() -> {
			chooser.setSelectedFile(file);
			// approveSelection acts as if the user had pressed the chooser's approve button.
			chooser.approveSelection();
			return null;
		});
	}

	@Test
	void saveWritesTheEditorTextWithCrlf() throws Exception {
		File file = File.createTempFile("saved", ".sql");
		edit("select 1\nfrom t", 0, 0);
		Ui.click(Ui.menuItem(gui, "Save"));
		chooseFile(file);
		assertEquals("Contents of the Text jTextArea saved to file " + file.getName(), Ui.answer());
		// Every line, the last included, ends with CRLF: "select 1\nfrom t" is saved as "select
		// 1\r\nfrom t\r\n".
		assertEquals("select 1\r\nfrom t\r\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	@Test
	void openAppendsTheFileToTheEditor() throws Exception {
		File file = File.createTempFile("opened", ".sql");
		Files.write(file.toPath(), "select 2\nfrom u".getBytes("UTF-8"));
		edit("-- before\n", 0, 0);
		Ui.click(Ui.menuItem(gui, "Open"));
		chooseFile(file);
		// Open appends to the editor instead of replacing its text, and each line read ends with a
		// newline, so "-- before\n" is followed by both file lines.
		Ui.waitFor("the file in the editor", () -> editor.getText().equals("-- before\nselect 2\nfrom u\n"));
	}

	@Test
	void undoAndRedo() throws Exception {
		edit("abc", 0, 0);
		// Undo takes back the setText of abc, leaving the editor empty; Redo restores it.
		choose("Undo");
		assertEquals("", editor.getText());
		choose("Redo");
		assertEquals("abc", editor.getText());
	}

	@Test
	void cutCopyPasteAndClearUseTheClipboard() throws Exception {
		// Selecting 1 to 2 in abcd picks b; Cut removes it, leaving acd, and puts b on the
		// clipboard.
		edit("abcd", 1, 2);
		choose("Cut");
		assertEquals("acd", editor.getText());
		assertEquals("b", clipboard());
		Ui.edt(() -> {
			// Position 3 is the end of acd, so Paste appends b.
			editor.setCaretPosition(3);
			return null;
		});
		choose("Paste");
		assertEquals("acdb", editor.getText());

		edit("abcd", 2, 4);
		choose("Copy");
		assertEquals("abcd", editor.getText());
		assertEquals("cd", clipboard());

		// Clear leaves the editor empty and puts the whole former text, abcd, on the clipboard in
		// place of the cd that Copy left there.
		choose("Clear");
		assertEquals("", editor.getText());
		assertEquals("abcd", clipboard());
	}

	@Test
	void closeTabClosesTheSelectedTab() throws Exception {
		Ui.login();
		JTabbedPane tabs = Ui.find(gui, JTabbedPane.class, t -> true);
		JButton run = Ui.find(gui, JButton.class, b -> "Correr".equals(b.getToolTipText()));
		JCheckBox scripting = Ui.find(gui, JCheckBox.class, c -> "Scripting".equals(c.getText()));

		edit("select 1", 0, 0);
		Ui.click(run);
		// Ui.click does not wait for the run, so the tab count is polled.
		Ui.waitFor("a result tab", () -> tabs.getTabCount() == 1);
		choose("CloseTab");
		assertEquals(0, tabs.getTabCount());

		Ui.click(run);
		Ui.waitFor("a result tab", () -> tabs.getTabCount() == 1);
		// With Scripting on, the same button runs the editor text as a script, which opens a
		// second tab.
		scripting.setSelected(true);
		edit("return 'script';", 0, 0);
		Ui.click(run);
		Ui.waitFor("a script tab", () -> tabs.getTabCount() == 2);
		choose("CloseTab");
		// CloseTab closed the selected script tab, so the tab left holds a JTable with the
		// select's result.
		assertEquals(1, tabs.getTabCount());
		assertTrue(((JScrollPane) tabs.getComponentAt(0)).getViewport().getView() instanceof JTable);
		choose("CloseTab");
		assertEquals(0, tabs.getTabCount());
	}

	@Test
	void aboutOpensTheDialog() throws Exception {
		Ui.click(Ui.menuItem(gui, "About"));
		NAbout about = Ui.window(NAbout.class);
		assertTrue(Ui.find(about, JTextPane.class, p -> true).getText().contains("to get the latest go to"));
		Ui.edt(() -> {
			about.dispose();
			return null;
		});
	}

	@Test
	void exitAndClosingSaveTheHistory() throws Exception {
		// The same check runs once for each way of leaving.
		for (String way : new String[] { "Exit", "close" }) {
			File history = new File("eneQuery.sqls");
			// Deleting the file first ensures the file read below was written by this child.
			history.delete();
			// The child runs with this JVM's java binary and class path, and its combined output
			// goes to child.log.
			Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("java.class.path"), Child.class.getName(), way).redirectErrorStream(true).redirectOutput(new File("child.log")).start();
			// The child gets sixty seconds to leave with exit value 0; after that, the first line
			// of the history must be the statement it ran.
			assertTrue(child.waitFor(60, TimeUnit.SECONDS), way);
			assertEquals(0, child.exitValue(), way);
			assertEquals("select 'history on " + way + "'",
					Files.readAllLines(history.toPath()).get(0).trim());
		}
	}

	/** Runs a statement in a new eneQuery, then leaves it by File > Exit or by closing the window. */
	static class Child {
		/**
		 * Everything after login happens in one event-thread task, with the run clicked before the
		 * way out is taken.
		 */
		public static void main(String[] args) throws Exception {
			Ui.login();
			NGui gui = Ui.open();
			Ui.edt(() -> {
				Ui.find(gui, JTextArea.class, t -> true).setText("select 'history on " + args[0] + "'");
				Ui.find(gui, JButton.class, b -> "Correr".equals(b.getToolTipText())).doClick();
				// Exit goes through the menu item; otherwise a WINDOW_CLOSING event is dispatched,
				// as when the user closes the frame.
				if (args[0].equals("Exit"))
					Ui.menuItem(gui, "Exit").doClick();
				else
					gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING));
				return null;
			});
		}
	}
}
