/*
 * Models a catalog product: sale and shipping flags, identifying text, a category, and lists of
 * units, restrictions, images, attachments and related products, plus attributes inherited from
 * Attributable. Most lookup methods scan the unit list linearly by unit id or size id. The price
 * helpers walk the same list to compare unit prices. unitById also points each unit it returns
 * back at this product, and Unit's equality and hash use that product's id. Equality and hashing
 * cover ids, text, flags, category, units, restrictions and attributes, and they treat a null list
 * the same as an empty one.
 */
package com.pj.bean;

import com.elneren.bean.ProductAttachment;
import com.elneren.bean.RelatedProduct;
import com.elneren.bean.Searchable;
import com.pj.util.AttributeUtils;

import java.util.Date;
import java.util.List;

import org.springframework.core.style.ToStringCreator;

public class Product extends Attributable implements Bean, Searchable
{
    private int id;
    
    private ProductCategory category;
    /**
     * Each boolean flag has both a setIsX and a setX setter and both a getIsX and an isX getter,
     * all on the same field, so code using either naming style sees one value.
     */
    private boolean isShippingApplied;
    private boolean isInventoryTracked;
    private boolean isImageAvailable;
    private boolean isSellByMail;
    private boolean isSellByWeb;
    private boolean isTaxed;
    private boolean isActive;
    private boolean isSizeVariable;
    private boolean hasWeight;
    private String description;
    private String name;
    private String sku;
    private String upc;
    /**
     * Order matters here: in min/max price ties the earlier unit wins, and the reference price in
     * areAllPricesEqual comes from the first unit. With a null list, hasUnit and hasSize return
     * false and activeUnitCount returns 0, but unitById and the price methods throw
     * IllegalStateException.
     */
    private List<Unit> units;
    private List<ProductRestriction> restrictions;
    private List<ProductImage> images;
    private List<ProductAttachment> attachments;
    private List<RelatedProduct> related;
    
    /**
     * Takes part in equals and hashCode, unlike hasWeight, isSizeVariable, images, attachments,
     * related and the two dates.
     */
    private int displayPosition;

    private Date creationDate;
    private Date lastUpdatedDate;
    
    public Product()
    {
    }
    
    /**
     * Sets only the id; every flag starts false, and every list and text field starts null.
     */
    public Product(int id)
    {
    	super();
    	this.id = id;
    }
    
    public void setRelated(List<RelatedProduct> related)
    {
    	this.related = related;
    }
    
    public List<RelatedProduct> getRelated()
    {
    	return related;
    }

    public void setAttachments(List<ProductAttachment> attachments)
    {
    	this.attachments = attachments;
    }
    
    public List<ProductAttachment> getAttachments()
    {
    	return attachments;
    }
    
    public void setImages(List<ProductImage> images)
    {
    	this.images = images;
    }
    
    public List<ProductImage> getImages()
    {
    	return images;
    }
    
    public void setHasWeight(boolean hasWeight)
    {
        this.hasWeight = hasWeight;
    }

    public boolean getHasWeight()
    {
        return hasWeight;
    }
    
    public boolean hasWeight()
    {
        return hasWeight;
    }

    public void setIsSizeVariable(boolean isSizeVariable)
    {
        this.isSizeVariable = isSizeVariable;
    }

    public void setSizeVariable(boolean isSizeVariable)
    {
        this.isSizeVariable = isSizeVariable;
    }
    
    public boolean getIsSizeVariable()
    {
        return isSizeVariable;
    }
    
    public boolean isSizeVariable()
    {
        return isSizeVariable;
    }
    
    /**
     * Alias of getIsSizeVariable; both read the flag that decides whether displayName appends a
     * size.
     */
    public boolean getIsVariable()
    {
        return getIsSizeVariable();
    }
    
    public boolean isVariable()
    {
        return isSizeVariable();
    }

    public void setDisplayPosition(int displayPosition)
    {
        this.displayPosition = displayPosition;
    }
    
    public int getDisplayPosition()
    {
        return displayPosition;
    }

    public void setIsSellByMail(boolean isSellByMail)
    {
        this.isSellByMail = isSellByMail;
    }

    public void setSellByMail(boolean isSellByMail)
    {
        this.isSellByMail = isSellByMail;
    }
    
    public boolean getIsSellByMail()
    {
        return isSellByMail;
    }
    
