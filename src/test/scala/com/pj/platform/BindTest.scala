package com.pj.platform

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bind.{BindException, BindUtils}

/**
 * BindUtils borrows JiBX contexts from its pools by the bound class. No binding is compiled here
 * (the JiBX binding compiler does not run on JDK 9 and later), so only the failure path is checked.
 */
class BindTest {
  @Test def aClassWithoutBindingFailsAsBindException() {
    val bind = WebApp.bean[BindUtils]("bindUtils")
    try { bind.marshalToString(new java.util.Date); fail() }
    catch { case e: BindException => assertTrue(e.getCause.getMessage.contains("java.util.Date")) }
    try { bind.unmarshalFromString("<date/>", classOf[java.util.Date]); fail() }
    catch { case e: BindException => }
  }
}
