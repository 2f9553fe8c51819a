package com.elneren.service

import com.pj.bean.CartCoupon
import com.pj.bean.InventoryUpdates
import com.elneren.security.Utils
import com.pj.bean.Address
import com.pj.bean.Coupon
import com.pj.bean.Money
import com.pj.bean.Order
import com.pj.bean.OrderItem
import com.pj.model.AddressQuery
import com.pj.model.CartQuery
import com.pj.model.CouponModel
import com.pj.model.OrderUpdate
import com.pj.model.ProductQuery
import com.pj.plugin.PluginUtils
import com.pj.plugin.ShippingPlugin
import com.pj.service.CartService
import com.pj.service.CouponService
import com.pj.service.PaymentService
import com.pj.service.ProductService
import scala.collection.JavaConversions._
import scala.beans.BeanProperty
import org.springframework.context.ApplicationContext
import org.springframework.context.ApplicationContextAware
import PluginUtils._

/**
 * Thrown from checkout when the coupon has already reached its maximum use count. It carries the
 * coupon as it was re-read at that point.
 */
class CouponMaxUseException (@BeanProperty val coupon: Coupon) extends RuntimeException()

trait Payment {
  val amount:Money
  def getAmount(): Money
}

class CashPayment(a: Money) extends Payment {
  @BeanProperty val amount = a
}

class CheckPayment(a:Money, @BeanProperty val checkNumber: String) extends Payment {
  @BeanProperty val amount = a
}

class CardPayment (a:Money,
                  @BeanProperty val cardType: String, 
                  @BeanProperty val number: String, 
                  @BeanProperty val code: String, 
                  @BeanProperty val exprMonth: Int, 
                  @BeanProperty val exprYear: Int) extends Payment {
  @BeanProperty val amount = a
}

trait OrderService {
  def calculateShippingPrice(shippingPluginId: String, shippingAddress: Address, 
    items: java.util.List[OrderItem]): Money

  def calculateTax(shippingAddress: Address, items: java.util.List[OrderItem],
    shippingPrice: Option[Money]): Money 

  def checkout(
    cartId: Int, sourceId: Int, billingAddress: Address, 
    shippingAddress: Address, shippingPluginId: String, payments: Seq[Payment]
  ): Int
}

class OrderServiceImpl extends OrderService with ApplicationContextAware {
  @BeanProperty var addressQuery: AddressQuery = _
  @BeanProperty var cartQuery: CartQuery = _
  @BeanProperty var cartService: CartService = _
  @BeanProperty var orderService: com.pj.service.OrderService = _
  @BeanProperty var couponModel: CouponModel = _
  @BeanProperty var couponService: CouponService = _
  @BeanProperty var orderQuery: com.pj.model.OrderQuery = _
  @BeanProperty var orderUpdate: OrderUpdate = _
  @BeanProperty var paymentService: PaymentService = _
  @BeanProperty var productQuery: ProductQuery = _
  @BeanProperty var productService: ProductService = _
  private var ctx: ApplicationContext = _

  def setApplicationContext(ctx: ApplicationContext) = {
    this.ctx = ctx
  }

  /**
   * Get a quote for the shipping price
   * @param  shippingPluginId the id of the shipping plugin
   * @param  shippingAddress Address to ship to
   * @param  items a list of items being shipped
   * @return the quoted shipping price
   */
  def calculateShippingPrice(shippingPluginId: String, shippingAddress: Address, 
    items: java.util.List[OrderItem]): Money = {
    val shippingPlugin = getPluginById(classOf[ShippingPlugin], shippingPluginId, ctx)
    shippingPlugin.price(shippingAddress, items)
  }

  /**
   * Get a quote for the tax amount
   * @param  shippingAddress Address to ship to
   * @param  items a list of items being shipped
   * @param  shippingPrice the shipping price
   * @return the quoted tax amount
   */
  def calculateTax(shippingAddress: Address, items: java.util.List[OrderItem],
    shippingPrice: Option[Money]): Money = {
    // When no shipping price is given, tax is worked out on a zero shipping price rather than
    // skipped.
    shippingPrice match {
      case Some(price) => orderService.getTaxAmount(items, shippingAddress, price)
      case None => orderService.getTaxAmount(items, shippingAddress, Money.zero)
    }  
  }

