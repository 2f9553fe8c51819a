/*
 * Tests the product service on products from Catalogue: setting attributes by name, finding by id,
 * SKU and unit with two flags that choose what is loaded, updating a product together with its
 * units, soft delete and undelete, and restrictions. With both flags false, units come back
 * without inventory, and setting the second flag alone is enough to load restrictions.
 */
package com.pj.product

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.bean._
import com.pj.product.Catalogue._

class ProductServiceTest {

  @Test def createsFindsUpdatesAndDeletesProductsUnitsAndAttributes() {
    val p = product(5)
    val unitId = p.getUnits.get(0).getId
    service.createProductAttribute(p.getId, "sold_separately", "N")
    // createOrUpdate on an existing name replaces the value, so the product still has a single
    // attribute, now "Y".
    service.createOrUpdateProductAttribute(p.getId, "sold_separately", "Y")
    service.createOrUpdateUnitAttribute(unitId, "digital", "Y")

    val found = service.findProductById(p.getId, true, true)
    assertEquals(p.getSku, found.getSku)
    assertEquals(1, found.getAttributes.size)
    assertEquals("Y", found.attribute("sold_separately").getValue)
    val unit = found.getUnits.get(0)
    assertEquals("None", unit.getSize.getName)
    assertEquals(new CurrencyAmount(500, "USD"), unit.getPrice)
    assertEquals(Weight.WeightUnit.LB, unit.getWeight.getUnit)
    assertEquals(5, unit.getInventory.getInStock)
    assertTrue(unit.hasAttribute("digital"))
    assertTrue(found.getRestrictions.isEmpty)
    assertNull(service.findProductBySku(p.getSku, false, false).getUnits.get(0).getInventory)
    assertEquals(p.getId, service.findProductByUnit(unitId).getId)

    found.setName("Green tea")
    unit.setPrice(new CurrencyAmount(700, "USD"))
    // The unit changed in found's list is saved with the product, so its new price of 700 is read
    // back.
    service.updateProductAndUnits(found, false)
    val updated = service.findProductBySku(p.getSku, false, false)
    assertEquals("Green tea", updated.getName)
    assertEquals(700, updated.getUnits.get(0).getPrice.getAmount)

    // Delete and undelete only switch the active flag: the product and unit are still found, first
    // inactive, then active again.
    service.deleteProduct(p.getId, false)
    service.deleteUnit(unitId, false)
    val deleted = service.findProductById(p.getId, false, false)
    assertFalse(deleted.isActive || deleted.getUnits.get(0).isActive)
    service.undeleteProduct(p.getId, false)
    service.undeleteUnit(unitId, false)
    val undeleted = service.findProductById(p.getId, false, false)
    assertTrue(undeleted.isActive && undeleted.getUnits.get(0).isActive)
  }

  @Test def updatesARestrictionAndDeletesARestrictedProduct() {
    val p = product(1)
    val r = new ProductRestriction
    r.setName(unique("members-only"))
    val rid = update.createProductRestriction(r)
    // The link carries its own parameter, "gold", which comes back on the product's restrictions.
    update.createRestrictedProduct(p.getId, rid, "gold")
    val restricted = service.findProductBySku(p.getSku, false, true).getRestrictions
    assertEquals("gold", restricted.get(0).getParameter)

    r.setId(rid)
    r.setDescription("Members only")
    service.updateProductRestriction(r)
    assertEquals("Members only", query.findProductRestrictionById(rid).getDescription)

    // Deleting the link empties the product's restrictions while the restriction itself stays.
    service.deleteRestrictedProduct(p.getId, rid, false)
    assertTrue(service.findProductById(p.getId, false, true).getRestrictions.isEmpty)
  }
}
