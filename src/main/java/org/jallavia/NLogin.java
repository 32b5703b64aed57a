/*
 * A modal login dialog that collects a database name, user and password, prefilled from the
 * access.db, access.user and access.pass properties, and passes them to
 * NConnection.CheckConnection when OK is pressed. NDialog's constructor runs first: it makes the
 * dialog modal, sizes it 300 by 200 and centres it. Each NLogin constructor then calls its own
 * initialize, which swaps in a JDesktopPane holding every control at fixed bounds and shrinks the
 * window. Both buttons hide the dialog, so the caller's blocking setVisible(true) returns. A
 * failed check leaves its message in _loginError for that caller to read through get_loginError.
 */
package org.jallavia;

import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jallavia.sql.NConnection;
import org.jallavia.util.NProperties;
import org.jallavia.util.Utils;

/**
 * NLogin
 */
public class NLogin extends NDialog {

  private JDesktopPane jDesktopPane = null;
  private JButton jButton = null;
  private JLabel jLabel = null;
  private JTextField jTextField = null;
  private JLabel jLabel1 = null;
  private JPasswordField jPasswordField = null;
  private JButton jButton1 = null;
  private JLabel jLabel2 = null;
  private JTextField jTextField1 = null;
  /**
   * Set only when CheckConnection throws, and nothing in this class clears it. A message from an
   * earlier failed attempt stays until set_loginError is called.
   */
  private String _loginError;

  /**
   * This is the default constructor
   */
  public NLogin() {
    super();
    // Runs after NDialog's own initialize, so the content pane and size set here replace the ones
    // NDialog chose.
    initialize();
  }

  /**
   * @param owner
   */
  public NLogin(Frame owner) {
    super(owner);
    initialize();
  }

