/*
 * Holds one record tied to an order item: the item id and a client IP, given to the two-argument
 * constructor, plus an id and creation and update dates set through setters. toString lists all
 * five fields.
 */
package com.pj.bean;

import java.io.Serializable;
import java.util.Date;

import org.springframework.core.style.ToStringCreator;

public class OrderItemDownload implements Serializable, Identifiable {

	private int id;
	private int orderItemId;
	private String clientIp;
	private Date creationDate;
	private Date lastUpdatedDate;
	
	public OrderItemDownload() {
		
	}
	
	/**
	 * The id stays 0 and both dates stay null until their setters are called.
	 */
	public OrderItemDownload(int oiid, String clientIp) {
		this.orderItemId = oiid;
		this.clientIp = clientIp;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	public void setOrderItemId(int orderItemId) {
		this.orderItemId = orderItemId;
	}
	
	public int getOrderItemId() {
		return orderItemId;
	}
	
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	
	public String getClientIp() {
		return clientIp;
	}
	
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}
	
	public void setLastUpdatedDate(Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}
	
	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public String toString() {
		ToStringCreator c = new ToStringCreator(this);	
		c.append("id", id);
		c.append("orderItemId", orderItemId);
		c.append("clientIp", clientIp);
		c.append("creationDate", creationDate);
		c.append("lastUpdatedDate", lastUpdatedDate);
		return c.toString();
	}
	
}
