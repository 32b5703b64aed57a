/*
 * Loads key/value settings from a properties file; getInstance lazily creates one shared instance
 * reading a fixed file in the working directory, which NConnection uses for its driver settings. A
 * failed read is only reported on the console and leaves the Properties empty, so later
 * getProperty calls return null.
 */
package org.jallavia.util;

import java.io.FileInputStream;
import java.util.Properties;

public class NProperties {
        private static NProperties instance;
        private String propertiesFile = "./eneQuery.properties";
        private Properties properties=new java.util.Properties();

        public NProperties() {
            // The path is resolved against the working directory; try-with-resources closes the
            // stream whether or not loading succeeds.
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                properties.load(in);
            }catch (Exception e) {
                System.err.println("Can't read the properties file. " +
                         "Make sure " + propertiesFile + " is in the CLASSPATH");
                    System.out.println(e.getMessage());
                    System.out.println(e.getCause());
            }
        }

        /**
         * Reads the given path instead, and does not set the shared instance.
         */
        public NProperties(String propertiesFile) {
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
            	properties.load(in);
            }catch (Exception e) {
                System.err.println("Can't read the properties file. " +
            "Make sure " + propertiesFile + " is in the CLASSPATH");
            }
        }

        public static synchronized NProperties getInstance() {
            if(instance == null) {
                instance = new NProperties();
            }

            return instance;
        }
        
        public Properties getProperties(){
        	return properties;
        }
}
