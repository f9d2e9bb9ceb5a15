package com.obtebex.cuae.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculatorUtilTest {

	@Test
	public void monthlyPaymentOnAThirtyYearMortgage() {
		// 200,000 at 6% a year over 360 months: 1,199.10 a month, worked out by hand.
		assertEquals(1199.10, CalculatorUtil.calculateMortgagePayment(200000, 0.06, 360, 12), 0.01);
	}
}
