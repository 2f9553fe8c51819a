/*
 * Converts objects to and from XML with JiBX, borrowing marshalling and unmarshalling contexts
 * from two keyed object pools. Every method borrows a context under a class key, uses it, and
 * hands it back under the same key in finally. Any exception, including one from handing the
 * context back, comes out wrapped in BindException. The pools must be supplied through the second
 * constructor or the setters before any call, because the no-arg constructor leaves them null. The
 * character encoding passed to JiBX comes from the JVM's file.encoding property.
 */
package com.pj.bind;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.pool.KeyedObjectPool;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.IXMLReader;
import org.jibx.runtime.IXMLWriter;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.springframework.core.io.DefaultResourceLoader;

public class BindUtils {

    /**
     * Keyed by the runtime class of the object being marshalled; the values are cast to
     * IMarshallingContext.
     */
    private KeyedObjectPool marshallerPool;
    /**
     * Keyed by the target class the caller passes in; the values are cast to unmarshalling
     * contexts.
     */
    private KeyedObjectPool unmarshallerPool;
    private DefaultResourceLoader resourceLoader;

    public BindUtils() {
        resourceLoader = new DefaultResourceLoader();
    }

    public BindUtils(KeyedObjectPool marshallerPool, KeyedObjectPool unmarshallerPool) {
        this.marshallerPool = marshallerPool;
        this.unmarshallerPool = unmarshallerPool;
        resourceLoader = new DefaultResourceLoader();
    }

    public void setMarshallerPool(KeyedObjectPool marshallerPool) {
        this.marshallerPool = marshallerPool;
    }

    public void setUnmarshallerPool(KeyedObjectPool unmarshallerPool) {
        this.unmarshallerPool = unmarshallerPool;
    }

    /**
     * The third argument to marshalDocument is JiBX's standalone flag, which is set to true here.
     */
    public void marshal(Object obj, Writer writer) throws BindException {
        IMarshallingContext marshaller = null;
        try {
            // The key is obj's runtime class, so a subclass instance borrows from a different key
            // than its declared type. A null obj fails at getClass inside the try, so it surfaces
            // as a BindException.
            marshaller = (IMarshallingContext) marshallerPool.borrowObject(obj.getClass());
            marshaller.marshalDocument(obj, getEnc(), Boolean.TRUE, writer);
        } catch (Exception e) {
            throw new BindException(e);
        } finally {
            if (marshaller != null) {
                try {
                    // An exception thrown here replaces any exception already propagating from the
                    // try block.
                    marshallerPool.returnObject(obj.getClass(), marshaller);
                } catch (Exception e) {
                    throw new BindException(e);
                }
            }
        }
    }

    public void marshal(Object obj, IXMLWriter writer) throws BindException {
        IMarshallingContext marshaller = null;
        try {
            marshaller = (IMarshallingContext) marshallerPool.borrowObject(obj.getClass());
            // The writer is attached to the context first, so the marshalDocument overload without
            // a writer argument writes to it.
            marshaller.setXmlWriter(writer);
            marshaller.marshalDocument(obj, getEnc(), Boolean.TRUE);
        } catch (Exception e) {
            throw new BindException(e);
        } finally {
            if (marshaller != null) {
                try {
                    marshallerPool.returnObject(obj.getClass(), marshaller);
                } catch (Exception e) {
                    throw new BindException(e);
                }
            }
        }
    }

    public String marshalToString(Object obj) throws BindException {
        IMarshallingContext marshaller = null;
        try {
            marshaller = (IMarshallingContext) marshallerPool.borrowObject(obj.getClass());
            Writer writer = new StringWriter();
            // The standalone flag is null here, unlike the other marshal methods. The encoding is
            // only declared in the output, since the StringWriter holds characters.
            marshaller.marshalDocument(obj, getEnc(), null, writer);
            return writer.toString();
        } catch (Exception e) {
            throw new BindException(e);
        } finally {
            if (marshaller != null) {
                try {
                    marshallerPool.returnObject(obj.getClass(), marshaller);
                } catch (Exception e) {
                    throw new BindException(e);
                }
            }
        }
    }

