/*
 * Unchecked wrapper that BindUtils throws for any binding or pool failure.
 */
package com.pj.bind;

public class BindException extends RuntimeException {

    public BindException(Throwable t) {
        super(t);
    }
}
