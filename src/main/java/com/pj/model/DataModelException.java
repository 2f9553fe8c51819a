/*
 * Unchecked exception for data model failures, built from either a cause or a message.
 */
package com.pj.model;

public class DataModelException extends RuntimeException {

    public DataModelException (Throwable cause) {
        super (cause);
    }
    
    public DataModelException (String message) {
        super (message);
    }
}
