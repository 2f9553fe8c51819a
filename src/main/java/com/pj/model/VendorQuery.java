package com.pj.model;

import com.pj.bean.Vendor;
import com.rcc.model.BeanQuery;

/**
 * Vendor query model object, used to find objects from the database.
 */
public interface VendorQuery
    extends BeanQuery<Vendor> {
}
