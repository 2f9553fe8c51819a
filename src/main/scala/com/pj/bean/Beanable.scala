/*
 * Combines id, date-audit and serialization traits into one base type for entity beans.
 */
package com.pj.bean

import com.rcc.beans.DateAuditable

trait Beanable extends Identable with Datable with Identifiable with com.rcc.beans.Identifiable with DateAuditable with Serializable
