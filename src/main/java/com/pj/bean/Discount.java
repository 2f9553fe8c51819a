package com.pj.bean;

/**
 * Represents the Discount object.
 *
 */
public class Discount extends com.pj.bean.gen.Discount
{
}
