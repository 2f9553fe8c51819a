/*
 * Image bean holding named presets; preset returns the first preset with the given name in an
 * Option, or None when the list is null or nothing matches.
 */
package com.pj.bean

import com.elneren.bean.ImagePreset

import scala.beans.BeanProperty

class ProductImage (
	@BeanProperty var productId:Int,
	@BeanProperty var position:Int,
	@BeanProperty var name:String,
	@BeanProperty var presets:java.util.List[ImagePreset]
	) extends Beanable {

	import collection.JavaConversions._

	def this() = this(0, 0, null, null)

	def preset(name:String) = {
		if(presets == null) {
			None
		} else {
			presets.find(p => {
				p.name == name
			})
		}
	}
}
