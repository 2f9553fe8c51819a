package com.pj.bean.gen;

/**
* bean for PaymentResult
*/
public class PaymentResult {


    //_________________________________________________________
    //
    // Attributes
    //_________________________________________________________


    protected                boolean                           isSuccess;

    /**
     * The three outcome flags are separate fields; nothing here stops more than one, or none,
     * being true at once.
     */
    protected                boolean                           isReject;

    protected                boolean                           isError;

    /**
     * attrs is stored as passed, not copied, and may be null; hasAttrs checks only for null.
     */
    protected                java.util.Map<String,String>      attrs;

    protected                java.lang.    String              message;


    //_________________________________________________________
    //
    // Methods
    //_________________________________________________________


    public void setIsSuccess( boolean isSuccess) 
    {   this.isSuccess = isSuccess;
    }
    /**
     * getIsSuccess and isSuccess read the same field, so either property name gives the same
     * value.
     */
    public boolean getIsSuccess() 
    {   return this.isSuccess;
    }
    /**
     * Alias of setIsSuccess under the "success" property name.
     */
    public void setSuccess( boolean isSuccess) 
    {   this.isSuccess = isSuccess;
    }
    /**
     * Alias of getIsSuccess under the "success" property name.
     */
    public boolean isSuccess() 
    {   return this.isSuccess;
    }

    public void setIsReject( boolean isReject) 
    {   this.isReject = isReject;
    }
    public boolean getIsReject() 
    {   return this.isReject;
    }
    /**
     * Alias of setIsReject under the "reject" property name.
     */
    public void setReject( boolean isReject) 
    {   this.isReject = isReject;
    }
    /**
     * Alias of getIsReject under the "reject" property name.
     */
    public boolean isReject() 
    {   return this.isReject;
    }

    public void setIsError( boolean isError) 
    {   this.isError = isError;
    }
    public boolean getIsError() 
    {   return this.isError;
    }
    /**
     * Alias of setIsError under the "error" property name.
     */
    public void setError( boolean isError) 
    {   this.isError = isError;
    }
    /**
     * Alias of getIsError under the "error" property name.
     */
    public boolean isError() 
    {   return this.isError;
    }

    public void setAttrs( java.util.Map<String,String> attrs) 
    {   this.attrs = attrs;
    }
    public java.util.Map<String,String> getAttrs() 
    {   return this.attrs;
    }
    public boolean hasAttrs()
    {   return this.attrs != null;
    }

    public void setMessage( java.lang.String message) 
    {   this.message = message;
    }
    public java.lang.String getMessage() 
    {   return this.message;
    }
    public boolean hasMessage()
    {   return this.message != null;
    }

    /**
     * returns the string representation of this object
     */
    @Override
    public String toString() {

        StringBuilder buf = new StringBuilder();

        // The three flags are always printed; attrs and message only when non-null.
        buf.append("isSuccess: [" + isSuccess + "] " );

        buf.append("isReject: [" + isReject + "] " );

        buf.append("isError: [" + isError + "] " );

        if ( attrs != null ) 
            buf.append("attrs: [" + attrs + "] " );

        if ( message != null ) 
            buf.append("message: [" + message + "] " );

        return buf.toString();
    }
}
