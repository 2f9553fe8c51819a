package com.elneren.bean

import com.elneren.bean.ImagePreset.Action
import com.pj.bean.Beanable
import java.util.{List => JavaList}
import scala.beans.BeanProperty

// TODO: this needs to be turned into a Java class
class ImagePreset (
        @BeanProperty var name: String,
        @BeanProperty var actions: JavaList[Action]
) extends Beanable {

	// No args constructor
	def this() = this(
	                 name = null,
	                 actions = null
	         )
}

/**
 * Action lives in the companion, so callers refer to ImagePreset.Action, as this file's import
 * does.
 */
object ImagePreset {
	// TODO: this needs to be turned into a Java class
	class Action (
	        @BeanProperty var imagePresetId: Int,
	        @BeanProperty var position: Int,
	        @BeanProperty var actionType: String,
	        @BeanProperty var isPercentage: Boolean,
	        @BeanProperty var width: Int,
	        @BeanProperty var height: Int,
	        @BeanProperty var offsetX: Int,
	        @BeanProperty var offsetY: Int,
	        @BeanProperty var gravity: String
	) extends Beanable {
	
		// No args constructor
		def this() = this(
		                 imagePresetId = 0,
		                 position = 0,
		                 actionType = null,
		                 isPercentage = false,
		                 width = 0,
		                 height = 0,
		                 offsetX = 0,
		                 offsetY = 0,
		                 gravity = null
		         )
	}
}
