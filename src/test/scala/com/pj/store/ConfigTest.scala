/*
 * Tests the app config and app variables through two models: the config query and update beans,
 * and the Scala model's AppVariable query and update. The first test changes the stored currency
 * and shows that Config.currency follows the config set on the request context, not the stored
 * row; a finally block restores both so later tests still see USD. The other tests take a variable
 * through create, find, lock, update and delete, then check the exception each kind of lookup
 * throws once it is gone.
 */
package com.pj.store

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test
import org.springframework.dao.DataAccessException

import com.elneren.Config
import com.elneren.model.{AppVariableQuery, AppVariableUpdate, NotFoundByNameException, NotFoundException}
import com.pj.WebApp
import com.pj.bean.AppVariable
import com.pj.model.{ConfigQuery, ConfigUpdate, ObjectNotFoundException}
import com.pj.product.Catalogue.unique
import com.pj.util.ContextUtil

class ConfigTest {
  def configQuery = WebApp.bean[ConfigQuery]("configQuery")
  def configUpdate = WebApp.bean[ConfigUpdate]("configUpdate")

  @Test def appConfigIsReadUpdatedAndGivesTheRequestItsCurrency() {
    val config = configQuery.findAppConfig
    assertEquals(("USD", "cart-timeout.never", "US"),
      (config.getCurrency, config.getDefaultCartTimeoutPluginId, config.getDefaultStore.getCountry.getCode))
    config.setCurrency("EUR")
    try {
      configUpdate.updateAppConfig(config)
      val read = configQuery.findAppConfig
      assertEquals("EUR", read.getCurrency)
      // The stored currency is already EUR, but Config.currency stays USD until the request
      // context is given the new config.
      assertEquals("USD", Config.currency)
      ContextUtil.getRequestContext.setAppConfig(read)
      assertEquals("EUR", Config.currency)
    } finally {
      // Setting null clears the request's config before USD is written back.
      ContextUtil.getRequestContext.setAppConfig(null)
      config.setCurrency("USD")
      configUpdate.updateAppConfig(config)
    }
  }

  @Test def appVariablesAreCreatedFoundUpdatedAndDeleted() {
    val v = new AppVariable
    v.setName(unique("var")); v.setValue("1")
    val id = configUpdate.createAppVariable(v)
    assertEquals("1", configQuery.findAppVariableByName(v.getName).getValue)
    // The locking read runs inside its own transaction, and the bean it returns is then updated
    // after that transaction ends.
    val locked = WebApp.inTransaction(configUpdate.findAppVariableByIdForUpdate(id))
    locked.setValue("2")
    configUpdate.updateAppVariable(locked)
    assertEquals("2", configQuery.findAppVariableById(id).getValue)
    assertTrue(configQuery.findAllAppVariables.exists(_.getId == id))
    assertEquals(1, configUpdate.deleteAppVariable(id))
    // Once deleted, a lookup by name returns null, while a lookup by id, with or without a lock,
    // throws.
    assertNull(configQuery.findAppVariableByName(v.getName))
    try { configQuery.findAppVariableById(id); fail() } catch { case e: ObjectNotFoundException => }
    try { configUpdate.findAppVariableByIdForUpdate(id); fail() } catch { case e: ObjectNotFoundException => }
    // Saving the bean of a deleted row raises a DataAccessException.
    try { configUpdate.updateAppVariable(locked); fail() } catch { case e: DataAccessException => }
  }

  @Test def appVariablesThroughTheScalaModel() {
    val query = WebApp.bean[AppVariableQuery]("appVariableQuery")
    val update = WebApp.bean[AppVariableUpdate]("appVariableUpdate")
    // The unique prefix means that putting % in place of ".isActive" matches this variable and
    // nothing else.
    val name = unique("plugin") + ".isActive"
    val id = update.create(new com.elneren.bean.AppVariable(name, "true"))
    // findOptionByName gives Some while the row exists and None after it is deleted, where
    // findByName throws instead.
    assertEquals(Some("true"), query.findOptionByName(name).map(_.getValue))
    val v = update.findByIdForUpdate(id)
    v.setValue("false")
    update.update(v)
    assertEquals("false", query.findById(id).getValue)
    assertEquals(Seq(id), query.findByNameLike(name.replace(".isActive", "%")).map(_.getId))
    assertEquals(query.findCount, query.findAll.size)
    assertEquals(update.findCount, update.findAll(0, 1000).size)
    // deleteByName and delete return true when they removed a row.
    assertTrue(update.deleteByName(name))
    assertEquals(None, query.findOptionByName(name))
    try { query.findByName(name); fail() } catch { case e: NotFoundByNameException => }
    val other = update.create(new com.elneren.bean.AppVariable(unique("x"), "y"))
    assertTrue(update.delete(other))
    try { query.findById(other); fail() } catch { case e: NotFoundException => }
  }
}
