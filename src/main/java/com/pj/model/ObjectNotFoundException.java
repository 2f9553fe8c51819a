/*
 * Unchecked exception for a requested object that is not found; callers need not declare it.
 */
package com.pj.model;

public class ObjectNotFoundException extends RuntimeException {

    public ObjectNotFoundException() {
        super();
    }
    
    public ObjectNotFoundException(String message) {
        super(message);
    }
}
