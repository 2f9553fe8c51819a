package com.pj.plugin;

import java.io.InputStream;

/**
 * A plugin that stores and serves binary resources keyed by a string id.
 */
public interface ResourceStore extends Plugin {
    /**
     * Stores the resource in the stream 'is' with the given identifier, 'id'.
     * 
     * @param id
     * @param is
     */
    public void put(String id, InputStream is);
    
    /**
     * Retrieves the resource with identifier 'id' from the repository.  
     * 
     * @param id
     */
    public InputStream get(String id) throws ResourceNotFoundException;

    /**
     * Deletes the resource from the repository.
     * 
     * @param id
     */
    public void delete(String id);
    
    /**
     * Returns a url that can be used to access a stored resource.
     * 
     * @param id
     */
    public String getUrl (String id);
}
