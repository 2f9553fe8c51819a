/*
 * Checks the bean rules the batch jobs depend on: when batches and products are equal, how a sum
 * of weights treats its operand, and what an order with no items totals.
 */
package com.pj

import java.util.{ArrayList, Arrays}

import org.junit.Assert._
import org.junit.Test

import com.elneren.bean.BatchOrder
import com.pj.bean.{Batch, Order, Product, Weight}
import com.pj.bean.Weight.WeightUnit.LB

/** The rules of the beans that the jobs compare, hash and sum. */
class BeanRulesTest {

  @Test def equalBeansHashAlikeAndBatchesWithOtherNamesDiffer() {
    val (a, b) = (new Batch(1), new Batch(2))
    a.setName("Monday"); b.setName("Tuesday")
    a.setOrders(Arrays.asList(new Order)); b.setOrders(Arrays.asList(new Order))
    // The order lists match, but the names Monday and Tuesday make the two batches unequal.
    assertNotEquals(a, b)

    val (p, q) = (new Product(3), new Product(3))
    q.setUnits(new ArrayList); q.setRestrictions(new ArrayList)
    // Products 3 and 3 stay equal, with equal hashes, although only q has its unit and restriction
    // lists set.
    assertEquals(p, q)
    assertEquals(p.hashCode, q.hashCode)
  }

  @Test def aSumOfWeightsLeavesItsAddendAsItWas() {
    val kept = new Weight(2, LB)
    assertEquals(5.0, kept.add(new Weight(3, LB)).getAmount, 0)
    assertEquals(2.0, kept.getAmount, 0)
  }

  @Test def aBatchOrderWithNoShippingOrTaxTotalsItsItems() {
    val o = new BatchOrder
    o.setItems(new ArrayList); o.setDiscounts(new ArrayList)
    assertTrue(o.total(true, false, false).isZero)
  }
}
