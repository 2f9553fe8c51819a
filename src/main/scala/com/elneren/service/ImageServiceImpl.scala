/*
 * Implements ImageService by buffering each incoming stream into a temporary file, running an
 * external converter command once per preset action to derive renditions, and putting originals
 * and renditions into a ResourceStore under paths that Config computes from database records.
 * Upload flows create the product image record first and store the original. Then, for each
 * preset, they process the image, store the rendition and record it. Deletion flows remove store
 * entries before the database rows whose fields give their paths. The store is resolved in init,
 * which must run after the application context is injected and before any store access. Temporary
 * copies are removed in finally blocks, and the caller of the public processImagePreset owns the
 * file it returns.
 */
package com.elneren.service

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import scala.collection.JavaConversions.asScalaBuffer
import scala.beans.BeanProperty
import org.springframework.context.ApplicationContext
import org.springframework.context.ApplicationContextAware
import org.springframework.util.FileCopyUtils
import org.springframework.util.StringUtils
import com.elneren.Config
import com.elneren.bean.ImagePreset
import com.elneren.model.ImageQuery
import com.elneren.model.ImageUpdate
import com.elneren.util.Logger
import com.pj.bean.ProductImage
import com.pj.model.ProductQuery
import com.pj.model.ProductUpdate
import com.pj.plugin.PluginUtils
import com.pj.plugin.ResourceStore

class ImageServiceImpl extends Logger with ImageService with ApplicationContextAware {

    /**
     * Path of the converter executable; it becomes the first element of every command run for a
     * preset action.
     */
    @BeanProperty var convertPath: String = _
    @BeanProperty var imageQuery: ImageQuery = _
    @BeanProperty var imageUpdate: ImageUpdate = _
    @BeanProperty var productQuery: ProductQuery = _
    @BeanProperty var productUpdate: ProductUpdate = _

    @BeanProperty var applicationContext: ApplicationContext = _

    /**
     * Set only by init, and every put, get and delete goes through it, so it stays null until init
     * has run.
     */
    var store: ResourceStore = _

    /**
     * Looks up the ResourceStore plugin from the injected context, so applicationContext must be
     * set before this runs.
     */
    def init(): Unit = store = PluginUtils.getPlugin(classOf[ResourceStore], applicationContext)

    def createAndStoreProductImageAndPresets(in: InputStream, image: ProductImage): Unit = {
        var origFile: File = null
        try {
            // The upload stream can be read only once, yet the original is needed twice, for
            // storing and for preset processing, so it is first copied to a temporary file.
            origFile = mktmp(in, StringUtils.getFilenameExtension(image.name))
            // The record must exist before storing because the store path is built from the record
            // looked up by this id.
            val productImageId = createProductImage(image)
            storeProductImage(origFile, productImageId)
            processAndStoreProductImagePresets(origFile, image.productId, productImageId)
        } finally {
            if (origFile != null) origFile.delete()
        }
    }

    def storeProductImage(f: File, productImageId: Int): Unit = {
        // Reopens the file so the stream overload can be reused; the stream is closed even if the
        // put fails.
        val in = new FileInputStream(f)
        try storeProductImage(in, productImageId)
        finally in.close
    }

    def storeProductImage(in: InputStream, productImageId: Int): Unit = {
        // The record is re-read by id, so the path uses the name as saved, after
        // createProductImage cleaned it.
        val image = productQuery.findProductImageById(productImageId)
        store.put(Config.productImagePath(image), in)
    }

    def storeImage(name: String, in: InputStream): Unit = {
        store.put(name, in)
    }

    def unstoreImage(name: String): Unit = {
        store.delete(name)
    }

    def unstoreProductImage(productImageId: Int): Unit = {
        val image = productQuery.findProductImageById(productImageId)
        store.delete(Config.productImagePath(image))
    }

    /**
     * The store key is derived from both the image record and the preset record.
     */
    def storeProductImagePreset(in: InputStream, productImageId: Int, presetId: Int): Unit = {
        val image = productQuery.findProductImageById(productImageId)
        val preset = imageQuery.findImagePresetById(presetId)
        store.put(Config.productImagePresetPath(image, preset), in)
    }

    def unstoreProductImagePreset(productImageId: Int, presetId: Int): Unit = {
        val image = productQuery.findProductImageById(productImageId)
        val preset = imageQuery.findImagePresetById(presetId)
        store.delete(Config.productImagePresetPath(image, preset))
    }

    def storeProductImagePreset(f: File, productImageId: Int, presetId: Int): Unit = {
        val in = new FileInputStream(f)
        try storeProductImagePreset(in, productImageId, presetId)
        finally in.close
    }

    /**
     * Cleans the filename in place on the passed image before insertion, so the caller's object
     * carries the cleaned name afterwards; the result is the id returned by productUpdate.
     */
    def createProductImage(image: ProductImage): Int = {
        val name = Config.cleanFilename(image.getName)
        image.setName(name)
        productUpdate.createProductImage(image)
    }

