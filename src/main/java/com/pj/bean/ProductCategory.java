package com.pj.bean;

/**
 * A product category lookup row.
 */
public class ProductCategory extends LookupRow {
}
