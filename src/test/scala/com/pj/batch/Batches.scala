package com.pj.batch

import java.io.ByteArrayOutputStream

import com.lowagie.text.{Document, PageSize}
import com.lowagie.text.pdf.{PdfReader, PdfWriter}
import com.pj.WebApp
import com.pj.bean._
import com.pj.model.{BatchQuery, BatchUpdate}
import com.pj.order.Orders
import com.pj.pdf.PdfCreator
import com.pj.service.BatchService
import com.pj.visitor.Fixture

/** The batch beans, customers and orders made for each test, and the text of the PDFs written. */
object Batches {
  def service = WebApp.bean[BatchService]("batchService")
  def query = WebApp.bean[BatchQuery]("batchQuery")
  def update = WebApp.bean[BatchUpdate]("batchUpdate")
  def pdf = WebApp.bean[PdfCreator]("pdfCreator")

  /** A registered visitor named first Lee, whose primary address is in city. */
  def customer(first: String, city: String): Visitor = {
    val v = Fixture.visitor(Fixture.unique(first) + "@example.com")
    v.setFirstName(first); v.getPrimaryAddress.setFirstName(first); v.getPrimaryAddress.setCity(city)
    Fixture.visitorService.findVisitorById(Fixture.visitorService.createVisitor(v, false))
  }

  /** A saved order of v for the quantity of each unit, as read back. */
  def order(v: Visitor, items: (Unit, Int)*): Order =
    Orders.query.findOrderById(Orders.service.createOrder(Orders.order(v, items.map(i => Orders.item(i._1, i._2)): _*)))

  def reread(o: Order) = Orders.query.findOrderById(o.getId)

  /** A new batch holding the orders. */
  def batchOf(orders: Order*): Int = {
    val id = service.createBatch(Fixture.unique("Batch"), false)
    service.addOrdersToBatch(id, orders.map(_.getId).toArray, false)
    id
  }

  /** The text shown on each page: the strings of its text operators. */
  def text(pdf: Array[Byte]): String = {
    val r = new PdfReader(pdf)
    val strings = """\((([^()\\]|\\.)*)\)""".r
    (1 to r.getNumberOfPages).map(p => strings.findAllMatchIn(new String(r.getPageContent(p), "ISO-8859-1"))
      .map(_.group(1).replaceAll("""\\(.)""", "$1")).mkString("\n")).mkString("\n")
  }

  /** Writes a letter-size document with f and returns its text. */
  def written(f: (Document, PdfWriter) => Any): String = {
    val out = new ByteArrayOutputStream
    val doc = new Document(PageSize.LETTER)
    val writer = PdfWriter.getInstance(doc, out)
    doc.open(); f(doc, writer); doc.close()
    text(out.toByteArray)
  }

  def streamed(f: ByteArrayOutputStream => Any): String = {
    val out = new ByteArrayOutputStream
    f(out)
    text(out.toByteArray)
  }
}
