package com.pj.model;

import com.pj.bean.Coupon;
import com.pj.bean.CouponInstance;
import com.pj.bean.CouponRestriction;
import com.pj.bean.CouponType;
import com.pj.bean.Discount;

import java.util.Date;
import java.util.List;

/**
 * Model for coupons discounts.
 */
public interface CouponModel {
    
    /**
     * @param couponId primary key of the {@link Coupon}
     */
    public Coupon findCouponById(int couponId);

    /**
     * @param couponId primary key of the {@link Coupon}
     */
    public Coupon findCouponByIdForUpdate(int couponId);
    
    /**
     * @param code coupon code specified to the {@link Coupon}
     */
    public Coupon findCouponByCode(String code);
    
    /**
     * Returns all coupons applying offset and limit
     */
    public List<Coupon> findAllCoupons(int offset, int limit);
    
    /**
     * Returns all coupons belonging to the coupon type
     */
    public List<Coupon> findCouponsByType(int couponTypeId);
    
    /**
     * Total coupons, for paging with findAllCoupons.
     */
    public int findCouponCount();
    
    /**
     * Returns a {@link CouponType} object having the specified id
     */
    public CouponType findCouponTypeById(int couponTypeId);
    
    /**
     * Returns a {@link List} of all {@link CouponType}
     */
    public List<CouponType> findAllCouponTypes();
    
    /**
     * Returns a {@link List} applying the offset and limit
     */
    public List<CouponType> findAllCouponTypes(int offset, int limit);
    
    public int findCouponTypeCount();
    
    /**
     * Returns a {@link CouponInstance} with the specified id.
     */
    public CouponInstance findCouponInstanceById(int couponInstanceId);
    
    /**
     * Returns the new primary key; the create methods below do the same for their types.
     */
    public int createCoupon(Coupon coupon);
    
    public void updateCoupon(Coupon coupon);
    
    /**
     * The delete methods return an int count from the deletion.
     */
    public int deleteCoupon(int couponId);
    
    public int createCouponType(CouponType couponType);
    
    public void updateCouponType(CouponType couponType);
    
    public int deleteCouponType(int couponTypeId);
    
    public int createCouponInstance(CouponInstance couponInstance);
    
    public void updateCouponInstance(CouponInstance couponInstance);
    
    public int deleteCouponInstance(int couponInstanceId);
    
    /**
     * Records a discount amount taken from a coupon on a whole order.
     */
    public void createOrderDiscount(int orderId, int couponId, int amount);
    
    /**
     * Records a discount amount taken from a coupon on one order item.
     */
    public void createOrderItemDiscount(int orderItemId, int couponId, int amount);
    
    /**
     * Returns all {@link Discount} applied to orders during the 
     * specified period
     */
    public List<Discount> findOrderDiscountsByDate(Date startDate, Date endDate);
    
    /**
     * Returns all {@link Discount} applied to order items during the 
     * specified period
     */
    public List<Discount> findOrderItemDiscountsByDate(Date startDate, Date endDate);
    
    /**
     * @return a {@link List} of {@link Order} primary keys
     */
    public List<Integer> findOrdersByCoupon(int couponId, int offset, int limit);
    
    /**
     * @return a {@link List} of {@link OrderItem} primary keys
     */
    public List<Integer> findOrderItemsByCoupon(int couponId, int offset, int limit);
    
    /**
     * Returns all {@link CouponRestriction}
     */
    public List<CouponRestriction> findAllCouponRestrictions();
    
    /**
     * Returns all {@link CouponRestriction} for the specified 
     * {@link Coupon}
     */
    public List<CouponRestriction> findCouponRestrictionsByCoupon(int couponId);
    
    /**
     * Returns a {@link CouponRestriction} object having the specified id
     */
    public CouponRestriction findCouponRestrictionById(int restrictionId);
    
    /**
     * Returns a {@link CouponRestriction} object having the specified name
     */
    public CouponRestriction findCouponRestrictionByName(String name);
    
    public int createCouponRestriction(CouponRestriction couponRestriction);
    
    public void updateCouponRestriction(CouponRestriction couponRestriction);
    
    public int deleteCouponRestriction(int couponRestrictionId);

    /**
     * Applies a restriction to a coupon with the given value; deleteRestrictedCoupon removes that
     * pairing.
     */
    public void createRestrictedCoupon(int couponId, int restrictionId,
            String value);
    
    public int deleteRestrictedCoupon(int couponId, int restrictionId);
}
