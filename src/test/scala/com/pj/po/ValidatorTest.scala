/*
 * Tests Spring validators for vendors and memberships, and the Bean Validation check on purchase
 * order items, by running each on a built bean and comparing what it rejects. The Spring
 * validators run against a binding result and are judged by the names of the fields they reject,
 * in the order rejected. The item check is given a proxy context that records each message
 * template it builds, so a test compares those templates and also checks that they agree with the
 * boolean result.
 */
package com.pj.po

import java.lang.reflect.{InvocationHandler, Method, Proxy}
import javax.validation.ConstraintValidatorContext

import scala.collection.JavaConversions._
import scala.collection.mutable.Buffer

import org.junit.Assert._
import org.junit.Test
import org.springframework.validation.{BeanPropertyBindingResult, Validator}

import com.pj.bean._
import com.pj.bean.validator.{MembershipValidator, VendorValidator}
import com.pj.validation.{PurchaseOrderItemValidator, PurchaseOrderValidator}

class ValidatorTest {
  /** The fields that validator rejects on target, in order. */
  def fieldErrors(validator: Validator, target: AnyRef) = {
    // The object name "target" is never read back; only each error's field name is kept.
    val e = new BeanPropertyBindingResult(target, "target")
    validator.validate(target, e)
    e.getFieldErrors.map(_.getField).toSeq
  }

  @Test def aVendorNeedsANameAndADescription() {
    val validator = new VendorValidator
    assertTrue(validator.supports(classOf[Vendor]))
    def errors(v: Vendor) = fieldErrors(validator, v)
    assertEquals(Seq(), errors(new Vendor("Leaf Co", "Teas", true)))
    // A blank name and a null description are both rejected, and the name comes first in the
    // result.
    assertEquals(Seq("name", "description"), errors(new Vendor(" ", null, true)))
  }

  @Test def aMembershipNeedsBothDatesWithTheStartFirst() {
    def errors(start: java.util.Date, end: java.util.Date) = {
      val m = new Membership
      m.setStartDate(start); m.setEndDate(end)
      fieldErrors(new MembershipValidator, m)
    }
    assertEquals(Seq(), errors(new java.util.Date(0), new java.util.Date(1)))
    // Equal dates are rejected, with the error on startDate alone.
    assertEquals(Seq("startDate"), errors(new java.util.Date(1), new java.util.Date(1)))
    assertEquals(Seq("startDate", "endDate"), errors(null, null))
  }

  /** The message templates an item's validation reports, none when it is valid. */
  def violations(quantity: Int, received: Int, returned: Int) = {
    val templates = Buffer[String]()
    // One proxy implements both the context and its violation builder, so any call whose return
    // type is an interface gets the proxy back and a chained builder call keeps working; calls
    // with any other return type get null.
    lazy val ctx: ConstraintValidatorContext = Proxy.newProxyInstance(getClass.getClassLoader,
      Array(classOf[ConstraintValidatorContext], classOf[ConstraintValidatorContext.ConstraintViolationBuilder]),
      new InvocationHandler {
        def invoke(p: Any, m: Method, args: Array[AnyRef]) = {
          if (m.getName == "buildConstraintViolationWithTemplate") templates += args(0).toString
          if (m.getReturnType.isInterface) p.asInstanceOf[AnyRef] else null
        }
      }).asInstanceOf[ConstraintValidatorContext]
    val item = new PurchaseOrderItem(0, null, quantity, null, Seq(new PurchaseOrderItem.Receipt(0, received, returned)), true)
    val valid = new PurchaseOrderItemValidator().isValid(item, ctx)
    // A valid item must record no template, and an invalid one must record at least one.
    assertEquals(templates.isEmpty, valid)
    templates.toSeq
  }

  @Test def anItemsNetReceiptsLieBetweenZeroAndItsQuantity() {
    assertEquals(Seq(), violations(5, 5, 0))
    // Quantity 5 with 6 received and none returned gives a net of 6, above the quantity.
    assertEquals(Seq("{validation.purchase-order-item.total-receipts.gt.quantity}"), violations(5, 6, 0))
    // 0 received and 1 returned gives a net of -1, below zero.
    assertEquals(Seq("{validation.purchase-order-item.total-receipts.lt.zero}"), violations(5, 0, 1))
    // An empty purchase order must pass even with a null context.
    assertTrue(new PurchaseOrderValidator().isValid(new PurchaseOrder, null))
  }
}
