/*
 * Hooks around cart, cart item and cart coupon persistence. Each before method returns a boolean,
 * and each after method takes the same arguments plus the operation's int result when there is
 * one, which is the shape PluginInterceptor looks up. For an intercepted int createCart(Cart),
 * that means beforeCreateCart(Cart) and then afterCreateCart(Cart, int).
 */
package com.pj.plugin;

import com.pj.bean.Cart;
import com.pj.bean.CartCoupon;
import com.pj.bean.CartItem;

public interface CartUpdatePlugin extends Plugin {

    public boolean beforeCreateCart(Cart c);

    public void afterCreateCart(Cart cart, int id);

    public boolean beforeUpdateCart(Cart c);

    public void afterUpdateCart(Cart cart);

    public boolean beforeDeleteCart(int id);

    /**
     * count receives the delete's int result, appended as the last argument.
     */
    public void afterDeleteCart(int id, int count);

    public boolean beforeCreateCartItem(CartItem item);

    public void afterCreateCartItem(CartItem item, int id);

    public boolean beforeUpdateCartItem(CartItem item);

    public void afterUpdateCartItem(CartItem item);

    public boolean beforeDeleteCartItem(int id);

    public void afterDeleteCartItem(int id, int count);

    public boolean beforeDeleteCartItemsByCart(int id);

    public void afterDeleteCartItemsByCart(int id, int count);

    public boolean beforeCreateCartCoupon(CartCoupon coupon);

    public void afterCreateCartCoupon(CartCoupon coupon, int id);

    public boolean beforeUpdateCartCoupon(CartCoupon coupon);

    public void afterUpdateCartCoupon(CartCoupon coupon);

    public boolean beforeDeleteCartCoupon(int id);

    public void afterDeleteCartCoupon(int id, int count);

    public boolean beforeDeleteCartCouponsByCart(int id);

    public void afterDeleteCartCouponsByCart(int id, int count);

}