    def processAndStoreProductImagePresets(f: File, productId: Int, productImageId: Int): Unit = {
        var in:InputStream = null
        try {
            in = new FileInputStream(f)
            processAndStoreProductImagePresets(in, productId, productImageId)
        } finally {
            if (in != null) in.close
        }
    }

    /**
     * Buffers the stream, then for each preset in turn runs its actions, puts the result in the
     * store and records the link; a failure stops the loop, leaving earlier presets stored and
     * recorded.
     */
    def processAndStoreProductImagePresets(in: InputStream, productId: Int, productImageId: Int): Unit = {

        val image = productQuery.findProductImageById(productImageId)
        var origFile: File = null
        try {

            // The temp copy keeps the recorded image's extension, which every intermediate and
            // output file of each preset then reuses.
            origFile = mktmp(in, StringUtils.getFilenameExtension(image.name))

            val product = productQuery.findProductById(productId)

            for (preset <- imageQuery.findAllImagePresets) {
                var out: File = null
                try {
                    out = processImagePreset(origFile, preset.id)
                    storeProductImagePreset(out, productImageId, preset.id)
                    productUpdate.createProductImagePreset(productImageId, preset.id)
                } finally {
                    // The rendition's temp file is removed whether or not storing or recording
                    // succeeded.
                    if (out != null) out.delete
                }
            }
        } finally {
            if (origFile != null) origFile.delete
        }

    }

    /**
     * Does not remove an existing preset record first; updateAndStoreProductImageForPreset does
     * that before calling here.
     */
    def processAndStoreProductImageForPreset(in: InputStream, productImageId: Int, presetId: Int): Unit = {
        var origFile: File = null
        var out: File = null
        try {
            val image = productQuery.findProductImageById(productImageId)
            origFile = mktmp(in, StringUtils.getFilenameExtension(image.name))
            out = processImagePreset(origFile, presetId)
            storeProductImagePreset(out, productImageId, presetId)
            productUpdate.createProductImagePreset(productImageId, presetId)
        } finally {
            if (origFile != null) origFile.delete
            if (out != null) out.delete
        }
    }

    /**
     * The returned rendition is a temporary file the caller must delete; only the buffered copy of
     * the input is removed here.
     */
    def processImagePreset(in: InputStream, ext: String, presetId: Int): File = {
        var origFile: File = null
        try {
            origFile = mktmp(in, ext)
            processImagePreset(origFile, presetId)
        } finally {
            if (origFile != null) origFile.delete
        }
    }

    private def processImagePreset(in: File, presetId: Int): File = {

        val preset = imageQuery.findImagePresetById(presetId)
        val ext = StringUtils.getFilenameExtension(in.getName)

        var outFile: File = null
        var inFile: File = in
        // Marks whether inFile is an intermediate made by an earlier action; for the original
        // input it is false, so that file is never deleted here.
        var deleteFile = false

        // Actions run in order, each reading the previous output: Resize then Crop on in.jpg
        // writes t1.jpg, then reads t1.jpg to write t2.jpg, deletes t1.jpg and returns t2.jpg.
        for (a <- preset.actions) {

            outFile = File.createTempFile("max.", "." + ext)

            val c = asCaseClass(a)
            c match {
              case CaseAction(actionType, isPercentage, width, height, xOff, yOff, gravity) =>

                // Builds the converter option and geometry: width 50, height 40 and offsets 10 and
                // 5 give 50x40+10+5, or 50%x40%+10+5 when isPercentage is set; action types other
                // than Resize and Crop are rejected.
                val (opt, arg) = actionType match {
                    case "Resize" =>
                        isPercentage match {
                            case true =>
                                ("-resize", String.format("%d%%x%d%%+%d+%d", width: java.lang.Integer, height: java.lang.Integer, xOff: java.lang.Integer, yOff: java.lang.Integer))
                            case false =>
                                if (isPercentage)
                                    throw new ImageServiceException("Unsupported operation: " + c)
                                ("-resize", String.format("%dx%d+%d+%d", width: java.lang.Integer, height: java.lang.Integer, xOff: java.lang.Integer, yOff: java.lang.Integer))
                        }

                    case "Crop" =>
                        isPercentage match {
                            case true =>
                                ("-crop", String.format("%d%%x%d%%+%d+%d", width: java.lang.Integer, height: java.lang.Integer, xOff: java.lang.Integer, yOff: java.lang.Integer))
                            case false =>
                                if (isPercentage)
                                    throw new ImageServiceException("Unsupported operation: " + c)
                                ("-crop", String.format("%dx%d+%d+%d", width: java.lang.Integer, height: java.lang.Integer, xOff: java.lang.Integer, yOff: java.lang.Integer))
                        }

                    case _ => throw new ImageServiceException("Unsupported operation: " + c)
                }

                // Argument order is executable, input, gravity setting, operation with geometry,
                // then output; passing an array hands each element to the process as one argument,
                // with no shell parsing.
                val args: Array[String] = Array(convertPath, inFile.getAbsolutePath, "-gravity", c.gravity, opt, arg, outFile.getAbsolutePath)
                if (log.isDebugEnabled) {
                    log.debug("Preset: " + preset.name)
                    log.debug("Running: " + StringUtils.arrayToDelimitedString(args.asInstanceOf[Array[Object]], " "))
                }
                run(args)
                // intermediate files of earlier actions are removed, the original input is kept
                if (deleteFile) {
                    inFile.delete
                }
                // From here on the current output counts as an intermediate that the next action
                // may delete.
                inFile = outFile
                deleteFile = true

              case _ => throw new ImageServiceException("Unsupported operation: " + c)
            }
        }

        // a preset without actions yields a plain copy of the input
        if (outFile == null) {
            var fin: FileInputStream = null
            try {
                // The input itself is never returned, so the caller can delete the result without
                // touching the original.
                fin = new FileInputStream(in)
                outFile = mktmp(fin, ext)
            } finally {
                if (fin != null) fin.close
            }
        }
        outFile
    }

