package com.pj.image

import java.awt.image.BufferedImage
import java.io.{ByteArrayInputStream, ByteArrayOutputStream, File}
import javax.imageio.ImageIO

import com.elneren.bean.ImagePreset
import com.elneren.model.{ImageQuery, ImageUpdate}
import com.elneren.service.ImageService
import com.pj.WebApp
import com.pj.plugin.impl.FileResourceStore
import com.pj.product.Catalogue.unique

/** The image part's beans, and the tests' own images and presets. */
object Images {
  lazy val service = WebApp.bean[ImageService]("imageService")
  lazy val query = WebApp.bean[ImageQuery]("imageQuery")
  lazy val update = WebApp.bean[ImageUpdate]("imageUpdate")

  /** The file the ResourceStore keeps at a web path. */
  def stored(path: String) = new File(WebApp.bean[FileResourceStore]("resourceStore").getRoot, path)

  /** A PNG of the given size, as bytes and as a stream. */
  def png(width: Int, height: Int): Array[Byte] = {
    val out = new ByteArrayOutputStream
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out)
    out.toByteArray
  }
  def in(bytes: Array[Byte]) = new ByteArrayInputStream(bytes)

  def size(f: File) = { val i = ImageIO.read(f); (i.getWidth, i.getHeight) }

  /** A preset with a unique name and one centred action per (type, percentage, width, height), in order. */
  def preset(actions: (String, Boolean, Int, Int)*): ImagePreset = {
    val p = new ImagePreset(unique("preset"), null)
    p.setId(update.createImagePreset(p))
    for (((t, pct, w, h), i) <- actions.zipWithIndex)
      update.createAction(new ImagePreset.Action(p.getId, i + 1, t, pct, w, h, 0, 0, "Center"))
    p
  }
}
