/*
 * Turns cart items into order items and into rich cart items for display, using the injected
 * product and coupon services. asRichCartItem looks up the product and unit, builds an optional
 * size variation, and prices the per-unit discount by converting the item through asOrderItem. The
 * implicit conversions swap between Money and CurrencyAmount and map single cart items or lists of
 * them to OrderItems. The injected vars start as null, so any conversion that queries them fails
 * until injection has set them.
 */
package com.pj.util

import com.pj.service.OrderService
import org.springframework.beans.factory.annotation.Autowired
import com.pj.bean.{RichCartItem, Variation, VariationType, OrderItem, CurrencyAmount, CartItem, Money}
import scala.collection.mutable.Buffer
import org.springframework.stereotype.Component
import com.pj.model.{CouponModel, ProductQuery, OrderQuery}
import com.pj.service.CouponService
import scala.collection.JavaConversions
import java.util.Arrays

@Component
object BeanConversions {

  implicit def asCurrencyAmount(m: Money) = m.asCurrencyAmount
  implicit def asMoney(ca: CurrencyAmount) = ca.asMoney

  @Autowired
  var couponService: CouponService = _

  @Autowired
  var orderQuery: OrderQuery = _

  @Autowired
  var orderService: OrderService = _

  @Autowired
  var productQuery: ProductQuery = _

  @Autowired
  var couponModel: CouponModel = _

  private def asRichCartItem(item: CartItem, coupons: Buffer[com.pj.bean.Coupon]): RichCartItem = {

    val product = productQuery.findProductByUnit(item.unitId)
    val unit = product.unit(item.unitId)
    val variations = Buffer.empty[Variation]
    // A size variation is added only when the unit has a size whose name is not "None", and its
    // type id is always 1.
    if (unit.getSize != null && unit.getSize.getName != "None") {
      val varType = new VariationType("size", "Size")
      varType.id = 1
      variations += new Variation(varType, unit.getSize.getName)
    }
    // The coupon service sees an OrderItem priced from the unit's stored price, not the cart's
    // pricePerUnit, and a zero result becomes None in the rich item.
    val discountPerUnit = couponService.getPerItemDiscount(asOrderItem(item), JavaConversions.seqAsJavaList(coupons)).asMoney
    val rci = new RichCartItem(
      item.cartId,
      item.unitId,
      product.getId(),
      product.getSku(),
      product.displayName(item.unitId),
      variations,
      item.quantity,
      item.pricePerUnit,
      if (discountPerUnit.isZero) None else Some(discountPerUnit)
    )
    // The id is not a constructor argument, so it is copied from the cart item after construction.
    rci.id = item.id
    rci
  }


  implicit def asOrderItem(item: CartItem) = {
    val oi = new OrderItem
    oi.setUnit(productQuery.findUnitById(item.unitId))
    oi.setQuantity(item.quantity)
    // The price is taken from the looked-up unit, so it ignores item.pricePerUnit.
    oi.setPricePerUnit(oi.getUnit.getPrice)
    oi
  }

  /**
   * Both overloads map each item through asOrderItem and wrap the array as a fixed-size Java list.
   */
  implicit def asOrderItems(items: Buffer[CartItem]) = Arrays.asList(items.map(asOrderItem).toArray: _*)
  implicit def asOrderItems(items: java.util.List[CartItem]) = Arrays.asList(JavaConversions.asScalaBuffer(items).map(asOrderItem).toArray: _*)

}
