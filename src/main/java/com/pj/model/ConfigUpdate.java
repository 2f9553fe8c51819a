package com.pj.model;

import com.pj.bean.AppConfig;
import com.pj.bean.AppVariable;

/**
 * Updates application configuration.
 */
public interface ConfigUpdate {

    /**
     * Updates the application configuration settings
     */
    public void updateAppConfig(AppConfig config);

    /**
     * Create a new AppVariable.
     */    
    public int createAppVariable(AppVariable variable);
    
    /**
     * Updates AppVariable.
     * 
     * @exception ObjectNotFoundException
     *                throws if the result is not found
     */
    public void updateAppVariable(AppVariable variable);

    /**
     * Deletes a AppVariable
     */
    public int deleteAppVariable(int id);
    
    /**
     * Finds AppVariable having the specified id. The found object is
     * locked for an update.
     */
    public AppVariable findAppVariableByIdForUpdate(int id);
}
