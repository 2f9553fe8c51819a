package com.pj.bean.gen;

import com.pj.bean.Money;
import com.pj.bean.PaymentMethod;

import java.io.Serializable;

/**
 * Holds a total, a count and a payment method. It has no id and does not implement Identifiable.
 */
public class BatchMoney implements Serializable {
    
    protected Money total;
    /**
     * A primitive defaults to 0, so it has no has method and a new instance reads as a zero count.
     */
    protected int count;
    protected PaymentMethod method;

    public BatchMoney() {
    }

    /** This method sets the total field.
     * @param value The value for the total field.*/
    public void setTotal(Money value) {
        this.total = value;
    }

    /** This method returns the value of the total field.
     * @return The value of the total field.*/
    public Money getTotal() {
        return total;
    }

    /** This method indicates whether the total field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasTotal() {
        return total != null;
    }

    /** This method sets the count field.
     * @param value The value for the count field.*/
    public void setCount(int value) {
        this.count = value;
    }

    /** This method returns the value of the count field.
     * @return The value of the count field.*/
    public int getCount() {
        return count;
    }

    /** This method sets the method field.
     * @param value The value for the method field.*/
    public void setMethod(PaymentMethod value) {
        this.method = value;
    }

    /** This method returns the value of the method field.
     * @return The value of the method field.*/
    public PaymentMethod getMethod() {
        return method;
    }

    /** This method indicates whether the method field is set.
     * @return true if the field is set, false otherwise.*/
    public boolean hasMethod() {
        return method != null;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        if (total != null) {
            buf.append("total: [").append(total).append("] ");
        }
        // The count is printed even when it is zero, while a null total or method is left out.
        buf.append("count: [").append(count).append("] ");
        if (method != null) {
            buf.append("method: [").append(method).append("] ");
        }
        return buf.toString();
    }
}
