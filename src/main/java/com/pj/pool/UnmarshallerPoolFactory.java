/*
 * A Commons Pool factory that builds one JiBX unmarshalling context per pooled object, keyed by
 * the bound class. It resets each context when it returns to the pool.
 */
package com.pj.pool;

import org.apache.commons.pool.KeyedPoolableObjectFactory;
import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;

public class UnmarshallerPoolFactory implements KeyedPoolableObjectFactory {
    public Object makeObject(Object key) throws JiBXException {
        Class c = (Class) key;

        // The key must be a Class with a JiBX binding; otherwise the cast fails or a JiBXException
        // is thrown.
        return BindingDirectory.getFactory(c).createUnmarshallingContext();
    }

    public void activateObject(Object key, Object o) {
    }

    public void passivateObject(Object key, Object o) {
        IUnmarshallingContext auc = (IUnmarshallingContext) o;
        auc.reset();
    };

    public void destroyObject(Object key, Object o) {
    }

    public boolean validateObject(Object key, Object o) {
        return true;
    }
}
