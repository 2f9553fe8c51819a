/*
 * Unchecked exception whose message is the given name.
 */
package com.pj.plugin;

class ResourceNotFoundException(name : String) extends RuntimeException(name)
