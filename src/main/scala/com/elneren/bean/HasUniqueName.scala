/*
 * Marker trait extending HasName; it declares no members of its own.
 */
package com.elneren.bean

trait HasUniqueName extends HasName
