/*
 * Holds an int id with a name, a description, a Script object, a parameter string and two
 * timestamps. Each field has a getter and setter, and each reference field has a null test; no
 * setter validates or trims its input. Because the class implements Serializable, Java
 * serialization of an instance also writes the Script it holds. That fails with
 * NotSerializableException if the Script object's class is not serializable.
 */
package com.pj.bean.gen;

import com.rcc.beans.Identifiable;

import java.io.Serializable;

/**
* 
* Generated bean object for ProductRestriction
*/
public class ProductRestriction 
            implements Identifiable, Serializable
{


        //_________________________________________________________
        //
        // Attributes
        //_________________________________________________________

	protected                	int	                     id;


	protected                java.lang.	String	                     name;


	protected                java.lang.	String	                     description;


	/**
	 * script and parameter are kept as separate fields; this class neither runs the script nor
	 * passes the parameter to it.
	 */
	protected                com.pj.bean.	Script	                     script;


	protected                java.util.	Date	                     creationDate;


	protected                java.util.	Date	                     lastUpdatedDate;


	/**
	 * As with the other strings, an empty parameter counts as present, because hasParameter tests
	 * only for null.
	 */
	protected                java.lang.	String	                     parameter;


        //_________________________________________________________
        //
        // Methods
        //_________________________________________________________

        public ProductRestriction() {}

	public void setId( int value) 
	{ this.id = value;}
	public int getId() 
	{ return this.id;}
	public void setName( java.lang.String value) 
	{ this.name = value;}
	public java.lang.String getName() 
	{ return this.name;}
        public boolean hasName()
        {   return this.name != null;
        }

	public void setDescription( java.lang.String value) 
	{ this.description = value;}
	public java.lang.String getDescription() 
	{ return this.description;}
        public boolean hasDescription()
        {   return this.description != null;
        }

	public void setScript( com.pj.bean.Script value) 
	{ this.script = value;}
	public com.pj.bean.Script getScript() 
	{ return this.script;}
        public boolean hasScript()
        {   return this.script != null;
        }

	public void setCreationDate( java.util.Date value) 
	{ this.creationDate = value;}
	public java.util.Date getCreationDate() 
	{ return this.creationDate;}
        public boolean hasCreationDate()
        {   return this.creationDate != null;
        }

	public void setLastUpdatedDate( java.util.Date value) 
	{ this.lastUpdatedDate = value;}
	public java.util.Date getLastUpdatedDate() 
	{ return this.lastUpdatedDate;}
        public boolean hasLastUpdatedDate()
        {   return this.lastUpdatedDate != null;
        }

	public void setParameter( java.lang.String value) 
	{ this.parameter = value;}
	public java.lang.String getParameter() 
	{ return this.parameter;}
        public boolean hasParameter()
        {   return this.parameter != null;
        }


        /**
        * returns the string representation of this object
        */
        @Override
        public String toString() {

            // Worked example: id 4, name "age" and parameter "18" with other fields null give "id:
            // [4] name: [age] parameter: [18] ".
            StringBuilder buf = new StringBuilder();

            buf.append("id: [" + id + "] " );

            if ( name != null ) 
                buf.append("name: [" + name + "] " );
            
            if ( description != null ) 
                buf.append("description: [" + description + "] " );
            
            // The Script is printed through its own toString, so that part of the text comes from
            // the Script type rather than from this class.
            if ( script != null ) 
                buf.append("script: [" + script + "] " );
            
            if ( creationDate != null ) 
                buf.append("creationDate: [" + creationDate + "] " );
            
            if ( lastUpdatedDate != null ) 
                buf.append("lastUpdatedDate: [" + lastUpdatedDate + "] " );
            
            if ( parameter != null ) 
                buf.append("parameter: [" + parameter + "] " );

            return buf.toString();
        }


} // ProductRestriction
