/*
 * Loan and mortgage arithmetic built on the annuity relation between principal, per-payment rate,
 * number of payments and payment amount. Rates are fractions, such as 0.06 for six percent. Some
 * methods take a per-payment rate directly, while the mortgage methods and calculateLoanTerm
 * divide an annual rate by payments per year themselves. calculateLoanTerm reuses
 * calculateMortgageTerm, and calculateInterest searches using calculatePayment.
 */
package com.obtebex.cuae.util;

/**
 * A collection of utility methods to be used by the Calculator module
 */
public class CalculatorUtil {

	public static double calculateLoanAmortizationPayment(double principal, double interest, int years, int paymentsPerYear) {
		double rate = interest / paymentsPerYear; // apply interest rate to each individual payment increment
		double factor = years * paymentsPerYear; // the length of the loan in payments
		
		double n = Math.pow((1 + rate), factor); // apply compound interest to the entire duration of the loan
		double d = n - 1; // we will divide by this value shortly
		double m = rate / d; // multiplier

		// Equals rate/(1 - (1+rate)^-n) times principal. For 1000 at 0.12 over 1 year with 12
		// payments: rate 0.01, 1.01^12 ≈ 1.1268, m ≈ 0.0788, payment ≈ 88.85.
		return ((m + rate) * principal);
	}
	
	public static double calculateInterest(double desiredPaymentAmount, double startingPrincipal, int numberOfPayments, double paymentsPerYear) {
		double leastDifference = startingPrincipal;
		double estimatedInterest = 0.0;
		// Tries annual rates from 1% upward in half-percent steps below 100% and keeps the one
		// whose payment is nearest the desired amount; if no payment comes closer than
		// startingPrincipal, 0.0 is returned.
		for (double interest = 0.01; interest < 1.0; interest += 0.005) {
			double currentPaymentAmount = calculatePayment(startingPrincipal, (interest / paymentsPerYear), numberOfPayments);
			double currentDifference = Math.abs(currentPaymentAmount - desiredPaymentAmount);
			if (currentDifference < leastDifference) {
				leastDifference = currentDifference;
				estimatedInterest = interest;
			}
		}
		
		return estimatedInterest;
	}
	
	public static int calculateNumberOfPayments(double payment, double interest, double principal) {
		double innerDivisor = payment / principal;
		double innerDividend = innerDivisor - interest;
		double dividend = innerDividend / interest;
		
		dividend = Math.pow(dividend, -1);
		dividend = dividend + 1;
		
		double divisor = 1 + interest;
		
		// Solves the annuity formula for n and rounds down. Payment 20, principal 1000 and
		// interest 0.01 give 1/((0.02-0.01)/0.01)+1 = 2, and ln 2 / ln 1.01 ≈ 69.66, so 69.
		int payments = (int)Math.floor(Math.log(dividend) / Math.log(divisor));
		
		return payments;
	}
	
	public static double calculatePrincipal(double payment, double interest, double totalPayments) {
		double top = 1 - Math.pow((1 + interest), -totalPayments);
		// interest must be nonzero; payment 88.85 at 0.01 over 12 payments gives about 1000.
		double principal = (payment * top) / interest;
		
		return principal;
	}
	
	public static double calculateTotalPaid(double paymentAmount, double totalPayments) {
		double totalPaid = paymentAmount * totalPayments;
		
		return totalPaid;
	}
	
	public static double calculateTotalInterest(double totalPaid, double principal) {
		double totalInterest = totalPaid - principal;
		
		return totalInterest;
	}
	
	public static double calculatePayment(double startingPrincipal, double interest, int numberOfPayments) {
		double top = interest * startingPrincipal;
		double bottom = 1 - Math.pow((1 + interest), -numberOfPayments);
		
		return (top / bottom);
	}
	
	public static double calculateMortgagePayment(double principal, double annualInterestRate, double totalMonths, double paymentsPerYear) {
		double interestPerPayment = annualInterestRate / paymentsPerYear;
		// The int cast truncates the payment count, while calculateMortgagePrincipal rounds up: 7
		// months paid 26 times a year is 15.17, so 15 here and 16 there.
		int totalNumberOfPayments = (int)((totalMonths / 12.0d) * paymentsPerYear);
		double result = ((interestPerPayment * principal) / (1 - Math.pow(1 + interestPerPayment, -totalNumberOfPayments)));
		
		return result;
	}
	
	public static double calculateMortgagePrincipal(double payment, double annualInterestRate, double totalMaturityInMonths, double paymentsPerYear) {
		double interestPerPayment = annualInterestRate / paymentsPerYear;
		int totalNumberOfPayments = (int)Math.ceil((totalMaturityInMonths / 12.0d) * paymentsPerYear);
		double result = ((1 - Math.pow(1 + interestPerPayment, -totalNumberOfPayments)) * payment) / interestPerPayment;
		
		return result;
	}
	
	public static int calculateMortgageTerm(double payment, double annualInterestRate, double principal, double paymentsPerYear) {
		double interestPerPayment = annualInterestRate / paymentsPerYear;
		
		double dividend = payment / principal;
		dividend = dividend - interestPerPayment;
		dividend = dividend / interestPerPayment;
		dividend = Math.pow(dividend, -1);
		dividend = dividend + 1;
		
		double divisor = 1 + interestPerPayment;
		
		// Same solution as calculateNumberOfPayments but rounded up, so a final partial payment
		// counts: 20 on 1000 at 0.12/12 gives 69.66, so 70.
		int totalNumberOfPayments = (int)Math.ceil(Math.log(dividend) / Math.log(divisor));
				
		return totalNumberOfPayments;
	}
	
	public static int calculateLoanTerm(double payment, double interest, double principal, double paymentsPerYear) {
		
		int term = calculateMortgageTerm(payment, interest, principal, paymentsPerYear);
		// Payments to whole years, truncated: 65 monthly payments gives 5.
		int yearsOrMonths =  (int)(term / paymentsPerYear);
				
		return yearsOrMonths;
	}

}
