/*
 * Holds four processing flags for one order item, keyed by orderItemId: inventory updated, email
 * sent, membership processed and picklist printed. Each flag can be set through setIsX or setX and
 * read through getIsX or isX. All four accessors share one field, so a value written under either
 * naming reads back under both. Flags are false until set, and toString lists the id and all four
 * flags.
 */
package com.pj.bean;

import java.io.Serializable;

import org.springframework.core.style.ToStringCreator;

public class OrderItemWorkflowStatus implements Serializable {

	private int orderItemId;
	private boolean isInventoryUpdated;
	private boolean isEmailSent;
	private boolean isMembershipProcessed;
	private boolean isPicklistPrinted;
	
	public void setOrderItemId(int orderItemId) {
		this.orderItemId = orderItemId;
	}
	
	public int getOrderItemId() {
		return orderItemId;
	}

	/**
	 * This setter and setMembershipProcessed write the same field. Any new flag needs the same
	 * four-accessor pattern to be readable under both namings.
	 */
	public void setIsMembershipProcessed(boolean isMembershipProcessed) {
		this.isMembershipProcessed = isMembershipProcessed;
	}
	
	public void setMembershipProcessed(boolean isMembershipProcessed) {
		this.isMembershipProcessed = isMembershipProcessed;
	}
	
	public boolean getIsMembershipProcessed() {
		return isMembershipProcessed;
	}
	
	public boolean isMembershipProcessed() {
		return isMembershipProcessed;
	}

	public void setIsEmailSent(boolean isEmailSent) {
		this.isEmailSent = isEmailSent;
	}
	
	public void setEmailSent(boolean isEmailSent) {
		this.isEmailSent = isEmailSent;
	}
	
	public boolean getIsEmailSent() {
		return isEmailSent;
	}
	
	public boolean isEmailSent() {
		return isEmailSent;
	}

	public void setIsPicklistPrinted(boolean isPicklistPrinted) {
		this.isPicklistPrinted = isPicklistPrinted;
	}
	
	public void setPicklistPrinted(boolean isPicklistPrinted) {
		this.isPicklistPrinted = isPicklistPrinted;
	}
	
	public boolean getIsPicklistPrinted() {
		return isPicklistPrinted;
	}
	
	public boolean isPicklistPrinted() {
		return isPicklistPrinted;
	}
	
	public void setIsInventoryUpdated(boolean isInventoryUpdated) {
		this.isInventoryUpdated = isInventoryUpdated;
	}
	
	public void setInventoryUpdated(boolean isInventoryUpdated) {
		this.isInventoryUpdated = isInventoryUpdated;
	}
	
	public boolean getIsInventoryUpdated() {
		return isInventoryUpdated;
	}
	
	public boolean isInventoryUpdated() {
		return isInventoryUpdated;
	}
	
	public String toString() {
		ToStringCreator c = new ToStringCreator(this);
		c.append("orderItemId", orderItemId);
		c.append("isEmailSent", isEmailSent);
		c.append("isMembershipProcessed", isMembershipProcessed);
		c.append("isPicklistPrinted", isPicklistPrinted);
		c.append("isInventoryUpdated", isInventoryUpdated);
		return c.toString();
	}
	
}
