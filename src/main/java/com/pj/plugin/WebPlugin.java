/*
 * A plugin that can supply a ViewResolver and a MessageSource and can edit a named Menu, with or
 * without the current servlet request; each call may throw.
 */
package com.pj.plugin;

import com.pj.web.plugin.Menu;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.MessageSource;
import org.springframework.web.servlet.ViewResolver;

public interface WebPlugin extends Plugin {
    public ViewResolver getViewResolver() throws Exception;

    public MessageSource getMessageSource() throws Exception;

    public void editMenu(String name, Menu menu) throws Exception;

    public void editMenu(String name, Menu menu, HttpServletRequest request)
            throws Exception;
}
