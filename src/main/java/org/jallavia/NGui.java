/*
 * Swing window for typing SQL or JavaScript, running it against the shared NConnection, and
 * showing each result in a new tab below. The query text area and a history list sit side by side
 * above a tabbed pane. F5, the run button or a menu command route work into butaoRun, getRows,
 * Execute and tools. Every run adds its text to the NList history shared by jList and theList,
 * which Utils.saveNListToFile writes out on exit. Component getters build each widget once and
 * cache it, except getJTable and getJScrollPane, which make a new pair per query tab and must be
 * called in that order.
 */
package org.jallavia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

import org.jallavia.mig.ProcessaFicheiros;
import org.jallavia.sql.NConnection;
import org.jallavia.util.NList;
import org.jallavia.util.NLogger;
import org.jallavia.util.NTable;
import org.jallavia.util.Utils;

/**
 * Implements ActionListener itself, so every menu item except About shares one dispatcher keyed on
 * the item's text.
 */
public class NGui extends JFrame implements ActionListener {

	private JPanel jContentPane = null;

	private JMenuBar jJMenuBar = null;

	private JMenu fileMenu = null;

	private JMenu editMenu = null;

	private JMenu helpMenu = null;

	private JMenuItem exitMenuItem = null;

	private JMenuItem aboutMenuItem = null;

	private JMenuItem cutMenuItem = null;

	private JMenuItem copyMenuItem = null;

	private JMenuItem redoMenuItem = null;

	private JMenuItem undoMenuItem = null;

	private JMenuItem pasteMenuItem = null;

	private JMenuItem saveMenuItem = null;

	private JMenuItem closeTabMenu = null;

	private JMenuItem openMenuItem = null;

	private JMenuItem clearMenuItem = null;

	private JSplitPane jSplitPane = null;

	private JSplitPane jSplitPane1 = null;

	private JTextArea jTextArea = null;

	private JList jList = null;

	private JTable jTable = null;

	private JScrollPane jScrollPane = null;

	private JButton jButton = null;

	private JButton jButton1 = null;

	private JButton jButton2 = null;

	private JTextField jTextField = null;

	private JPanel jPanel = null;

	/**
	 * Either the system clipboard or, when a security manager denies access, a clipboard private
	 * to this application; initialize chooses which.
	 */
	private Clipboard clipboard;

	/**
	 * Last text put on the clipboard; it is also passed as owner and as requestor to the clipboard
	 * calls.
	 */
	private StringSelection clipboardstring;

	/**
	 * Only gates console messages about which clipboard initialize picked.
	 */
	private boolean debug = false;
	
	/**
	 * Same object as jList's model, captured in initialize. Runs add to it, and it is saved to
	 * file on Exit, on window closing, after every script run and after a failed query.
	 */
	private NList   theList;

	/**
	 * Receives every edit of the query text area's document, including those made by setText,
	 * append and replaceRange, so Clear, Open and Cut can be undone too.
	 */
	private final UndoManager undo = new UndoManager();

	private JToolBar jToolBar = null;

	private JCheckBox jCheckBox = null;

	private JScrollPane jScrollPane1 = null;

	private JScrollPane jScrollPane2 = null;

	private JTabbedPane jTabbedPane = null;
	
	/**
	 * Holds one JTable per query tab, newest last. getJTable appends to it, getJScrollPane wraps
	 * the last entry, and closeTab removes the table of the closed tab.
	 */
	private   ArrayList    tabList = new ArrayList();


	/**
	 * Public, so scripts run with this frame bound as me can reach it.
	 */
	public String nuno = "ola";

	private JCheckBox jCheckBox1 = null;

	/**
	 * Each constructor lets JFrame set the title or graphics configuration first, then builds the
	 * whole UI through initialize.
	 */
	public NGui() throws HeadlessException {
		super();
		initialize();
	}

	public NGui(GraphicsConfiguration gc) {
		super(gc);
		initialize();
	}

	public NGui(String title) throws HeadlessException {
		super(title);
		initialize();
	}

	public NGui(String title, GraphicsConfiguration gc) {
		super(title, gc);
		initialize();
	}


	/**
	 * Top-level vertical split: editor and history above, result tabs below, with the divider
	 * starting 100 pixels from the top.
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane.setDividerLocation(100);
			jSplitPane.setTopComponent(getJSplitPane1());
			jSplitPane.setBottomComponent(getJTabbedPane());
		}
		return jSplitPane;
	}

	/**
	 * Horizontal split of query text on the left and history on the right. A resize weight of 1.0
	 * gives all extra width to the text side when the window grows.
	 */
	private JSplitPane getJSplitPane1() {
		if (jSplitPane1 == null) {
			jSplitPane1 = new JSplitPane();
			jSplitPane1.setPreferredSize(new Dimension(50, 50));
			jSplitPane1.setOneTouchExpandable(true);
			jSplitPane1.setDividerSize(10);
			jSplitPane1
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jSplitPane1.setLastDividerLocation(1000);
			jSplitPane1.setResizeWeight(1.0D);
			jSplitPane1.setDividerLocation(500);
			jSplitPane1.setLeftComponent(getJScrollPane1());
			jSplitPane1.setRightComponent(getJScrollPane2());
			jSplitPane1.setContinuousLayout(true);
		}
		return jSplitPane1;
	}

