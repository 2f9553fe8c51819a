/*
 * Records a receipt against a purchase order and a purchase order item, with counts of items
 * received and returned plus creation and update timestamps. It only stores values and never
 * checks the counts against each other or against the item. No equals or hashCode is defined, so
 * two receipts are equal only when they are the same object.
 */
package com.pj.bean;

import java.io.Serializable;
import java.util.Date;

import org.springframework.core.style.ToStringCreator;

public class PurchaseOrderReceipt implements Identifiable, Serializable
{
    private int id;

    private PurchaseOrder purchaseOrder;
    private PurchaseOrderItem purchaseOrderItem;
    /**
     * Both counts are plain ints with no range checks, and each starts at 0.
     */
    private int receivedCount;
    private int returnedCount;
    
    private Date creationDate;
    private Date lastUpdatedDate;
    
    public void setReturnedCount(int returnedCount)
    {
        this.returnedCount = returnedCount;
    }
    
    public int getReturnedCount()
    {
        return returnedCount;
    }

    public void setLastUpdatedDate(Date lastUpdatedDate)
    {
        this.lastUpdatedDate = lastUpdatedDate;
    }
    
    public Date getLastUpdatedDate()
    {
        return lastUpdatedDate;
    }

    public void setReceivedCount(int receivedCount)
    {
        this.receivedCount = receivedCount;
    }
    
    public int getReceivedCount()
    {
        return receivedCount;
    }

    public void setPurchaseOrder(PurchaseOrder purchaseOrder)
    {
        this.purchaseOrder = purchaseOrder;
    }
    
    public PurchaseOrder getPurchaseOrder()
    {
        return purchaseOrder;
    }
    
    public void setPurchaseOrderItem(PurchaseOrderItem purchaseOrderItem)
    {
        this.purchaseOrderItem = purchaseOrderItem;
    }
    
    public PurchaseOrderItem getPurchaseOrderItem()
    {
        return purchaseOrderItem;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
    public int getId()
    {
        return id;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }
    
    public Date getCreationDate()
    {
        return creationDate;
    }
    
    /**
     * Appends the whole order and item, so their own toString output is nested inside this one.
     */
    public String toString()
    {
        ToStringCreator c = new ToStringCreator(this);
        c.append("id", id);
        c.append("receivedCount", receivedCount);
        c.append("returnedCount", returnedCount);
        c.append("purchaseOrderItem", purchaseOrderItem);
        c.append("purchaseOrder", purchaseOrder);
        c.append("creationDate", creationDate);
        c.append("lastUpdatedDate", lastUpdatedDate);
        return c.toString();
    }
}
