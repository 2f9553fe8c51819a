/*
 * Loads a Log4j properties file and configures Log4j with it, after expanding placeholders in two
 * stages. First, ${...} system-property placeholders in the location string are resolved. Then
 * each loaded property value has its ${...} placeholders filled from max.properties in the
 * configuration directory named by a system property. Any IOException while loading either file is
 * rethrown unchecked.
 */
package com.pj.util;

import com.pj.common.PropertyLoader;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.springframework.util.PropertyPlaceholderHelper;
import org.springframework.util.SystemPropertyUtils;

/**
 * Utility to initialize Log4j properties while handling placeholder values.
 *
 */
public class Log4jInitializer {

    public static void init(String location) {
        try {
            location = SystemPropertyUtils.resolvePlaceholders(location);
            Properties logProperties = PropertyLoader.getProperties(location);
            // The second properties file is always read from the configuration directory, so init
            // fails if that system property does not point to a readable max.properties.
            String maxPropertiesLocation = SystemPropertyUtils.resolvePlaceholders("${com.elneren.configuration.dir}/max.properties");
            Properties maxProperties = PropertyLoader.getProperties(maxPropertiesLocation);
            PropertyPlaceholderHelper helper = new PropertyPlaceholderHelper("${", "}");
            for (String n : logProperties.stringPropertyNames()) {
                // For example, "${log.dir}/app.log" with log.dir=/var/log in max.properties
                // becomes "/var/log/app.log". Placeholders with no matching key are left as they
                // are by this helper.
                String expansion = helper.replacePlaceholders(logProperties.getProperty(n), maxProperties);
                // Overwriting values while looping is fine because stringPropertyNames returns a
                // snapshot set, not a live view.
                logProperties.setProperty(n, expansion);
            }
            PropertyConfigurator.configure(logProperties);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
