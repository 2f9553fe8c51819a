package com.pj.model;

import com.pj.bean.Script;

/**
 * Interface for update operations within the Script class.  Used by the
 * `UpdateLibrary`.
 * Ensure that all operations are performed as transactions!
 */
public interface ScriptUpdate {

    /**
     * Create a script.  To update an existing script, 
     * use the `updateScript` method instead.
     * @param script Script to save.
     */
    public int createScript (
            Script script);
        
    /**
     * Update a script.  To create a new script,
     * use the `createScript` method instead.
     * @param script Script to save.
     */
    public void updateScript (
            Script script);
        
    /**
     * Delete a script.
     * @param scriptId Script ID.
     */
    public int deleteScript (
            int scriptId);
}
