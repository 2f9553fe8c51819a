/*
 * Records an amount held against a payment, which is referred to by its int paymentId. It also
 * holds a plugin id, two timestamps and a list of received entries. Getters and setters store and
 * return values with no checks, and getId carries @Override for the contract declared through
 * Bean. toString always shows id and paymentId and adds each reference field only when it is
 * non-null.
 */
package com.pj.bean.gen;

import com.pj.bean.Bean;

import java.util.Date;

public class   PendingPayment
	implements Bean
{


        //_________________________________________________________
        //
        // Attributes
        //_________________________________________________________

	protected                	int	                     id;


	/**
	 * Refers to a payment by id only, not by object reference; the value is 0 when it was never
	 * set, and there is no has test to tell that apart from a stored 0.
	 */
	protected                	int	                     paymentId;


	/**
	 * Nothing here compares this amount with the received payments in receivedPayments; any
	 * relation between them is left to callers.
	 */
	protected                com.pj.bean.	Money	                     amount;


	protected                java.util.	Date	                     creationDate;


	protected                java.util.	Date	                     lastUpdatedDate;


	protected                java.lang.	String	                     paymentPluginId;


	/**
	 * Typed by com.pj.bean.ReceivedPayment and stored as the caller's own list, so changes made to
	 * that list after setReceivedPayments show here too.
	 */
	protected                java.util.	List<com.pj.bean.ReceivedPayment>	 receivedPayments;


        //_________________________________________________________
        //
        // Methods
        //_________________________________________________________

        public PendingPayment() {}

	public void setId( int value) 
	{ this.id = value;}
	@Override
	public int getId() 
	{ return this.id;}
	public void setPaymentId( int value) 
	{ this.paymentId = value;}
	public int getPaymentId() 
	{ return this.paymentId;}
	public void setAmount( com.pj.bean.Money value) 
	{ this.amount = value;}
	public com.pj.bean.Money getAmount() 
	{ return this.amount;}
        public boolean hasAmount()
        {   return this.amount != null;
        }

	public void setCreationDate( Date value) 
	{ this.creationDate = value;}
	public Date getCreationDate() 
	{ return this.creationDate;}
        public boolean hasCreationDate()
        {   return this.creationDate != null;
        }

	public void setLastUpdatedDate( Date value) 
	{ this.lastUpdatedDate = value;}
	public Date getLastUpdatedDate() 
	{ return this.lastUpdatedDate;}
        public boolean hasLastUpdatedDate()
        {   return this.lastUpdatedDate != null;
        }

	public void setPaymentPluginId( java.lang.String value) 
	{ this.paymentPluginId = value;}
	public java.lang.String getPaymentPluginId() 
	{ return this.paymentPluginId;}
        public boolean hasPaymentPluginId()
        {   return this.paymentPluginId != null;
        }

	public void setReceivedPayments( java.util.List<com.pj.bean.ReceivedPayment> value) 
	{ this.receivedPayments = value;}
	public java.util.List<com.pj.bean.ReceivedPayment> getReceivedPayments() 
	{ return this.receivedPayments;}
        public boolean hasReceivedPayments()
        {   return this.receivedPayments != null;
        }


        /**
        * returns the string representation of this object
        */
        @Override
        public String toString() {

            StringBuilder buf = new StringBuilder();

            // Worked example: id 1, paymentId 7 and all references null give "id: [1] paymentId:
            // [7] "; amount, dates, plugin id and list are added only when set.
            buf.append("id: [" + id + "] " );

            buf.append("paymentId: [" + paymentId + "] " );

            if ( amount != null ) 
                buf.append("amount: [" + amount + "] " );
            
            if ( creationDate != null ) 
                buf.append("creationDate: [" + creationDate + "] " );
            
            if ( lastUpdatedDate != null ) 
                buf.append("lastUpdatedDate: [" + lastUpdatedDate + "] " );
            
            if ( paymentPluginId != null ) 
                buf.append("paymentPluginId: [" + paymentPluginId + "] " );
            
            if ( receivedPayments != null ) 
                buf.append("receivedPayments: [" + receivedPayments + "] " );

            return buf.toString();
        }


} // PendingPayment
