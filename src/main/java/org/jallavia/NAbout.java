package org.jallavia;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * NAbout
 */
public class NAbout extends NDialog {
   private JPanel jContentPane = null;
   private JTextPane jTextPane = null;
   
   /**
    * This is the default constructor
    */
   public NAbout() {
      super();
      initialize();
   }
   
   /**
    * @param owner
    */
   public NAbout(Frame owner) {
      super(owner);
      initialize();
   }
   
   /**
    * @param owner
    * @param modal
    */
   public NAbout(Frame owner, boolean modal) {
      super(owner, modal);
      initialize();
   }
   
   /**
    * @param owner
    * @param title
    */
   public NAbout(Frame owner, String title) {
      super(owner, title);
      initialize();
   }
   
   /**
    * @param owner
    * @param title
    * @param modal
    */
   public NAbout(Frame owner, String title, boolean modal) {
      super(owner, title, modal);
      initialize();
   }
   
   /**
    * @param owner
    */
   public NAbout(Dialog owner) {
      super(owner);
      initialize();
   }
   
   /**
    * @param owner
    * @param modal
    */
   public NAbout(Dialog owner, boolean modal) {
      super(owner, modal);
      initialize();
   }
   
   /**
    * @param owner
    * @param title
    */
   public NAbout(Dialog owner, String title) {
      super(owner, title);
      initialize();
   }
   
   /**
    * @param owner
    * @param title
    * @param modal
    */
   public NAbout(Dialog owner, String title, boolean modal) {
      super(owner, title, modal);
      initialize();
   }
   
   /**
    * This method initializes this
    *
    * @return void
    */
   private void initialize() {
      // Runs after NDialog's own initialize, so this 217x143 size and content pane replace the
      // 300x200 and empty pane set there. The screen position stays the one NDialog computed for
      // 300x200.
      this.setSize(217, 143);
      this.setContentPane(getJContentPane());
      
   }
   
   /**
    * This method initializes jContentPane
    *
    * @return javax.swing.JPanel
    */
   private JPanel getJContentPane() {
      if(jContentPane == null) {
         jContentPane = new JPanel();
         // A BorderLayout CENTER child fills the pane, so the text pane takes the whole dialog
         // area.
         jContentPane.setLayout(new BorderLayout());
         jContentPane.add(getJTextPane(), java.awt.BorderLayout.CENTER);
      }
      return jContentPane;
   }
   
   /**
    * This method initializes jTextPane
    *
    * @return javax.swing.JTextPane
    */
   private JTextPane getJTextPane() {
      if(jTextPane == null) {
         jTextPane = new JTextPane();
         // The content type must be set before setText, or the markup from getHelp would show as
         // literal text instead of rendered HTML.
         jTextPane.setContentType("text/html");
         jTextPane.setText(getHelp());
         // Read-only but left enabled, so the text keeps its normal colour and can still be
         // selected.
         jTextPane.setEditable(false);
         jTextPane.setEnabled(true);
      }
      return jTextPane;
   }
   
   /**
    * getHelp
    *
    * @return the HTML text shown in the about dialog
    */
   private String getHelp() {
      // Builds the about page as one HTML string: a centred bold block with a line break, a short
      // note and a link.
      StringBuffer whelp = new StringBuffer();
      whelp.append("<html>");
      whelp.append("<body>");
      whelp.append("<div style='text-align: center;'>");
      whelp.append("<b>");
      whelp.append("<br>");
      whelp.append("to get the latest go to");
      whelp.append("<br>");
      whelp.append("<a href='http://downloads.example'>http://downloads.example</a>");
      whelp.append("</b>");
      whelp.append("</div>");
      whelp.append("</body>");
      whelp.append("</html>");
      
      return whelp.toString();
   }
   
}  //  @jve:decl-index=0:visual-constraint="10,10"
