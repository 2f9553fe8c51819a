package com.elneren.service;

import java.io.InputStream
import scala.beans.BeanProperty

import org.springframework.context.ApplicationContext
import org.springframework.context.ApplicationContextAware

import com.elneren.bean.ProductAttachment
import com.elneren.Config
import com.elneren.model.ProductAttachmentQuery
import com.elneren.model.ProductAttachmentUpdate
import com.elneren.util.Logger
import com.pj.plugin.ResourceStore
import com.pj.plugin.PluginUtils

trait ProductAttachmentService {
  class ProductAttachmentServiceException(message: String) extends RuntimeException(message)

  /**
   * Save the meta-data and store the attachment
   * @param in the stream containing the attachment
   * @param attach the ProductAttachment containing the metadata, does not require the 'id' field
   * @return the attachment id
   */
  def createAndStore(in: InputStream, attach: ProductAttachment): Int

  /**
   * Update the meta-data and store the attachment.
   * @param in the stream containing the attachment
   * @param attach the ProductAttachment containing the metadata, requires the 'id' field
   */
  def updateAndStore(in: InputStream, attach: ProductAttachment): Unit

  /**
   * Delete the meta-data and the actual attachment.
   */
  def deleteAndUnstore(id: Int): Unit  
}

class ProductAttachmentServiceImpl extends Logger with ProductAttachmentService with ApplicationContextAware {
  @BeanProperty var productAttachmentQuery: ProductAttachmentQuery = _
  @BeanProperty var productAttachmentUpdate: ProductAttachmentUpdate = _
  @BeanProperty var applicationContext: ApplicationContext = _
  var store: ResourceStore = _

  /**
   * This must run after applicationContext is set. Until then store is null, and every create,
   * update or delete that touches it fails.
   */
  def init() {
    store = PluginUtils.getPlugin(classOf[ResourceStore], applicationContext);
  }

  def createAndStore(in: InputStream, attach: ProductAttachment): Int = {
    // Spaces become underscores, and other characters outside the allowed set, such as
    // parentheses, are dropped. For example, "my file (v2).pdf" becomes "my_file_v2.pdf".
    val name = attach.getName.replaceAll(" ", "_").replaceAll("""[^\d\w-_\.]""", "")
    // The cleaned name is written back before the record is saved, so the stored row and the
    // storage path both use it.
    attach.setName(name)
    val id: Int = productAttachmentUpdate.create(attach)
    // The path is built from attach after create has run. The metadata row exists before the
    // content is stored.
    store.put(Config.productAttachmentPath(attach), in)
    id
  }

  def updateAndStore(in: InputStream, attach: ProductAttachment): Unit = {
    val name = attach.getName.replaceAll(" ", "_").replaceAll("""[^\d\w-_\.]""", "")
    attach.setName(name)
    productAttachmentUpdate.update(attach)
    store.put(Config.productAttachmentPath(attach), in)
  }

  def deleteAndUnstore(id: Int): Unit = {
    // The record is loaded before it is deleted, because the storage path comes from it.
    val attach = productAttachmentQuery.findById(id);
    productAttachmentUpdate.delete(id)
    store.delete(Config.productAttachmentPath(attach))    
  }
}
