/*
 * Looks up JNDI data sources by name and hands out connections from them, keeping each DataSource
 * found so later requests skip the naming lookup. singleton() gives one shared instance;
 * getConnection goes through getDatasource, which on a miss builds a context with
 * getInitialContext, looks the name up, stores the result and closes the context.
 */
package org.jallavia.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Provides access to the database via application server connection pool.
 *
 */
public class Database {
    private static Database singleton = null;
    private Hashtable datasources = new Hashtable();

    protected Database() {
    }

    public static synchronized Database singleton() {
        if(singleton == null) {
            singleton = new Database();
        }

        return singleton;
    }

    /**
     * The Hashtable is checked first; a failed lookup stores nothing, so the same name is looked
     * up again on the next call.
     */
    public DataSource getDatasource(String datasourceName) throws NamingException {
    	DataSource ds = (DataSource)datasources.get(datasourceName);

        if (ds == null) {
            Context context = null;

            try {
            	context = getInitialContext();
                ds = (DataSource)context.lookup(datasourceName);
                datasources.put(datasourceName, ds);
            } catch (NamingException namingException) {
                throw namingException;
            } finally {
                if (context != null)
                    context.close();
            }
        }
        return ds;
    }

    public Connection getConnection(String datasourceName) throws SQLException, NamingException {
        try {
            DataSource ds = getDatasource(datasourceName);
            return ds.getConnection();
        } catch (SQLException sqlException) {
            throw sqlException;
        } catch (NamingException namingException) {
            throw namingException;
        }
    }

    /**
     * Builds a fresh context on each call, with the initial context factory class fixed in the
     * environment properties.
     */
    public Context getInitialContext() throws NamingException {
    	Properties properties = new Properties();
    	properties.put( Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory" );
        return new InitialContext( properties );
    }
}
