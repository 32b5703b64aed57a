/*
 * Table model that uses the given vectors directly as its rows and column names, without copying
 * them.
 */
package org.jallavia.util;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class NTable extends DefaultTableModel {
	  public NTable(Vector columnNames,Vector data) {
		  super();
		     dataVector = data;
		     columnIdentifiers = columnNames;
		  }
}
