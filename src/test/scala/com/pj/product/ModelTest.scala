/*
 * Tests the product model's query and update beans directly, with each product test inside one
 * transaction. It covers sizes and categories, listing products by category with paging and active
 * filters, product revisions, attributes and their values, restrictions, inventory updates, cart
 * timeouts, and images with their preset links. Two more classes test the unit query's lookups and
 * paging, and the domain query's weight units and attributes. Products come from Catalogue, and
 * names carry unique suffixes so repeated runs never share a name.
 */
package com.pj.product

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean._
import com.pj.model.{DomainQuery, ObjectNotFoundException, UnitQuery}
import com.pj.product.Catalogue._

class ProductModelTest {

  /**
   * scala.Unit is written out because com.pj.bean._ brings in a Unit bean that would shadow it.
   */
  @Test def sizesCategoriesAndProductsByCategory(): scala.Unit = WebApp.inTransaction {
    val size = new Size
    size.setName("Large"); size.setShortName(unique("L"))
    size.setId(update.createSize(size))
    size.setName("Larger")
    update.updateSize(size)
    assertEquals("Larger", query.findSizeByShortName(size.getShortName).getName)
    // The fetched size must equal the local bean that was updated.
    assertEquals(size, query.findSizeById(size.getId))
    assertTrue(query.findAllSizes.contains(size))

    val category = new ProductCategory
    category.setName(unique("Teas"))
    category.setId(update.createProductCategory(category))
    category.setDescription("Leaf")
    update.updateProductCategory(category)
    assertEquals("Leaf", query.findProductCategoryByName(category.getName).getDescription)
    assertEquals(category, query.findProductCategoryById(category.getId))
    assertTrue(query.findAllProductCategories.contains(category))

    val (p, q) = (product(1), product(1))
    for (x <- Seq(p, q)) { x.setCategory(category); update.updateProduct(x) }
    // Deleting q keeps its row: it stays in the full category listing and the count of 2, but
    // drops out of the active listing and the active count of 1.
    update.deleteProduct(q.getId)
    // Listings take an offset and then a limit, so offset 0 returns p then q, and offset 1 skips p
    // and returns q alone.
    assertEquals(Seq(p.getId, q.getId), query.findProductsByCategory(category.getId, 0, 5).map(_.getId))
    assertEquals(Seq(q.getId), query.findProductsByCategory(category.getId, 1, 5).map(_.getId))
    assertEquals(Seq(p.getId), query.findActiveProductsByCategory(category.getId, 0, 5).map(_.getId))
    assertEquals(2, query.findProductCountByCategory(category.getId))
    assertEquals(1, query.findActiveProductCountByCategory(category.getId))
    assertEquals(query.findProductCount, query.findAllProducts.size)
    // Starting at offset 1 with the full count as limit returns one row fewer than the count.
    assertEquals(query.findCount - 1, query.findAll(1, query.findCount).size)
    // A limit of 1000000 is only there to fetch every active product in one page.
    assertEquals(query.findActiveProductCount, query.findAllActiveProducts(0, 1000000).size)
    assertEquals(category, query.findById(p.getId).getCategory)
    assertFalse(query.doesProductExist(unique("none")))
  }

  @Test def revisionsNumberEachStateOfAProductInOrder(): scala.Unit = WebApp.inTransaction {
    val p = product(1)
    p.setName("Black tea")
    update.updateProduct(p)
    val revisions = query.findProductRevisionsById(p.getId)
    // Creation is revision 1 and the rename is revision 2, and each revision holds the product as
    // it was at that point, units included.
    assertEquals(Seq(1, 2), revisions.map(_.getRevision))
    assertEquals(Seq("Tea", "Black tea"), revisions.map(_.getObject.getName))
    assertEquals(p.getUnits.get(0).getId, revisions.get(0).getObject.getUnits.get(0).getId)
    // An unknown id throws ObjectNotFoundException rather than returning an empty list.
    try { query.findProductRevisionsById(-1); fail() } catch { case e: ObjectNotFoundException => }
  }

  @Test def attributesAndTheirValues(): scala.Unit = WebApp.inTransaction {
    val p = product(1)
    val unitId = p.getUnits.get(0).getId
    val attribute = new Attribute
    attribute.setName(unique("origin"))
    attribute.setType(query.findAttributeTypeByName("string"))
    attribute.setId(update.createAttribute(attribute))
    attribute.setDescription("Where it grew")
    update.updateAttribute(attribute)
    assertEquals("Where it grew", query.findAttributeByName(attribute.getName).getDescription)
    assertEquals("string", query.findAttributeById(attribute.getId).getType.getName)
    assertEquals("string", query.findAttributeTypeById(attribute.getType.getId).getName)

    // createProductAttribute returns the new row's id, which is read straight back so the stored
    // bean can be changed.
    val pav = query.findProductAttributeById(update.createProductAttribute(new AttributeValue(p.getId, attribute, "India")))
    pav.setActive(false)
    update.updateProductAttribute(pav)
    assertFalse(query.findProductAttributesByProductAndAttributeName(p.getId, attribute.getName).get(0).isActive)
    val uav = query.findUnitAttributeById(update.createUnitAttribute(new AttributeValue(unitId, attribute, "Assam")))
    uav.setValue("Darjeeling")
    update.updateUnitAttribute(uav)
    assertEquals("Darjeeling", query.findUnitAttributesByUnitAndAttributeName(unitId, attribute.getName).get(0).getValue)
    assertEquals(attribute.getName, uav.getAttribute.getName)
  }

