package org.jallavia;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * NDialog
 */
public class NDialog extends JDialog {

  private JPanel jContentPane = null;

  /**
   * This is the default constructor
   */
  public NDialog() {
    super();
    initialize();
  }

  /**
   * @param owner
   */
  public NDialog(Frame owner) {
    super(owner);
    initialize();
  }

  /**
   * @param owner
   * @param modal
   */
  public NDialog(Frame owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  /**
   * @param owner
   * @param title
   */
  public NDialog(Frame owner, String title) {
    super(owner, title);
    initialize();
  }

  /**
   * @param owner
   * @param title
   * @param modal
   */
  public NDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  /**
   * @param owner
   */
  public NDialog(Dialog owner) {
    super(owner);
    initialize();
  }

  /**
   * @param owner
   * @param modal
   */
  public NDialog(Dialog owner, boolean modal) {
    super(owner, modal);
    initialize();
  }

  /**
   * @param owner
   * @param title
   */
  public NDialog(Dialog owner, String title) {
    super(owner, title);
    initialize();
  }

  /**
   * @param owner
   * @param title
   * @param modal
   */
  public NDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    initialize();
  }

  /**
   * This method initializes this
   *
   * @return void
   */
  private void initialize() {
    // Sets the size first, because the centring below reads getWidth and getHeight.
    this.setSize(300, 200);
    this.setContentPane(getJContentPane());
    // Every subclass dialog gets this title, even one built with the title constructors, because
    // this line replaces the title passed to super.
    this.setTitle("eneQuery");
    //centra a janela
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Point p = new Point();
    int x = this.getWidth();
    int y = this.getHeight();
    // Places the top-left corner so the dialog is centred on the screen. For a 1024x768 screen and
    // a 300x200 dialog this gives (512-150, 384-100) = (362, 284).
    p.setLocation((d.getWidth() / 2) - (x / 2), (d.getHeight() / 2) - (y / 2));
    this.setLocation(p);
    // Makes every dialog modal, whatever modal flag was passed to the constructor.
    this.setModal(true);
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jContentPane = new JPanel();
      jContentPane.setLayout(new BorderLayout());
    }
    return jContentPane;
  }

}  //  @jve:decl-index=0:visual-constraint="10,10"
