/*
 * Bean Validation checks for cart timeouts, purchase orders and purchase order items. A cart
 * timeout is judged by the plugin found by its pluginId, which decides whether the parameter is
 * acceptable. Purchase orders always pass. An item is checked so that its receipts neither exceed
 * its quantity nor drop below zero.
 */
package com.pj.validation

import javax.validation.ConstraintValidator
import com.pj.bean.CartTimeout
import javax.validation.ConstraintValidatorContext
import com.pj.plugin.CartTimeoutPlugin
import com.pj.plugin.PluginUtils
import com.pj.bean.PurchaseOrder
import com.pj.bean.PurchaseOrderItem
import com.elneren.util.Logger

class CartTimeoutValidator
  extends ConstraintValidator[CartTimeoutConstraint, CartTimeout] with Logger {

  def initialize(c: CartTimeoutConstraint) = if (log.isDebugEnabled) log.debug("Initializing")

  def isValid(t: CartTimeout, ctx: ConstraintValidatorContext) = {
    if (log.isDebugEnabled) log.debug("Checking validity of " + t)
    var ret = true
    val p = PluginUtils.getPluginById(classOf[CartTimeoutPlugin], t.pluginId)
    if (!p.isParameterValid(t.parameter)) {
      // The violation is tied to the parameter node, and the default violation is still reported
      // alongside it.
      ctx.buildConstraintViolationWithTemplate("Bad parameter").addNode("parameter").addConstraintViolation
      ret = false
    }
    ret
  }

}

class PurchaseOrderValidator
  extends ConstraintValidator[PurchaseOrderConstraint, PurchaseOrder] {

  def initialize(p: PurchaseOrderConstraint) = {}

  def isValid(po: PurchaseOrder, ctx: ConstraintValidatorContext) =
    true

}

class PurchaseOrderItemValidator
  extends ConstraintValidator[PurchaseOrderItemConstraint, PurchaseOrderItem] {

  def initialize(p: PurchaseOrderItemConstraint) = {}

  def isValid(poi: PurchaseOrderItem, ctx: ConstraintValidatorContext) = {
    var ret = true
    // The default message is turned off so that only the keyed messages below appear.
    ctx.disableDefaultConstraintViolation
    // For example, quantity 5 with totalReceipts 7 fails here.
    if (poi.getQuantity < poi.totalReceipts) {
      ctx.buildConstraintViolationWithTemplate("{validation.purchase-order-item.total-receipts.gt.quantity}").addConstraintViolation
      ret = false
    }
    // This check runs even if the first one failed, so a single item can report both violations.
    if (poi.totalReceipts < 0) {
      ctx.buildConstraintViolationWithTemplate("{validation.purchase-order-item.total-receipts.lt.zero}").addConstraintViolation
      ret = false
    }
    ret
  }
}