	/**
	 * Built once; besides editing, it sends F5 to butaoRun and records every document edit in
	 * undo.
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jTextArea.setFont(this.getFont());
			jTextArea.setLineWrap(false);
			jTextArea.setColumns(0);
			jTextArea.setWrapStyleWord(false);
			jTextArea.addKeyListener(new java.awt.event.KeyListener() {
				public void keyPressed(KeyEvent e) {
				}

				public void keyReleased(KeyEvent e) {

					// F5 here runs the whole text area content, the same as the Run button.
					if (e.getKeyCode() == KeyEvent.VK_F5) {
						butaoRun();
					}
				}

				public void keyTyped(KeyEvent e) {
				}
			});

			Document doc = jTextArea.getDocument();
			// Without this listener the UndoManager would see no edits and Undo/Redo would do
			// nothing.
			doc.addUndoableEditListener(new UndoableEditListener() {
				public void undoableEditHappened(UndoableEditEvent evt) {
					undo.addEdit(evt.getEdit());
				}
			});
		}
		return jTextArea;
	}

	/**
	 * History list backed by a fresh NList; initialize reads that model back as theList, so both
	 * names refer to one object.
	 */
	private JList getJList() {
		if (jList == null) {
			jList = new JList();
			jList.setModel(new NList());
			jList.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jList.setToolTipText("double click to get");
			jList.addMouseListener(new java.awt.event.MouseListener() {
				public void mouseClicked(MouseEvent e) {
					System.out.println("mouseClicked()");
					// Single clicks only select; a double click replaces the whole editor text
					// with the chosen history entry rather than inserting it.
					if (e.getClickCount() != 2)
						return;
					jTextArea
							.setText(getJList().getModel().getElementAt(
									jList.getSelectedIndex()).toString());
				}

				public void mousePressed(MouseEvent e) {
				}

				public void mouseReleased(MouseEvent e) {
				}

				public void mouseEntered(MouseEvent e) {
				}

				public void mouseExited(MouseEvent e) {
				}
			});
		}
		return jList;
	}

	/**
	 * Despite the getter name, it returns nothing and caches nothing: each call builds a new table
	 * and appends it to tabList, where butaoRun and getJScrollPane pick it up as the last element.
	 */
	private void getJTable() {
			jTable = new JTable();
			jTable.setCellSelectionEnabled(false);
			jTable.setRowSelectionAllowed(true);
			jTable.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable.setShowGrid(true);
			// Allowing both row and column selection after turning cell selection off leaves cell
			// selection enabled again, because JTable treats both flags together as cell
			// selection.
			jTable.setColumnSelectionAllowed(true);
			// Auto-resize off keeps each column at its own width, and wide result sets scroll
			// horizontally.
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tabList.add(jTable);

	}

	/**
	 * Wraps the most recently added table in a new scroll pane on each call. Calling it before
	 * getJTable would wrap the previous query's table, or fail on an empty list.
	 */
	private JScrollPane getJScrollPane() {

			jScrollPane = new JScrollPane();
			jScrollPane.setName("teste");
			jScrollPane.setViewportView((JTable) tabList.get(tabList.size()-1));


		return jScrollPane;
	}

	/**
	 * Toolbar row holding the login, run and tools buttons, followed by the options panel; it
	 * cannot be dragged off.
	 */
	private JToolBar getJToolBar() {
		if (jToolBar == null) {
			jToolBar = new JToolBar();
			jToolBar.add(getJButton());
			jToolBar.add(getJButton1());
			jToolBar.add(getJButton2());
			jToolBar.add(getJPanel());
			jToolBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jToolBar.setOrientation(JToolBar.HORIZONTAL);
			jToolBar.setFloatable(false);
			jToolBar.setPreferredSize(new Dimension(40, 40));
			jToolBar.setBackground(new Color(204, 204, 204));
		}
		return jToolBar;
	}

