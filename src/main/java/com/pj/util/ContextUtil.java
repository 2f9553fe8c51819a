package com.pj.util;

/**
 * Holds the RequestContext of the current thread (one request).
 */
public class ContextUtil {

    private static final ThreadLocal<RequestContext> CONTEXT = new ThreadLocal<RequestContext>();

    /**
     * @return the current thread's context, created when there is none.
     */
    public static RequestContext getRequestContext() {
        return getRequestContext(true);
    }

    /**
     * @param create whether to create a context when the thread has none.
     * @return the current thread's context, or null when there is none and create is false.
     */
    public static RequestContext getRequestContext(boolean create) {
        RequestContext rc = CONTEXT.get();
        if (rc == null && create) {
            rc = new RequestContext();
            CONTEXT.set(rc);
        }
        return rc;
    }

    /**
     * Drops the current thread's context, when its request is done.
     */
    public static void clear() {
        CONTEXT.remove();
    }

    /**
     * @return true only when the current thread has a context marked read-only.
     */
    public static boolean isRequestReadOnly() {
        RequestContext rc = CONTEXT.get();
        return rc != null && rc.isReadOnly();
    }
}
