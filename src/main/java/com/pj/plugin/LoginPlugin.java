package com.pj.plugin;

import com.pj.bean.Visitor;

import javax.servlet.http.HttpServletRequest;

/**
 * Authenticates a visitor either from an HTTP request or from a user id and password.
 */
public interface LoginPlugin extends Plugin {
    
    public Visitor login(HttpServletRequest req);
    
    public Visitor login(String userId, String password);
    
}