    public boolean isSellByMail()
    {
        return isSellByMail;
    }

    public void setCategory(ProductCategory category)
    {
        this.category = category;
    }
    
    public ProductCategory getCategory()
    {
        return category;
    }

    public void setId(int id)
    {
        this.id = id;
    }
    
    public int getId()
    {
        return id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }

    public void setUpc(String upc)
    {
        this.upc = upc;
    }
    
    public String getUpc()
    {
        return upc;
    }

    public void setIsShippingApplied(boolean isShippingApplied)
    {
        this.isShippingApplied = isShippingApplied;
    }

    public void setShippingApplied(boolean isShippingApplied)
    {
        this.isShippingApplied = isShippingApplied;
    }
    
    public boolean getIsShippingApplied()
    {
        return isShippingApplied;
    }
    
    public boolean isShippingApplied()
    {
        return isShippingApplied;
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
    
    public void setIsImageAvailable(boolean isImageAvailable)
    {
        this.isImageAvailable = isImageAvailable;
    }

    public void setImageAvailable(boolean isImageAvailable)
    {
        this.isImageAvailable = isImageAvailable;
    }
    
    public boolean getIsImageAvailable()
    {
        return isImageAvailable;
    }

    public boolean isImageAvailable()
    {
        return isImageAvailable;
    }

    public void setIsInventoryTracked(boolean isInventoryTracked)
    {
        this.isInventoryTracked = isInventoryTracked;
    }

    public void setInventoryTracked(boolean isInventoryTracked)
    {
        this.isInventoryTracked = isInventoryTracked;
    }
    
    public boolean getIsInventoryTracked()
    {
        return isInventoryTracked;
    }
    
    public boolean isInventoryTracked()
    {
        return isInventoryTracked;
    }

    public void setIsTaxed(boolean isTaxed)
    {
        this.isTaxed = isTaxed;
    }

    public void setTaxed(boolean isTaxed)
    {
        this.isTaxed = isTaxed;
    }
    
    public boolean getIsTaxed()
    {
        return isTaxed;
    }
    
    public boolean isTaxed()
    {
        return isTaxed;
    }

    public void setIsSellByWeb(boolean isSellByWeb)
    {
        this.isSellByWeb = isSellByWeb;
    }

    public void setSellByWeb(boolean isSellByWeb)
    {
        this.isSellByWeb = isSellByWeb;
    }
    
    public boolean getIsSellByWeb()
    {
        return isSellByWeb;
    }
    
    public boolean isSellByWeb()
    {
        return isSellByWeb;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getDescription()
    {
        return description;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }
    
    public String getSku()
    {
        return sku;
    }

    public List<Unit> getUnits()
    {
        return units;
    }

    public void setUnits(List<Unit> units)
    {
        this.units = units;
    }

    public List<ProductRestriction> getRestrictions()
    {
        return restrictions;
    }

    public void setRestrictions(List<ProductRestriction> restrictions)
    {
        this.restrictions = restrictions;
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

    /**
     * Throws IllegalStateException before searching when there are no units at all. Otherwise it
     * formats the first unit with a matching id through displayName(Unit), or throws
     * IllegalArgumentException if none matches. Unlike unitById, it does not set the unit's
     * product back-reference.
     */
    public String displayName(int unitId)
    {
    	if (units == null || units.size() == 0)
    	{
    		throw new IllegalStateException("No units");
    	}
        for (Unit unit : units)
        {
        	if (unit.getId() == unitId)
        	{
        		return displayName(unit);
        	}
        }
        throw new IllegalArgumentException("Unit ID does not exist: " + unitId);
    }
    
    /**
     * Only size-variable products append the unit's size short name, so name "Tee" with short name
     * "L" gives "Tee (L)". Otherwise the unit is never read, so a null unit is accepted on that
     * path.
     */
    public String displayName(Unit unit)
    {
    	if (isSizeVariable)
    	{
    		return name + " (" + unit.getSize().getShortName() + ")";
    	}
    	else return name;
    }

    /**
     * Matches by equals against each restriction's name; a null restriction list means no
     * restrictions.
     */
    public boolean hasRestriction(String name)
    {
        if (restrictions == null) return false;
        for (ProductRestriction pr : restrictions)
        {
            if (pr.getName().equals(name))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns false instead of throwing when units is null, so it can guard a later unitById call.
     */
    public boolean hasUnit(int id)
    {
    	if (units == null) return false;
    	for (Unit u : units)
        {
            if (u.getId() == id)
            {
                return true;
            }
        }
    	return false;
    }
    
    public boolean hasSize(int sizeId)
    {
    	if (units == null) return false;
    	for (Unit u : units)
        {
            if (u.getSize().getId() == sizeId)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Counts units whose isActive flag is set; a null or empty list gives 0.
     */
    public int activeUnitCount()
    {
    	if (units == null) return 0;
    	int count = 0;
    	for (Unit u : units)
    	{
    		if (u.isActive()) ++count;
    	}
    	return count;
    }
    
    /*
     * Iterates all units to ensure one unit's price is not different from any 
     * other unit's price.
     */
    public boolean areAllPricesEqual()
    {
    	if (units == null) throw new IllegalStateException("Units are null");
    	// The first unit supplies the reference price, and each later unit must match it by
    	// CurrencyAmount.equals. An empty list never enters the loop and returns true.
    	CurrencyAmount ca = null;
    	for (Unit unit : units)
    	{
    		if (ca == null)
    		{
    			ca = unit.getPrice();
    		} else if (!ca.equals(unit.getPrice()))
    		{
    			return false;
    		}
    	}
    	return true;
    }
    
    public Unit unit(int unitId)
    {
    	// Shorter alias of unitById, with the same back-reference side effect and the same
    	// exceptions.
    	return unitById(unitId);
    }
    
    public Unit unitById(int unitId)
    {
        if (units == null) throw new IllegalStateException("Units are null");
        for (Unit unit : units)
        {
            if (unit.getId() == unitId)
            {
                // Sets the back-reference so that the returned unit's getProduct is this product.
                // Unit.hashCode and equals read the product id, so a unit held in a hash-based
                // collection can change its hash here if its product was null or a different
                // product before.
                unit.setProduct(this);
            	return unit;
            }
        }
        throw new IllegalArgumentException("Unknown unit ID: " + unitId);
    }
    
    /**
     * Without a "digital" attribute the answer is false. With one, an "is_download_available"
     * attribute decides through AttributeUtils.booleanValueToBoolean; if that attribute is absent,
     * the digital product counts as downloadable.
     */
    public boolean downloadAvailable()
    {
        if (!hasAttribute("digital")) return false;
        if (hasAttribute("is_download_available"))
        {
            return AttributeUtils.booleanValueToBoolean(attribute("is_download_available").getValue());
        } else
        {
            return true;
        }
    }
    
    /**
     * Compares by getAmount only, and the strict < keeps the earliest unit on ties: amounts 5, 9,
     * 9 return the second unit's price object. An empty list returns null, and a null list throws.
     */
    public CurrencyAmount maxPrice()
    {
    	if (units == null) throw new IllegalStateException("Units are nul");
    	CurrencyAmount ca = null;
    	for (Unit unit : units)
    	{
    		if (ca == null)
    		{
    			ca = unit.getPrice();
    		} else if (ca.getAmount() < unit.getPrice().getAmount())
    		{
    			ca = unit.getPrice();
    		}
    	}
    	return ca;
    }
    
    /**
     * Mirror of maxPrice using >: amounts 9, 5, 5 return the second unit's price object, and an
     * empty list gives null.
     */
    public CurrencyAmount minPrice()
    {
    	if (units == null) throw new IllegalStateException("Units are nul");
    	CurrencyAmount ca = null;
    	for (Unit unit : units)
    	{
    		if (ca == null)
    		{
    			ca = unit.getPrice();
    		} else if (ca.getAmount() > unit.getPrice().getAmount())
    		{
    			ca = unit.getPrice();
    		}
    	}
    	return ca;
    }
    
    /**
     * Folds in, with the 17/37 scheme, the same fields that equals compares, so equal products
     * hash alike. Null and empty lists both add 0, matching equals, which treats them as equal.
     * For example, 17 with id 5 gives 37*17+5 = 634 before the flags are folded in; int overflow
     * simply wraps.
     */
    public int hashCode()
    {
        int hc = 17;
        hc = 37 * hc + id;
        hc = 37 * hc + (isShippingApplied ? 1 : 0);
        hc = 37 * hc + (isInventoryTracked ? 1 : 0);
        hc = 37 * hc + (isImageAvailable ? 1 : 0);
        hc = 37 * hc + (isSellByMail ? 1 : 0);
        hc = 37 * hc + (isSellByWeb ? 1 : 0);
        hc = 37 * hc + (isTaxed ? 1 : 0);
        hc = 37 * hc + (isActive ? 1 : 0);
        hc = 37 * hc + (category == null ? 0 : category.hashCode());
        hc = 37 * hc + (description == null ? 0 : description.hashCode());
        hc = 37 * hc + (sku == null ? 0 : sku.hashCode());
        hc = 37 * hc + (upc == null ? 0 : upc.hashCode());
        hc = 37 * hc + (name == null ? 0 : name.hashCode());
        // Hashing the units calls Unit.hashCode, which uses only the product id, so this never
        // recurses back into this method.
        hc = 37 * hc + (units == null || units.isEmpty() ? 0 : units.hashCode());
        hc = 37 * hc + (restrictions == null || restrictions.isEmpty() ? 0 : restrictions.hashCode());
        hc = 37 * hc + (attributes == null || attributes.isEmpty() ? 0 : attributes.hashCode());
        hc = 37 * hc + displayPosition;
        return hc;
    }
    
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (! (o instanceof Product)) return false;
        Product p = (Product)o;

        // For each list, null and empty count as the same. Two non-null lists are compared with
        // their own equals, which for java.util.List also requires the same element order.
        if (p.units == null) 
        {
            if (units != null && units.size() > 0) return false;
        } else
        {
            if (units == null)
            {
                if (p.units.size() > 0) return false;
            } else
            {
                if (!p.units.equals(units)) return false;
            }
        }
        if (p.restrictions == null) 
        {
            if (restrictions != null && restrictions.size() > 0) return false;
        } else
        {
            if (restrictions == null)
            {
                if (p.restrictions.size() > 0) return false;
            } else
            {
                if (!p.restrictions.equals(restrictions)) return false;
            }
        }
        if (p.attributes == null) 
        {
            if (attributes != null && attributes.size() > 0) return false;
        } else
        {
            if (attributes == null)
            {
                if (p.attributes.size() > 0) return false;
            } else
            {
                if (!p.attributes.equals(attributes)) return false;
            }
        }

        // Compares the scalar fields last: id, category through its equals, the text fields
        // null-safely, then every flag except hasWeight and isSizeVariable, plus displayPosition.
        return p.id == id &&
               (p.category == null ? category == null : p.category.equals(category)) &&
               (p.name == null ? name == null : p.name.equals(name)) &&
               (p.description == null ? description == null : p.description.equals(description)) &&
               (p.sku == null ? sku == null : p.sku.equals(sku)) &&
               (p.upc == null ? upc == null : p.upc.equals(upc)) &&
               p.isShippingApplied == isShippingApplied &&
               p.isInventoryTracked == isInventoryTracked &&
               p.isImageAvailable == isImageAvailable &&
               p.isSellByMail == isSellByMail &&
               p.isSellByWeb == isSellByWeb &&
               p.isTaxed == isTaxed &&
               p.displayPosition == displayPosition &&
               p.isActive == isActive;
    }
    
    /**
     * Builds the string with Spring's ToStringCreator and includes the dates that equality
     * ignores. Units print through Unit.toString, which shows only the product id, so the output
     * never loops back to this product.
     */
    public String toString()
    {
        ToStringCreator c = new ToStringCreator(this);
        c.append("id", id);
        c.append("name", name);
        c.append("description", description);
        c.append("sku", sku);
        c.append("upc", upc);
        c.append("category", category);
        c.append("isSellByMail", isSellByMail);
        c.append("isShippingApplied", isShippingApplied);
        c.append("isActive", isActive);
        c.append("isImageAvailable", isImageAvailable);
        c.append("isInventoryTracked", isInventoryTracked);
        c.append("isTaxed", isTaxed);
        c.append("isSellByWeb", isSellByWeb);
        c.append("displayPosition", displayPosition);
        c.append("units", units);
        c.append("restrictions", restrictions);
        c.append("attributes", attributes);
        c.append("creationDate", creationDate);
        c.append("lastUpdatedDate", lastUpdatedDate);
        return c.toString();
    }
}
