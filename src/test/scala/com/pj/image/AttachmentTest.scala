/*
 * Tests product attachments at two levels: ProductAttachmentService, which writes an attachment's
 * row and its file together, and the query and update beans for attachments and related products.
 * Files are found through Images.stored, which resolves a web path under the resource store's
 * root, and the path comes from Config.productAttachmentPath. That path is computed from the same
 * object passed to the service, so these tests depend on the service writing the cleaned name back
 * into it. The model tests run inside WebApp.inTransaction; the service tests do not.
 */
package com.pj.image

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test
import org.springframework.util.FileCopyUtils

import com.elneren.Config
import com.elneren.bean.{ProductAttachment, RelatedProduct}
import com.elneren.model._
import com.elneren.service.ProductAttachmentService
import com.pj.WebApp
import com.pj.image.Images.{in, stored}
import com.pj.product.Catalogue

class ProductAttachmentServiceTest {
  val service = WebApp.bean[ProductAttachmentService]("productAttachmentService")
  val query = WebApp.bean[ProductAttachmentQuery]("productAttachmentQuery")
  val productId = Catalogue.product(1).getId

  /**
   * Builds an unsaved attachment for the product from Catalogue.product(1); the title is fixed, so
   * only the name varies between tests.
   */
  def attachment(name: String) = { val a = new ProductAttachment(productId); a.setName(name); a.setTitle("Manual"); a }
  /**
   * Reads the stored file back as a string in the platform charset, the same charset getBytes uses
   * when the tests write content.
   */
  def content(a: ProductAttachment) = new String(FileCopyUtils.copyToByteArray(stored(Config.productAttachmentPath(a))))

  @Test def createAndStore() {
    val a = attachment("brewing guide (v2).pdf")
    val id = service.createAndStore(in("one".getBytes), a)
    // Spaces become underscores and parentheses are dropped: "brewing guide (v2).pdf" is stored as
    // "brewing_guide_v2.pdf".
    assertEquals("brewing_guide_v2.pdf", query.findById(id).getName)
    // The path puts the product id before the extension and uses the cleaned name that
    // createAndStore wrote back into a.
    assertEquals(s"/attachments/products/brewing_guide_v2.$productId.pdf", Config.productAttachmentPath(a))
    assertEquals("one", content(a))
  }

  @Test def updateAndStore() {
    val a = attachment("guide.txt")
    service.createAndStore(in("one".getBytes), a)
    a.setTitle("Guide")
    // updateAndStore updates the row and overwrites the same file, so the content changes from
    // "one" to "two".
    service.updateAndStore(in("two".getBytes), a)
    assertEquals("Guide", query.findById(a.getId).getTitle)
    assertEquals("two", content(a))
  }

  @Test def deleteAndUnstore() {
    val a = attachment("notes")
    // createAndStore returns the new id, which deleteAndUnstore takes directly.
    service.deleteAndUnstore(service.createAndStore(in("one".getBytes), a))
    assertFalse(stored(Config.productAttachmentPath(a)).exists)
    // After deletion the lookup throws NotFoundException instead of returning null.
    try { query.findById(a.getId); fail() } catch { case e: NotFoundException => }
  }
}

class AttachmentAndRelatedProductModelTest {
  @Test def attachments(): scala.Unit = WebApp.inTransaction {
    val (query, update) = (WebApp.bean[ProductAttachmentQuery]("productAttachmentQuery"), WebApp.bean[ProductAttachmentUpdate]("productAttachmentUpdate"))
    val productId = Catalogue.product(1).getId
    val (a, b) = (new ProductAttachment(productId), new ProductAttachment(productId))
    a.setName("a.pdf"); a.setPosition(2); b.setName("b.pdf"); b.setPosition(1)
    // create returns the generated id, which is expected to be positive.
    val id = update.create(a)
    assertTrue(id > 0)
    update.create(b)
    a.setDescription("Steeping times")
    update.update(a)
    assertEquals("Steeping times", update.findByIdForUpdate(id).getDescription)
    // findAllByProduct sorts by position, so b (position 1) lists before a (position 2) even
    // though it was created later.
    assertEquals(Seq("b.pdf", "a.pdf"), query.findAllByProduct(productId).map(_.getName))
    assertEquals(query.findCount, query.findAll.size)
    // findAll(offset, limit) with offset 1 skips one row and leaves findCount - 1.
    assertEquals(query.findCount - 1, query.findAll(1, query.findCount).size)
    assertTrue(update.delete(id))
    // Deleting the same id a second time returns false instead of throwing.
    assertFalse(update.delete(id))
  }

  @Test def relateListAndUnrelateProducts(): scala.Unit = WebApp.inTransaction {
    val (query, update) = (WebApp.bean[RelatedProductQuery]("relatedProductQuery"), WebApp.bean[RelatedProductUpdate]("relatedProductUpdate"))
    val Seq(p, q, r) = Seq.fill(3)(Catalogue.product(1).getId)
    val (pq, pr) = (new RelatedProduct(p, q), new RelatedProduct(p, r))
    pq.setPosition(2)
    val id = update.create(pq)
    update.create(pr)
    // pr, left at its default position, sorts ahead of pq at position 2.
    assertEquals(Seq(r, q), query.findAllByProduct(p).map(_.getRelatedProductId))
    pq.setPosition(0)
    update.update(pq)
    // The row re-read after update shows the position changed to 0.
    assertEquals(0, update.findByIdForUpdate(id).getPosition)
    assertEquals(q, query.findById(id).getRelatedProductId)
    assertEquals(query.findCount, query.findAll.size)
    assertTrue(update.delete(id))
    // Deleting one relation leaves the other still listed for p.
    assertEquals(Seq(r), query.findAllByProduct(p).map(_.getRelatedProductId))
    try { query.findById(id); fail() } catch { case e: NotFoundException => }
  }
}
