/*
 * Describes a return reason as an int id, an optional description and two optional timestamps,
 * each with a getter and setter and, for the references, a null test. Nothing here requires
 * description to be non-empty or lastUpdatedDate to come after creationDate; values are returned
 * exactly as they were stored. toString always shows the id and adds each other field only when it
 * is non-null.
 */
package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;
import java.util.Date;

/**
* 
* Generated bean object for OrderItemReturnReason
*/
public class OrderItemReturnReason implements Identifiable, Serializable
{


        //_________________________________________________________
        //
        // Attributes
        //_________________________________________________________

	protected                	int	                     id;
	protected                java.lang.	String	                     description;
	protected                java.util.	Date	                     creationDate;
	protected                java.util.	Date	                     lastUpdatedDate;


        //_________________________________________________________
        //
        // Methods
        //_________________________________________________________

        public OrderItemReturnReason() {}

	public void setId( int value) 
	{ this.id = value;}
	public int getId() 
	{ return this.id;}
	/**
	 * An empty string counts as present here, because hasDescription returns true for it and
	 * toString prints "description: [] ".
	 */
	public void setDescription( String value) 
	{ this.description = value;}
	public String getDescription() 
	{ return this.description;}
        public boolean hasDescription()
        {   return this.description != null;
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

            // Worked example: id 3 with description "damaged" and no dates gives "id: [3]
            // description: [damaged] ".
            buf.append("id: [" + id + "] " );

            if ( description != null ) 
                buf.append("description: [" + description + "] " );
            
            if ( creationDate != null ) 
                buf.append("creationDate: [" + creationDate + "] " );
            
            if ( lastUpdatedDate != null ) 
                buf.append("lastUpdatedDate: [" + lastUpdatedDate + "] " );
            

            return buf.toString();
        }


} // OrderItemReturnReason
