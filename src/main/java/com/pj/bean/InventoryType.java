package com.pj.bean;

/**
 * Enum used to determine type of inventory data.
 *
 */
public enum InventoryType
{
	/**
	 * Names the three inventory counts kept on Inventory, other than reserved.
	 */
	RESERVABLE, PURCHASABLE, IN_STOCK;
}
