/*
 * A batch record with an id, a name, locked and active flags, dates and its orders. Each flag has
 * two setters and two getters that share one field, so either property naming style binds to it.
 * equals and hashCode cover id, name, both flags, creationDate and the orders, but not
 * lastUpdatedDate.
 */
package com.pj.bean;

import com.elneren.bean.Searchable;

import java.util.Date;
import java.util.List;

import org.springframework.core.style.ToStringCreator;

public class Batch implements Bean, Searchable {
	private int id;
	private String name;
	private boolean isLocked;
	private boolean isActive;
	private Date creationDate;
	private Date lastUpdatedDate;
	private List<Order> orders;
	
	public Batch() {}
	
	public Batch(int id) {
		this.id = id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * setIsLocked and setLocked write the same field, as getIsLocked and isLocked read it; the
	 * active pair works the same way.
	 */
	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public boolean getIsLocked() {
		return isLocked;
	}

	public boolean isLocked() {
		return isLocked;
	}
	
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean getIsActive() {
		return isActive;
	}
	
	public boolean isActive() {
		return isActive;
	}
	
	/**
	 * @return All orders in this batch
	 */
	public List<Order> getOrders() {
		return orders;
	}

	/**
	 * @param orders All orders in this batch
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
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
	
	@Override
	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}
	@Override
	public int hashCode() {
		// Uses the usual 17/37 accumulation and mixes in each order in list sequence, so
		// reordering the orders changes the hash. A null list and an empty list both add nothing,
		// which matches equals treating them as equal.
		int hc = 17;
		hc = 37 * hc + id;
		hc = 37 * hc + (name == null ? 0 : name.hashCode());
		hc = 37 * hc + (isLocked ? 1 : 0);
		hc = 37 * hc + (isActive ? 1 : 0);
		hc = 37 * hc + (creationDate == null ? 0 : creationDate.hashCode());
		if (orders != null) {
			for (Order o : orders) {
				hc = 37 * hc + (o == null ? 0 : o.hashCode());
			}
		}
		return hc;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (o == null) return false;
		if (!(o instanceof Batch)) return false;
	
		Batch v = (Batch)o;
		
		// Compare sublists.
		if (v.orders == null) {
			if ((orders != null) && (orders.size() > 0)) return false;
		} else {
			if (orders != null) {
				if (!v.orders.equals(orders)) return false;
			} else if (v.orders.size() > 0) return false;
		}
		
		// lastUpdatedDate takes no part in equality.
		return (v.id == id)
			&& ((v.name == null) ? name == null : v.name.equals(name))
			&& (v.isLocked == isLocked)
			&& (v.isActive == isActive)
			&& ((v.creationDate == null) ? creationDate == null : v.creationDate.equals(creationDate));
	}
	
	@Override
	public String toString() {
		// Leaves out lastUpdatedDate.
		ToStringCreator c = new ToStringCreator(this);
		c.append("id", id);
		c.append("name", name);
		c.append("orders", orders);
		c.append("isActive", isActive);
		c.append("isLocked", isLocked);
		c.append("creationDate", creationDate);
		return c.toString();
	}
}
