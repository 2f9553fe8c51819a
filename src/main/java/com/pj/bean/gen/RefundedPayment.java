/*
 * Records a refund against a received payment, which is referred to by its int id. It also holds a
 * Money amount and two timestamps. The accessors store and return values with no checks, and getId
 * carries @Override for the Bean contract. toString always shows id and receivedPaymentId and adds
 * the amount and dates only when they are non-null.
 */
package com.pj.bean.gen;

import com.pj.bean.Bean;

import java.util.Date;

public class   RefundedPayment
	implements Bean
{


        //_________________________________________________________
        //
        // Attributes
        //_________________________________________________________

	protected                	int	                  id;


	/**
	 * Refers to the received payment by id only; nothing here checks that it exists or compares
	 * this amount with what was received.
	 */
	protected                	int	                  receivedPaymentId;


	protected                com.pj.bean.	Money	              amount;


	protected                java.util.	Date	              creationDate;


	protected                java.util.	Date	              lastUpdatedDate;


        //_________________________________________________________
        //
        // Methods
        //_________________________________________________________

        public RefundedPayment() {}

	public void setId( int value) 
	{ this.id = value;}
	@Override
	public int getId() 
	{ return this.id;}
	public void setReceivedPaymentId( int value) 
	{ this.receivedPaymentId = value;}
	public int getReceivedPaymentId() 
	{ return this.receivedPaymentId;}
	/**
	 * Stores the caller's Money reference as it is; passing null makes hasAmount false and drops
	 * amount from toString.
	 */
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


        /**
        * returns the string representation of this object
        */
        @Override
        public String toString() {

            StringBuilder buf = new StringBuilder();

            // Worked example: id 3 and receivedPaymentId 2 with all references null give "id: [3]
            // receivedPaymentId: [2] ".
            buf.append("id: [" + id + "] " );

            buf.append("receivedPaymentId: [" + receivedPaymentId + "] " );

            if ( amount != null ) 
                buf.append("amount: [" + amount + "] " );
            
            if ( creationDate != null ) 
                buf.append("creationDate: [" + creationDate + "] " );
            
            if ( lastUpdatedDate != null ) 
                buf.append("lastUpdatedDate: [" + lastUpdatedDate + "] " );

            return buf.toString();
        }


} // RefundedPayment
