/*
 * Signals that a unit is out of one type of inventory, carrying both values as fields. The message
 * is built from the type's string form and the unit id, for example ending "for unit 42".
 */
package com.pj.bean;

public class OutOfInventoryException extends InventoryException {

	private int unitId;
	private InventoryType inventoryType;

	/**
	 * Leaves the message unset and both fields at their defaults; the setters can fill the fields
	 * later.
	 */
	public OutOfInventoryException() {
		
	}
	
	public OutOfInventoryException(InventoryType inventoryType, int unitId) {
		super("Out of " + inventoryType + " inventory for unit " + unitId);
		this.inventoryType = inventoryType;
		this.unitId = unitId;
	}
	
	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}
	
	public int getUnitId() {
		return unitId;
	}
	
	public void setInventoryType(InventoryType inventoryType) {
		this.inventoryType = inventoryType;
	}

	public InventoryType getInventoryType() {
		return inventoryType;
	}
}
