package com.pj.plugin;

/**
 * Implement to handle uncaught exceptions.
 * 
 */
public interface ExceptionHandler {

    /**
     * Receives a throwable that escaped a task.
     */
    void handle(Throwable t);

}
