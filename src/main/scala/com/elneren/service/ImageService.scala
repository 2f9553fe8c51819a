/*
 * Declares image operations: storing uploaded originals and derived preset renditions in a
 * resource store, recording them with product image records, and removing both by image or by
 * preset.
 */
package com.elneren.service

import java.io.File
import java.io.InputStream

import com.pj.bean.ProductImage

trait ImageService {

    def createAndStoreProductImageAndPresets(in: InputStream, image: ProductImage): Unit

    def storeProductImage(in: InputStream, productImageId: Int): Unit

    def createProductImage(image: ProductImage): Int

    def storeImage(name: String, in: InputStream): Unit
    def unstoreImage(name: String): Unit

    def processAndStoreProductImageForPreset(in: InputStream, productImageId: Int, presetId: Int): Unit
    def processImagePreset(in: InputStream, ext: String, presetId: Int): File
    def updateAndStoreProductImageForPreset(productImageId: Int, presetId: Int): Unit

    def deleteAndUnstoreProductImageAndPresets(id: Int): Unit
    def deleteAndUnstoreProductImagePresets(id: Int): Unit

    /**
     * Thrown by the implementation for unsupported preset actions and nonzero converter exit
     * codes.
     */
    class ImageServiceException(message: String) extends RuntimeException(message)
}
