package com.pj.bean;

/**
 * Where an order came from (lookup row).
 */
public class OrderSource extends LookupRow {
}
