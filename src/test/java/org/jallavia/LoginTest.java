/*
 * Drives the Login dialog, both through the main window's Login button and by building it
 * directly. The first test enters a wrong password and checks that the failure message carries the
 * driver's reason. It then connects with the defaults, waits for the button's icon to change, and
 * checks that a later failure still reports the reason. The second test builds the dialog with the
 * window as owner and waits until NConnection holds a different connection.
 */
package org.jallavia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jallavia.sql.NConnection;
import org.junit.jupiter.api.Test;

class LoginTest {

	@Test
	void loginFailsWithTheDriversReasonThenConnects() throws Exception {
		NGui gui = Ui.open();
		JButton login = Ui.find(gui, JButton.class, b -> "Login".equals(b.getToolTipText()));

		Ui.click(login);
		NLogin dialog = Ui.window(NLogin.class);
		// The two text fields are told apart by their x position; both start filled with enequery,
		// as does the password.
		assertEquals("enequery", Ui.find(dialog, JTextField.class, f -> f.getX() == 83).getText());
		assertEquals("enequery", Ui.find(dialog, JTextField.class, f -> f.getX() == 84).getText());
		JPasswordField password = Ui.find(dialog, JPasswordField.class, f -> true);
		assertEquals("enequery", new String(password.getPassword()));
		// Component changes are made on the event thread.
		Ui.edt(() -> {
			password.setText("wrong");
			return null;
		});
		Ui.click(Ui.find(dialog, JButton.class, b -> "OK".equals(b.getText())));
		// The failure shows in a message dialog, which is answered here so the test can go on.
		String message = Ui.answer();
		assertTrue(message.startsWith("ligação fechada: "), message);
		assertTrue(message.contains("password authentication failed"), message);

		Ui.click(login);
		dialog = Ui.window(NLogin.class);
		Ui.click(Ui.find(dialog, JButton.class, b -> "OK".equals(b.getText())));
		// A successful login swaps the button's icon, so the wait polls the icon's description on
		// the event thread.
		Ui.waitFor("the smiling icon",
				() -> ((ImageIcon) login.getIcon()).getDescription().endsWith("/images/but.smile.gif"));

		// A third attempt, made after a successful connection, must still report the driver's
		// reason.
		Ui.click(login);
		dialog = Ui.window(NLogin.class);
		JPasswordField again = Ui.find(dialog, JPasswordField.class, f -> true);
		Ui.edt(() -> {
			again.setText("wrong");
			return null;
		});
		Ui.click(Ui.find(dialog, JButton.class, b -> "OK".equals(b.getText())));
		message = Ui.answer();
		assertTrue(message.contains("password authentication failed"), message);
	}

	@Test
	void loginWithAnOwnerShowsTheFieldsAndConnects() throws Exception {
		NGui gui = Ui.open();
		// Kept to compare by identity: the wait below ends once NConnection hands out a different
		// connection object.
		Connection before = NConnection.getInstance().getConnection();
		// Built on the event thread, with the main window as owner.
		NLogin dialog = Ui.edt(() -> new NLogin(gui));
		assertEquals("enequery", Ui.find(dialog, JTextField.class, f -> f.getX() == 84).getText());
		Ui.click(Ui.find(dialog, JButton.class, b -> "OK".equals(b.getText())));
		Ui.waitFor("the connection", () -> NConnection.getInstance().getConnection() != before);
	}
}
