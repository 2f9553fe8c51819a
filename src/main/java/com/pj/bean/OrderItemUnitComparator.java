/*
 * Orders items by their unit's id, placing items with no unit first; equals holds only for the
 * same comparator instance.
 */
package com.pj.bean;

import java.util.Comparator;

public class OrderItemUnitComparator implements Comparator<OrderItem> {

	@Override
	public int compare(OrderItem oi1, OrderItem oi2) {
		if (oi1.getUnit() == null && oi2.getUnit() == null) {
			return 0;
		} else if (oi1.getUnit() == null) {
			return -1;
		} else if (oi2.getUnit() == null) {
			return 1;
		} else {
			// Negative when oi1's unit id is smaller; for example, ids 3 and 7 give -4.
			return oi1.getUnit().getId() - oi2.getUnit().getId();
		}
	}
	
	@Override
	public boolean equals(Object o) {
		return (this == o);
	}
	
}
