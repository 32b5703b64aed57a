/*
 * Static helpers that turn char and int arrays into strings and keep a list of queries in a text
 * file in the working directory. readFileToList loads the lines for NList, and saveNListToFile
 * writes an NList back in reverse index order.
 */
package org.jallavia.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	
	// retirar a password de tipo array para string
    public static String transformPassword(char[] pass){
    	StringBuffer wstr=new StringBuffer();
    	
    	for(int i=0;i<pass.length;i++)
    		wstr.append(Character.toString(pass[i]));

        
        return wstr.toString();
    }

    //cria uma string a partir de um array
    public static String toString(int[] warray){
    	// Values are joined with no separator, so {1, 23} gives "123".
    	StringBuffer wstr=new StringBuffer();
    	
    	for(int i=0;i<warray.length;i++)
    		wstr.append(Integer.toString(warray[i]));
    	
    	return wstr.toString();
    }

    public static String toString(char[] warray){
    	StringBuffer wstr=new StringBuffer();
    	
    	for(int i=0;i<warray.length;i++)
    		wstr.append(Character.toString(warray[i]));
    	
    	return wstr.toString();  	
    }
    
    /**
     * A missing or unreadable file prints the stack trace and returns whatever lines were read,
     * often an empty list.
     */
    public static List readFileToList() {
    	ArrayList nlist = new ArrayList();
    	
    	try {
    		File inputFile = new File("./eneQuery.sqls");
    		FileReader in = new FileReader(inputFile);
    		BufferedReader bn = new BufferedReader(in);
    		String line = null;
    		
    		// reading stops at the end of file or at the first blank line
    		while (((line = bn.readLine())!=null) && ((!line.trim().equals("") && !line.trim().equals("\n")) ))
    			nlist.add(line);
    	     	bn.close();
    	     	in.close();
    	     	
    	     	return nlist;
    	 	}catch(IOException e){
    	 		e.printStackTrace();
    	 }
    	 return nlist;
    }
	
    public static void saveNListToFile(NList nlist) {
    	File outputFile = new File("./eneQuery.sqls");
    	FileWriter out;

    	try {
			out = new FileWriter(outputFile);
	    	// A null or empty list writes a single space; readFileToList then sees a blank first
	    	// line and returns an empty list.
	    	if(nlist!=null && nlist.size()>0){
		    	// Oldest first: NList.init puts each line it reads at the top.
		    	for(int i=nlist.size()-1;i>=0;i--){
	    			// For a model [c, b, a] the file gets a, b, c; init reads a, b, c and puts
	    			// each at index 0, rebuilding [c, b, a].
	    			out.write(nlist.get(i).toString());
	    			out.write("\n");
		    	}
	    	}else {
	    		out.write(" ");
	    	}
	    	out.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }	
    	
    /**
     * Builds the same string as transformPassword by repeated concatenation; an empty array gives
     * "".
     */
    public static String thePassword(char[] wpass){
    	String xpass="";
    	
    	if(wpass.length!=-1){
    		for(int i=0;i<wpass.length;i++){
    			xpass=xpass+ Character.toString(wpass[i]);
    		}
    		return xpass;
    	}
    	
    	return xpass;
    }
}
