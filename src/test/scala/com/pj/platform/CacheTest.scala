/*
 * Wraps one counting Counter target in Spring proxies that carry the objectCache or
 * objectUpdateCacheInterceptor advice bean. find returns id/n, where n counts target calls, so a
 * repeated result shows the cache answered and a new n shows the target ran. An update through one
 * proxy changes what find returns through the other.
 */
package com.pj.platform

import org.junit.Assert._
import org.junit.Test
import org.springframework.aop.framework.ProxyFactory

import com.pj.WebApp
import com.pj.cache.{ObjectCache, ObjectUpdateCacheInterceptor}

trait Counter {
  def find(id: Int): String
  def touch(id: Int): scala.Unit
  def update(id: Int): scala.Unit
}

/** objectCache answers a repeated finder call from the EhCache cache; objectUpdateCacheInterceptor empties it. */
class CacheTest {
  var calls = 0
  val target = new Counter {
    def find(id: Int) = { calls += 1; id + "/" + calls }
    def touch(id: Int) {}
    def update(id: Int) {}
  }
  def proxy(interceptor: String) = {
    val pf = new ProxyFactory(target)
    pf.addInterface(classOf[Counter])
    pf.addAdvice(WebApp.bean[org.aopalliance.aop.Advice](interceptor))
    pf.getProxy.asInstanceOf[Counter]
  }

  @Test def findersAreCachedUntilAnUpdate() {
    val (query, update) = (proxy("objectCache"), proxy("objectUpdateCacheInterceptor"))
    // Emptying the cache first keeps entries cached before this test from answering find(1).
    update.update(0)
    assertEquals("1/1", query.find(1))
    assertEquals("1/1", query.find(1))
    assertEquals("2/2", query.find(2))
    update.update(1)
    // After the update, find(1) reaches the target again as its third call.
    assertEquals("1/3", query.find(1))
  }

  @Test def voidMethodsAreNotCached() {
    // touch returns Unit, which objectCache rejects with a RuntimeException.
    try { proxy("objectCache").touch(1); fail() }
    catch { case e: RuntimeException => assertEquals("Cannot cache method that returns void", e.getMessage) }
  }
}
