/*
 * A no-op base for WebPlugin: both getters return null and both editMenu variants leave the menu
 * unchanged. Subclasses override only what they need, and the id is passed to PluginAdapter.
 */
package com.pj.plugin;

import com.pj.web.plugin.Menu;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.MessageSource;
import org.springframework.web.servlet.ViewResolver;

public class WebPluginAdapter extends PluginAdapter implements WebPlugin {
    public WebPluginAdapter(String id) {
        super(id);
    }
    
    public ViewResolver getViewResolver() throws Exception {
        return null;
    }

    public MessageSource getMessageSource() throws Exception {
        return null;
    }

    public void editMenu(String name, Menu menu) throws Exception {

    }

    public void editMenu(String name, Menu menu, HttpServletRequest request)
            throws Exception {

    }
}
