/*
 * Adapts CouponModel to the BeanQuery interface for coupon types by forwarding the id and
 * full-list lookups. The paged findAll and findCount throw UnsupportedOperationException.
 */
package com.pj.model.impl;

import com.pj.bean.CouponType;
import com.pj.model.CouponModel;
import com.rcc.model.BeanQuery;

import java.util.List;

public class CouponTypeQueryImpl implements BeanQuery<CouponType> {
    
    private CouponModel couponModel;
    
    /**
     * Must be called before any find method, or couponModel is still null when it is used.
     */
    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }

    public CouponType findById(int id) {
        return couponModel.findCouponTypeById(id);
    }

    public List<CouponType> findAll() {
        return couponModel.findAllCouponTypes();
    }

    public List<CouponType> findAll(int offset, int limit) {
        throw new UnsupportedOperationException();
    }

    public int findCount() {
        throw new UnsupportedOperationException();
    }   

    
}