  /**
   * Check out a visitor's cart into an order that ship to the given shippingAddress
   * The shipping price and tax are calculated using the respective calculate methods.
   * @param cartId the id of the cart to be checked out
   * @param sourceId the id of the source the cart comes from
   * @param billingAddress the billing address for the order
   * @param shippingAddress the shipping address for the order
   * @param shippingPluginId the id of the shipping plugin to use
   * @return the order id
   */
  def checkout(
    cartId: Int, sourceId: Int, billingAddress: Address, 
    shippingAddress: Address, shippingPluginId: String, payments: Seq[Payment]
  ): Int = {
    // Eight random digits, generated before anything is read or written.
    val externalId = genExternalId()
    val cart = cartQuery.findCartById(cartId)
    // Checkout stops here when the cart has no visitor, before any shipping quote is asked for or
    // any row is written.
    if (cart.visitor == null) error("Visitor is null")
    val items = for (item <- cart.items) yield item.toOrderItem
    // A null plugin id means no shipping charge. The null id is still stored on the order below.
    val shippingPrice = if (shippingPluginId == null) Money.zero
      else calculateShippingPrice(shippingPluginId, shippingAddress, items)
    // Tax always receives Some here, so the zero fallback in calculateTax is never used by
    // checkout.
    val tax = calculateTax(shippingAddress, items, Some(shippingPrice))

    val order = new Order()
    order.setActive(true)
    order.setExternalId(externalId)
    order.setVisitor(cart.visitor)
    order.setOrderSource(orderQuery.findOrderSourceById(sourceId))
    order.setItems(items)
    order.setShippingAddress(shippingAddress)
    order.setBillingAddress(billingAddress)
    order.setShippingPrice(shippingPrice.asCurrencyAmount)
    order.setTax(tax.asCurrencyAmount)

    order.setShippingPluginId(shippingPluginId)
    // Payments, inventory updates and coupon discounts all refer to this id, so the order has to
    // be created first.
    val id = orderService.createOrder(order)

    // Card payments are only authorized and recorded as pending. Cash and check payments are
    // recorded as already received. Any other Payment type fails this match with a MatchError.
    for (payment <- payments) payment match {
      case cardPayment: CardPayment =>
        val auth = paymentService.authorize(
          cardPayment.number, cardPayment.exprMonth, cardPayment.exprYear, 
          cardPayment.code, order.getExternalId, cardPayment.amount, 
          order.getVisitor, order.getShippingAddress, order.getBillingAddress)
        paymentService.createPending(auth, id)    
      case cashPayment: CashPayment =>
        val method = orderQuery.findPaymentMethodByName("cash")
        paymentService.createReceived(method, id, cashPayment.amount)
      case checkPayment: CheckPayment =>
        val method = orderQuery.findPaymentMethodByName("check")
        paymentService.createReceived(method, id, checkPayment.amount)
    }

    val invUpdates = new InventoryUpdates 
    // Stock is reduced only for products whose inventory is tracked. An item with quantity 3 adds
    // an update of -3 for its unit.
    for (i <- order.getItems) {
      val p = productQuery.findProductByUnit(i.getUnit.getId)
      if (p.isInventoryTracked) {
        invUpdates.add(i.getUnit.getId, -i.getQuantity)
      }
    }
    // When no item is tracked, the product service is not called at all.
    if (!invUpdates.getUpdates.isEmpty) productService.updatePurchasableInventories(invUpdates)

    // This coupon-count rule runs only after the order, the payments and the inventory changes
    // have been written.
    if (cart.coupons.size > 1) throw new RuntimeException("At most one coupon can be used")
    if (cart.coupons.size == 1) {
      // increment the coupon use count. Check if the coupon is maxed out
      val coupon = couponModel.findCouponById(cart.coupons.get(0).couponId)
      for (i <- order.getItems) {
        // create OrderItemDiscount
        val cartItem = cart.itemByUnit(i.getUnit.getId) match {
          case Some(cartItem) => cartItem
          case None => error("Expected to find a CartItem")
        }
        val discount = cartItem.discountByCoupon(coupon.getId)
        // Only positive discounts get an OrderItemDiscount row. Items with no discount from this
        // coupon are skipped.
        if (discount.isPlus) {
          couponModel.createOrderItemDiscount(i.getId, coupon.getId, discount.getPence.toInt)
        }       
      }
      for (d <- cart.discounts) {
        // Cart-level discounts are stored against the order, in whole pence.
        couponModel.createOrderDiscount(id, d.coupon.couponId, d.discount.getPence.toInt)   
      }

      // The coupon is re-read through the for-update query just before the limit check and the
      // increment. A max use count of 0 or less means no limit. With a max of 5, a use count of 5
      // throws, while a use count of 4 becomes 5.
      val c = couponModel.findCouponByIdForUpdate(coupon.getId)
      if (c.getMaxUseCount > 0 && c.getUseCount >= c.getMaxUseCount) 
        throw new CouponMaxUseException(c)
      c.setUseCount(c.getUseCount + 1)
      couponModel.updateCoupon(c)
    }
    // The cart is cleared only after every earlier step has completed without throwing.
    cartService.clear(cartId, false)
    id
  }

  /**
   * Generate an external id for the order.
   */
  def genExternalId(): String = {
    Utils.randomNumeric(8)
  }
}
