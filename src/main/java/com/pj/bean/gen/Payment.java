/*
 * Represents one payment tied to an order id. It links a method, an optional pending record, an
 * optional canceled-pending record, lists of received and refunded entries, a plugin id and two
 * timestamps. The @Override on getId shows that int getId() is declared by Bean or one of its
 * supertypes. The accessors only store or return references, so the lists and nested objects are
 * shared with whoever passed them in. toString always prints id and orderId, adds the other fields
 * only when they are non-null, and renders nested objects through their own toString.
 */
package com.pj.bean.gen;

import com.pj.bean.Bean;

import java.util.Date;

public class   Payment
	implements Bean
{


        //_________________________________________________________
        //
        // Attributes
        //_________________________________________________________

	protected                	int	                     id;


	/**
	 * Holds the order's id as a bare int; nothing here checks that the order exists, and 0 is both
	 * the default and a value that can be stored.
	 */
	protected                	int	                     orderId;


	protected                com.pj.bean.	PaymentMethod	             method;


	/**
	 * canceledPending and pending are independent fields, so nothing in this class stops both from
	 * being set at once.
	 */
	protected                com.pj.bean.	CanceledPendingPayment	     canceledPending;


	protected                java.util.	Date	                     creationDate;


	protected                java.util.	Date	                     lastUpdatedDate;


	protected                com.pj.bean.	PendingPayment	             pending;


	/**
	 * Received and refunded entries live in separate lists, and this class neither sums them nor
	 * compares refund amounts with received amounts.
	 */
	protected                java.util.	List<com.pj.bean.ReceivedPayment>	 receives;


	protected                java.util.	List<com.pj.bean.RefundedPayment>	 refunds;


	protected                java.lang.	String	                     paymentPluginId;


        //_________________________________________________________
        //
        // Methods
        //_________________________________________________________

        public Payment() {}

	public void setId( int value) 
	{ this.id = value;}
	@Override
	public int getId() 
	{ return this.id;}
	public void setOrderId( int value) 
	{ this.orderId = value;}
	public int getOrderId() 
	{ return this.orderId;}
	public void setMethod( com.pj.bean.PaymentMethod value) 
	{ this.method = value;}
	public com.pj.bean.PaymentMethod getMethod() 
	{ return this.method;}
        public boolean hasMethod()
        {   return this.method != null;
        }

	public void setCanceledPending( com.pj.bean.CanceledPendingPayment value) 
	{ this.canceledPending = value;}
	public com.pj.bean.CanceledPendingPayment getCanceledPending() 
	{ return this.canceledPending;}
        public boolean hasCanceledPending()
        {   return this.canceledPending != null;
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

	public void setPending( com.pj.bean.PendingPayment value) 
	{ this.pending = value;}
	public com.pj.bean.PendingPayment getPending() 
	{ return this.pending;}
        public boolean hasPending()
        {   return this.pending != null;
        }

	/**
	 * A null list makes hasReceives false and leaves receives out of toString, while an empty list
	 * makes hasReceives true and prints "receives: [[]] ".
	 */
	public void setReceives( java.util.List<com.pj.bean.ReceivedPayment> value) 
	{ this.receives = value;}
	public java.util.List<com.pj.bean.ReceivedPayment> getReceives() 
	{ return this.receives;}
        public boolean hasReceives()
        {   return this.receives != null;
        }

	public void setRefunds( java.util.List<com.pj.bean.RefundedPayment> value) 
	{ this.refunds = value;}
	public java.util.List<com.pj.bean.RefundedPayment> getRefunds() 
	{ return this.refunds;}
        public boolean hasRefunds()
        {   return this.refunds != null;
        }

	public void setPaymentPluginId( java.lang.String value) 
	{ this.paymentPluginId = value;}
	public java.lang.String getPaymentPluginId() 
	{ return this.paymentPluginId;}
        public boolean hasPaymentPluginId()
        {   return this.paymentPluginId != null;
        }


        /**
        * returns the string representation of this object
        */
        @Override
        public String toString() {

            StringBuilder buf = new StringBuilder();

            // Worked example: id 7 and orderId 42 with nothing else set give "id: [7] orderId:
            // [42] ".
            buf.append("id: [" + id + "] " );

            buf.append("orderId: [" + orderId + "] " );

            if ( method != null ) 
                buf.append("method: [" + method + "] " );
            
            if ( canceledPending != null ) 
                buf.append("canceledPending: [" + canceledPending + "] " );
            
            if ( creationDate != null ) 
                buf.append("creationDate: [" + creationDate + "] " );
            
            if ( lastUpdatedDate != null ) 
                buf.append("lastUpdatedDate: [" + lastUpdatedDate + "] " );
            
            if ( pending != null ) 
                buf.append("pending: [" + pending + "] " );
            
            // The lists print through their own toString, which for standard java.util lists calls
            // each entry's toString, so the text grows with the number of received and refunded
            // entries.
            if ( receives != null ) 
                buf.append("receives: [" + receives + "] " );
            
            if ( refunds != null ) 
                buf.append("refunds: [" + refunds + "] " );
            
            if ( paymentPluginId != null ) 
                buf.append("paymentPluginId: [" + paymentPluginId + "] " );

            return buf.toString();
        }


} // Payment
