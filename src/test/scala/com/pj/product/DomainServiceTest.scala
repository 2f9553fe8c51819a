/*
 * Checks the domain service's weight conversions: kilograms to pounds, pounds to ounces, and grams
 * to grams, which must come back unchanged with zero tolerance.
 */
package com.pj.product

import org.junit.Assert._
import org.junit.Test

import com.pj.WebApp
import com.pj.bean.Weight
import com.pj.bean.Weight.WeightUnit._
import com.pj.service.DomainService

class DomainServiceTest {

  @Test def convertsWeightsThroughTheWeightUnitRows() {
    val domain = WebApp.bean[DomainService]("domainService")
    val lb = domain.convertWeight(new Weight(2, KG), LB)
    assertEquals(LB, lb.getUnit)
    assertEquals(4.40925, lb.getAmount, 1e-5)
    assertEquals(16.0, domain.convertWeight(new Weight(1, LB), OZ).getAmount, 1e-3)
    assertEquals(500.0, domain.convertWeight(new Weight(500, G), G).getAmount, 0)
  }
}
