package com.pj.bean;

import com.elneren.bean.Searchable;

/**
 * A visitor of the shop; every member comes from the generated base.
 */
public class Visitor extends com.pj.bean.gen.Visitor implements Searchable {
}
