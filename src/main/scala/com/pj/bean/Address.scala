/*
 * Holds one postal address of a visitor as a mutable bean. BeanProperty generates Java getters and
 * setters for every field, so mapping code can fill an empty instance. Two auxiliary constructors
 * build a filled instance in one step instead. Extra accessor pairs expose the two flags under
 * shorter names, and toString renders most fields through Spring's ToStringCreator.
 */
package com.pj.bean

import org.springframework.core.style.ToStringCreator
import scala.beans.BeanProperty

class Address extends Bean {

	/**
	 * Defaults to 0. Only the full constructor or the setter assigns it; the copy constructor
	 * leaves it at 0.
	 */
	@BeanProperty var id         :Int    = _
	@BeanProperty var visitorId  :Int    = _
	@BeanProperty var firstName  :String = _
	@BeanProperty var lastName   :String = _
	@BeanProperty var addressLine1 :String = _
    @BeanProperty var addressLine2 :String = _
    @BeanProperty var city       :String = _
    @BeanProperty var regionName :String = _
    @BeanProperty var postalCode :String = _
    @BeanProperty var addressText :String = _
    @BeanProperty var isActive   :Boolean = _
    @BeanProperty var isDiscrete   :Boolean = _
    @BeanProperty var region     :Region = _
    @BeanProperty var country    :Country = _
    @BeanProperty var creationDate   :java.util.Date = _
    @BeanProperty var lastUpdatedDate    :java.util.Date = _


    // Each parameter is stored in the field of the same name. The this() call must come first,
    // because Scala requires an auxiliary constructor to begin by calling another constructor.
    def this(
	id         :Int,
	visitorId  :Int,
	firstName  :String,
	lastName   :String,
	addressLine1 :String,
	addressLine2 :String,
	city       :String,
	regionName :String,
	postalCode :String,
	addressText :String,
    isActive   :Boolean,
    isDiscrete :Boolean,
    region     :Region,
    country    :Country,
    creationDate   :java.util.Date,
    lastUpdatedDate   :java.util.Date) = {

    	this()
        this.id = id
        this.visitorId = visitorId
        this.firstName = firstName
        this.lastName = lastName
        this.addressLine1 = addressLine1
        this.addressLine2 = addressLine2
        this.city = city
        this.regionName = regionName
        this.postalCode = postalCode
        this.addressText = addressText
        this.isActive = isActive
        this.isDiscrete = isDiscrete
        this.region = region
        this.country = country
        this.creationDate = creationDate
        this.lastUpdatedDate = lastUpdatedDate
    }
    
    // Copies id, creationDate and lastUpdatedDate are not taken over, so the result has id 0 and
    // null dates. Region and country are assigned by reference, so both instances share the same
    // objects.
    def this(a:Address) = {
        this()
        this.visitorId = a.visitorId
        this.firstName = a.firstName
        this.lastName = a.lastName
        this.addressLine1 = a.addressLine1
        this.addressLine2 = a.addressLine2
        this.city = a.city
        this.regionName = a.regionName
        this.postalCode = a.postalCode
        this.addressText = a.addressText
        this.isActive = a.isActive
        this.isDiscrete = a.isDiscrete
        this.region = a.region
        this.country = a.country
    }
    
    // Works on the same field as the generated setIsActive, but also exposes the flag as a bean
    // property named active.
    def setActive(isActive :Boolean) :scala.Unit = {
    	this.isActive = isActive
    }    

    def getActive() :Boolean = {
    	this.isActive
    }
    
    def setDiscrete(isDiscrete :Boolean) :scala.Unit = {
    	this.isDiscrete = isDiscrete
    }    

    def getDiscrete() :Boolean = {
    	this.isDiscrete
    }    

    // True only when both names are exactly "{Order}", compared case-sensitively. For example,
    // first name "{Order}" with last name "Smith" gives false.
    def legacyOrderAddress() :Boolean = {

      if (firstName.equals("{Order}") && lastName.equals("{Order}"))
        true
      else false
    }

    // Leaves out creationDate and lastUpdatedDate.
    override def toString() :String = {
        val c = new ToStringCreator(this)
        c.append("id", this.id)
        c.append("visitorId", this.visitorId)
        c.append("firstName", this.firstName)
        c.append("lastName", this.lastName)
        c.append("addressLine1", this.addressLine1)
        c.append("addressLine2", this.addressLine2)
        c.append("city", this.city)
        c.append("postalCode", this.postalCode)
        c.append("region", this.region)
        c.append("regionName", this.regionName)
        c.append("country", this.country)
        c.append("isActive", this.isActive)
        c.append("isDiscrete", this.isDiscrete)
        c.append("addressText", this.addressText)
        c.toString
    }
    
}
