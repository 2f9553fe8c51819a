/*
 * Drives ImageService end to end: a product image is stored, each of its presets is derived by
 * running that preset's actions, and every result is written under the resource store, where
 * Images.stored finds it. Each test makes its own presets, so assertions on an image's presets
 * filter down to the ones that test created. Every test is wrapped in rolledBack, and the tests
 * that receive a loose File from processImagePreset delete it themselves.
 */
package com.pj.image

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.Config
import com.pj.WebApp.rolledBack
import com.pj.bean.ProductImage
import com.pj.image.Images._
import com.pj.product.Catalogue

class ImageServiceTest {
  val products = Catalogue.query
  val productId = Catalogue.product(1).getId

  /** Two presets: half size; 40x30 then a centred 20x20 crop. */
  def presets = (preset(("Resize", true, 50, 50)), preset(("Resize", false, 40, 30), ("Crop", false, 20, 20)))

  /** A product's 80x60 PNG stored with all presets; the image as read back. */
  def storedImage() = {
    // The name contains a space and parentheses, so the test can check how the stored name is
    // cleaned.
    val image = new ProductImage(productId, 1, "green tea (1).png", null)
    // The call sets the new id on image, which the re-read then uses.
    service.createAndStoreProductImageAndPresets(in(png(80, 60)), image)
    products.findProductImageById(image.getId)
  }

  @Test def createAndStoreAnImageWithAllItsPresets(): scala.Unit = rolledBack {
    val (half, thumb) = presets
    val image = storedImage()
    // "green tea (1).png" is stored as "green_tea_1.png".
    assertEquals("green_tea_1.png", image.getName)
    // The original is kept at its full 80x60.
    assertEquals((80, 60), size(stored(Config.productImagePath(image))))
    // The 50 percent resize halves 80x60 to 40x30; the literal path shows the layout: presets
    // folder, cleaned name, product id, preset name, extension.
    assertEquals((40, 30), size(stored(s"/images/products/presets/green_tea_1.${image.getProductId}.${half.getName}.png")))
    // Resizing to 40x30 and then cropping 20x20 gives 20x20.
    assertEquals((20, 20), size(stored(Config.productImagePresetPath(image, thumb))))
    // Presets are attached in creation order, half before thumb.
    assertEquals(Seq(half.getId, thumb.getId), image.getPresets.map(_.getId).filter(Set(half.getId, thumb.getId)))
  }

  @Test def storeOneImage(): scala.Unit = rolledBack {
    val image = new ProductImage(productId, 1, "leaf.png", null)
    // createProductImage writes only the row; storeProductImage then writes the file for that id.
    val id = service.createProductImage(image)
    service.storeProductImage(in(png(8, 6)), id)
    assertEquals((8, 6), size(stored(Config.productImagePath(products.findProductImageById(id)))))
    // storeImage and unstoreImage work on any web path, not only on product image paths.
    service.storeImage("/images/banner.png", in(png(4, 2)))
    assertEquals((4, 2), size(stored("/images/banner.png")))
    service.unstoreImage("/images/banner.png")
    assertFalse(stored("/images/banner.png").exists)
  }

  @Test def deriveTheImageForOnePreset(): scala.Unit = rolledBack {
    val (_, thumb) = presets
    // processImagePreset returns a file outside the store, which the test removes afterwards.
    val f = service.processImagePreset(in(png(80, 60)), "png", thumb.getId)
    assertEquals((20, 20), size(f))
    f.delete
    val image = new ProductImage(productId, 1, "cup.png", null)
    service.createProductImage(image)
    // Stores only this one preset's file and attaches only this preset to the image.
    service.processAndStoreProductImageForPreset(in(png(80, 60)), image.getId, thumb.getId)
    assertEquals((20, 20), size(stored(Config.productImagePresetPath(image, thumb))))
    assertEquals(Seq(thumb.getId), products.findProductImageById(image.getId).getPresets.map(_.getId))
  }

  @Test def regenerateAPresetFromTheStoredImage(): scala.Unit = rolledBack {
    val (half, _) = presets
    val image = storedImage()
    val file = stored(Config.productImagePresetPath(image, half))
    file.delete
    // Rebuilds the deleted preset file from the stored original without attaching the preset a
    // second time.
    service.updateAndStoreProductImageForPreset(image.getId, half.getId)
    assertEquals((40, 30), size(file))
    assertEquals(1, products.findProductImageById(image.getId).getPresets.count(_.getId == half.getId))
  }

  @Test def deleteAnImageWithItsPresets(): scala.Unit = rolledBack {
    val (half, thumb) = presets
    val image = storedImage()
    // Removes the original, the file for each preset and the image row.
    service.deleteAndUnstoreProductImageAndPresets(image.getId)
    for (path <- Seq(Config.productImagePath(image), Config.productImagePresetPath(image, half), Config.productImagePresetPath(image, thumb)))
      assertFalse(path, stored(path).exists)
    assertNull(products.findProductImageById(image.getId))
  }

  @Test def deleteAPresetFromEveryImage(): scala.Unit = rolledBack {
    val (half, thumb) = presets
    val image = storedImage()
    // Deletes the preset and its file for every image, while other presets' files stay in place.
    service.deleteAndUnstoreProductImagePresets(half.getId)
    assertFalse(stored(Config.productImagePresetPath(image, half)).exists)
    assertTrue(stored(Config.productImagePresetPath(image, thumb)).exists)
    assertNull(query.findImagePresetById(half.getId))
    assertEquals(Seq(thumb.getId), products.findProductImageById(image.getId).getPresets.map(_.getId).filter(Set(half.getId, thumb.getId)))
  }

  @Test def anUnknownActionOrAFailingConvertStopsThePreset(): scala.Unit = rolledBack {
    // A Rotate action is not handled, so processing stops with an "Unsupported operation" message.
    val rotate = preset(("Rotate", false, 90, 0))
    try { service.processImagePreset(in(png(8, 6)), "png", rotate.getId); fail() }
    catch { case e: service.ImageServiceException => assertTrue(e.getMessage.startsWith("Unsupported operation")) }
    val (half, _) = presets
    // Bytes that are not an image make the conversion fail, which is reported as a bad return
    // code.
    try { service.processImagePreset(in("not an image".getBytes), "png", half.getId); fail() }
    catch { case e: service.ImageServiceException => assertTrue(e.getMessage.startsWith("Bad return code")) }
  }

  @Test def aPresetWithoutActionsCopiesTheImage(): scala.Unit = rolledBack {
    // preset() with no actions yields a copy of the input at the same size.
    val f = service.processImagePreset(in(png(8, 6)), "png", preset().getId)
    assertEquals((8, 6), size(f))
    f.delete
  }
}