	/**
	 * Fetch is on by default, so SELECTs get a row limit unless the user clears it.
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setText("Fetch");
			jCheckBox.setName("jCheckBox");
			jCheckBox.setSelected(true);
		}
		return jCheckBox;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setViewportView(this.getJTextArea());
			jScrollPane1.setWheelScrollingEnabled(true);
			jScrollPane1
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jScrollPane1.setBounds(getJTextArea().getBounds());
		}
		return jScrollPane1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
			jScrollPane2.setViewportView(getJList());
			jScrollPane2
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		return jScrollPane2;
	}

	/**
	 * Starts empty; butaoRun adds a tab per run and closeTab removes the selected one.
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.setName("GRIDTABLE");
		}
		return jTabbedPane;
	}

	/**
	 * When checked, butaoRun evaluates the editor text as JavaScript instead of SQL.
	 */
	private JCheckBox getJCheckBox1() {
		if (jCheckBox1 == null) {
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setText("Scripting");
		}
		return jCheckBox1;
	}

	public static void main(String[] args) {

		NGui application = new NGui();
		application.setVisible(true);
	}

	private void initialize() {

		// theList is taken from the list model before anything else, so the window listener and
		// every run work on that same history object.
		theList = (NList) this.getJList().getModel();
		
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setJMenuBar(getJJMenuBar());
		this.setSize(613, 444);
		this.setContentPane(getJContentPane());
		this.setTitle("eneQuery");
		this.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 12));
		this
				.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

		// Centers the frame. On a 1280x800 screen, for example, 640 - 613/2 (integer 306) = 334
		// and 400 - 444/2 = 178 give the top-left corner.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Point p = new Point();
		int x = this.getWidth();
		int y = this.getHeight();
		p.setLocation(d.getWidth() / 2 - x / 2,
				d.getHeight() / 2 - y / 2);
		this.setLocation(p);

		setTitle("eneQuery");
		// Closing by the title bar saves history here; EXIT_ON_CLOSE then ends the process.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.out.println("windowClosing()");
				Utils.saveNListToFile(theList);				
			}
		});

		// Frame-level F5 handler. Key events go to the focused component, so this fires only when
		// the frame itself has focus.
		this.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F5) {
					butaoRun();
				}
			}
		});

		// A failure to set the Metal look and feel is ignored, and the current one stays in use.
		try {
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch (Exception e1) {
		}

		// With no security manager the system clipboard is used directly. With one, access is
		// checked first, and a denial falls back to a private clipboard after telling the user.
		SecurityManager securitymanager = System.getSecurityManager();
		if (securitymanager != null) {
			try {
				securitymanager.checkSystemClipboardAccess();
				clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				if (debug) {
					System.out.println("Using system clipboard");
				}
			} catch (SecurityException se) {
				showExceptionErrorMessage("SystemClipboardAccess is denied. Using application clipboard.");
				clipboard = new Clipboard("SimpleTextjTextArea");
				System.out.println("SystemClipboardAccess is denied.");
				System.out.println("SecurityException: " + se.getMessage());
				if (debug) {
					System.out.println("Using application clipboard");
				}
			}
		} else {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (debug)
				System.out.println("Using system clipboard");
		}

	}

	/**
	 * BorderLayout puts the toolbar on top and gives the split panes the remaining center.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane
					.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jContentPane.add(getJSplitPane(), BorderLayout.CENTER);
			jContentPane.add(getJToolBar(), BorderLayout.NORTH);
		}
		return jContentPane;
	}

	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getEditMenu());
			jJMenuBar.add(getHelpMenu());
		}
		return jJMenuBar;
	}

	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			fileMenu.add(getOpenMenuItem());
			fileMenu.add(getSaveMenuItem());
			fileMenu.add(getExitMenuItem());
		}
		return fileMenu;
	}

	private JMenu getEditMenu() {
		if (editMenu == null) {
			editMenu = new JMenu();
			editMenu.setText("Edit");
			editMenu.add(getUndoMenuItem());
			editMenu.add(getRedoMenuItem());
			editMenu.add(getCutMenuItem());
			editMenu.add(getCopyMenuItem());
			editMenu.add(getPasteMenuItem());
			editMenu.add(getClearMenuItem());
			editMenu.add(getCloseTabMenu());
		}
		return editMenu;
	}

	private JMenu getHelpMenu() {
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText("Help");
			helpMenu.add(getAboutMenuItem());
		}
		return helpMenu;
	}

	private JMenuItem getExitMenuItem() {
		if (exitMenuItem == null) {
			exitMenuItem = new JMenuItem();
			exitMenuItem.setText("Exit");
			exitMenuItem.addActionListener(this);
		}
		return exitMenuItem;
	}

	/**
	 * About uses its own listener, so it is the one item not routed through actionPerformed.
	 */
	private JMenuItem getAboutMenuItem() {
		if (aboutMenuItem == null) {
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText("About");
			aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					NAbout wabout = new NAbout();
					wabout.setVisible(true);
				}
			});
		}
		return aboutMenuItem;
	}

	private JMenuItem getCutMenuItem() {
		if (cutMenuItem == null) {
			cutMenuItem = new JMenuItem();
			cutMenuItem.setText("Cut");
			// The true argument registers the Ctrl shortcut on key release. Each item's text is
			// also its action command, which actionPerformed matches.
			cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
					InputEvent.CTRL_MASK, true));
			cutMenuItem.addActionListener(this);
		}
		return cutMenuItem;
	}

	private JMenuItem getUndoMenuItem() {
		if (undoMenuItem == null) {
			undoMenuItem = new JMenuItem();
			undoMenuItem.setText("Undo");
			undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
					InputEvent.CTRL_MASK, true));
			undoMenuItem.addActionListener(this);
		}
		return undoMenuItem;
	}

	private JMenuItem getRedoMenuItem() {
		if (redoMenuItem == null) {
			redoMenuItem = new JMenuItem();
			redoMenuItem.setText("Redo");
			redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
					InputEvent.CTRL_MASK, true));
			redoMenuItem.addActionListener(this);
		}
		return redoMenuItem;
	}

	private JMenuItem getCopyMenuItem() {
		if (copyMenuItem == null) {
			copyMenuItem = new JMenuItem();
			copyMenuItem.setText("Copy");
			copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
					InputEvent.CTRL_MASK, true));
			copyMenuItem.addActionListener(this);
		}
		return copyMenuItem;
	}

	private JMenuItem getPasteMenuItem() {
		if (pasteMenuItem == null) {
			pasteMenuItem = new JMenuItem();
			pasteMenuItem.setText("Paste");
			pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
					InputEvent.CTRL_MASK, true));
			pasteMenuItem.addActionListener(this);
		}
		return pasteMenuItem;
	}

	private JMenuItem getCloseTabMenu() {
		if (closeTabMenu == null) {
			closeTabMenu = new JMenuItem();
			closeTabMenu.setText("CloseTab");
			closeTabMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K,
					InputEvent.CTRL_MASK, true));
			closeTabMenu.addActionListener(this);
		}
		return closeTabMenu;
	}

	private JMenuItem getOpenMenuItem() {
		if (openMenuItem == null) {
			openMenuItem = new JMenuItem();
			openMenuItem.setText("Open");
			openMenuItem.addActionListener(this);
		}
		return openMenuItem;
	}

	private JMenuItem getClearMenuItem() {
		if (clearMenuItem == null) {
			clearMenuItem = new JMenuItem();
			clearMenuItem.setText("Clear");
			clearMenuItem.addActionListener(this);
		}
		return clearMenuItem;
	}

	private JMenuItem getSaveMenuItem() {
		if (saveMenuItem == null) {
			saveMenuItem = new JMenuItem();
			saveMenuItem.setText("Save");
			saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
					InputEvent.CTRL_MASK, true));
			saveMenuItem.addActionListener(this);
		}
		return saveMenuItem;
	}

	/**
	 * Starts in the working directory and returns null when the dialog is cancelled or closed.
	 */
	public File getAFileForSave() {
		File file = null;
		File currentdirectory = new File(".");

		JFileChooser filechooser = new JFileChooser(currentdirectory);

		int replycode = filechooser.showSaveDialog(this);
		if (replycode == JFileChooser.APPROVE_OPTION) {
			file = filechooser.getSelectedFile();
		}

		return file;
	}

	/**
	 * Same as getAFileForSave but with an open dialog; null means no file was chosen.
	 */
	public File getAFileToOpen() {
		File file = null;
		File currentdirectory = new File(".");

		JFileChooser filechooser = new JFileChooser(currentdirectory);

		int replycode = filechooser.showOpenDialog(this);
		if (replycode == JFileChooser.APPROVE_OPTION) {
			file = filechooser.getSelectedFile();
		}

		return file;
	}

	/**
	 * Rewrites line endings to CRLF: each line read, including the last, gets \r\n, so a\nb
	 * becomes a\r\nb\r\n and an empty string gives an empty file.
	 */
	public void writeStringToFile(File file, String s) {
		try {
			FileWriter filewriter = new FileWriter(file);
			StringReader stringreader = new StringReader(s);
			BufferedReader bufferedreader = new BufferedReader(stringreader);

			String lineread = "";
			while ((lineread = bufferedreader.readLine()) != null) {
				filewriter.write(lineread + "\r\n");
			}
			filewriter.close();
		} catch (FileNotFoundException fnfe) {
			System.err
					.println("FileNotFoundException: " + fnfe.getMessage());
			showExceptionErrorMessage("FileNotFoundException: "
					+ fnfe.getMessage());
		} catch (IOException ioe) {
			System.err.println("IOException: " + ioe.getMessage());
			showExceptionErrorMessage("IOException: " + ioe.getMessage());
		}
	}

	/**
	 * Appends to the existing editor text rather than replacing it, and normalizes line endings to
	 * \n; a file holding x CRLF y adds x\ny\n.
	 */
	public void writeFileTojTextArea(File file) {
		try {
			FileReader filereader = new FileReader(file);
			BufferedReader bufferedreader = new BufferedReader(filereader);

			String lineread = "";
			while ((lineread = bufferedreader.readLine()) != null) {
				jTextArea.append(lineread + "\n");
			}
			filereader.close();
		} catch (FileNotFoundException fnfe) {
			System.err
					.println("FileNotFoundException: " + fnfe.getMessage());
			showExceptionErrorMessage("FileNotFoundException: "
					+ fnfe.getMessage());
		} catch (IOException ioe) {
			System.err.println("IOException: " + ioe.getMessage());
			showExceptionErrorMessage("IOException: " + ioe.getMessage());
		}
	}

	/**
	 * Commands are matched by exact menu text, so renaming a menu item silently disconnects it.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		String actioncommand = actionevent.getActionCommand();

		System.out.println("nuno1: " + actionevent.getSource());
		System.out.println("nuno2: " + actioncommand);

		// Saves history before exiting, since System.exit does not run the window-closing
		// listener.
		if (actioncommand.compareTo("Exit") == 0) {
			Utils.saveNListToFile(theList);
			System.exit(0);
		} else if (actioncommand.compareTo("Clear") == 0) {
			this.clear();
		} else if (actioncommand.compareTo("Undo") == 0) {
			// Any exception from the UndoManager is swallowed and the text stays as it was.
			try {
				if (undo.canUndo()) {
					undo.undo();
				}
			} catch (Exception e) {
			}
		} else if (actioncommand.compareTo("Redo") == 0) {
			try {
				if (undo.canRedo()) {
					undo.redo();
				}
			} catch (Exception e) {
			}
		} else if (actioncommand.compareTo("Cut") == 0) {
			this.cut();
		} else if (actioncommand.compareTo("Copy") == 0) {
			this.copy();
		} else if (actioncommand.compareTo("Paste") == 0) {
			this.paste();
		} else if (actioncommand.compareTo("CloseTab") == 0) {
			this.closeTab();
		} else if (actioncommand.compareTo("Open") == 0) {
			// The chosen file is passed on directly and appended to the editor.
			File f = getAFileToOpen();
			writeFileTojTextArea(f);
		} else if (actioncommand.compareTo("Save") == 0) {
			String s = jTextArea.getText();
			File f = getAFileForSave();
			// null when the save dialog was cancelled
			if (f != null) {
				writeStringToFile(f, s);
				showMessage("Contents of the Text jTextArea saved to file "
						+ f.getName());
			}
		}
	}

	public void showMessage(String s) {
		JOptionPane.showMessageDialog(this, s);
	}

	/**
	 * Uses the message as both the dialog text and the title.
	 */
	public void showExceptionErrorMessage(String s) {
		JOptionPane.showMessageDialog(this, s, s, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Copies the whole editor text to the clipboard before emptying it, so Clear works as a cut of
	 * everything and Paste can bring the text back.
	 */
	private void clear() {
		String selectedtext = jTextArea.getText();
		if (selectedtext != null) {
			clipboardstring = new StringSelection(selectedtext);
			clipboard.setContents(clipboardstring, clipboardstring);
		}
		jTextArea.setText("");
	}

	/**
	 * With no selection getSelectedText gives null and Cut does nothing; otherwise the selected
	 * range is copied first and then deleted.
	 */
	private void cut() {
		String selectedtext = jTextArea.getSelectedText();
		if (selectedtext != null) {
			clipboardstring = new StringSelection(selectedtext);
			clipboard.setContents(clipboardstring, clipboardstring);
			int startmark = jTextArea.getSelectionStart();
			int endmark = jTextArea.getSelectionEnd();
			jTextArea.replaceRange("", startmark, endmark);
		}
	}

	private void copy() {
		String selectedtext = jTextArea.getSelectedText();
		if (selectedtext != null) {
			clipboardstring = new StringSelection(selectedtext);
			clipboard.setContents(clipboardstring, clipboardstring);
		}
	}

	/**
	 * Reads the clipboard as a string and inserts it at the caret without replacing any selection.
	 * Non-text or missing contents raise an exception that ends in an error dialog.
	 */
	private void paste() {
		Transferable clipboarddata = clipboard.getContents(clipboardstring);

		try {
			String text = (String) (clipboarddata
					.getTransferData(DataFlavor.stringFlavor));
			jTextArea.insert(text, jTextArea.getCaretPosition());
		} catch (Exception e) {
			System.err.println("Exception: " + e.getMessage());
			showExceptionErrorMessage("Exception: " + e.getMessage());
		}
	}

	private void closeTab() {
		// The view must be read from the selected tab before the tab is removed, because
		// afterwards the selection moves to another tab.
		System.out.println("remove tab: " + jTabbedPane.getSelectedIndex());
		// Drops the table that the closed tab shows; a script tab shows none.
		tabList.remove(((JScrollPane) jTabbedPane.getSelectedComponent()).getViewport().getView());
		jTabbedPane.remove(jTabbedPane.getSelectedIndex());
	}

	/**
	 * Login button. Its icon shows connection state: sad until butaoCarregado succeeds, and set
	 * back to sad by butaoRun when the connection is found closed.
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setToolTipText("Login");
			jButton.setIcon(new ImageIcon(getClass().getResource(
					"/images/but.sad.gif")));
			jButton.setSize(new Dimension(50, 50));
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("ligar");
					butaoCarregado();
				}
			});
		}
		return jButton;
	}

	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("");
			jButton1.setToolTipText("Correr");
			jButton1.setIcon(new ImageIcon(getClass().getResource(
					"/images/run.gif")));
			jButton1.setSize(new Dimension(34, 34));
			jButton1.setName("run");
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("Run");
					butaoRun();
				}
			});
		}
		return jButton1;
	}

	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("");
			jButton2.setToolTipText("Insert Automático genérico");
			jButton2.setIcon(new ImageIcon(getClass().getResource(
					"/images/tool.gif")));
			jButton2.setSize(new Dimension(30, 30));
			jButton2.setName("run2");
			jButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					tools();
				}
			});
		}
		return jButton2;
	}

	/**
	 * Right-to-left orientation lays the three controls out from the right edge, so on screen they
	 * read Fetch, row count, Scripting from left to right.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout1);
			jPanel
					.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			jPanel.add(getJCheckBox1(), null);
			jPanel.add(getJTextField(), null);
			jPanel.add(getJCheckBox(), null);
		}
		return jPanel;
	}

	/**
	 * Row count for the FETCH FIRST clause, default 100. Its text is pasted into the SQL
	 * unchanged, so it should hold a plain integer.
	 */
	public JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setHorizontalAlignment(JTextField.RIGHT);
			jTextField.setPreferredSize(new Dimension(50, 20));
			jTextField.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			jTextField.setColumns(0);
			jTextField.setName("wrows");
			jTextField.setToolTipText("registos a retornar");
			jTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTextField.setText("100");
		}
		return jTextField;
	}

	/**
	 * After the login window's setVisible returns, this checks the shared connection. If it is
	 * closed, nothing is shown; a recorded login error is reported; otherwise the icon turns to a
	 * smile. An exception is reported with its message or, when that is null, with the login
	 * error. The window is disposed afterwards either way.
	 */
	public void butaoCarregado() {
		NLogin wlogin = new NLogin();
		wlogin.setVisible(true);
		try {
			if (NConnection.getInstance().getConnection().isClosed()) {
			} else if (wlogin.get_loginError() != null) {
				showMessage("ligação fechada: " + wlogin.get_loginError());
			} else {
				jButton.setIcon(new ImageIcon(getClass().getResource(
						"/images/but.smile.gif")));
			}
		} catch (Exception ex) {
			if (ex.getMessage() == null) {
				showMessage("ligação fechada: " + wlogin.get_loginError());
			} else {
				showMessage("ligação fechada: " + ex.getMessage());
				System.out.println("ligação fechada");
			}
		}
		wlogin.dispose();
	}

	/**
	 * Runs the editor text. With Scripting checked it evaluates the text as JavaScript and returns
	 * early. Otherwise it strips comment lines and joins lines with spaces, then sends SELECTs to
	 * getRows for a new table tab and anything else to Execute.
	 */
	public void butaoRun() {
		try {
			// This first check only refreshes the login icon; a failure here is reported, but the
			// run still goes on.
			if (NConnection.getInstance().getConnection().isClosed()) {
				jButton.setIcon(new ImageIcon(getClass().getResource("/images/but.sad.gif")));
			}
		} catch (Exception ex) {
			showMessage("ligação fechada");
			System.out.println("ligação fechada");
		}
		String wcsel = jTextArea.getText().trim();
		if (this.getJCheckBox1().isSelected()) {
			try {
				ScriptEngineManager manager = new ScriptEngineManager();
				ScriptEngine engine = manager.getEngineByName("JavaScript");
				// Binding the frame as me lets script text call its public methods, such as
				// getRows, Execute or showMessage.
				engine.put("me", this);

				
				// The editor text becomes the body of a function go, so a script hands back its
				// result with a return statement. That value fills a text area in a new tab, which
				// stays empty when the value is null.
				engine.eval("function go() {" + wcsel + "}");
				Invocable jsInvoke = (Invocable) engine;
				Object compiledOutput = jsInvoke.invokeFunction("go", null);

				System.out.println(compiledOutput);

				JScrollPane nScrollPane = new JScrollPane();
				JTextArea nTextArea = new JTextArea();
				if (compiledOutput != null) {
					nTextArea.setText(compiledOutput.toString());
				}
				nScrollPane.setName("teste1");
				nScrollPane.setViewportView(nTextArea);
				jTabbedPane.setName("Script");
				ImageIcon nicon = new ImageIcon(getClass().getResource(
						"/images/ddl.gif"));
				// Tabs get no title, only the icon, with the source text as tooltip.
				jTabbedPane.addTab(null, nicon, nScrollPane, wcsel);
				// The last tab index equals getComponentCount() - 1 because each tab added here
				// holds exactly one component.
				jTabbedPane.setSelectedIndex(jTabbedPane.getComponentCount()-1);

				theList.add(wcsel);
				
			} catch (ScriptException ex) {
				ex.printStackTrace();
				showMessage("Erro no query " + ex.getMessage());
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} finally {
				// History is saved whether the script succeeded or failed.
				Utils.saveNListToFile(theList);
			}
			return;
		}

		// The trailing newline lets the loop below also process the final line, which has none
		// after the trim above.
		wcsel += " \n";
		StringBuffer wsel = new StringBuffer();
		String wline;

		try {
			// A closed connection ends the run silently, before the wait cursor is set.
			if (NConnection.getInstance().getConnection().isClosed()) {

				return;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (!wcsel.trim().equals("")) {
				// drop comment lines starting with -- or //
				while (wcsel.indexOf("\n") != -1) {
					wline = wcsel.substring(0, wcsel.indexOf("\n"));
					if (wline.trim().startsWith("--") || wline.trim().startsWith("//")) {
					} else {
						wsel.append(wline + " ");
					}
					wcsel = wcsel.substring(wcsel.indexOf("\n") + 1);
				}
				System.out
						.println("!#### query string: " + wsel.toString());
				// History keeps this joined text. The FETCH clause appended next goes only into
				// wsel, not into wcsel.
				wcsel = wsel.toString();

				// Only text whose first word is SELECT, in any letter case, is treated as a query;
				// everything else goes to Execute.
				if (wsel.toString().trim().toUpperCase().startsWith("SELECT")) {
					if (getJCheckBox().isSelected()) {
						// With Fetch checked and 100 in the field, select * from t becomes select
						// * from t FETCH FIRST 100 ROWS ONLY, with the spaces left by line joining
						// kept before FETCH.
						wsel.append(" FETCH FIRST "
								+ jTextField.getText().trim() + " ROWS ONLY");
					}

					// Must run before the lines below and before getJScrollPane, because it
					// appends the new table that both of them take as tabList's last element.
					getJTable();
					
					DefaultTableModel wmodel = getRows(wsel.toString());

					
					JTable t = ((JTable)tabList.get(tabList.size() - 1));
					
					t.setModel(wmodel);
					t.setToolTipText("linhas: " + wmodel.getRowCount());


					jTabbedPane.setName("query");
					ImageIcon nicon = new ImageIcon(getClass().getResource(
							"/images/ddl.gif"));
					// getJScrollPane wraps that same last table, and the tab's tooltip is the SQL
					// actually run, FETCH clause included.
					jTabbedPane.addTab(null, nicon, getJScrollPane(), wsel
							.toString());
					jTabbedPane.setSelectedIndex(jTabbedPane.getComponentCount()-1);
					
				} else {
					if (Execute(wsel.toString())) {
						JOptionPane.showMessageDialog(null,
								"Executado com Sucesso");
					}
				}
				// History gets the statement even when getRows or Execute reported an error, since
				// both catch their own SQL failures.
				theList.add(wcsel);

				setCursor(Cursor.getDefaultCursor());

			}
		} catch (Exception ex) {
			// Any other failure restores the cursor and saves history; the error goes only to the
			// console.
			setCursor(Cursor.getDefaultCursor());
			Utils.saveNListToFile(theList);
			System.out.println(ex.getMessage());
			System.out.println("fim de run ligação fechada");
		}
	}

	/**
	 * Offers two file jobs by dialog: index 0 builds insere.txt through ProcessaFicheiros, and
	 * index 1 runs insere.txt. CANCEL (2) or closing the dialog (-1) does nothing.
	 */
	public void tools() {
		Object[] options = { "Cria Ficheiro", "Insere Ficheiro", "CANCEL" };
		int wval = JOptionPane
				.showOptionDialog(
						null,
						"Atenção: \n ficheiro de colunas - colunas.txt \n ficheiro de dados tabela.txt \n ficheiro de saida - insere.txt \n O Insere Ficheiro carrega na BD o ficheiro insere.txt",
						"eneQuery", JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options,
						options[0]);
		if (wval == 0) {
			try {
				ProcessaFicheiros.criaInsertFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Erro..." + "\n"
						+ e1.getMessage()); 
			}

		} else if (wval == 1) {

			try {
				// The path is relative to the working directory. Each line is sent as one whole
				// statement, so a statement cannot span lines.
				File inputFile = new File("./insere.txt");
				FileReader in = new FileReader(inputFile);
				BufferedReader bn = new BufferedReader(in);
				String ac;
				int wcount = 0;
				while ((ac = bn.readLine()) != null) {
					wcount++;
					// Successes are logged by line number and failures by the line text; a failing
					// line does not stop the loop.
					if (ExecuteConsole(ac)) {
						NLogger.getInstance().doLog(
								"linha: " + wcount
										+ " > Executado com Sucesso");
					} else {
						NLogger.getInstance().doLog(
								"linha: " + ac + " > Não Executada ");
					}
				}
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(null, "Erro...");
			}
		}
	}

	/**
	 * Runs a query and copies the whole result into memory: column names from the metadata
	 * (1-based), then each row as a Vector of getObject values. On any error it shows a message
	 * and still returns an NTable holding whatever was read, possibly with no columns.
	 */
	public DefaultTableModel getRows(String wcsel) {

		ResultSet rs = null;
		Statement stmt = null;
		Vector columnNames = new Vector();
		Vector data = new Vector();

		try {
			stmt = NConnection.getInstance().getConnection()
					.createStatement();
			NLogger.getInstance().doLog("!#### start Query: " + wcsel);
			NLogger.getInstance().doLog("!#### start Query: " + wcsel);

			rs = stmt.executeQuery(wcsel);
			NLogger.getInstance().doLog("!####  end  Query");

			ResultSetMetaData md = rs.getMetaData();
			int columns = md.getColumnCount();
			for (int i = 1; i <= columns; i++) {
				columnNames.addElement(md.getColumnName(i));
			}

			// The rows field is read only for the log line.
			NLogger.getInstance().doLog(
					"!####  total de registos = " + getJTextField().getText().trim());

			int k = 0;
			// Reads until the result set is exhausted and logs a running count per row; 3 rows log
			// registos = 1, 2 and 3.
			while (rs.next()) {
				k++;
				Vector row = new Vector(columns);
				for (int i = 1; i <= columns; i++) {
					row.addElement(rs.getObject(i));
				}
				data.addElement(row);
				NLogger.getInstance().doLog("!####  registos = " + k);
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			showMessage("Erro no query " + e.getMessage());
		} finally {
			// Closing the statement also closes its result set.
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
			}
		}
		return new NTable(columnNames, data);
	}

	/**
	 * Runs any statement through execute and returns true only when it completes without
	 * SQLException. On failure it logs and shows the message and returns false.
	 */
	public boolean Execute(String wcsel) {
		boolean wout = false;
		Statement s = null;
		try {

			NLogger.getInstance().doLog("!#### start execute: ");
			NLogger.getInstance().doLog("!#### " + wcsel);

			s = NConnection.getInstance().getConnection()
					.createStatement();
			s.execute(wcsel);
			NLogger.getInstance().doLog("!####  end  execute");
			wout = true;
		} catch (SQLException e) {
			e.printStackTrace();
			NLogger.getInstance().doLog(
					"Erro na connection " + e.getMessage());
			showMessage("Erro no query " + e.getMessage());
		} finally {
			try {
				if (s != null)
					s.close();
			} catch (SQLException e) {
			}
		}
		return wout;
	}

	/**
	 * Same as Execute but without dialogs or start and end logs. Failures go only to the log, with
	 * the message, localized message and SQL state, so the line-by-line loop in tools keeps going.
	 */
	public boolean ExecuteConsole(String wcsel) {
		boolean wout = false;
		Statement s = null;
		try {
			s = NConnection.getInstance().getConnection().createStatement();
			s.execute(wcsel);
			wout = true;
		} catch (SQLException e) {
			e.printStackTrace();
			wout = false;
			NLogger.getInstance().doLog(
					"Erro na connection " + e.getMessage());
			NLogger.getInstance().doLog(
					"Erro na connection " + e.getLocalizedMessage());
			NLogger.getInstance().doLog(
					"Erro na connection " + e.getSQLState());
		} finally {
			try {
				if (s != null)
					s.close();
			} catch (SQLException e) {
			}
		}

		return wout;
	}

}
