/*
 * No-op base for cart hooks. Every before method returns true, so the adapter never vetoes, and
 * every after method does nothing. Subclasses override only the hooks they need and pass a plugin
 * id to the constructor, which forwards it to PluginAdapter.
 */
package com.pj.plugin;

import com.pj.bean.Cart;
import com.pj.bean.CartCoupon;
import com.pj.bean.CartItem;

public abstract class CartUpdatePluginAdapter extends PluginAdapter implements CartUpdatePlugin {

    public CartUpdatePluginAdapter(String id) {
        super(id);
    }
    
    public boolean beforeCreateCart(Cart c) {
        // An override returning false makes PluginInterceptor throw instead of letting the cart
        // write run.
        return true;
    }

    /**
     * id receives the create call's return value.
     */
    public void afterCreateCart(Cart cart, int id) {
    }

    public boolean beforeUpdateCart(Cart c) {
        return true;
    }

    public void afterUpdateCart(Cart cart) {
    }

    public boolean beforeDeleteCart(int id) {
        return true;
    }

    public void afterDeleteCart(int id, int count) {
    }

    public boolean beforeCreateCartItem(CartItem item) {
        return true;
    }

    public void afterCreateCartItem(CartItem item, int id) {
    }

    public boolean beforeUpdateCartItem(CartItem item) {
        return true;
    }

    public void afterUpdateCartItem(CartItem item) {
    }

    public boolean beforeDeleteCartItem(int id) {
        return true;
    }

    public void afterDeleteCartItem(int id, int count) {
    }

    public boolean beforeDeleteCartItemsByCart(int id) {
        return true;
    }

    public void afterDeleteCartItemsByCart(int id, int count) {
    }

    public boolean beforeCreateCartCoupon(CartCoupon coupon) {
        return true;
    }

    public void afterCreateCartCoupon(CartCoupon coupon, int id) {
    }

    public boolean beforeUpdateCartCoupon(CartCoupon coupon) {
        return true;
    }

    public void afterUpdateCartCoupon(CartCoupon coupon) {
    }

    public boolean beforeDeleteCartCoupon(int id) {
        return true;
    }

    public void afterDeleteCartCoupon(int id, int count) {
    }

    public boolean beforeDeleteCartCouponsByCart(int id) {
        return true;
    }

    public void afterDeleteCartCouponsByCart(int id, int count) {
    }

}
