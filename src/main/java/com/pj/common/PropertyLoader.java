package com.pj.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The PropertyLoader is a simple class that is used to load
 * properties. It offers simple static methods to
 * load properties and can override system properties if
 * necessary.
 */
public class PropertyLoader {

    /**
     * Load properties from a resource name.
     * 
     */
    public static Properties getProperties(String resourceName) throws IOException {
        return getProperties(resourceName, null);
    }
    
    /**
     * Similar to getProperties (String resourceName) except that the
     * specified <code>clazz</code> resource getter is used to retrieve the
     * resource. If no resource is found, the resource name is loaded as a
     * file.
     */
    public static Properties getProperties(String resourceName, Class clazz)
        throws IOException {

        Properties properties = new Properties();
        InputStream is = null;
        try {
            // A null class resolves the name relative to this class's package unless it starts
            // with a slash.
            if (clazz == null) {
                is = PropertyLoader.class.getResourceAsStream(resourceName);
            } else {
                is = clazz.getResourceAsStream(resourceName);
            }

            // Fallback: if resource is not a package resource, load directly
            if (is != null) {
                properties.load(is);
            } else {
                // Just load from file.
                File f = new File(resourceName);
                // Falls back to a file path relative to the working directory; a missing file
                // throws IllegalArgumentException, not IOException.
                if (!f.exists()) {
                    throw new IllegalArgumentException("No such resource: " + resourceName);
                }

                // Load properties
                is = new FileInputStream(f);
                properties.load(is);
            }
            return properties;
        } finally {
            // The stream opened by either branch is closed here, even when load fails.
            if (is != null)
                is.close();
        } 
    }

    /**
     * Checks for the existence of the properties file for the specified
     * resource name and class.
     */
    public static boolean doPropertiesExist(String resourceName, Class clazz)
        throws IOException {

        InputStream is = null;
        try {
            if (clazz == null) {
                is = PropertyLoader.class.getResourceAsStream(resourceName);
            } else {
                is = clazz.getResourceAsStream(resourceName);
            }

            // Only classpath resources count; the file fallback used by getProperties is not
            // checked here.
            return is != null;
        } finally {
            if (is != null)
                is.close();
        } 
    }

    /**
     * Overwrites the properties in system, if the same key existed in
     * the system.
     */
    public static void loadSystemProperties(Properties props) throws IOException {
        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            // Every loaded key is set, replacing any existing system property with that name.
            System.setProperty(name, props.getProperty(name));
        }
    }

    /**
     * Overwrites the properties in system, if the same key existed in
     * the system.
     */
    public static void loadSystemProperties(String resourceName)
        throws IOException {

        // Resolves the name relative to this class, falling back to a file path.
        Properties props = getProperties(resourceName);
        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            System.setProperty(name, props.getProperty(name));
        }
    }
}
