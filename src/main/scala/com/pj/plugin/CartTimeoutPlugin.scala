/*
 * Declares the hooks a cart plugin supplies: a per-item expiry test, an expiry message, and
 * parameter validation with a hint.
 */
package com.pj.plugin

import com.pj.bean.CartItem

abstract trait CartTimeoutPlugin extends Plugin {
  def isUnitExpired(item : CartItem, parameter : String) : Boolean;
  def getExpiredMessage(item : CartItem) : String;
  def isParameterValid(param : String) : Boolean;
  def getParameterHint : String;
}
