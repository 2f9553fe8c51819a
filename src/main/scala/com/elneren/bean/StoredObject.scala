package com.elneren.bean

import java.io.Serializable

// FEATURE REQUEST: make this a Beanable
// FEATURE REQUEST: make this work
class StoredObject[T <: Serializable](key: String, value: T)
