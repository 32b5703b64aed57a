/*
 * Turns the semicolon-separated rows of ./tabela.txt into an SQL script, insereTAT91.txt, for
 * desadm.po_tat91: first one delete per table code read, then one insert per row. getFile does the
 * work in one pass, mapping each row's fields by position onto a fixed column list. It also
 * collects each row's first field as its table code. main only runs getFile and prints an
 * IOException's message.
 */
package org.jallavia.mig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * GetUpdates
 */
public class GetUpdates {

  /**
   * main
   */
  public static void main(String[] args) {
    try {
      getFile();
    } catch (IOException ex) {
      System.out.println(ex.getMessage());
    }
  }

  /**
   * getFile
   *
   *
   * @throws IOException 
   */
  public static void getFile() throws IOException {
    File inputFile = new File("./tabela.txt");
    FileReader in = new FileReader(inputFile);
    BufferedReader bn = new BufferedReader(in);
    StringBuffer wtexto = new StringBuffer();
    // Field i of a row goes to column JTA91_ plus wcolumns[i]. A row with more than these 28
    // fields runs past the array and throws.
    String[] wcolumns = { "CTABELA",
      "CLIXO",
      "CELEMTAB",
      "GELEMTAB",
      "GELEM30",
      "HTIMEST",
      "CKUTULMO",
      "NELEMC01",
      "NELEMC02",
      "NELEMC03",
      "NELEMC04",
      "NELEMC05",
      "NELEMC06",
      "NELEMC07",
      "NELEMC08",
      "NELEMC09",
      "NELEMC10",
      "NELEMC11",
      "NELEMC12",
      "NELEMC13",
      "NELEMC14",
      "NELEMC15",
      "NELEMC16",
      "NELEMC17",
      "NELEMC18",
      "NELEMC19",
      "NELEMC20",
      "CEMPMARC" };
    String wquery = "insert into desadm.po_tat91 (";
    String ac;
    ArrayList wtabelas = new ArrayList();
    String lastTabela = "";
    try {
      // Reading stops at end of file or at the first blank line, so rows after a blank line are
      // ignored.
      while( ( ac = bn.readLine( ) ) != null && !ac.trim( ).equals( "" ) ) {
        String wlinha = ac;
        ArrayList wvalues = new ArrayList( );
        // The appended ';' lets the split loop capture the last field. For example, A;x;y gives A,
        // x, y and the values ('A' , 'x' , 'y').
        if(!wlinha.trim().endsWith(";")) wlinha += ";";
        while(wlinha.indexOf(';') != -1)
        {
          wvalues.add(wlinha.substring(0, wlinha.indexOf(';')));
          wlinha = wlinha.substring(wlinha.indexOf(';') + 1);
        }
        //insert into
        wtexto.append(wquery);
        for(int i=0;i<wvalues.size(); i++) {
          if(i != 0) wtexto.append(",");
          wtexto.append("JTA91_"+wcolumns[i]);
        }
        wtexto.append(") values (");
        for(int i=0;i<wvalues.size(); i++) {
          if(i == 0) {
            wtexto.append("'");
          } else {
            wtexto.append("' , '");
          }
          wtexto.append(ProcessaFicheiros.Modifica(wvalues.get(i).toString(), "'", "''"));
        }
        wtexto.append("');");
        wtexto.append("\n");
        // A code is recorded only when it differs from the previous row's. A run of equal codes
        // gives one delete, but a code that returns after another gives a second one.
        if(! wvalues.get(0).equals(lastTabela)) {
          wtabelas.add(wvalues.get(0));
        }
        lastTabela = wvalues.get(0).toString();
      }
    } finally {
      in.close();
    }
    String wfirst = "delete from desadm.po_tat91 where JTA91_CTABELA = '";
    String wdels = "";
    for(int i=0; i<wtabelas.size(); i++) {
      wdels += wfirst;
      wdels += ProcessaFicheiros.Modifica(wtabelas.get(i).toString(), "'", "''");
      wdels += "'; \n";
    }
    File outputFile = new File("insereTAT91.txt");
    FileWriter out = new FileWriter(outputFile);
    out.write(wdels);
    out.write(wtexto.toString());
    out.close();
  }

}
