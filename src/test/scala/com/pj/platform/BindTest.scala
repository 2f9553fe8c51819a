/*
 * Round-trips Note through BindUtils. The XML escapes the ampersand, unmarshalling restores both
 * fields, and a second round trip from the restored object keeps the title. A class with no
 * binding and XML whose root is not note both surface as BindException.
 */
package com.pj.platform

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bind.{BindException, BindUtils}

/** The test's own bound class (src/test/config/binding.xml). */
class Note {
  var title: String = null
  var count: Int = 0
}

/** BindUtils marshals and unmarshals a JiBX-bound object with contexts pooled by the bound class. */
class BindTest {
  def bind = WebApp.bean[BindUtils]("bindUtils")

  @Test def aBoundObjectGoesToXmlAndBack() {
    val n = new Note
    n.title = "Tea & cake"
    n.count = 3
    val xml = bind.marshalToString(n)
    // Checked with contains, so other text around the element, such as a declaration, is allowed.
    assertTrue(xml, xml.contains("<note><title>Tea &amp; cake</title><count>3</count></note>"))
    val back = bind.unmarshalFromString(xml, classOf[Note])
    assertEquals(("Tea & cake", 3), (back.title, back.count))
    assertEquals("Tea & cake", bind.unmarshalFromString(bind.marshalToString(back), classOf[Note]).title)
  }

  @Test def anUnboundClassOrBadXmlFailsAsBindException() {
    try { bind.marshalToString(new java.util.Date); fail() } catch { case e: BindException => }
    try { bind.unmarshalFromString("<other/>", classOf[Note]); fail() } catch { case e: BindException => }
  }
}
