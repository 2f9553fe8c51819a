package com.pj.plugin;

import java.io.OutputStream
import java.util.List

import com.pj.bean.Address
import com.pj.bean.Money
import com.pj.bean.Order
import com.pj.bean.OrderItem

abstract trait ShippingPlugin extends Plugin  {
  //
  // To check the shipper can ship to this specific address and goods.
  //
  def canShipTo(addr : Address, items : List[OrderItem]) : Boolean;
  //
  // Get the shipping price
  //
  def price(addr : Address, items : List[OrderItem]) : Money;
  //
  // Print the shipping label
  //
  def labelMimeType() : String;
  def labelExtension() : String;
  def labels(orders : List[Order], out : OutputStream) : Unit;
}

/**
 * By default nothing ships: canShipTo is false, price is Money.zero and labels writes nothing.
 */
class ShippingPluginAdapter(id : String) extends PluginAdapter(id) with ShippingPlugin {
					 
  def canShipTo(addr : Address, items : List[OrderItem]) : Boolean = false;
  def price(addr : Address, items : List[OrderItem]) : Money = Money.zero;
  /**
   * Both the label type and extension default to null.
   */
  def labelMimeType() : String = null;
  def labelExtension() : String = null;
  def labels(orders : List[Order], out : OutputStream) = {};

}