    /**
     * Rebuilds one rendition from the stored original: drops the old preset record, then
     * processing puts the new rendition at the preset path and records it again.
     */
    def updateAndStoreProductImageForPreset(productImageId: Int, presetId: Int): Unit = {
        val image = productQuery.findProductImageById(productImageId)
        val path = Config.productImagePath(image)
        val in = store.get(path)
        productUpdate.deleteProductImagePreset(productImageId, presetId)
        processAndStoreProductImageForPreset(in, productImageId, presetId)
        in.close
    }

    def deleteAndUnstoreProductImageAndPresets(id: Int): Unit = {
        // foreach preset, find and delete the image in the store
        val image = productQuery.findProductImageById(id)
        image.presets.foreach(p => unstoreProductImagePreset(id, p.id))
        unstoreProductImage(id)
        // then delete the product image from the database
        productUpdate.deleteProductImagePresetsByProductImage(id)
        // Preset link rows go before the image row they refer to.
        productUpdate.deleteProductImage(id)
    }

    def deleteAndUnstoreProductImagePresets(id: Int): Unit = {
        // foreach product image, delete the file for this preset and then the records in the database
        val preset = imageQuery.findImagePresetById(id)
        // Pages through all product images 16 at a time: a count of 40 gives offsets 0, 16 and 32,
        // and a count of 32 also visits offset 32, which yields an empty page.
        val limit = 16
        val count = productQuery.findProductImageCount
        for (offset <- 0 to count by limit) {
            productQuery.findAllProductImages(offset, limit).foreach { i =>
                // Only images holding a rendition under this preset's name have a store entry to
                // delete.
                i.preset(preset.name) match {
                    case Some(image) => unstoreProductImagePreset(i.id, preset.id)
                    case None => // no action
                }
            }
        }
        // Database rows that refer to the preset are deleted first and the preset row last.
        productUpdate.deleteProductImagePresetsByPreset(id)
        imageUpdate.deleteActionsByImagePreset(id)
        imageUpdate.deleteImagePreset(id)
    }

    private def run(cmd: Array[String]): Unit = {
        val p = Runtime.getRuntime.exec(cmd)
        // The converter is given no input, so its stdin is closed at once.
        p.getOutputStream.close
        // The error output is read while the converter runs, so a full pipe cannot stall it. A
        // nonzero exit code becomes an exception that carries it.
        val err = FileCopyUtils.copyToString(new InputStreamReader(p.getErrorStream))
        val ret = p.waitFor
        p.getInputStream.close
        if (ret != 0) {
            throw new ImageServiceException("Bad return code: " + ret + " : " + err)
        }
    }

    private def mktmp(in: InputStream, ext: String): File = {
        // The temp name ends in the given extension; a null extension produces the suffix .null.
        val f = File.createTempFile("max.", "." + ext)
        var os: OutputStream = null
        try {
            os = new FileOutputStream(f)
            // FileCopyUtils.copy closes both streams when done, so the caller's stream is consumed
            // and closed by this call.
            FileCopyUtils.copy(in, os)
            if (log.isDebugEnabled) {
                log.debug("Created temp file: " + f.getAbsolutePath)
            }
            if (log.isDebugEnabled) {
                log.debug("exists: " + f.exists)
            }
            if (log.isDebugEnabled) {
                log.debug("length: " + f.length)
            }
            if (log.isDebugEnabled) {
                log.debug("total space: " + f.getTotalSpace)
            }
            f
        } catch {
            // A partial copy is removed before the IOException is rethrown, so callers never
            // receive a half-written file.
            case e: IOException => f.delete; throw e
        } finally {
            if (os != null) os.close
        }
    }

    /**
     * Flattens an ImagePreset.Action into a case class so processImagePreset can destructure it in
     * one pattern; gravity is passed verbatim as the -gravity argument.
     */
    case class CaseAction(actionType: String, isPercentage: Boolean, width: Int, height: Int, xOffset: Int, yOffset: Int, gravity: String)
    private def asCaseClass(ipa: ImagePreset.Action): CaseAction = CaseAction(ipa.actionType, ipa.isPercentage, ipa.width, ipa.height, ipa.offsetX, ipa.offsetY, ipa.gravity)
}
