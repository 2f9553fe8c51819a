/*
 * Checks the generic attribute query and update beans for visitors. A fresh attribute gets two
 * values on one visitor and one of them is changed; then the listings, the counts and deletions by
 * value id and by visitor are read back.
 */
package com.pj.visitor

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.model.{AttributeQuery, AttributeUpdate}
import com.pj.WebApp
import com.pj.bean.{AttributeValue, Visitor}
import Fixture._

/** VisitorAttributeQueryImpl and AttributeUpdateImpl over visitor_attributes. */
class VisitorAttributeModelTest {

  @Test def attributeValues() {
    val query = WebApp.bean[AttributeQuery[Visitor]]("visitorAttributeQuery")
    val update = WebApp.bean[AttributeUpdate[Visitor]]("visitorAttributeUpdate")
    val v = register()
    // A unique name keeps values from other runs out of the counts and listings.
    val name = attribute(unique("test_attr")).getName
    assertEquals(name, query.findAttributeByName(name).getName)
    val first = update.createAttributeValue(new AttributeValue(v.getId, query.findAttributeByName(name), "a"))
    update.createAttributeValue(new AttributeValue(v.getId, query.findAttributeByName(name), "b"))
    val av = query.findAttributeValuesByAttributeNameAndObject(name, v.getId).head
    av.setValue("c")
    update.updateAttributeValue(av)
    // Values list in creation order, with the first changed from a to c.
    assertEquals(Seq("c", "b"), query.findAttributeValuesByAttributeName(name, 0, 5).map(_.getValue))
    // Two values in all, and one of them equals c.
    assertEquals((2, 1), (query.findAttributeValueCountByAttributeName(name),
      query.findAttributeValueCountByAttributeNameAndValue(name, "c")))
    assertEquals(1, update.deleteAttributeValue(first))
    assertEquals(1, query.findAttributeValueCountByObjectAndAttributeName(v.getId, name))
    // With the first value gone, one remains, so deleting by visitor reports 1.
    assertEquals(1, update.deleteAttributeValuesByObject(v.getId))
    assertEquals(0, query.findAttributeValueCountByObjectAndAttributeName(v.getId, name))
  }
}
