/*
 * Converts weights between units, using per-unit factors looked up by unit name.
 */
package com.pj.service.impl;

import com.pj.bean.Weight;
import com.pj.bean.WeightUnit;
import com.pj.model.DomainQuery;
import com.pj.service.DomainService;

public class DomainServiceImpl implements DomainService {

	private DomainQuery domainQuery;

	public void setDomainQuery(DomainQuery domainQuery) {
		this.domainQuery = domainQuery;
	}

	/**
	 * The same unit returns a new Weight built from the given one. Otherwise the amount is divided
	 * by the source factor and multiplied by the target factor, so 10 with factors 2 and 4 gives
	 * 5, then 20.
	 */
	public Weight convertWeight(Weight weight, Weight.WeightUnit toUnit) {
		if (weight.getUnit() == toUnit) {
			return new Weight(weight);
		} else {
			WeightUnit weightUnit = domainQuery.findWeightUnitByName(weight.getUnit().name());
			WeightUnit toWeightUnit = domainQuery.findWeightUnitByName(toUnit.name());
			double kgs = weight.getAmount() / weightUnit.getKgConversion();
			return new Weight(kgs * toWeightUnit.getKgConversion(), toUnit);
		}
	}

}
