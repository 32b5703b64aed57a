/*
 * Shared writer, created lazily by getInstance, that appends timestamped lines to a fixed log file
 * in the working directory.
 */
package org.jallavia.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * This class provides a logging facility.
 * 
 */
public class NLogger {
        private static NLogger instance;
    
        private PrintWriter log;
        private String logFile = "./EneQuery.log";

        private NLogger() {
            try {
                    // Append mode keeps earlier content and autoflush writes out each println at
                    // once; if the file cannot be opened, output goes to standard error instead.
                    log = new PrintWriter(new FileWriter(logFile, true), true);
            }
            catch (IOException e) {
                    // Can't open the log file for some reason
                    System.err.println("Can't open the log file: " + logFile);
                    log = new PrintWriter(System.err);
            }
        }

        public static synchronized NLogger getInstance() {
            if(instance == null) {
                instance = new NLogger();
            }

            return instance;
        }

        public void doLog(String msg) {
            log.println(new Date() + ": " + msg);
        }

        /**
         * Writes the timestamped message line, then the throwable's stack trace to the same
         * writer.
         */
        public void doLog(Throwable e, String msg) {
            log.println(new Date() + ": " + msg);
            e.printStackTrace(log);
        }
}
