/*
 * Models a unit of a product with its own price, cost, size, weight, inventory, active flag and
 * timestamps, plus attributes inherited from Attributable. It keeps a reference back to its
 * product, which Product.unitById fills in. Equality, hashing and toString reach the product only
 * through its id, so hashing or printing a product's unit list never recurses into the product.
 */
package com.pj.bean;

import java.io.Serializable;
import java.util.Date;

import org.springframework.core.style.ToStringCreator;

public class Unit extends Attributable implements Serializable, Identifiable, com.rcc.beans.Identifiable 
{
    private int id;
    /**
     * Back-reference to the owning product, which may be null. Only its id takes part in equals,
     * hashCode and toString.
     */
    private Product product;
    private CurrencyAmount cost;
    private CurrencyAmount price;
    private Size size;
    private Weight weight;
    private Inventory inventory;
    private boolean isActive;
    
    private Date creationDate;
    private Date lastUpdatedDate;

    public Unit()
    {
    }
    
    public Unit(int id)
    {
        this.id = id;
    }
    
    public void setWeight(Weight weight)
    {
        this.weight = weight;
    }
    
    public Weight getWeight()
    {
        return weight;
    }
    
    public void setPrice(CurrencyAmount price)
    {
        this.price = price;
    }
    
    public CurrencyAmount getPrice()
    {
        return price;
    }

    public void setSize(Size size)
    {
        this.size = size;
    }
    
    public Size getSize()
    {
        return size;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
    public int getId()
    {
        return id;
    }

    public void setCost(CurrencyAmount cost)
    {
        this.cost = cost;
    }
    
    public CurrencyAmount getCost()
    {
        return cost;
    }

    public void setProduct(Product product)
    {
        this.product = product;
    }
    
    public Product getProduct()
    {
        return product;
    }

    public void setIsActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public boolean getIsActive()
    {
        return isActive;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }
    
    public Date getCreationDate()
    {
        return creationDate;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate)
    {
        this.lastUpdatedDate = lastUpdatedDate;
    }
    
    public Date getLastUpdatedDate()
    {
        return lastUpdatedDate;
    }

    public void setInventory(Inventory inventory)
    {
        this.inventory = inventory;
    }
    
    public Inventory getInventory()
    {
        return inventory;
    }

    /**
     * Covers size, cost, price, id, product id and the active flag; weight, inventory, attributes
     * and dates are left out, as they are in equals. A null product and a product with id 0 both
     * add 0, so units that equals treats as equal also hash alike.
     */
    public int hashCode()
    {
        int hc = 17;
        hc = 37 * hc + (size == null ? 0 : size.hashCode());
        hc = 37 * hc + (cost == null ? 0 : cost.hashCode());
        hc = 37 * hc + (price == null ? 0 : price.hashCode());
        hc = 37 * hc + id;
        hc = 37 * hc + (product == null ? 0 : product.getId());
        hc = 37 * hc + (isActive ? 1 : 0);
        return hc;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (! (o instanceof Unit)) return false;
        // For example, a unit with no product equals an otherwise identical unit whose product has
        // id 0, but not one whose product has id 7.
        Unit v = (Unit)o;
        
        // A missing product counts as equal to a product with ID 0
        return (v.size == null ? size == null : v.size.equals(size)) &&
            (v.cost == null ? cost == null : v.cost.equals(cost)) &&
            (v.price == null ? price == null : v.price.equals(price)) &&
            v.id == id &&
            (v.product == null ? product == null || product.getId() == 0 : product == null ? v.product.getId() == 0 : v.product.getId() == product.getId()) &&
            v.isActive == isActive;
    }
    
    /**
     * Prints productId instead of the product, which avoids a cycle because Product.toString
     * prints its units.
     */
    public String toString()
    {
        ToStringCreator c = new ToStringCreator(this);
        c.append("id", id);
        if (product != null) c.append("productId", product.getId());
        c.append("price", price);
        c.append("cost", cost);
        c.append("size", size);
        c.append("weight", weight);
        c.append("inventory", inventory);
        c.append("attributes", attributes);
        c.append("isActive", isActive);
        c.append("creationDate", creationDate);
        c.append("lastUpdatedDate", lastUpdatedDate);
        return c.toString();
    }
}
