package com.pj.cache;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Caches the result of the proceeding caller. 
 * Usually, this is Query object's findXXX methods.
 *
 */
public class ObjectCache implements MethodInterceptor {

    private static final Log log = LogFactory.getLog(ObjectCache.class);

    private Cache cache;
    private Set methodNames;

    /**
     * Set the cache
     */
    public void setCache(Cache cache) {
        // Must be set before invoke runs; invoke dereferences it on every matched call.
        this.cache = cache;
    }

    /**
     * Set of methods to cache
     */    
    public void setMethodNames(Set methodNames) {
        // Copies the set so later changes to the caller's set have no effect; a null argument
        // throws here.
        this.methodNames = new HashSet(methodNames);
    }
    
    /**
     * Cache the result of the currently invoked method.
     */
    public Object invoke(MethodInvocation invocation) throws Throwable {

        Method method = invocation.getMethod();
        // A null name set means every method is cached; only listed names are matched, by simple
        // name, so overloads share the setting.
        if (methodNames != null && !methodNames.contains(method.getName())) {
            return invocation.proceed();
        }
        Object[] args = invocation.getArguments();

        // check if the return type is void, void methods cannot be 
        // cached
        if (method.getReturnType() == void.class) {
            throw new RuntimeException("Cannot cache method that returns void");
        }

        // method arguments + method signature is used as the cache key.
        Object[] keyValues = null;
        // The key is the arguments followed by the full method signature, e.g. find(7) becomes [7,
        // "public ... find(int)"], so equal arguments to different methods never collide.
        if (args != null) {
            keyValues = new Object[args.length + 1];
            System.arraycopy(args, 0, keyValues, 0, args.length);
            keyValues[args.length] = method.toString();
        }
        else {
            keyValues = new Object[] {method.toString()};
        }

        // MultiKey compares element by element, so arguments need consistent equals and hashCode
        // for hits to occur.
        MultiKey key = new MultiKey(keyValues);

        // check for existence in the cache
        Element e = cache.get(key);
        // A miss runs the target and stores its result; an exception from proceed stores nothing.
        if (e == null) {
            log.debug("Cache miss for " + cache.getName() + " " + key);
            Object o = invocation.proceed();

            // The result must be Serializable or this cast throws ClassCastException.
            e = new Element(key, (Serializable) o);
            log.debug("Adding object into the cache " + cache.getName() + ": " + key);
            cache.put(e);
        }
        else {
            log.debug("Cache hit for " + cache.getName() + " " + key);
        }

        // Hits and misses both return the stored value, not the invocation result directly.
        return e.getValue();
    }
}
