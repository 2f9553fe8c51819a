/*
 * Holds one returned quantity of an order item as a mutable record: three ints, a boolean, two
 * dates and a reason object. Each field has its own getter and setter, with no validation and no
 * checks across fields. Reference fields also get a hasX test, which checks only for null.
 * Primitive fields have no such test, so an unset id or quantity reads as 0 and looks the same as
 * a stored 0. toString renders the fields in declaration order and leaves out any null reference.
 */
package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
* 
* Generated bean object for OrderItemReturn
*/
public class OrderItemReturn implements Identifiable, Serializable
{


        //_________________________________________________________
        //
        // Attributes
        //_________________________________________________________

	protected                	int	                         orderItemId;
	protected                	int	                         quantity;
	protected                java.util.	Date	                     creationDate;
	protected                java.util.	Date	                     lastUpdatedDate;
	/**
	 * This field is typed by com.pj.bean.OrderItemReturnReason, not by the class of the same name
	 * in this package, so toString prints whatever that type's toString returns.
	 */
	protected                com.pj.bean.	OrderItemReturnReason	     reason;
	protected                	boolean	                         restocked;
	protected                	int	                         id;


        //_________________________________________________________
        //
        // Methods
        //_________________________________________________________

        public OrderItemReturn() {}

	public void setOrderItemId( int value) 
	{ this.orderItemId = value;}
	public int getOrderItemId() 
	{ return this.orderItemId;}
	public void setQuantity( int value) 
	{ this.quantity = value;}
	public int getQuantity() 
	{ return this.quantity;}
	/**
	 * Stores the caller's Date reference without copying it, so later changes to that Date object
	 * show through getCreationDate and toString; setLastUpdatedDate behaves the same way.
	 */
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

	public void setReason( com.pj.bean.OrderItemReturnReason value) 
	{ this.reason = value;}
	public com.pj.bean.OrderItemReturnReason getReason() 
	{ return this.reason;}
        public boolean hasReason()
        {   return this.reason != null;
        }

	public void setRestocked( boolean value) 
	{ this.restocked = value;}
	/**
	 * This getter uses the get prefix for a boolean; a new instance returns false, the same value
	 * as after setRestocked(false).
	 */
	public boolean getRestocked() 
	{ return this.restocked;}
	public void setId( int value) 
	{ this.id = value;}
	public int getId() 
	{ return this.id;}

        /**
        * returns the string representation of this object
        */
        @Override
        public String toString() {

            StringBuilder buf = new StringBuilder();

            // Worked example: orderItemId 5, quantity 2, restocked false, id 9 and all references
            // null give "orderItemId: [5] quantity: [2] restocked: [false] id: [9] ", which ends
            // with a trailing space.
            buf.append("orderItemId: [" + orderItemId + "] " );
            buf.append("quantity: [" + quantity + "] " );

            // Dates go through Date.toString, so the printed text depends on the JVM's default
            // time zone.
            if ( creationDate != null ) 
                buf.append("creationDate: [" + creationDate + "] " );
            
            if ( lastUpdatedDate != null ) 
                buf.append("lastUpdatedDate: [" + lastUpdatedDate + "] " );
            
            if ( reason != null ) 
                buf.append("reason: [" + reason + "] " );
            
            buf.append("restocked: [" + restocked + "] " );
            buf.append("id: [" + id + "] " );

            return buf.toString();
        }


} // OrderItemReturn
