package com.pj.bean.gen;

import com.pj.bean.Money;

import java.io.Serializable;

/**
 * Pairs a coupon with a money amount. It has no id, and either field may be null.
 */
public class Discount implements Serializable {
    
    /**
     * Holds the com.pj.bean Coupon subclass. toString prints that coupon in full, including its
     * instances list.
     */
    protected com.pj.bean.Coupon coupon;
    protected Money amount;

    public Discount() {
    }

    /** This method sets the coupon field.
     * @param value The value for the coupon field.*/
    public void setCoupon(com.pj.bean.Coupon value) {
        this.coupon = value;
    }

    /** This method returns the value of the coupon field.
     * @return The value of the coupon field.*/
    public com.pj.bean.Coupon getCoupon() {
        return coupon;
    }

    /** This method indicates whether the coupon field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasCoupon() {
        return coupon != null;
    }

    /** This method sets the amount field.
     * @param value The value for the amount field.*/
    public void setAmount(Money value) {
        this.amount = value;
    }

    /** This method returns the value of the amount field.
     * @return The value of the amount field.*/
    public Money getAmount() {
        return amount;
    }

    /** This method indicates whether the amount field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasAmount() {
        return amount != null;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // An instance with both fields null prints as an empty string.
        if (coupon != null) {
            buf.append("coupon: [").append(coupon).append("] ");
        }
        if (amount != null) {
            buf.append("amount: [").append(amount).append("] ");
        }
        return buf.toString();
    }
}
