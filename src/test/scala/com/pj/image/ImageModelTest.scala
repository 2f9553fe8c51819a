/*
 * Checks the ImageQuery and ImageUpdate beans on image presets and their ordered actions within
 * one transaction: it creates a preset through Images.preset plus an empty one, then adds,
 * reorders and reads an action, lists the presets, and deletes actions before presets.
 */
package com.pj.image

import scala.collection.JavaConversions._

import org.junit.Assert._
import org.junit.Test

import com.elneren.bean.ImagePreset
import com.pj.WebApp
import com.pj.image.Images.{preset, query, update}

class ImageModelTest {
  @Test def presetsAndTheirActions(): scala.Unit = WebApp.inTransaction {
    val p = preset(("Resize", false, 40, 30))
    val id = update.createImagePreset(new ImagePreset("empty", null))
    assertTrue(id > p.getId)
    val crop = new ImagePreset.Action(p.getId, 0, "Crop", true, 50, 50, 1, 2, "North")
    crop.setId(update.createAction(crop))
    // Crop at position 0 lists ahead of Resize, which Images.preset created at position 1.
    assertEquals(Seq("Crop", "Resize"), query.findImagePresetById(p.getId).getActions.map(_.getActionType))
    crop.setPosition(5)
    update.updateAction(crop)
    val found = query.findActionById(crop.getId)
    assertEquals((5, true, 1, 2, "North"), (found.getPosition, found.getIsPercentage, found.getOffsetX, found.getOffsetY, found.getGravity))
    // The filter keeps only the two presets made here, in listing order.
    assertEquals(Seq(p.getName, "empty"), query.findAllImagePresets.map(_.getName).filter(Set(p.getName, "empty")))
    assertEquals(1, update.deleteAction(crop.getId))
    // With Crop already deleted, only Resize is left, so deleting by preset removes one row.
    assertEquals(1, update.deleteActionsByImagePreset(p.getId))
    assertEquals(1, update.deleteImagePreset(p.getId))
    assertEquals(1, update.deleteImagePreset(id))
    assertNull(query.findImagePresetById(p.getId))
  }
}
