/*
 * Holds one JDBC connection, opened with the driver class, base URL and login timeout read from
 * the shared NProperties instance. CheckConnection loads the driver, appends the database name to
 * the URL and connects with trimmed credentials. setConnection stores the result and closes any
 * connection it replaces, so getConnection returns the latest one.
 */
package org.jallavia.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.jallavia.util.NProperties;

public class NConnection {
	private static NConnection instance;
	private Connection connection;
	
	public NConnection(){
	}
	
	public static synchronized NConnection getInstance(){
		if (instance==null)
			instance=new NConnection();

		return instance;
	}

	public boolean CheckConnection(String databasename,String userid,String passwd) throws Exception{
		String driver=NProperties.getInstance().getProperties().getProperty("driver");
		String url = NProperties.getInstance().getProperties().getProperty("access.url");
		String timeout=NProperties.getInstance().getProperties().getProperty("driver.timeout");
		Class.forName(driver).newInstance();
		url=url+databasename;
		
		// Integer.valueOf throws NumberFormatException if driver.timeout is missing or not a
		// number; the value is in seconds.
		DriverManager.setLoginTimeout(Integer.valueOf(timeout));

			setConnection(DriverManager
					.getConnection(url.trim(), userid.trim(), passwd.trim()));
			return false;
	}

	public Connection getConnection(){
		return connection;
	}

	/** The connection it replaces is closed. */
	private void setConnection(Connection connection) throws SQLException{
		Connection wold=this.connection;
		this.connection=connection;
		if (wold!=null)
			wold.close();
	}

	private static void startWithProperty() throws Exception{
        System.out.println("Starting Network Server");
        System.setProperty("derby.drda.startNetworkServer", "true");
        Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
	}
}
