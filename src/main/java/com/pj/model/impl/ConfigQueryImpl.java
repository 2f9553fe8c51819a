/*
 * Reads application configuration and application variables through iBATIS statements in the meta
 * namespace, using the template that ModelBase picks for the current request. Lookups of the
 * single config row or of a variable by id throw ObjectNotFoundException when nothing is found,
 * while lookup by name returns null instead.
 */
package com.pj.model.impl;

import com.pj.bean.AppConfig;
import com.pj.bean.AppVariable;
import com.pj.model.ConfigQuery;
import com.pj.model.ObjectNotFoundException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigQueryImpl extends ModelBase implements ConfigQuery {
    
    @SuppressWarnings("unused")
    private static final Log log = LogFactory.getLog(ConfigQueryImpl.class);
    
    /**
     * No parameter is passed, so the statement is expected to yield the one config row; a missing
     * row becomes ObjectNotFoundException rather than null.
     */
    public AppConfig findAppConfig() {
        AppConfig appConfig = (AppConfig) getSqlMapClientTemplate().queryForObject("meta.findAppConfig",null);
        if (appConfig == null) {
            throw new ObjectNotFoundException("App config");
        }
        return appConfig;
    }

    @SuppressWarnings("unchecked")
    public List<AppVariable> findAllAppVariables() {
        return getSqlMapClientTemplate().queryForList("meta.findAllAppVariables");
    }

    public AppVariable findAppVariableById(int id) {
        AppVariable appVariable = (AppVariable) getSqlMapClientTemplate().queryForObject("meta.findAppVariableById",id);
        if (appVariable == null) {
            throw new ObjectNotFoundException("AppVariable ID: "+id);
        }
        return appVariable;
    }

    /**
     * Unlike findAppVariableById, an unknown name gives null rather than an exception, so callers
     * must test the result.
     */
    public AppVariable findAppVariableByName(String name) {
        return (AppVariable) getSqlMapClientTemplate().queryForObject("meta.findAppVariableByName",name);
    }

}
