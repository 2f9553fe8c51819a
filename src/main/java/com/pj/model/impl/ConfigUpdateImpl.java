/*
 * Writes application config and application variables through meta statements, and reads a
 * variable through a separate ForUpdate statement. Both updates require exactly one affected row.
 */
package com.pj.model.impl;

import com.pj.bean.AppConfig;
import com.pj.bean.AppVariable;
import com.pj.model.ConfigUpdate;
import com.pj.model.ObjectNotFoundException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigUpdateImpl extends ModelBase implements ConfigUpdate {
    @SuppressWarnings("unused")
    private static final Log log = LogFactory.getLog(ConfigUpdateImpl.class);

    /**
     * The third argument makes SqlMapClientTemplate check the affected row count, so updating zero
     * or two rows raises JdbcUpdateAffectedIncorrectNumberOfRowsException instead of passing
     * silently.
     */
    public void updateAppConfig(AppConfig appConfig) {
        
        getSqlMapClientTemplate().update("meta.updateAppConfig", appConfig, 1);
        
    }

    /**
     * Returns the key that the insert statement yields, cast to Integer and unboxed, so the
     * statement must produce a non-null key.
     */
    public int createAppVariable(AppVariable appVariable) {
        
        Integer id = (Integer) getSqlMapClientTemplate().insert("meta.insertAppVariable", appVariable);
        return id.intValue();
        
    }

    public void updateAppVariable(AppVariable appVariable) {
        
        getSqlMapClientTemplate().update("meta.updateAppVariable", appVariable, 1);
        
    }

    /**
     * Returns the number of rows deleted. A result of 0 means no variable had that id, and no
     * exception is raised.
     */
    public int deleteAppVariable(int id) {
        
        return getSqlMapClientTemplate().delete("meta.deleteAppVariableById", id);
        
    }

    /**
     * Has the same not-found rule as findAppVariableById in ConfigQueryImpl, but runs through its
     * own statement.
     */
    public AppVariable findAppVariableByIdForUpdate(int id) {
        
        AppVariable appVariable = (AppVariable) getSqlMapClientTemplate().queryForObject("meta.findAppVariableByIdForUpdate",id);
        if (appVariable == null) {
            throw new ObjectNotFoundException("AppVariable ID: "+id);
        }
        return appVariable;
        
    }

}
