/*
 * Merges the message sources contributed by WebPlugin beans into one MessageSource.
 * afterPropertiesSet collects each plugin's non-null source, in the order PluginUtils returns
 * them, using the context set beforehand by setApplicationContext. Every getMessage variant asks
 * those sources in turn and returns the first answer. sources is null until afterPropertiesSet has
 * run.
 */
package com.pj.web.plugin;

import com.pj.plugin.PluginUtils;
import com.pj.plugin.WebPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceResolvable;
import org.springframework.context.NoSuchMessageException;

public class PluginMessageSource implements ApplicationContextAware, InitializingBean, MessageSource {

    private List<MessageSource> sources;
    private ApplicationContext ctx;

    @Override
    public void setApplicationContext(ApplicationContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        sources = new ArrayList<MessageSource>();
        Collection<WebPlugin> plugins = PluginUtils.getPlugins(WebPlugin.class, ctx);
        for (WebPlugin p : plugins) {
            MessageSource s = p.getMessageSource();
            if (s != null) {
                sources.add(s);
            }
        }
    }

    @Override
    public String getMessage(String code, Object[] args, String defaultMessage, Locale locale) {
        for (MessageSource m : sources) {
            String msg = m.getMessage(code, args, defaultMessage, locale);
            if (msg != null && !msg.equals(defaultMessage)) {
                return msg;
            }
        }
        return defaultMessage;
    }

    @Override
    public String getMessage(String code, Object[] args, Locale locale) throws NoSuchMessageException {
        for (MessageSource m : sources) {
            try {
                return m.getMessage(code, args, locale);
            } catch (NoSuchMessageException e) {}
        }
        throw new NoSuchMessageException(code, locale);
    }

    @Override
    public String getMessage(MessageSourceResolvable resolvable, Locale locale) throws NoSuchMessageException {
        for (MessageSource m : sources) {
            try {
                return m.getMessage(resolvable, locale);
            } catch (NoSuchMessageException e) {}
        }
        // The exception reports the resolvable's first code, or a null code when it has none.
        if (resolvable.getCodes() != null && resolvable.getCodes().length > 0) {
            throw new NoSuchMessageException(resolvable.getCodes()[0], locale);
        }
        throw new NoSuchMessageException(null, locale);
    }
}