  /**
   * @param owner
   * @param modal
   */
  public NLogin(Frame owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  /**
   * @param owner
   * @param title
   */
  public NLogin(Frame owner, String title) {
    super(owner, title);
    initialize();
  }

  /**
   * @param owner
   * @param title
   * @param modal
   */
  public NLogin(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  /**
   * @param owner
   */
  public NLogin(Dialog owner) {
    super(owner);
    initialize();
  }

  /**
   * @param owner
   * @param modal
   */
  public NLogin(Dialog owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  /**
   * @param owner
   * @param title
   */
  public NLogin(Dialog owner, String title) {
    super(owner, title);
    initialize();
  }

  /**
   * @param owner
   * @param title
   * @param modal
   */
  public NLogin(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  /**
   * This method initializes this
   *
   * @return void
   */
  private void initialize() {
    this.setContentPane(getJDesktopPane());
    // NDialog placed the window for a 300 by 200 size and setSize keeps that top-left corner. The
    // smaller window's centre therefore sits 43 pixels left of screen centre ((300-214)/2) and
    // about 19 above it ((200-161)/2).
    this.setSize(214, 161);
    this.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

  }

  /**
   * This method initializes jDesktopPane
   *
   * @return javax.swing.JDesktopPane
   */
  private JDesktopPane getJDesktopPane() {
    if (jDesktopPane == null) {
      // JDesktopPane has no layout manager, so each child shows only through the explicit
      // setBounds its getter gives it.
      jDesktopPane = new JDesktopPane();
      jDesktopPane.add(getJButton(), null);
      jDesktopPane.add(getJLabel(), null);
      jDesktopPane.add(getJTextField(), null);
      jDesktopPane.add(getJLabel1(), null);
      jDesktopPane.add(getJPasswordField(), null);
      jDesktopPane.add(getJButton1(), null);
      jDesktopPane.add(getJLabel2(), null);
      jDesktopPane.add(getJTextField1(), null);
      jDesktopPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      jDesktopPane.setDragMode(JDesktopPane.LIVE_DRAG_MODE);
    }
    return jDesktopPane;
  }

  /**
   * This method initializes jButton
   *
   * @return javax.swing.JButton
   */
  private JButton getJButton() {
    if (jButton == null) {
      jButton = new JButton();
      jButton.setBounds(115, 95, 75, 24);
      jButton.setText("Cancel");
      // Cancel hides the dialog without calling CheckConnection and without touching _loginError.
      jButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.out.println("actionPerformed()");
          setVisible(false);
        }
      });
    }
    return jButton;
  }

  /**
   * This method initializes jLabel
   *
   * @return javax.swing.JLabel
   */
  private JLabel getJLabel() {
    if (jLabel == null) {
      jLabel = new JLabel();
      jLabel.setBounds(12, 12, 66, 18);
      jLabel.setText("User");
      jLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    }
    return jLabel;
  }

  /**
   * This method initializes jTextField
   *
   * @return javax.swing.JTextField
   */
  private JTextField getJTextField() {
    if (jTextField == null) {
      jTextField = new JTextField();
      jTextField.setBounds(83, 11, 117, 23);
      // The user field starts with the access.user value read through the NProperties singleton.
      jTextField.setText(NProperties.getInstance().getProperties().getProperty("access.user"));
    }
    return jTextField;
  }

  /**
   * This method initializes jLabel1
   *
   * @return javax.swing.JLabel
   */
  private JLabel getJLabel1() {
    if (jLabel1 == null) {
      jLabel1 = new JLabel();
      jLabel1.setBounds(13, 39, 65, 18);
      jLabel1.setText("PassWord");
      jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    }
    return jLabel1;
  }

  /**
   * This method initializes jPasswordField
   *
   * @return javax.swing.JPasswordField
   */
  private JPasswordField getJPasswordField() {
    if (jPasswordField == null) {
      jPasswordField = new JPasswordField();
      jPasswordField.setBounds(83, 37, 116, 23);
      jPasswordField.setText(NProperties.getInstance().getProperties().getProperty("access.pass"));
    }
    return jPasswordField;
  }

  /**
   * This method initializes jButton1
   *
   * @return javax.swing.JButton
   */
  private JButton getJButton1() {
    if (jButton1 == null) {
      jButton1 = new JButton();
      jButton1.setBounds(25, 95, 75, 23);
      jButton1.setText("OK");
      jButton1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.out.println("actionPerformed()");
          try {
            // The argument order is database field, user field, then the password. The password is
            // taken as the field's char array and converted by Utils.thePassword.
            NConnection.getInstance().CheckConnection(getJTextField1().getText(), getJTextField().getText(),
              Utils.thePassword(getJPasswordField().getPassword()));
          } catch (Exception ex) {
            // Some exceptions carry a null message, so toString, which at least names the
            // exception class, is stored instead.
            set_loginError(ex.getMessage() != null ? ex.getMessage() : ex.toString());
            ex.printStackTrace();
          }
          // Reached on success and on failure alike, so the caller must consult get_loginError to
          // tell them apart.
          setVisible(false);
        }
      });
    }
    return jButton1;
  }

  /**
   * This method initializes jLabel2
   *
   * @return javax.swing.JLabel
   */
  private JLabel getJLabel2() {
    if (jLabel2 == null) {
      jLabel2 = new JLabel();
      jLabel2.setBounds(13, 65, 65, 19);
      jLabel2.setText("DataBase");
      // Unlike the User and PassWord labels, this one is not given RIGHT horizontal alignment; it
      // gets a right-to-left orientation instead.
      jLabel2.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    return jLabel2;
  }

  /**
   * This method initializes jTextField1
   *
   * @return javax.swing.JTextField
   */
  private JTextField getJTextField1() {
    if (jTextField1 == null) {
      jTextField1 = new JTextField();
      jTextField1.setBounds(84, 62, 117, 23);
      // The database field starts with the access.db property, and its text becomes the first
      // argument to CheckConnection.
      jTextField1.setText(NProperties.getInstance().getProperties().getProperty("access.db"));
    }
    return jTextField1;
  }

  /**
   * @return the _loginError
   */
  public String get_loginError() {
    return _loginError;
  }

  /**
   * @param error the _loginError to set
   */
  public void set_loginError(String error) {
    _loginError = error;
  }

}  //  @jve:decl-index=0:visual-constraint="10,10"
