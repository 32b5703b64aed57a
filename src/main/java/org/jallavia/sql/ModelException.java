package org.jallavia.sql;

/**
 *
 * This class is used for database relevant error suppression into one exception class
 */
public class ModelException extends Exception {

    private Exception ex = null;

    public ModelException(String msg) {
        super(msg);
    }

    /**
     * The message is copied from the wrapped exception, which must not be null, and the original
     * stays reachable through getOriginalException.
     */
    public ModelException (Exception ex) {
        super (ex.getMessage ());
        this.ex = ex;
    }

    public Exception getOriginalException () {
        return ex;
    }
}
