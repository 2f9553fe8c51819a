package com.pj.cache;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.sf.ehcache.Cache;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Clears the cache upon execution of the method. Usually, this 
 * interceptor is applied to Update objects's updateXXX methods.
 *
 */
public class ObjectUpdateCacheInterceptor implements MethodInterceptor {

    private static final Log log = LogFactory.getLog(ObjectUpdateCacheInterceptor.class);

    private Cache cache;
    private Set methodNames;

    /**
     * Set the cache
     */
    public void setCache(Cache cache) {
        this.cache = cache;
    }

    /**
     * Set of methods that clear the cache
     */    
    public void setMethodNames(Set methodNames) {
        // Copies the set; passing null throws here.
        this.methodNames = new HashSet(methodNames);
    }
    
    /**
     * Runs the currently invoked method and clears the cache afterwards.
     */
    public Object invoke(MethodInvocation invocation) throws Throwable {

        Method method = invocation.getMethod();
        // A null name set means every method clears the cache.
        if (methodNames != null && !methodNames.contains(method.getName())) {
            return invocation.proceed();
        }

        // The cache is cleared in finally, so it is emptied even when the update throws.
        try {
            return invocation.proceed();
        }
        finally {
            // Clear the cache if any of the method runs
            cache.removeAll();
        }
    }
}
