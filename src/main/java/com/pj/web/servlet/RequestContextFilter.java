/*
 * Sets up the current thread's RequestContext before the request goes down the chain and removes
 * it once the chain returns or throws. Later code on the same thread therefore sees this request's
 * application context, app config and read-only flag only.
 */
package com.pj.web.servlet;

import com.pj.model.ConfigQuery;
import com.pj.util.ContextUtil;
import com.pj.util.RequestContext;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Fills the RequestContext that ContextUtil holds for the request's thread: the application context,
 * the app config (bean configQuery) and the read-only flag (init-param readOnly); clears it after.
 */
public class RequestContextFilter implements Filter {

    /**
     * Kept from init and read on each request.
     */
    private FilterConfig config;

    public void init(FilterConfig config) {
        this.config = config;
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // Throws IllegalStateException when no root web application context is loaded, before any
        // context is created.
        ApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(config.getServletContext());
        // Creates the thread's context if it has none, so the setters below always have a target.
        RequestContext rc = ContextUtil.getRequestContext();
        rc.setApplicationContext(ctx);
        rc.setAppConfig(((ConfigQuery) ctx.getBean("configQuery")).findAppConfig());
        // A missing readOnly parameter parses as false.
        rc.setReadOnly(Boolean.parseBoolean(config.getInitParameter("readOnly")));
        try {
            chain.doFilter(request, response);
        } finally {
            // Runs even when the chain throws, so a pooled thread carries no context into its next
            // request.
            ContextUtil.clear();
        }
    }

    public void destroy() {
    }
}
