package com.pj.service;

import com.pj.bean.Weight;

/**
 * Returns a Weight in the requested unit; the unit argument is the nested Weight.WeightUnit enum.
 */
public interface DomainService {
	/**
	 * Convert weight to another unit
	 * @param weight weight to convert
	 * @param unit unit to convert to
	 * @return converted weight
	 */
	Weight convertWeight(Weight weight, Weight.WeightUnit unit);
}
