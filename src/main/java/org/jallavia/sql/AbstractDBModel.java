package org.jallavia.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This is the the mother class of al database classes.
 * This class wrappes some databse routines, for all classes that inherit from it.
 *
 */
public abstract class AbstractDBModel {
	/**
	 * A limit of zero is meant to stand for no row limit.
	 */
	public static final int FETCH_ALL_ROWS = 0;
	private Connection conn = null;
    private HashMap cachedPreparedStatements = null;
    private String schema = null;
    private String tableName = null;
    private boolean isCached = true;
    private boolean isLocalConnection = false;
    private String debugMessageBasename = null;

    /** Uses default connection */
	public AbstractDBModel(String schema, String tableName) {
        this.schema = schema;
        // The stored table name already includes the schema, e.g. schema "APP" and table "USERS"
        // give "APP.USERS"; callers must not prefix it again.
        this.tableName = schema+"."+tableName;

        cachedPreparedStatements = new HashMap();
    }

    /** Uses given connection */
    public AbstractDBModel(Connection conn, String schema, String tableName) {
        this.schema = schema;
        this.tableName = schema+"."+tableName;

        this.conn = conn;
        cachedPreparedStatements = new HashMap();
    }

    /** Sets table schema */
    protected void setSchema(String schema) {
    	this.schema = schema;
    }

    protected String getSchema() {
        return this.schema;
    }

    /** Sets schema and table name */
    protected void setSchemaAndTableName(String schema, String tableName) {
        this.schema = schema;
        this.tableName = schema+"."+tableName;
    }

    protected String getTableName() {
        return tableName;
    }

    /**
     * Returns database connection
     * @return	connection
     */
	protected Connection getConnection() {
		return conn;
	}

    /** Sets database connection */
    protected void setConnection(Connection conn) {
    	this.conn = conn;
    }

    public boolean getIsCached() {
        return isCached;
    }

    public void setIsCached(boolean isCached) {
        this.isCached = isCached;
    }

    /** Stores commonly used SQLs */
    protected void setCachedPrepatedStatement(String key, PreparedStatement ps) {
        cachedPreparedStatements.put(key, ps);
    }

    /**
     * Returns a cached statement
     * @param key   the key of the statement
     * @return      corresponding statement; <code>null</code> if statement does not exist or caching is off
     */
    protected PreparedStatement getCachedPrepatedStatement(String key) {
        // With caching off this returns null even for statements that were stored, so callers must
        // then prepare a fresh statement.
        if(getIsCached())
            return (PreparedStatement)cachedPreparedStatements.get(key);
        else
            return null;
    }

    /** Indicates if this class has established own connection */
    protected void setIsLocalConnection(boolean isLocalConnection) {
        this.isLocalConnection = isLocalConnection;
    }

    protected boolean isLocalConnection() {
        return isLocalConnection;
    }

    /** Loads value object from result set. Abstract class */
	abstract protected Object loadValueObject(ResultSet rs) throws SQLException;

    /** Releases allocated resources */
    public void releaseResources() {
        if (conn != null) {
            try
            {
                if(!conn.isClosed()) {
                    conn.close();
                    conn = null;
                }
            } catch (SQLException ex)
            {
            }
        }
    }

    public String getDebugMessageBasename() {
        return debugMessageBasename;
    }

    /** Appends one '?' per field to stringbuffer separated with coma */
    protected void addInterrogationSeparatedWithComas(StringBuffer sqlExport, String[] fields) {
        sqlExport.append("?");

        for (int i = 1; i < fields.length; i++)
            sqlExport.append(",").append("?");
    }

    /** Appends fields to stringbuffer separated with coma */
    protected void addFieldsSeparatedWithComas(StringBuffer sqlExport, String[] fields) {

        sqlExport.append(fields[0]);

        for (int i = 1; i < fields.length; i++)
            sqlExport.append(", ").append(fields[i]);
    }

    /** Appends all fields with \'x = ?\' to stringbuffer with comas in between */
    protected void addFieldsforUpdate(StringBuffer sqlExport, String[] fields) {
        sqlExport.append(fields[0]).append("=?");

        for (int i = 1; i < fields.length; i++)
            sqlExport.append(",").append(fields[i]).append("=?");
    }

    /** Appends each field followed by \' = ?\' to stringbuffer with AND in between */
    protected void addWhere(StringBuffer sqlExport, String[] fields) {
        for (int i = 0; i < fields.length; i++) {
            if (i > 0)
                sqlExport.append(" AND ");
            sqlExport.append(fields[i]).append(" = ?");
        }
    }
}
