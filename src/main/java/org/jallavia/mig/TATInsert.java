/*
 * An AWT window with two buttons, a notice text and a result field. The getFile button runs
 * GetUpdates.getFile to write the TAT91 delete-then-insert script, then shows the output file name
 * or the error message in the field. All controls are placed by absolute bounds in a null layout,
 * and the 300 by 200 window is centred on the screen. Closing the window goes through fecha, and
 * the Go button only prints a trace line.
 */
package org.jallavia.mig;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class TATInsert extends Frame {
   private JButton jButton = null;
   private JTextField jTextField = null;
   private JTextPane jTextPane = null;
   private JButton jButton1 = null;

   /**
    * This is the default constructor
    */
   public TATInsert() {
      super();
      initialize();
   }

   /**
    * @param dono
    */
   public TATInsert(JFrame dono) {
      // The JFrame argument is not used; this builds the same window as the default constructor.
      super();
      initialize();
   }

   /**
	 * @param gc
	 */
	public TATInsert(GraphicsConfiguration gc) {
		super(gc);
		initialize();
	}
   /**
	 * @param title
	 */
	public TATInsert(String title) {
		super(title);
		initialize();
	}
   /**
	 * @param title
	 * @param gc
	 */
	public TATInsert(String title, GraphicsConfiguration gc) {
		super(title, gc);
		initialize();
	}
   public static void main(String[] args) {

      TATInsert application = new TATInsert();
      application.setVisible(true);
   }
   /**
    * This method initializes this
    * 
    * @return void
    */
   private void initialize() {
      // With no layout manager, each control shows only through the setBounds its getter gives it.
      this.setLayout(null);
      this.add(getJButton(), null);
      this.add(getJTextField(), null);
      this.add(getJTextPane(), null);
      this.add(getJButton1(), null);
      this.setSize(300, 200);
      this.setTitle("SQLQuery");
      //centra a janela
      Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
      Point p = new Point();
      int x=this.getWidth();
      int y=this.getHeight();
      // The corner is half the screen minus half the window; on a 1920 by 1080 screen it lands at
      // (810, 440).
      p.setLocation((d.getWidth()/2)-(x/2), (d.getHeight()/2)-(y/2));
      this.setLocation(p);
      // An AWT Frame does nothing when its close box is pressed, so this listener is what closes
      // the window.
      this.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent winEvt) 
          {
             fecha();
          }
      });
   }
   /**
    * fecha
    */
   public void fecha() {
      // An owner, when there is one, is hidden as well before dispose releases this window.
      if (this.getOwner() != null) {
         this.getOwner().setVisible(false);
      }
      this.dispose();
   }
   /**
    * This method initializes jButton
    * 
    * @return javax.swing.JButton
    */
   private JButton getJButton() {
      if (jButton == null) {
         jButton = new JButton();
         jButton.setBounds(33, 164, 86, 28);
         jButton.setText("getFile");
         jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Runs GetUpdates.getFile and shows the name of the file written, or the error's
               // message.
               System.out.println("actionPerformed()");
               try {
                  // Runs on the event dispatch thread, so the window does not respond until the
                  // file is read and written. Only IOException is caught here; other exceptions,
                  // such as an over-long row's index error, escape to the event thread.
                  GetUpdates.getFile();
                  getJTextField().setText("insereTAT91.txt");
               } catch (IOException ex) {
                  getJTextField().setText(ex.getMessage());
               }
            }
         });
      }
      return jButton;
   }
   /**
    * This method initializes jTextField
    * 
    * @return javax.swing.JTextField
    */
   private JTextField getJTextField() {
      if (jTextField == null) {
         jTextField = new JTextField();
         jTextField.setBounds(21, 133, 243, 27);
      }
      return jTextField;
   }
   /**
    * This method initializes jTextPane
    * 
    * @return javax.swing.JTextPane
    */
   private JTextPane getJTextPane() {
      if (jTextPane == null) {
         jTextPane = new JTextPane();
         jTextPane.setBounds(25, 35, 239, 94);
         jTextPane.setEditable(false);
         // The notice says this deletes from TAT91 the tables it inserts, works only for TAT91 and
         // always writes those deletes before the inserts. That matches the order in which
         // GetUpdates writes insereTAT91.txt.
         jTextPane.setText("Atenção: este método faz delete na TAT91 das tabelas a fazer insert," +
            " só serve para a TAT91 e faz sempre antes o delete de todas as tabelas que insere.");
         jTextPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      return jTextPane;
   }
   /**
    * This method initializes jButton1
    * 
    * @return javax.swing.JButton
    */
   private JButton getJButton1() {
      if (jButton1 == null) {
         jButton1 = new JButton();
         jButton1.setBounds(160, 166, 90, 22);
         jButton1.setText("Go");
         jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               System.out.println("actionPerformed()");
            }
         });
      }
      return jButton1;
   }
}