  @Test def restrictionsInventoryUpdatesAndCartTimeouts(): scala.Unit = WebApp.inTransaction {
    val p = product(3)
    val unitId = p.getUnits.get(0).getId
    val r = new ProductRestriction
    r.setName(unique("adults"))
    val rid = update.createProductRestriction(r)
    assertEquals(rid, query.findProductRestrictionByName(r.getName).getId)
    assertTrue(query.findAllProductRestrictions.exists(_.getId == rid))
    // Deleting returns the row count, 1, and a lookup by name then returns null instead of
    // throwing.
    assertEquals(1, update.deleteProductRestriction(rid))
    assertNull(query.findProductRestrictionByName(r.getName))

    update.createInventoryUpdate(new InventoryUpdate(unitId, 2, 1))
    // InventoryUpdate(unitId, 2, 1) is read back as quantity 2 and reserved 1.
    assertEquals(Seq((2, 1)), query.findInventoryUpdatesByUnit(unitId).map(u => (u.getQuantity, u.getReserved)))
    assertTrue(query.findAllInventory.exists(_.getUnitId == unitId))

    update.createCartTimeout(new CartTimeout(p.getId, "cart-timeout.timer", "30m"))
    update.updateCartTimeout(new CartTimeout(p.getId, "cart-timeout.timer", "1h"))
    assertEquals("1h", query.findCartTimeoutByProduct(p.getId).getParameter)
    // The product already has a timeout, so createOrUpdate replaces it; looking it up by unit then
    // finds the product's new plugin.
    update.createOrUpdateCartTimeout(new CartTimeout(p.getId, "cart-timeout.never", null))
    assertEquals("cart-timeout.never", query.findCartTimeoutByUnit(unitId).getPluginId)
  }

  @Test def imagesAndTheirPresetLinks(): scala.Unit = WebApp.inTransaction {
    val p = product(1)
    val image = new ProductImage(p.getId, 1, "tea.jpg", null)
    image.setId(update.createProductImage(image))
    image.setName("green-tea.jpg")
    update.updateProductImage(image)
    assertEquals("green-tea.jpg", query.findProductImageById(image.getId).getName)
    assertEquals(query.findProductImageCount, query.findAllProductImages(0, 1000000).size)
    // Each preset row is removed by a different key: image and preset, preset alone, then image
    // alone, and each call removes exactly one row.
    assertTrue(update.createProductImagePreset(image.getId, 7) > 0)
    update.createProductImagePreset(image.getId, 8)
    update.createProductImagePreset(image.getId, 9)
    assertEquals(1, update.deleteProductImagePreset(image.getId, 7))
    assertEquals(1, update.deleteProductImagePresetsByPreset(8))
    assertEquals(1, update.deleteProductImagePresetsByProductImage(image.getId))
    assertEquals(1, update.deleteProductImage(image.getId))
    // The image is created again after its delete, so deleteProductImagesByProduct has exactly one
    // image to remove.
    update.createProductImage(image)
    assertEquals(1, update.deleteProductImagesByProduct(p.getId))
  }
}

/**
 * Tests the unit query on a product with two units: findAll lists the newer unit last, and paging
 * from size - 1 returns only that unit.
 */
class UnitQueryTest {
  @Test def findsUnitsByIdAllAndPaged() {
    val units = WebApp.bean[UnitQuery]("unitQuery")
    val unitId = product(1, 1).getUnits.get(1).getId
    assertEquals(unitId, units.findById(unitId).getId)
    val all = units.findAll
    assertEquals(units.findCount, all.size)
    assertEquals(unitId, all.last.getId)
    assertEquals(Seq(unitId), units.findAll(all.size - 1, 5).map(_.getId))
    // An unknown unit id throws rather than returning null.
    try { units.findById(-1); fail() } catch { case e: ObjectNotFoundException => }
  }
}

/**
 * Tests the domain query: weight units come back in the order OZ, LB, KG, G, KG converts to
 * kilograms at exactly 1.0, an unknown name throws, and the attribute is_membership exists.
 */
class DomainQueryTest {
  @Test def findsWeightUnitsAndAttributes() {
    val domain = WebApp.bean[DomainQuery]("domainQuery")
    assertEquals(Seq("OZ", "LB", "KG", "G"), domain.findAllWeightUnits.map(_.getName).toSeq)
    val kg = domain.findWeightUnitByName("KG")
    assertEquals(1.0, domain.findWeightUnitById(kg.getId).getKgConversion, 0)
    try { domain.findWeightUnitByName("ST"); fail() } catch { case e: ObjectNotFoundException => }
    assertTrue(domain.findAllAttributes.exists(_.getName == "is_membership"))
  }
}
