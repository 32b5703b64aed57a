/*
 * Tests how TAT91 statements are generated from tabela.txt into insereTAT91.txt, both by calling
 * GetUpdates.main and through the getFile button of a TATInsert window. The button shows the
 * written file's name, or, once tabela.txt is gone, a text naming it.
 */
package org.jallavia.mig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TAT91Test {

	static void tabela(String text) throws Exception {
		Files.write(new File("tabela.txt").toPath(), text.getBytes("UTF-8"));
	}

	static String output() throws Exception {
		return new String(Files.readAllBytes(new File("insereTAT91.txt").toPath()), "UTF-8");
	}

	@Test
	void getUpdatesDeletesEachTableThenInserts() throws Exception {
		// The first field of a line is the table code, and the rest fill JTA91_CLIXO and
		// JTA91_CELEMTAB in order; a line with one value leaves out the last column.
		tabela("T1;a;b\nT1;c;d\nT2;O'x\n");
		GetUpdates.main(new String[0]);
		// All deletes come first, one per distinct table in first-seen order (T1 once, though it
		// has two lines), then one insert per line. Quotes come out doubled, as in O''x, and each
		// delete ends with a space.
		assertEquals(Arrays.asList(
				"delete from desadm.po_tat91 where JTA91_CTABELA = 'T1'; ",
				"delete from desadm.po_tat91 where JTA91_CTABELA = 'T2'; ",
				"insert into desadm.po_tat91 (JTA91_CTABELA,JTA91_CLIXO,JTA91_CELEMTAB) values ('T1' , 'a' , 'b');",
				"insert into desadm.po_tat91 (JTA91_CTABELA,JTA91_CLIXO,JTA91_CELEMTAB) values ('T1' , 'c' , 'd');",
				"insert into desadm.po_tat91 (JTA91_CTABELA,JTA91_CLIXO) values ('T2' , 'O''x');"),
				Arrays.asList(output().split("\n")));
	}

	@Test
	void getFileButtonShowsTheFileWrittenOrTheError() throws Exception {
		tabela("T3;z\n");
		TATInsert[] window = new TATInsert[1];
		SwingUtilities.invokeAndWait(() -> {
			window[0] = new TATInsert();
			window[0].setVisible(true);
		});
		// Only the window's direct components are searched, and the first text field found is
		// taken.
		JButton getFile = (JButton) Arrays.stream(window[0].getComponents())
				.filter(c -> c instanceof JButton && "getFile".equals(((JButton) c).getText())).findFirst().get();
		JTextField field = (JTextField) Arrays.stream(window[0].getComponents())
				.filter(c -> c instanceof JTextField).findFirst().get();

		// invokeAndWait makes the click and its file work finish before the asserts run.
		SwingUtilities.invokeAndWait(getFile::doClick);
		assertEquals("insereTAT91.txt", field.getText());
		assertTrue(output().contains("values ('T3' , 'z');"));

		// Without tabela.txt, the field shows a text mentioning that file instead of the output
		// name.
		new File("tabela.txt").delete();
		SwingUtilities.invokeAndWait(getFile::doClick);
		assertTrue(field.getText().contains("tabela.txt"), field.getText());
	}
}
