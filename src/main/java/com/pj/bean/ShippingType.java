package com.pj.bean;

/**
 * A shipping type lookup row, such as usps_priority or astro_mail.
 */
public class ShippingType extends com.pj.bean.gen.Domain {
}
