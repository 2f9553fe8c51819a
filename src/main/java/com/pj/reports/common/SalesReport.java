/*
 * Holds sales figures for a date range and payment status: item, tax and shipping totals plus
 * order and item counts. add folds another report's totals and counts into this one and leaves
 * dates and status as they are. equals and hashCode use all eight fields, while compareTo orders
 * by payment status alone.
 */
package com.pj.reports.common;

import com.pj.bean.CurrencyAmount;
import com.pj.bean.PaymentStatus;

import java.io.Serializable;
import java.util.Date;

public class SalesReport implements Serializable, Comparable<SalesReport> {
    private PaymentStatus      paymentStatus;
    private Date              startDate;
    private Date              endDate;
    private CurrencyAmount    itemTotal;
    private CurrencyAmount    taxTotal;
    private CurrencyAmount    shippingTotal;
    private int               orderCount;
    private int               itemCount;

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setTaxTotal(CurrencyAmount taxTotal) {
        this.taxTotal = taxTotal;
    }

    public CurrencyAmount getTaxTotal() {
        return taxTotal;
    }

    public void setShippingTotal(CurrencyAmount shippingTotal) {
        this.shippingTotal = shippingTotal;
    }

    public CurrencyAmount getShippingTotal() {
        return shippingTotal;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setItemTotal(CurrencyAmount itemTotal) {
        this.itemTotal = itemTotal;
    }

    public CurrencyAmount getItemTotal() {
        return itemTotal;
    }

    /**
     * Calls add on each of this report's three totals with the other report's value and sums the
     * counts. For example, order counts 3 and 5 give 8.
     */
    public void add(SalesReport sr) {
        itemTotal.add(sr.itemTotal);
        taxTotal.add(sr.taxTotal);
        shippingTotal.add(sr.shippingTotal);
        orderCount += sr.orderCount;
        itemCount += sr.itemCount;
    }

    /**
     * Order depends only on paymentStatus. A null argument ranks this report after it, a null
     * status ranks before a non-null one, and two null statuses tie. Differing statuses compare by
     * id difference: ids 3 and 1 give 2, placing this report after. Reports with the same status
     * return 0 whatever their totals, even when equals is false.
     */
    public int compareTo(SalesReport sr) {
        if (this.equals(sr)) {
            return 0;
        } else if (sr == null) {
            return 1;
        } else if (sr.paymentStatus == null) {
            if (this.paymentStatus != null) {
                return 1;
            }
        } else if (this.paymentStatus == null) {
            return -1;
        } else if (!this.paymentStatus.equals(sr.paymentStatus)) {
            return this.paymentStatus.getId() - sr.paymentStatus.getId();
        }

        return 0;
    }

    /**
     * Combines the same eight fields that equals compares using the 17/37 scheme, with nulls
     * counting as 0, so equal reports hash alike. For example, a null startDate then itemCount 2
     * gives 37 * 17 = 629, then 37 * 629 + 2 = 23275.
     */
    public int hashCode() {
        int hc = 17;
        hc = 37 * hc + (startDate == null ? 0 : startDate.hashCode());
        hc = 37 * hc + itemCount;
        hc = 37 * hc + (taxTotal == null ? 0 : taxTotal.hashCode());
        hc = 37 * hc + (shippingTotal == null ? 0 : shippingTotal.hashCode());
        hc = 37 * hc + orderCount;
        hc = 37 * hc + (endDate == null ? 0 : endDate.hashCode());
        hc = 37 * hc + (paymentStatus == null ? 0 : paymentStatus.hashCode());
        hc = 37 * hc + (itemTotal == null ? 0 : itemTotal.hashCode());
        return hc;
    }

    /**
     * Compares field by field, with two nulls counting as equal. The instanceof check lets a
     * subclass instance compare equal.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null) {
            return false;
        } else if (!(o instanceof SalesReport)) {
            return false;
        } else {
            SalesReport v = (SalesReport) o;
            return
            (v.startDate == null ? startDate == null : v.startDate.equals(startDate))
              && v.itemCount == itemCount
              && (v.taxTotal == null ? taxTotal == null : v.taxTotal.equals(taxTotal))
              && (v.shippingTotal == null ? shippingTotal == null : v.shippingTotal.equals(shippingTotal))
              && v.orderCount == orderCount
              && (v.endDate == null ? endDate == null : v.endDate.equals(endDate))
              && (v.paymentStatus == null ? paymentStatus == null : v.paymentStatus.equals(paymentStatus))
              && (v.itemTotal == null ? itemTotal == null : v.itemTotal.equals(itemTotal));
        }
    }
}
