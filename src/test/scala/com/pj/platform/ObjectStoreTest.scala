/*
 * Checks that a DatabaseObjectStore, wired to the query and update beans, stores, replaces and
 * deletes a value under a key within one domain, and that a store for another domain does not see
 * that value.
 */
package com.pj.platform

import org.junit.Assert._
import org.junit.Test

import com.elneren.model.{ObjectStoreQuery, ObjectStoreQueryImpl, ObjectStoreUpdate}
import com.pj.WebApp
import com.pj.plugin.DatabaseObjectStore

/** DatabaseObjectStore keeps serializable values by domain and key in the database (namespace os). */
class ObjectStoreTest {
  def store(domain: String) = {
    val s = new DatabaseObjectStore[java.util.ArrayList[String]]("store", domain)
    s.setObjectStoreQuery(WebApp.bean[ObjectStoreQuery]("objectStoreQuery"))
    s.setObjectStoreUpdate(WebApp.bean[ObjectStoreUpdate]("objectStoreUpdate"))
    s
  }

  @Test def putGetAndDeleteByDomainAndKey() {
    // nanoTime makes the domain new on each run, so count(domain) sees only this test's row.
    val domain = "test-" + System.nanoTime
    val (s, other) = (store(domain), store(domain + "-other"))
    val v = new java.util.ArrayList[String](java.util.Arrays.asList("a", "b"))
    assertTrue(s.put("k", v))
    assertEquals(Some(v), s.get("k"))
    assertEquals(None, other.get("k"))
    v.add("c")
    // A second put with the same key replaces the value, so the count stays 1.
    assertTrue(s.put("k", v))
    assertEquals(Some(v), s.get("k"))
    val q = WebApp.bean[ObjectStoreQueryImpl]("objectStoreQuery")
    assertEquals(1, q.count(domain))
    assertEquals(java.util.Arrays.asList(v), q.getAll(domain, 0, 10))
    assertTrue(s.delete("k"))
    // delete returns false once the key is gone.
    assertFalse(s.delete("k"))
    assertEquals(None, s.get("k"))
  }
}
