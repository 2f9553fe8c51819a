package com.pj.model;

import com.pj.bean.Script;

import java.util.List;

/**
 * Script query model object, used to find objects from the database.
 */
public interface ScriptQuery {
        
    /**
     * Find an script by id.
     * @param scriptId Script id.
     * @return Script.
     */
    public Script findScriptById (
            int scriptId);
        
    /**
     * Find all scripts within a range.  To find all scripts, use an offset of
     * 0 and a limit of -1.
     * @param offset Offset.
     * @param limit Limit.
     * @return Scripts.
     */
    public List<Script> findAllScripts (
            int offset,
            int limit);
}
