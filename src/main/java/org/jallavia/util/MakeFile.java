package org.jallavia.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class MakeFile {
	private PrintWriter file;

	public MakeFile(String Filename){
		// Open the file in append mode
		try {
			// Opens in append mode with auto-flush, so each line reaches the file at once.
			file = new PrintWriter(
					new FileWriter(Filename, true), true);
		} catch (IOException e) {
			// Can't open the file; fall back to stderr
			System.err.println("Can't open the file: "
					+ Filename);
			// The stderr fallback has no auto-flush, so messages may stay buffered.
			file = new PrintWriter(System.err);
		}

		
	}
	
	public void append(String msg){
		file.println(msg);
	}
	
}
