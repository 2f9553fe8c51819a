/*
 * Holds the totals of a sales report: a price, a cost, a unit count and an order count. Nothing
 * here computes them; callers set each value and read it back, and toString lists all four. Counts
 * start at 0 and amounts at null until they are set.
 */
package com.pj.bean;

import java.io.Serializable;

import org.springframework.core.style.ToStringCreator;

public class SalesReport implements Serializable
{
    private CurrencyAmount price;
    private CurrencyAmount cost;
    /**
     * Kept apart from orderCount, and nothing here ties the two together.
     */
    private int unitCount;

    private int orderCount;
    
    public void setCost(CurrencyAmount cost) {
        this.cost = cost;
    }
    
    public CurrencyAmount getCost() {
        return cost;
    }
    public void setPrice(CurrencyAmount price) {
        this.price = price;
    }
    
    public CurrencyAmount getPrice() {
        return price;
    }
    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }
    
    public int getUnitCount() {
        return unitCount;
    }
    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
    
    public int getOrderCount() {
        return orderCount;
    }
    
    public String toString()
    {
        ToStringCreator c = new ToStringCreator(this);
        c.append("cost", cost);
        c.append("price", price);
        c.append("unitCount", unitCount);
        c.append("orderCount", orderCount);
        return c.toString();
    }
}
