/*
 * Holds two injected SqlMapClientTemplates for the model classes and chooses one of them on each
 * call.
 */
package com.pj.model.impl;

import com.pj.util.ContextUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.SqlMapClientTemplate;

public class ModelBase {
    
    @SuppressWarnings("unused")
    private static final Log log = LogFactory.getLog(ModelBase.class);
    
    /**
     * Used for every call made outside a read-only request.
     */
    private SqlMapClientTemplate sqlMapClientTemplate;
    /**
     * Used when ContextUtil.isRequestReadOnly() is true. If this is never set, read-only requests
     * get null.
     */
    private SqlMapClientTemplate sqlMapClientTemplateRO;
    
    public void setSqlMapClientTemplate(SqlMapClientTemplate sqlMapClientTemplate) {
        this.sqlMapClientTemplate = sqlMapClientTemplate;
    }
    
    public void setSqlMapClientTemplateRO(SqlMapClientTemplate sqlMapClientTemplate) {
        this.sqlMapClientTemplateRO = sqlMapClientTemplate;
    }
    
    /**
     * The choice is made on each call, not cached, so one model object serves both kinds of
     * request. A write method called during a read-only request also gets the read-only template.
     */
    public SqlMapClientTemplate getSqlMapClientTemplate() {
        if (ContextUtil.isRequestReadOnly()) {
            return sqlMapClientTemplateRO;
        }
        return sqlMapClientTemplate;
    }

}