    public <T> T unmarshalFromString(String document, Class<T> c) throws BindException {
        // Goes through the Reader overload, so getEnc is not used. A null document throws
        // NullPointerException from StringReader before that method's try, so it is not wrapped.
        return unmarshal(new StringReader(document), c);
    }

    public <T> T unmarshal(String resource, Class<T> c) throws BindException {
        IUnmarshallingContext unmarshaller = null;
        InputStream in = null;
        try {
            unmarshaller = (IUnmarshallingContext) unmarshallerPool.borrowObject(c);
            // The resource is resolved through Spring's resource loader, so classpath: and URL
            // prefixes work. The opened stream is closed below.
            in = resourceLoader.getResource(resource).getInputStream();
            // The cast to T is unchecked. A document whose root maps to another type produces a
            // ClassCastException at the caller's assignment rather than a BindException.
            return (T) unmarshaller.unmarshalDocument(in, getEnc());
        } catch (Exception e) {
            throw new BindException(e);
        } finally {
            // closeQuietly accepts null, so this is safe to reach when the resource failed to
            // open. It closes the stream before the context goes back to its pool.
            IOUtils.closeQuietly(in);
            if (unmarshaller != null) {
                try {
                    unmarshallerPool.returnObject(c, unmarshaller);
                } catch (Exception e) {
                    throw new BindException(e);
                }
            }
        }
    }

    public <T> T unmarshal(Reader reader, Class<T> c) throws BindException {
        IUnmarshallingContext unmarshaller = null;
        try {
            unmarshaller = (IUnmarshallingContext) unmarshallerPool.borrowObject(c);
            // No encoding is passed because a Reader already supplies decoded characters.
            return (T) unmarshaller.unmarshalDocument(reader);
        } catch (Exception e) {
            throw new BindException(e);
        } finally {
            if (unmarshaller != null) {
                try {
                    unmarshallerPool.returnObject(c, unmarshaller);
                } catch (Exception e) {
                    throw new BindException(e);
                }
            }
        }

    }

    /**
     * The caller owns this stream; it is read with the file.encoding value but is not closed here.
     */
    public <T> T unmarshal(InputStream ins, Class<T> c) throws BindException {
        IUnmarshallingContext unmarshaller = null;
        try {
            unmarshaller = (IUnmarshallingContext) unmarshallerPool.borrowObject(c);
            return (T) unmarshaller.unmarshalDocument(ins, getEnc());
        } catch (Exception e) {
            throw new BindException(e);
        } finally {
            if (unmarshaller != null) {
                try {
                    unmarshallerPool.returnObject(c, unmarshaller);
                } catch (Exception e) {
                    throw new BindException(e);
                }
            }
        }
    }

    public <T> T unmarshal(IXMLReader reader, Class<T> c) throws BindException {
        UnmarshallingContext unmarshaller = null;
        try {
            // Cast to the concrete UnmarshallingContext because setDocument(IXMLReader) and
            // unmarshalElement(Class) are used. A pooled context of any other type fails here and
            // comes out as a BindException.
            unmarshaller = (UnmarshallingContext) unmarshallerPool.borrowObject(c);
            unmarshaller.setDocument(reader);
            // Reads the next element as the class c rather than parsing a whole new document.
            return (T) unmarshaller.unmarshalElement(c);
        } catch (Exception e) {
            throw new BindException(e);
        } finally {
            if (unmarshaller != null) {
                try {
                    unmarshallerPool.returnObject(c, unmarshaller);
                } catch (Exception e) {
                    throw new BindException(e);
                }
            }
        }
    }

    /**
     * Reads the property on every call, so a change at runtime affects later calls. It yields null
     * if the property is unset.
     */
    private String getEnc() {
        return System.getProperty("file.encoding");
    }
}
