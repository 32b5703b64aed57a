/*
 * Lets tests run Swing from the test thread. edt runs work on the event thread and waits,
 * rethrowing any exception here. click and press only queue their event, so a modal dialog they
 * open does not block the test; window and answer then poll every 50 ms, for up to 20 seconds, for
 * the dialog to show. find searches a component tree depth first, and login and sql reach the
 * database through NConnection without any window.
 */
package org.jallavia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jallavia.sql.NConnection;
import org.jallavia.util.NProperties;

/** Drives the Swing windows from the test thread; modal dialogs are answered from here. */
final class Ui {

	static <T> T edt(Callable<T> work) throws Exception {
		// invokeAndWait returns only after the task has run, so these references hold its outcome
		// when they are read.
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(work.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	static NGui open() throws Exception {
		return edt(() -> {
			// The window is built and shown on the event thread.
			NGui gui = new NGui();
			gui.setVisible(true);
			return gui;
		});
	}

	/** Clicks on the event queue without waiting: the click may open a modal dialog. */
	static void click(AbstractButton button) {
		// invokeLater returns at once; waiting here would block for as long as a modal dialog
		// stays open.
		SwingUtilities.invokeLater(button::doClick);
	}

	static void press(Component target, int key) {
		// Only a KEY_RELEASED event is sent, with no press or typed event, no modifiers and time
		// 0.
		SwingUtilities.invokeLater(() -> target.dispatchEvent(
				new KeyEvent(target, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
	}

	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// Twenty-second deadline; the condition is evaluated on the event thread, then again every
		// 50 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!edt(condition::getAsBoolean)) {
			// fail throws, which ends the loop.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		// A JMenu keeps its items in its popup, so getMenuComponents is used; any other container
		// gives its own children.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			// Depth first: a matching component wins over anything inside it and over its later
			// siblings. Null means no match anywhere in the tree.
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static JMenuItem menuItem(JFrame frame, String text) {
		// JMenu is a JMenuItem too, so menus are skipped and only leaf items match; the result is
		// null if no item has that text.
		return find(frame.getJMenuBar(), JMenuItem.class, i -> !(i instanceof JMenu) && text.equals(i.getText()));
	}

	static <T extends Window> T window(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor("a " + type.getSimpleName(), () -> {
			// Of the matching showing windows, the last in getWindows order is kept.
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found.set(type.cast(w));
			return found.get() != null;
		});
		return found.get();
	}

	/** Waits for a JOptionPane, answers it with the given value and returns its message. */
	static String answer(Object value) throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		// Takes the first JOptionPane found in a showing window; the null check stops later
		// windows from replacing it.
		waitFor("a message", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && pane.get() == null)
					pane.set(find(w, JOptionPane.class, p -> true));
			return pane.get() != null;
		});
		edt(() -> {
			// Setting the value makes the option pane's dialog close, which ends the modal wait of
			// the code that showed it.
			pane.get().setValue(value);
			return null;
		});
		// String.valueOf returns text even when the message is not a String.
		return String.valueOf(pane.get().getMessage());
	}

	static String answer() throws Exception {
		// OK_OPTION answers a plain message, or a confirmation with OK.
		return answer(JOptionPane.OK_OPTION);
	}

	/** Connects as the Login dialog's OK does, with the values it is filled with. */
	static void login() throws Exception {
		// Opens the connection without any window, so tests can prepare tables before one opens.
		Properties p = NProperties.getInstance().getProperties();
		NConnection.getInstance().CheckConnection(p.getProperty("access.db"), p.getProperty("access.user"),
				p.getProperty("access.pass"));
	}

	static void sql(String statement) throws Exception {
		// Uses NConnection's current connection, which login opens.
		NConnection.getInstance().getConnection().createStatement().execute(statement);
	}
}
