/*
 * Per-request holder for the Spring application context, the app configuration, a read-only flag
 * and a map of named attributes that is created on first use.
 */
package com.pj.util;

import com.pj.bean.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;

public class RequestContext {

    private boolean readOnly;
    private ApplicationContext applicationContext;
    private AppConfig appConfig;
    /**
     * Stays null until the first putAttribute, getAttribute or removeAttribute call creates it
     * through ensureAttrs.
     */
    private Map attrs;
    
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
    public AppConfig getAppConfig() {
        return appConfig;
    }
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    public boolean isReadOnly() {
        return readOnly;
    }
    /**
     * Returns the same field as isReadOnly.
     */
    public boolean getReadOnly() {
        return readOnly;
    }
    
    public void putAttribute(String name, Object value) {
        ensureAttrs();
        attrs.put(name, value);
    }
    
    /**
     * Returns null both for an absent name and for a name stored with a null value.
     */
    public Object getAttribute(String name) {
        ensureAttrs();
        return attrs.get(name);
    }
    
    /**
     * Returns the value that was removed, or null if the name was not present.
     */
    public Object removeAttribute(String name) {
        ensureAttrs();
        return attrs.remove(name);
    }
    
    private void ensureAttrs() {
        if (attrs == null) {
            attrs = new HashMap();
        }
    }
}
