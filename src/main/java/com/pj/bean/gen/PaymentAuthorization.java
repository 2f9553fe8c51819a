/*
 * Carries an external id, a payment plugin id and a Money amount as three nullable references,
 * each with a getter, setter and null test. It declares no constructor, so only the implicit
 * no-argument one exists, and it implements no interfaces.
 */
package com.pj.bean.gen;

import com.pj.bean.Money;

/**
* bean for PaymentAuthorization
*/
public class PaymentAuthorization {


    //_________________________________________________________
    //
    // Attributes
    //_________________________________________________________


    protected                java.lang.    String                         externalId;

    protected                java.lang.    String                         paymentPluginId;

    /**
     * This field is typed by com.pj.bean.Money; the class only stores and prints the amount and
     * never reads or checks its contents.
     */
    protected                com.pj.bean.  Money                          amount;


    //_________________________________________________________
    //
    // Methods
    //_________________________________________________________

    public void setExternalId( java.lang.String value) 
    {   this.externalId = value;
    }
    public java.lang.String getExternalId() 
    {   return this.externalId;
    }
    public boolean hasExternalId()
    {   return this.externalId != null;
    }

    public void setPaymentPluginId( java.lang.String value) 
    {   this.paymentPluginId = value;
    }
    public java.lang.String getPaymentPluginId() 
    {   return this.paymentPluginId;
    }
    public boolean hasPaymentPluginId()
    {   return this.paymentPluginId != null;
    }

    public void setAmount( Money amount) 
    {   this.amount = amount;
    }
    public Money getAmount() 
    {   return this.amount;
    }
    public boolean hasAmount()
    {   return this.amount != null;
    }

    /**
     * returns the string representation of this object
     */
    @Override
    public String toString() {

        // Every field is a reference and each is skipped when null, so a new instance yields the
        // empty string, and with only externalId "A1" set the result is "externalId: [A1] ".
        StringBuilder buf = new StringBuilder();

        if ( externalId != null ) 
            buf.append("externalId: [" + externalId + "] " );
        
        if ( paymentPluginId != null ) 
            buf.append("paymentPluginId: [" + paymentPluginId + "] " );
        
        if ( amount != null ) 
            buf.append("amount: [" + amount + "] " );

        return buf.toString();
    }
}
