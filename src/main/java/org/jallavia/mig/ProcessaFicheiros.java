/*
 * Generates a generic SQL insert script. getColunas reads ./colunas.txt for the table name and for
 * each column's name and type flag. criaInsertFile maps each row of ./tabela.txt onto those
 * columns by position and writes the statements to insere.txt. The table name passes between the
 * two through the static TABELA, so criaInsertFile reads it only after calling getColunas.
 * Modifica doubles single quotes in every value before it is written.
 */
package org.jallavia.mig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.jallavia.util.NLogger;

/**
 * ProcessaFicheiros
 */
public class ProcessaFicheiros {
   /**
    * Set by getColunas from the first line of colunas.txt; it holds "" until then.
    */
   public static String TABELA = "";

   /**
    * getColunas
    * 
    *
    * @throws IOException
    */
   public static ArrayList getColunas() throws IOException {
      File inputFile = new File( "./colunas.txt" );
      FileReader in = new FileReader( inputFile );
      BufferedReader bn = new BufferedReader( in );
      ArrayList wcolunas = new ArrayList( );
      String wlinha = "";
      boolean first = true;
      try {
         // Stops at end of file or at the first blank line, so columns listed after a blank line
         // are never read.
         while( ( wlinha = bn.readLine( ) ) != null
            && !wlinha.trim( ).equals( "" ) && !wlinha.trim( ).equals( "\n" ) ) {
            if( first ) {
               TABELA = wlinha.trim( );
               first = false;
            } else {
               String[] wtname = { "", "" };
               // The name is everything before the first ';' and the flag is everything after it.
               // A line with no ';' makes substring throw StringIndexOutOfBoundsException.
               wtname[ 0 ] = wlinha.substring( 0, wlinha.indexOf( ';' ) );
               wtname[ 1 ] = wlinha.substring( wlinha.indexOf( ';' ) + 1 );
               wcolunas.add( wtname );
            }
         }
      } finally {
         bn.close( );
      }
      return wcolunas;
   }

   /**
    * criaInsertFile
    * 
    *
    * @throws IOException
    */
   public static void criaInsertFile() throws IOException {
      File inputFile = new File( "./tabela.txt" );
      FileReader in = new FileReader( inputFile );
      BufferedReader bn = new BufferedReader( in );
      File outputFile = new File( "insere.txt" );
      FileWriter out = new FileWriter( outputFile );
      try {
         ArrayList wcolunas = getColunas( );
         // Built only after getColunas has filled TABELA.
         String wquery = "insert into " + TABELA + " (";
         String ac;
         int wcount = 0;
         while( ( ac = bn.readLine( ) ) != null && !ac.trim( ).equals( "" ) && !ac.trim( ).equals( "\n" ) ) {
            wcount++;
            NLogger.getInstance( ).doLog( "linha: " + wcount );
            String wlinha = ac;
            ArrayList wvalues = new ArrayList( );
            if( !wlinha.trim( ).endsWith( ";" ) )
               wlinha += ";";
            while( wlinha.indexOf( ';' ) != -1 ) {
               wvalues.add( wlinha.substring( 0, wlinha.indexOf( ';' ) ) );
               wlinha = wlinha.substring( wlinha.indexOf( ';' ) + 1 );
            }
            out.write( wquery );
            for( int i = 0; i < wvalues.size( ); i++ ) {
               if( i != 0 )
                  out.write( "," );
               // Columns are matched by position, so a row with more fields than colunas.txt lists
               // columns makes get throw IndexOutOfBoundsException.
               String[] wtname = ( String[] )wcolunas.get( i );
               out.write( wtname[ 0 ] );
            }
            out.write( ") values (" );
            for( int i = 0; i < wvalues.size( ); i++ ) {
               String[] wtname = ( String[] )wcolunas.get( i );
               if( i != 0 ) {
                  out.write( " , " );
               }
               // Flag "S" writes the value in quotes; any other flag writes it bare between
               // spaces. With columns A;S and B;N, the row o'k;5 becomes ('o''k' ,  5 ).
               if( wtname[ 1 ].equals( "S" ) ) {
                  out.write( "'" );
                  out.write(
                     Modifica( wvalues.get( i ).toString( ), "'", "''" ) );
                  out.write( "'" );
               } else {
                  out.write( " " );
                  out.write(
                     Modifica( wvalues.get( i ).toString( ), "'", "''" ) );
                  out.write( " " );
               }
            }
            out.write( ");" );
            out.write( "\n" );
         }
      } finally {
         in.close( );
         out.close( );
      }
   }

   /**
    * Modifica
    * 
    *
    * @param source
    * @param pattern
    * @param replace
    * @return source with every occurrence of pattern replaced, trimmed; "" for null
    */
   public static String Modifica(
      String source,
      String pattern,
      String replace) {
      if( source != null ) {
         int len = pattern.length( );
         StringBuffer sb = new StringBuffer( );
         int found = -1, start = 0;
         // Replaces non-overlapping matches from left to right, then trims the result. For
         // example, " it's " with ' replaced by '' gives it''s.
         while( ( found = source.indexOf( pattern, start ) ) != -1 ) {
            sb.append( source.substring( start, found ) );
            sb.append( replace );
            start = found + len;
         }
         sb.append( source.substring( start ) );
         return sb.toString( ).trim( );
      } else {
         return "";
      }
   }

}
