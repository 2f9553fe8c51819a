/*
 * Spring-managed cart-update hook that vetoes adding or changing cart items, and attaching
 * coupons, when restrictions fail. Product checks first enforce the sold_separately attribute.
 * They then run each product restriction script, loaded through ScriptService, against a map of
 * bindings. Coupon checks run the coupon's restriction scripts and then test its start date, end
 * date and use count. Failures are collected as RestrictionDescription entries and thrown together
 * as one RestrictionException; each before-hook returns true only when nothing throws.
 */
package com.pj.plugin.impl

import java.util.Date
import com.elneren.util.Logger
import com.pj.bean.{CartCoupon, CartItem}
import com.pj.model.{CartQuery, CouponModel, ProductQuery}
import com.pj.service.{RestrictionDescription, VisitorRequiredException, VisitorService}
import com.pj.plugin.CartUpdatePluginAdapter
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.context.{ApplicationContextAware, ApplicationContext}
import java.util.HashMap
import com.pj.service._
import org.springframework.stereotype.Component
import scala.collection.mutable.Buffer

@Component class RestrictionPlugin(var ctx:ApplicationContext) extends CartUpdatePluginAdapter(
    "product_restriction_plugin") with Logger with ApplicationContextAware {

    @Autowired private var cartQuery:CartQuery = _
    @Autowired private var couponModel:CouponModel = _
    @Autowired private var productQuery:ProductQuery = _
    @Autowired private var scriptService:ScriptService = _
    @Autowired private var visitorService:VisitorService = _

    /**
     * No-argument constructor for Spring; ctx stays null until setApplicationContext is called, so
     * product scripts would see a null context before then.
     */
    def this() = this(null)

    override def setApplicationContext(ctx:ApplicationContext) = this.ctx = ctx

    @throws(classOf[RestrictionException])
    override def beforeUpdateCartItem(cartItem:CartItem):Boolean = {
        checkProductRestrictions(cartItem)
        true
    }

    @throws(classOf[RestrictionException])
    override def beforeCreateCartItem(cartItem:CartItem):Boolean = {
        checkProductRestrictions(cartItem)
        true
    }

    @throws(classOf[RestrictionException])
    override def beforeCreateCartCoupon(cartCoupon:CartCoupon):Boolean = {
        checkCouponRestrictions(cartCoupon)
        true
    }

    @throws(classOf[RestrictionException])
    private def checkCouponRestrictions(cartCoupon:CartCoupon) {
        import scala.collection.JavaConversions._
        val coupon = couponModel.findCouponById(cartCoupon.couponId)
        val cart = cartQuery.findCartById(cartCoupon.cartId)
        val ms =
            // The membership summary is only looked up for carts with a visitor; anonymous carts
            // bind null membership.
            if (cart.visitor == null) null
            else visitorService.findMembershipSummaryByVisitor(cart.visitor.getId)

        val rds = Buffer[RestrictionDescription]()
        var isRestricted = false

        // Each restriction's script is resolved to a Restriction and given the coupon parameter,
        // visitor, membership and cart.
        couponModel.findCouponRestrictionsByCoupon(coupon.getId) foreach { (cr) =>
            val r = scriptService.getInterface(cr.getScript.getId, null, classOf[Restriction]).asInstanceOf[Restriction]
            val bindings = Map[String, AnyRef]("parameter" -> cr.getParameter,
                                "visitor" -> cart.visitor,
                                "membership" -> ms,
                                "cart" -> cart)
            try {
                if (r.isRestricted(bindings)) {
                    val code = "restricted.coupon." + r.getRestrictedMessageCode
                    rds += new RestrictionDescription(code, coupon.getId, r, cr.getParameter)
                    isRestricted = true
                }
            }
            catch {
                // A script that throws still marks the coupon restricted but adds no description,
                // so the thrown exception can carry an empty list.
                case e:Exception => {
                    log.error("Caught exception testing coupon restriction", e)
                    isRestricted = true
                }
            }
        }

        val now = new Date

        // Both date checks compare against the same captured instant, and the dates' toString
        // values become the description parameters.
        if (coupon.hasStartDate && coupon.getStartDate.after(now)) {
            isRestricted = true
            rds += new RestrictionDescription("restricted.coupon.before.start.date", coupon.getId, null,
                coupon.getStartDate.toString)
        }

        if (coupon.hasEndDate && coupon.getEndDate.before(now)) {
            isRestricted = true
            rds += new RestrictionDescription("restricted.coupon.after.end.date", coupon.getId, null,
                coupon.getEndDate.toString)
        }

        val max = coupon.getMaxUseCount
        // A max use count of zero or less means unlimited; with max 5, a use count of 5 already
        // restricts.
        if (max > 0 && coupon.getUseCount >= max) {
            isRestricted = true
            rds += new RestrictionDescription("restricted.coupon.max.use.count", coupon.getId, null,
                max.toString)
        }

        if (isRestricted) throw new RestrictionException(rds)
    }

    @throws(classOf[RestrictionException])
    private def checkProductRestrictions(cartItem:CartItem) {
        import scala.collection.JavaConversions._
        val product = productQuery.findProductByUnit(cartItem.unitId)
        val cart = cartQuery.findCartById(cartItem.cartId)

        // True when no existing item belongs to the same product; an empty cart gives true,
        // because forall over nothing holds.
        val isNewProduct = cart.items forall { (ci) =>
            val p = productQuery.findProductByUnit(ci.unitId)
            p.getId != product.getId
        }

        // Example: the cart holds a unit of product A and a unit of sold_separately product B is
        // added, so isNewProduct is true and this throws; adding another unit of A leaves
        // isNewProduct false and passes.
        if (product.hasAttribute("sold_separately") &&
                !cart.items.isEmpty &&
                isNewProduct) {
            throw new ProductMustBeSoldSeparateException(product.getId)
        }

        // Conversely, if any existing item's product is sold_separately, no different product may
        // join it.
        cart.items foreach { (ci) =>
            val p = productQuery.findProductByUnit(ci.unitId)
            if (p.hasAttribute("sold_separately") && isNewProduct) {
                throw new CartAlreadyHasSoldSeparateProductException(p.getId)
            }
            p.hasAttribute("sold_separately")
        }

        val prs = productQuery.findProductRestrictionsByProduct(product.getId)

        var isRestricted = false
        val rds = Buffer[RestrictionDescription]()

        prs foreach { (pr) =>
            val r = scriptService.getInterface(pr.getScript.getId, null, classOf[ProductRestriction]).asInstanceOf[ProductRestriction]
            // A visitor-required restriction on an anonymous cart aborts at once with
            // VisitorRequiredException, before the remaining restrictions run.
            if (r.isVisitorRequired && cart.visitor == null) {
                throw new VisitorRequiredException
            }

            // Product scripts get a Java map that also carries the requested quantity, boxed, and
            // the Spring context.
            val bindings = new HashMap[String, AnyRef]
            bindings.put("parameter", pr.getParameter)
            bindings.put("product", product)
            bindings.put("cart", cart)
            bindings.put("visitor", cart.visitor)
            bindings.put("quantity", new Integer(cartItem.quantity))
            bindings.put("context", ctx)
            try {
                if (r.isRestricted(bindings)) {
                    val code = "restricted.product." + r.getRestrictedMessageCode
                    rds += new RestrictionDescription(code, product.getId, r, pr.getParameter)
                    isRestricted = true
                }
            }
            catch {
                // As with coupons, a throwing script counts as a restriction without adding a
                // description.
                case e:Exception => {
                    log.error("Caught exception testing product restriction", e)
                    isRestricted = true
                }
            }
        }

        if (isRestricted) throw new RestrictionException(rds)
    }
}
