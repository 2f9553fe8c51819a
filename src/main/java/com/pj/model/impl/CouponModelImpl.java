/*
 * Gathers data-access operations for coupons, coupon types, coupon instances and restrictions, and
 * for the links between coupons, orders and order items. Each method maps onto one statement in
 * the coupon namespace. Lookups by id throw ObjectNotFoundException on a miss, whereas lookups by
 * code or name return null. Creates return the key yielded by the insert statement and deletes
 * return affected row counts. Link writes put their ints into a HashMap whose keys must match the
 * property names the statement reads. The template comes from ModelBase, so any call may go to the
 * read-only source.
 */
package com.pj.model.impl;

import com.pj.bean.Coupon;
import com.pj.bean.CouponInstance;
import com.pj.bean.CouponRestriction;
import com.pj.bean.CouponType;
import com.pj.bean.Discount;
import com.pj.model.CouponModel;
import com.pj.model.ObjectNotFoundException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CouponModelImpl extends ModelBase implements CouponModel {
    
    @SuppressWarnings("unused")
    private static final Log log = LogFactory.getLog(CouponModelImpl.class);

    /**
     * Throws rather than returning null, so callers can use the result directly. findCouponByCode
     * below behaves differently.
     */
    public Coupon findCouponById(int id) {
        Coupon coupon = (Coupon) getSqlMapClientTemplate().queryForObject("coupon.findCouponById",id);
        if (coupon == null) {
            throw new ObjectNotFoundException("Coupon ID: "+id);
        }
        return coupon;
    }

    /**
     * Mirrors findCouponById through a separate statement, with the same not-found rule.
     */
    public Coupon findCouponByIdForUpdate(int id) {
        Coupon coupon = (Coupon) getSqlMapClientTemplate().queryForObject("coupon.findCouponByIdForUpdate",id);
        if (coupon == null) {
            throw new ObjectNotFoundException("Coupon ID: "+id);
        }
        return coupon;
    }

    /**
     * Returns null for an unknown code rather than throwing, so callers must test the result.
     */
    public Coupon findCouponByCode(String code) {
        return (Coupon) getSqlMapClientTemplate().queryForObject("coupon.findCouponByCode",code);
    }
    
    @SuppressWarnings("unchecked")
    public List<Coupon> findCouponsByVisitor(int visitorId) {
        return getSqlMapClientTemplate().queryForList("coupon.findCouponsByVisitor", visitorId);
    }
    
    @SuppressWarnings("unchecked")
    public List<Coupon> findCouponsByProduct(int productId) {
        return getSqlMapClientTemplate().queryForList("coupon.findCouponsByProduct", productId);
    }   

    /**
     * Skips offset rows and returns at most limit. With offset 20 and limit 10, the caller gets
     * rows 21 to 30 in the order the statement returns them.
     */
    @SuppressWarnings("unchecked")
    public List<Coupon> findAllCoupons(int offset,int limit) {
        return getSqlMapClientTemplate().queryForList("coupon.findAllCoupons", null, offset, limit);
    }

    @SuppressWarnings("unchecked")
    public List<Coupon> findCouponsByType(int couponTypeId) {
        return getSqlMapClientTemplate().queryForList("coupon.findCouponsByType", couponTypeId);
    }

    /**
     * The result is unboxed to int, so the count statement must return a non-null Integer.
     */
    public int findCouponCount() {
        return (Integer) getSqlMapClientTemplate().queryForObject("coupon.findCouponCount");
    }

    public CouponType findCouponTypeById(int id) {
        CouponType couponType = (CouponType) getSqlMapClientTemplate().queryForObject("coupon.findCouponTypeById",id);
        if (couponType == null) {
            throw new ObjectNotFoundException("Coupon type ID: "+id);
        }
        return couponType;
    }

    /**
     * This is the unpaged overload. The paged overload below uses the same statement name.
     */
    @SuppressWarnings("unchecked")
    public List<CouponType> findAllCouponTypes() {
        return getSqlMapClientTemplate().queryForList("coupon.findAllCouponTypes");
    }

    @SuppressWarnings("unchecked")
    public List<CouponType> findAllCouponTypes(int offset,int limit) {
        // queryForList(String, int, int) takes no parameter: offset rows are skipped and at most
        // limit returned, as findAllCoupons does with its null parameter.
        return getSqlMapClientTemplate().queryForList("coupon.findAllCouponTypes",offset,limit);
    }

    public int findCouponTypeCount() {
        return (Integer) getSqlMapClientTemplate().queryForObject("coupon.findCouponTypeCount");
    }

    public CouponInstance findCouponInstanceById(int id) {
        CouponInstance couponInstance = (CouponInstance) getSqlMapClientTemplate().queryForObject("coupon.findCouponInstanceById",id);
        if (couponInstance == null) {
            throw new ObjectNotFoundException("Coupon instance ID: "+id);
        }
        return couponInstance;
    }

    /**
     * Returns the key the insert statement yields, unboxed to int.
     */
    public int createCoupon(Coupon coupon) {
        Integer id = (Integer) getSqlMapClientTemplate().insert("coupon.insertCoupon", coupon);
        return id.intValue();
    }

    /**
     * No required row count is given, so an update that matches no row passes silently, unlike the
     * updates in ConfigUpdateImpl.
     */
    public void updateCoupon(Coupon coupon) {
        getSqlMapClientTemplate().update("coupon.updateCoupon", coupon);
    }

    /**
     * Returns the number of rows deleted, so 0 means no coupon had that id.
     */
    public int deleteCoupon(int id) {
        return getSqlMapClientTemplate().delete("coupon.deleteCoupon",id);
    }

    public int createCouponType(CouponType couponType) {
        Integer id = (Integer) getSqlMapClientTemplate().insert("coupon.insertCouponType", couponType);
        return id.intValue();
    }

    public void updateCouponType(CouponType couponType) {
        getSqlMapClientTemplate().update("coupon.updateCouponType", couponType);
    }

    public int deleteCouponType(int id) {
        return getSqlMapClientTemplate().delete("coupon.deleteCouponType",id);
    }

    public int createCouponInstance(CouponInstance couponInstance) {
        Integer id = (Integer) getSqlMapClientTemplate().insert("coupon.insertCouponInstance", couponInstance);
        return id.intValue();
    }

    public void updateCouponInstance(CouponInstance couponInstance) {
        getSqlMapClientTemplate().update("coupon.updateCouponInstance", couponInstance);
    }

    public int deleteCouponInstance(int id) {
        return getSqlMapClientTemplate().delete("coupon.deleteCouponInstance",id);
    }
    
    /**
     * The map keys couponId, orderId and discount must match the property names in
     * insertCouponOrder. Renaming one breaks the binding without any compile error.
     */
    public void createCouponOrder(int couponId, int orderId, int discount) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("couponId",couponId);
        param.put("orderId",orderId);
        param.put("discount",discount);
        getSqlMapClientTemplate().insert("coupon.insertCouponOrder",param);
    }

    /**
     * Takes orderId first, whereas createCouponOrder takes couponId first, yet both bind the same
     * three keys. Swapping arguments at a call site still compiles because both are int.
     */
    public void createOrderDiscount(int orderId, int couponId, int discount) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("orderId",orderId);
        param.put("couponId",couponId);
        param.put("discount",discount);
        getSqlMapClientTemplate().insert("coupon.insertOrderDiscount",param);
    }

    /**
     * Binds the same keys as createOrderDiscount, except that orderItemId replaces orderId.
     */
    public void createOrderItemDiscount(int orderItemId, int couponId, int discount) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("orderItemId",orderItemId);
        param.put("couponId",couponId);
        param.put("discount",discount);
        getSqlMapClientTemplate().insert("coupon.insertOrderItemDiscount",param);
    }

    /**
     * start and end are passed as named parameters. How the bounds are compared, and what a null
     * date does, are set by the statement.
     */
    @SuppressWarnings("unchecked")
    public List<Discount> findOrderDiscountsByDate(Date start, Date end) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("start",start);
        param.put("end",end);
        return getSqlMapClientTemplate().queryForList("coupon.findOrderDiscountsByDate",param);
    }

    @SuppressWarnings("unchecked")
    public List<Discount> findOrderItemDiscountsByDate(Date start, Date end) {
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("start",start);
        param.put("end",end);
        return getSqlMapClientTemplate().queryForList("coupon.findOrderItemDiscountsByDate",param);
    }

    /**
     * couponId is the statement parameter, and the list holds order ids as Integer. offset rows
     * are skipped and at most limit are returned.
     */
    @SuppressWarnings("unchecked")
    public List<Integer> findOrdersByCoupon(int couponId, int offset, int limit) {
        return getSqlMapClientTemplate().queryForList("coupon.findOrdersByCoupon",couponId,offset,limit);
    }

    @SuppressWarnings("unchecked")
    public List<Integer> findOrderItemsByCoupon(int couponId, int offset, int limit) {
        return getSqlMapClientTemplate().queryForList("coupon.findOrderItemsByCoupon",couponId,offset,limit);
    }
    
    @SuppressWarnings("unchecked")
    public List<CouponRestriction> findAllCouponRestrictions() {
        return getSqlMapClientTemplate().queryForList("coupon.findAllCouponRestrictions",null);
    }

    @SuppressWarnings("unchecked")
    public List<CouponRestriction> findCouponRestrictionsByCoupon(int couponId) {
        return getSqlMapClientTemplate().queryForList("coupon.findCouponRestrictionsByCoupon",couponId);
    }
    
    /**
     * Throws on a miss, while findCouponRestrictionByName returns null.
     */
    public CouponRestriction findCouponRestrictionById(int id) {
        CouponRestriction couponRestriction = 
            (CouponRestriction) getSqlMapClientTemplate().queryForObject("coupon.findCouponRestrictionById",id);
        if (couponRestriction == null) {
            throw new ObjectNotFoundException("Coupon Restriction ID: "+id);
        }
        return couponRestriction;
    }

    public CouponRestriction findCouponRestrictionByName(String name) {
        return (CouponRestriction) getSqlMapClientTemplate().queryForObject("coupon.findCouponRestrictionByName",name);
    }

    /**
     * The Integer is auto-unboxed by the return instead of by intValue(), with the same effect as
     * the other creates.
     */
    public int createCouponRestriction(CouponRestriction couponRestriction) {
        Integer id = (Integer) getSqlMapClientTemplate().insert("coupon.insertCouponRestriction", couponRestriction);
        return id;
    }

    public void updateCouponRestriction(CouponRestriction couponRestriction) {
        getSqlMapClientTemplate().update("coupon.updateCouponRestriction", couponRestriction);
    }

    public int deleteCouponRestriction(int id) {
        return getSqlMapClientTemplate().delete("coupon.deleteCouponRestriction",id);
    }

    /**
     * Links a coupon to a restriction and stores the string parameter as given. The map keys must
     * match insertRestrictedCoupon.
     */
    public void createRestrictedCoupon(int couponId, int couponRestrictionId, String parameter) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("couponId",couponId);
        params.put("couponRestrictionId",couponRestrictionId);
        params.put("parameter",parameter);
        getSqlMapClientTemplate().insert("coupon.insertRestrictedCoupon",params);
    }

    /**
     * Deletes by the pair of ids and returns the number of links removed, which is 0 when the pair
     * is not linked.
     */
    public int deleteRestrictedCoupon(int couponId, int couponRestrictionId) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("couponId",couponId);
        params.put("couponRestrictionId",couponRestrictionId);
        return getSqlMapClientTemplate().delete("coupon.deleteRestrictedCoupon",params);
    }
}
