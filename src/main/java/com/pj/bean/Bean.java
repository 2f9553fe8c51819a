/*
 * Marker interface that combines Serializable, both Identifiable types and DateAuditable, and
 * declares no members.
 */
package com.pj.bean;

import com.rcc.beans.DateAuditable;

import java.io.Serializable;

public interface Bean extends Serializable, Identifiable, com.rcc.beans.Identifiable, DateAuditable {}
