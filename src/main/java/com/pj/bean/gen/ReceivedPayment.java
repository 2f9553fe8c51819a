/*
 * Records money received against a payment: an int id, a payment id, a Money amount, a pending
 * payment id and two timestamps. It extends Attributable and implements Bean, whose getId it
 * overrides. toString lists only the fields declared here and does not call super.toString, so
 * state held in Attributable does not appear in its text.
 */
package com.pj.bean.gen;

import com.pj.bean.Attributable;
import com.pj.bean.Bean;

import java.util.Date;

/**
* 
* Generated bean object for ReceivedPayment
*/
public class ReceivedPayment 
            extends Attributable    
            implements Bean
{


        //_________________________________________________________
        //
        // Attributes
        //_________________________________________________________

	protected                	int	                  id;


	/**
	 * paymentId and pendingPaymentId are plain ints with no has test, so an unset field reads as 0
	 * and looks the same as a stored 0.
	 */
	protected                	int	                  paymentId;


	protected                com.pj.bean.	Money	              amount;


	protected                	int	                  pendingPaymentId;


	protected                java.util.	Date	              creationDate;


	protected                java.util.	Date	              lastUpdatedDate;


        //_________________________________________________________
        //
        // Methods
        //_________________________________________________________

        public ReceivedPayment() {}

	public void setId( int value) 
	{ this.id = value;}
	@Override
	public int getId() 
	{ return this.id;}
	public void setPaymentId( int value) 
	{ this.paymentId = value;}
	public int getPaymentId() 
	{ return this.paymentId;}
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

	/**
	 * Refers to a pending payment by id only, so nothing here checks that the id matches any
	 * pending record or that the amounts agree.
	 */
	public void setPendingPaymentId( int value) 
	{ this.pendingPaymentId = value;}
	public int getPendingPaymentId() 
	{ return this.pendingPaymentId;}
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

            // Worked example: id 2, paymentId 7, a null amount and pendingPaymentId 0 give "id:
            // [2] paymentId: [7] pendingPaymentId: [0] ", plus any non-null dates;
            // pendingPaymentId is printed even when it is 0.
            buf.append("id: [" + id + "] " );

            buf.append("paymentId: [" + paymentId + "] " );

            if ( amount != null ) 
                buf.append("amount: [" + amount + "] " );
            
            buf.append("pendingPaymentId: [" + pendingPaymentId + "] " );

            if ( creationDate != null ) 
                buf.append("creationDate: [" + creationDate + "] " );
            
            if ( lastUpdatedDate != null ) 
                buf.append("lastUpdatedDate: [" + lastUpdatedDate + "] " );

            return buf.toString();
        }


} // ReceivedPayment
