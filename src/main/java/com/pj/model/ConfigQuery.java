package com.pj.model;

import com.pj.bean.AppConfig;
import com.pj.bean.AppVariable;

import java.util.List;

/**
 * Reads the application configuration and its named variables.
 */
public interface ConfigQuery {
    
    /**
     * Get the application configuration
     */
    public AppConfig findAppConfig();
    
    /**
     * Get all AppVariables
     */
    public List<AppVariable> findAllAppVariables();
    
    /**
     * Get AppVariable by id
     */
    public AppVariable findAppVariableById(int id);
    
    /**
     * Get AppVariable by name
     */
    public AppVariable findAppVariableByName(String name);
}
